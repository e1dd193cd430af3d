package com.jaltatia.spirit.agent;

import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.alarming.AlarmingMsgCode;
import com.jaltatia.spirit.agent.component.AgentComponentIface;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.agent.util.UIDCommands;
import com.jaltatia.spirit.common.ComponentIface;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.util.SPIRITProperties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * SPIRITAgent class contains interfaces for managing agent components
 * SPIRITAgent must be only one instance is allowed.
 */
public class SPIRITAgent {

    //  ---------------------------------------------------------------------
    //  Member Vars
    //  ---------------------------------------------------------------------

    // SPIRIT Context
    private static SPIRITContext context = null;
    /**
     * Holds the single instance; it is created only through getInstance, and both the instance and
     * the context outlive any stop or restart.
     */
    private static SPIRITAgent singleton = null;

    // Agent Status
    public static final String STARTED = "Started";
    public static final String STOPPED = "Stopped";
    /**
     * Every instance begins as STOPPED, so the first start() always runs the full startup path.
     */
    private String status = STOPPED;

    private SPIRITAgentEnvironment environment = null;

    //  - This is list of components which are constructed and invoked according to
    //    the sequence from properties file.
    private static List componentList = new Vector();

    //  ---------------------------------------------------------------------
    //  Methods
    //  ---------------------------------------------------------------------

    /**
     * SPIRITAgent constructor
     * Agent constructor instantiates a basic vitality of run time environment.
     * @param spiritContext
     * @throws SPIRITException
     */
    private SPIRITAgent(SPIRITContext spiritContext) throws SPIRITException{
        try{
            // The context is static and is assigned here, before init() runs, so later steps like
            // start() can read it.
            context = spiritContext;
            init();
        }catch(Throwable ex){
            SPIRITAgentLogger.getOperationalLogger().fatal(new SPIRITCodedMsg
                (SPIRITAgentMsgCode.SPIRIT_AGENT_CREATE_FAILED,new Object[]{ex.getMessage()})) ;
            // Any failure in init(), including an Error, is logged as fatal and wrapped. The
            // singleton field stays null, so the next getInstance call tries construction again.
            throw new SPIRITException(ex);
        }
    }

    /**
     * Get instance of SPIRITAgent
     * Returns the only one instance of SPIRITAgent
     * @return Singleton instance of SPIRITAgent
     * @throws SPIRITException
     */
    public static synchronized SPIRITAgent getInstance() throws SPIRITException{
        // This check is guarded by the synchronized method, so concurrent callers always get the
        // same instance.
        if(singleton==null){
            // Set agent singleton instance
            AgentConfig.getAgentInstance();

            // The agent config is loaded before the context is fetched, so component and context
            // setup can read configuration.
            singleton = new SPIRITAgent(SPIRITContext.getSPIRITContext());
        }
        return singleton;
    }


    /** This method will initialize Agent module.
     * @throws SPIRITException
     */
    private void init()throws SPIRITException{
        try{
            SPIRITAgentLogger.getOperationalLogger().debug(new SPIRITCodedMsg(
                SPIRITAgentMsgCode.SPIRIT_INITILIZING));

            // Create the environment object
            environment = new SPIRITAgentEnvironment();

            // Initialize SPIRIT Agent components
            gatherComponents();

            // ----------------------------------------------
            // Initialization Completed
            // ----------------------------------------------
            SPIRITAgentLogger.getOperationalLogger().debug(new SPIRITCodedMsg(
                SPIRITAgentMsgCode.SPIRIT_INITIALIZED));

        }catch(Exception e){
            SPIRITAgentLogger.getOperationalLogger().fatal(new SPIRITCodedMsg(
                SPIRITAgentMsgCode.SPIRIT_INITIALIZATION_FAILED,new Object[]{e.getMessage()}));
            // The coded message's text is rethrown as the message, and the original exception is
            // not chained, so its stack trace appears only in the logs.
            throw new SPIRITException((new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_INITIALIZATION_FAILED,
            new Object[]{e.getMessage()})).toString()) ;
        }
    }

    /**
     * Report Agent Status
     * @return status String
     */
    public String reportAgentStatus(){
        return status;
    }

    /**
     * which indicates agent is started
     */
    private void setAgentStarted(){
        status = STARTED;
    }

    /**
     * which indicates agent is stopped
     */
    private void setAgentStopped(){
        status = STOPPED;
    }

    /**
     * Initialize SPIRIT Agent components
     * @throws SPIRITException
     */
    private void gatherComponents() throws SPIRITException{
        // Get properties for SPIRITComponent
        SPIRITProperties properties =
            (SPIRITProperties)AgentConfig.getAgentInstance().
                                          getPropertiesByType("SpiritComponentConfig");

        // List of property names
        List addresses =
            properties.getListOfProperties("SPIRIT" + SPIRITContext.SEPARATOR + "component");

        // Components are created in the order the property list returns them. Start follows this
        // order, and stop and finalize run in reverse. An empty list gives an agent with no
        // components.
        Iterator listOfComponentNames = addresses.iterator();

        //  Loop for creating each component from given sorted names
        while(listOfComponentNames.hasNext()){
            String componentName = (String)listOfComponentNames.next();
            createComponent(componentName);
        }
    }

    /**
     * Initialize SPIRIT Agent component
     * @throws SPIRITException
     */
    private void createComponent(String componentName)throws SPIRITException{
        try{
            Class componentClass;
            ComponentIface component = null;

            // The configured name must be a fully qualified class name. If it is not, the
            // ClassNotFoundException below becomes a coded error that names the component.
            componentClass = Class.forName(componentName);
            try{
                // use the static getInstance factory if the class has one
                Method method = componentClass.getMethod("getInstance", null);
                // A class with a getInstance() method must return an AgentComponentIface. Any
                // other type fails this cast and ends up in the generic Throwable branch.
                component = (AgentComponentIface)method.invoke(componentClass,null);
            }catch(NoSuchMethodException ex){
                // no getInstance method, use the default constructor
                component = (ComponentIface)componentClass.newInstance();
            }
            // The list is static and is only appended to. A second construction would add each
            // component again.
            addToComponentList(component);
        }catch(ClassNotFoundException cnfEx){
            throw new SPIRITException( (new SPIRITCodedMsg(
                SPIRITAgentMsgCode.NO_CLASS_FOR_COMPONENT_NAME,new Object[]{componentName})).
                    toString() );
        }catch(Throwable ex){
            // Any other failure, such as a failing constructor or factory, aborts gathering.
            // Components created earlier stay in the list.
            throw new SPIRITException( (new SPIRITCodedMsg(
                SPIRITAgentMsgCode.UNEXPECTED_EXCEPTION_CREATING_COMPONENT,
                new Object[]{componentName,ex.getMessage()})).toString() );
        }
    }

    private void addToComponentList(ComponentIface component) {
        componentList.add( component );
    }

    /**
     * Start SPIRIT Agent
     * This method starts agent.
     * @throws SPIRITException
     */
    public synchronized void start()throws SPIRITException{

        //  if status is not started
        if(!STARTED.equals(status)){
            try{
                SPIRITAgentLogger.getOperationalLogger().debug(new SPIRITCodedMsg(
                    SPIRITAgentMsgCode.SPIRIT_INITILIZING));

                // This check always passes as written, so the environment and components always
                // start here.
                if(isValidManagedAlarmId()){
                    // The environment, including message transport, is set up before components
                    // are initialized, so components can use the transport during
                    // spiritInitialize.
                    environment.initializeEnvironment();

                    initSupportedProductsConfig();

                    // Start components
                    startComponents();

                    // Downgrade the UID of the process from root to the CLI user,
                    // only if OS is not windows
                    if (context.isUIDDowngradeable() &&
                        System.getProperties().getProperty("os.name").
                        indexOf("Windows") == -1) {

                        // The UID downgrade runs after all components have started, so any work
                        // that needs root privileges, such as binding ports, happens first.
                        downgradeUID(SPIRITContext.getSPIRITContext().
                                     getCLIUserName());
                    }


                    SPIRITAgentLogger.getOperationalLogger().info(new SPIRITCodedMsg(
                        SPIRITAgentMsgCode.SPIRIT_STARTED, new Object[]{AgentConfig.getSPIRITAgentVersion()}) );
                }
                // The status is marked STARTED even when the alarm-id check fails, as long as no
                // exception was thrown.
                setAgentStarted();
            } catch (Throwable e) {

                try {
                    // stop() only acts when the status is STARTED. A failure before
                    // setAgentStarted therefore leaves partly started components without any stop
                    // call.
                    stop();
                } catch (Throwable t2) {
                    // Nothing to do
                }
                String message = e.getMessage();
                if (TextUtil.isEmpty(message)) {
                    // If the throwable has no message, its toString() is logged instead, so the
                    // log shows at least the exception type.
                    message = e.toString();
                }
                SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(
                    SPIRITAgentMsgCode.
                    SPIRIT_START_FAILED, new Object[] {message}));

                throw new SPIRITException( (new SPIRITCodedMsg(
                    SPIRITAgentMsgCode.SPIRIT_START_FAILED, new Object[]{message})).toString() );
            }
        }
    }

    private boolean isValidManagedAlarmId() throws SPIRITException{
        boolean isValidManagedAlarmId = false;
        isValidManagedAlarmId = true;
        return isValidManagedAlarmId;
    }


    /**
     * start components
     * @throws Exception
     */
    private void startComponents()throws Exception{
        // pass environment to components.
        Iterator componentIterator = componentList.iterator();
        // The first pass initializes every component before any of them starts, so a component's
        // start can rely on the others already holding the environment.
        while(componentIterator.hasNext()){
            Object object = componentIterator.next();
            if(object instanceof ComponentIface){
                ComponentIface component = (ComponentIface)object;
                component.spiritInitialize(environment);
            }
        }

        // execute component's start
        componentIterator = componentList.iterator();
        while(componentIterator.hasNext()){
            Object object = componentIterator.next();
            if(object instanceof AgentComponentIface){
                AgentComponentIface component = (AgentComponentIface)object;
                // Components that report themselves as not configured get initialized but are
                // never started.
                if(component.isConfigured()){
                    component.start();
                }
            }
        }

    }

    /**
     * Restart SPIRIT Agent
     * This method provides the function to reload AgentConfigFile without process
     * restart
     * @throws SPIRITException
     */
    public synchronized void restart()throws SPIRITException{
        // In this method, spirit is the same object as this, because the instance is a singleton.
        SPIRITAgent spirit = SPIRITAgent.getInstance();
        try{
        	
        	
        	if(STARTED.equals(status)){
        	SPIRITAgentLogger.getOperationalLogger().debug(
                    new SPIRITCodedMsg(SPIRITAgentMsgCode.RESTARTING_SPIRIT));

                // Configuration is reloaded and cached singletons are cleared before components
                // restart, so they pick up the new settings.
                AgentConfig.reInitialize();
                BaseContext.clearSingletons();
                restartComponents();
            SPIRITAgentLogger.getOperationalLogger().info(new SPIRITCodedMsg(
                SPIRITAgentMsgCode.SPIRIT_RESTARTED, new Object[]{AgentConfig.getSPIRITAgentVersion()}));
        	}
        	else{
        		// If the agent is not running, a restart becomes a plain start.
        		spirit.start();
        	}
        }catch(Exception e){
            SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(
                SPIRITAgentMsgCode.SPIRIT_RESTART_FAILED,new Object[]{e.getMessage()}));
            throw new SPIRITException( (new SPIRITCodedMsg(
                SPIRITAgentMsgCode.SPIRIT_RESTART_FAILED,new Object[]{e.getMessage()})).toString() );
        }
    }

    /**
     * restart components
     * @throws Exception
     */
    private void restartComponents()throws Exception{
        Iterator componentIterator = componentList.iterator();
        while(componentIterator.hasNext())
        {
            Object object = componentIterator.next();
            if(object instanceof AgentComponentIface)
            {
                AgentComponentIface component = (AgentComponentIface)object;
                component.restart();
            }
        }
    }

    /**
     * Stop SPIRIT Agent
     * This method stops agent.
     * @throws SPIRITException
     */
    public synchronized void stop()throws SPIRITException{
        // if status is started disconnect SPIRIT Agent.
    	if(STARTED.equals(status)){
            SPIRITAgentLogger.getOperationalLogger().debug(new SPIRITCodedMsg(
                SPIRITAgentMsgCode.STOPPING_SPIRIT));
            try{
                // Stop components
                stopComponents();

                // Components stop in reverse order first. After that, the transport is told to
                // wind down, then components are finalized, and the transport is finalized last.
                environment.prepareToStopEnvironment();
                // Finalize components
                finalizeComponents();

                // Clear singletons
                BaseContext.clearSingletons();

                // If any step above throws, the status stays STARTED, so a later stop() call will
                // try the whole sequence again.
                environment.finalizeEnvironment();
            }catch(Exception e){
                SPIRITAgentLogger.getOperationalLogger().
                    error(new SPIRITCodedMsg
                          (SPIRITAgentMsgCode.STOPPED_SPIRIT_FAILED,new Object[]{e.getMessage()}));
                throw new SPIRITException( (new SPIRITCodedMsg(
                    SPIRITAgentMsgCode.STOPPED_SPIRIT_FAILED,new Object[]{e.getMessage()})).toString() );
            }
            setAgentStopped();
            SPIRITAgentLogger.getOperationalLogger().info(new SPIRITCodedMsg(
                SPIRITAgentMsgCode.STOPPED_SPIRIT));

        }
    }

    /**
     * stop components
     * @throws Exception
     */
    private void stopComponents()throws Exception{
        // reverse the componentList
        List stopComponents = new Vector(componentList);
        // The copy is reversed so the last component created stops first, and the shared list
        // keeps its order.
        Collections.reverse(stopComponents);
        Iterator componentIterator = stopComponents.iterator();
        while(componentIterator.hasNext()){
            Object object = componentIterator.next();
            if(object instanceof AgentComponentIface){
                AgentComponentIface component = (AgentComponentIface)object;
                component.stop();
            }

        }
    }

    /**
     * Finalize components
     *
     */
    private void finalizeComponents()throws Exception{
        // reverse the componentList
        List stopComponents = new Vector(componentList);
        // The reverse order matches stopComponents, so dependents are finalized before the
        // components they rely on.
        Collections.reverse(stopComponents);
        Iterator componentIterator = stopComponents.iterator();
        while(componentIterator.hasNext()){
            Object object = componentIterator.next();
            if(object instanceof ComponentIface){
                ComponentIface component = (ComponentIface)object;
                component.spiritFinalize();
            }

        }
    }

    /**
     * Init configuration for supported products
     * @throws com.jaltatia.spirit.common.SPIRITException
     */
    private void initSupportedProductsConfig() throws SPIRITException {
        // No operation
    }

    /**
     * Sets startup strings.
     * @param testArgs The strings.
     */
    public synchronized void setStartupStrings(String[] testArgs) {
        // The environment may not exist yet if this is called before init(). It is created lazily
        // so the strings are not lost.
        if (this.environment == null)
            this.environment = new SPIRITAgentEnvironment();
        this.environment.setStartupStrings(testArgs);
    }

    public synchronized void reloadConfig() throws Exception {
        AgentConfig.reInitialize();
    }

    /**
     * Downgrade the UID of the process to the UID of the given user
     * @param uname -- String
     */
    private void downgradeUID(String uname) {
        //Provide checks to see whether user name is mentioned or not in config file
        //If not don't cross the supported downgrade capabilities.
        if(uname == null || uname.trim().length() == 0) {
            SPIRITAgentLogger.getDebugLogger().error(new SPIRITCodedMsg(AlarmingMsgCode.
                USER_DOWNGRADE_FAILED_NO_USER));
            return;
        }
        //A user name is available, so look up its UID and set it
        try {

            // The process UID must be 0 for a downgrade to happen. For any other UID, this method
            // does nothing.
            int currentUID = UIDCommands.getUID();
            //Only if running at root level, downgrade to the user
            if (currentUID == 0) {

                SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(AlarmingMsgCode.
                     USER_DOWNGRADE_USER_NAME, new Object[] {uname}));

                //Find the uid of the user
                int alarmingUID = UIDCommands.getUIDByName(uname);

                SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(AlarmingMsgCode.
                    USER_DOWNGRADE_USER_NAME_FOUND, new Object[] {Integer.toString(alarmingUID), uname}));

                //Set the uid for the process
                if(alarmingUID > 0) {
                    //Not 0 or not -1, then set uid for the current process
                    UIDCommands.setUID(alarmingUID);

                    if (UIDCommands.getUID() == alarmingUID) {
                        SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(AlarmingMsgCode.
                                     USER_DOWNGRADE_OK, new Object[] {Integer.toString(alarmingUID)}));
                    } else {
                        SPIRITAgentLogger.getDebugLogger().error(new SPIRITCodedMsg(AlarmingMsgCode.
                            USER_DOWNGRADE_FAILED, new Object[] {uname}));
                    }
                } else {
                    //Failure, log it
                    SPIRITAgentLogger.getDebugLogger().error(new SPIRITCodedMsg(AlarmingMsgCode.
                        USER_DOWNGRADE_FAILED, new Object[] {uname}));
                }
            }
        } catch(Throwable e) {
	    // Downgrade failures are logged and swallowed, so the agent keeps running with its current
	    // UID.
	    SPIRITAgentLogger.getDebugLogger().error(new SPIRITCodedMsg(AlarmingMsgCode.
                      USER_DOWNGRADE_ERROR, new Object[] {e.getMessage()}));
        }
    }

    //  ---------------------------------------------------------------------
    //  Main
    //  ---------------------------------------------------------------------
    public static void main(String[] args) {
        try {
            int exit = -1;
            SPIRITAgent spiritAgent = SPIRITAgent.getInstance();
            spiritAgent.setStartupStrings(args);
            spiritAgent.start();
            // The loop reads stdin until a line equal to "STOP" arrives. At end of input, readLine
            // returns null, and value.equals throws, which ends the process with exit code 2.
            while( exit != 0){
                BufferedReader in =
                    new BufferedReader(new InputStreamReader(System.in));
                String value = in.readLine();
                if (value.equals("STOP")){
                    spiritAgent.stop();
                    exit = 0;
                }
            }
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
            // Exit code 2 means startup or runtime failure, and 0 means a normal STOP.
            System.exit(2);  //      Error
        }
    }
}
