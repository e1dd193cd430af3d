/*
 * Runs an AgentX subagent: the constructor builds the dispatcher, AgentX, a local MO server and a
 * three-thread pool. register() puts the alarm, operation and configured MIBs on that server, and
 * run() then connects to the master, announces each MIB as an agent capability and registers
 * regions. notifyNMS sends notifications through the master after a throttle check and then tells
 * every registered listener, passing the master engine ID and whether the send was acknowledged.
 * When the master drops the connection, connectionStateChanged rebuilds the session on a thread of
 * its own. close() withdraws the capabilities and closes the session and its transport.
 */
package com.jaltatia.spirit.agent.snmp.subagent;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.component.SNMPException;
import com.jaltatia.spirit.agent.snmp.MibRegister;
import com.jaltatia.spirit.agent.snmp.NotificationListener;
import com.jaltatia.spirit.agent.snmp.NotificationSender;
import com.jaltatia.spirit.agent.snmp.mib.alarm.ALARM_MIB;
import com.jaltatia.spirit.agent.snmp.mib.operation.OPERATION_MIB;
import com.jaltatia.spirit.agent.util.AdditionalPropertyReader;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.agentx.AgentX;
import org.snmp4j.agent.agentx.AgentXMessageDispatcher;
import org.snmp4j.agent.agentx.AgentXMessageDispatcherImpl;
import org.snmp4j.agent.agentx.AgentXResponseEvent;
import org.snmp4j.agent.agentx.AgentXSession;
import org.snmp4j.agent.agentx.subagent.AgentXSubagent;
import org.snmp4j.agent.agentx.subagent.RegistrationCallback;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.snmp.SNMPv2MIB;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.ConnectionOrientedTransportMapping;
import org.snmp4j.transport.TransportStateEvent;
import org.snmp4j.transport.TransportStateListener;
import org.snmp4j.util.ThreadPool;

/**
 * AgentX subagent that connects to a master agent, registers the alarm and operation MIBs and the
 * MIBs that SUBAGENT.mib* of the configuration names (classes implementing MibRegister), sends
 * notifications through the master and reconnects by itself when the master drops the connection.
 */
public class SubAgent implements TransportStateListener, RegistrationCallback, NotificationSender {
	
	/**
	 * Receivers of fireNotificationSent for each notification that passes throttling; register()
	 * adds the alarm MIB here.
	 */
	private List<NotificationListener> notificationListeners;
	
	/**
	 * Created in register(), which also adds it as a notification listener.
	 */
	private ALARM_MIB alarm_mib;
	
	private OPERATION_MIB operationMib;

	/** The MIBs that SUBAGENT.mib* of the configuration names and that implement MibRegister. */
	private List<MibRegister> mibs = new ArrayList<MibRegister>();
    
    /**
     * Subagent OID handed to AgentXSubagent in the constructor.
     */
    public static final OID SUBAGENT_ID = new OID("0.0");
    
    private AgentXSubagent subagent;
    
    private AgentX agentX;
    
    private AgentXMessageDispatcher dispatcher;
    
    /**
     * Compared with the peer address of each transport event, so only a disconnect from this
     * address starts a reconnect.
     */
    private Address masterAddress;
    
    private Address localAddress;
            
    /**
     * Current AgentX session, replaced by a new one on each reconnect; close() acts on whichever
     * session is current.
     */
    private AgentXSession session;
    
    /**
     * Incremented before each new session is built, so the first session gets 1 and each reconnect
     * the next number.
     */
    private int sessionID = 0;
    
    /**
     * Local server holding every registered MIB object; the subagent answers requests from it.
     */
    private MOServer server;
    
    /**
     * Source of sysUpTime in notifications; its base is reset from the registerRegions value on
     * every connect and reconnect.
     */
    private SNMPv2MIB.SysUpTimeImpl sessionContextUpTime = new SNMPv2MIB.SysUpTimeImpl();
    
    private final int THREAD_POOL_SIZE = 3;
    
	/**
	 * Empty until fetchMasterAgentEngineID runs after a connect; handed to listeners with each
	 * notification.
	 */
	private OctetString masterAgentEngineID = new OctetString();
    
	private Logger debugLogger = SPIRITLogManager.getLogManager()
			.getDebugLogger();
	
    /**
     * Builds the AgentX stack but opens no connection; run() does that. The MO server is attached
     * to the subagent before any MIB is registered on it.
     */
    public SubAgent(Address masterAddress, Address localAddress)
    {
        this.masterAddress = masterAddress;
        this.localAddress = localAddress;
        dispatcher = new AgentXMessageDispatcherImpl();
        agentX = new AgentX(dispatcher);
        server = new DefaultMOServer();
        subagent = new AgentXSubagent(agentX, SUBAGENT_ID,
            new OctetString("SMGR Serviceability Agent"));
        subagent.setThreadPool(ThreadPool.create("SMGRServSubAgent", THREAD_POOL_SIZE));
        subagent.addMOServer(server);
        
        notificationListeners = new ArrayList<NotificationListener>();
    }
    
    public void notifyNMS(String notificationOID,
            VariableBinding[] varBindArray,
            String alarmThrottleInterval,
            boolean ignoreVarbindForAlarmThrottling) {
    	// sysUpTime is read once up front, so the PDU, the extra log line and the listeners all
    	// carry the same value.
    	TimeTicks sysUpTime = sessionContextUpTime.get();
    	      // A false from the throttle helper ends the call before sending, and listeners are
    	      // not told either.
    	      if (!SubAgentThrottleHelper.sendAlarmToNMS(
               notificationOID, varBindArray, alarmThrottleInterval,
               ignoreVarbindForAlarmThrottling)) {
            debugLogger.info("Notification ("
                    + notificationOID
                    + ") not sent!, since Alarm Throttling is enabled.");
            return;
        }
        // Stays false unless the master answers with error status 0; listeners get it whatever
        // happened.
        boolean ACK_STATUS = false;
        try {
            // A null context sends the notification in the default context.
            Object response = subagent.notify(null, new OID(notificationOID),
                sysUpTime, varBindArray);
            // A null response counts as a failure: it is logged and ACK_STATUS stays false.
            if (response == null) {
                debugLogger.error("Failed to send out notification ("
                        + notificationOID + ") to Master Agent.");
            } else if (response instanceof AgentXResponseEvent) {
                AgentXResponseEvent responseEvent = (AgentXResponseEvent) response;
                if (responseEvent.getResponse().getErrorStatus() == 0) {
                    ACK_STATUS = true;
                    debugLogger.info("Notification (" + notificationOID
                            + ") sent to Master Agent.");
                    // After a successful send, the AdditionalLogFile property names a file to
                    // append one line to, used only when the value is non-empty and the file
                    // already exists; it is never created here.
                    Properties additionalProps = AdditionalPropertyReader
                            .getAdditionalProperties();
                    String additionalLogFileName = additionalProps
                            .getProperty("AdditionalLogFile");
                    debugLogger.info("AdditionalLogFile:"
                            + additionalLogFileName);
                    if (null != additionalLogFileName
                            && !additionalLogFileName.equalsIgnoreCase("")) {
                        File additionalLogFile = new File(additionalLogFileName);
                        if (!additionalLogFile.exists()) {
                            debugLogger.info("additionalLogFile not found for notification logging");
                        } else {
                            FileWriter fw = null;
                            try {
                                fw = new FileWriter(additionalLogFile, true);
                                BufferedWriter bw = new BufferedWriter(fw);
                                StringBuffer vbStr = new StringBuffer();
                                // Each binding becomes "oid-->value, ", the last comma and space
                                // are cut and "]" is added, so bindings 1.3.6.1.2.1 = 5 and
                                // 1.3.6.1.2.2 = up give "Varbinds:[1.3.6.1.2.1-->5,
                                // 1.3.6.1.2.2-->up]".
                                for (VariableBinding vb : varBindArray) {
                                    vbStr.append(vb.getOid() + "-->");
                                    vbStr.append(vb.getVariable().toString() + ", ");
                                }
                                String vbString = vbStr.substring(0,
                                        vbStr.length() - 2)
                                        + "]";
                                Calendar cal = Calendar.getInstance();
                                DateFormat dateFormat = new SimpleDateFormat(
                                        "yyyy/MM/dd HH:mm:ss");
                                bw.append(dateFormat.format(cal.getTime())
                                        + " sysUpTime:" + sysUpTime.toString()
                                        + ", NotificationOID:"
                                        + notificationOID + ", Varbinds:["
                                        + vbString);
                                bw.newLine();
                                bw.close();
                                fw.close();
                            } catch (Exception ex) {
                                // A write error is only logged and does not change ACK_STATUS.
                                debugLogger.error("Exception while writing notification to log file "
                                        + additionalLogFileName + ":" + ex);
                            }
                        }
                    }
                } else {
                    debugLogger.error("Failed to send out notification ("
                            + notificationOID
                            + ") to Master Agent. Error Status = "
                            + responseEvent.getResponse().getErrorStatus());
                }
            }
        } catch (Throwable ex) {
            // Catching Throwable here keeps a failed send from skipping the listener loop below.
            debugLogger.error("Exception while trying to send notification"
                    + notificationOID + " to Master Agent", ex);
        }
        // Each listener hears of every notification that passed throttling, sent or not, and
        // ACK_STATUS tells which.
        for (NotificationListener notificationListener : notificationListeners) {
            notificationListener.fireNotificationSent(masterAgentEngineID,
                notificationOID, sysUpTime, varBindArray, ACK_STATUS,
                ignoreVarbindForAlarmThrottling);
        }
    }
    
    /**
     * Called after each connect and reconnect, so listeners get the engine ID of the current
     * master.
     */
    private void fetchMasterAgentEngineID() {
    	masterAgentEngineID = SubAgentUtils.fetchMasterAgentEngineID();
    }
    
    /**
     * Method to register all the MIB Modules
     * @exception DuplicateRegistrationException If the MIB Module is already registered
     * @exception SNMPException If the Regisration of the MIB Module encounters an SNMP exception
     * 
     * @throws DuplicateRegistrationException If a MIB Module is already registered with the MO Server
     * @throws SNMPException if registration encounters an SNMP Exception
     */
    protected void register() throws DuplicateRegistrationException, SNMPException {
    	// The alarm and operation MIBs go on the server with a null context; a
    	// DuplicateRegistrationException or SNMPException here leaves register() before any
    	// configured MIB is tried.
    	alarm_mib = new ALARM_MIB( DefaultMOFactory.getInstance() ) ;
    	alarm_mib.registerMOs( server, null ) ;
    	operationMib = new OPERATION_MIB(DefaultMOFactory.getInstance());
    	operationMib.registerMOs(server, null);
    	// The alarm MIB is also a notification listener, so it learns of each notification that
    	// notifyNMS handles.
    	registerListener(alarm_mib);
    	try {
    		// Each configured name is trimmed, loaded as a class and built through its MOFactory
    		// constructor; only results that implement MibRegister are registered and kept in
    		// mibs, where run(), the reconnect and close() find them.
    		for (Object mibName : SPIRITContext.getSPIRITContext().getMibList()) {
    			Object mib = Class.forName(mibName.toString().trim()).getConstructor(MOFactory.class).newInstance(DefaultMOFactory.getInstance());
    			if (mib instanceof MibRegister) {
    				((MibRegister) mib).register(server);
    				mibs.add((MibRegister) mib);
    			}
    		}
    	} catch (Throwable ex) {
    		// Any failure ends the loop: MIBs before it stay registered, later ones are not tried,
    		// and register() still returns normally.
    		debugLogger.error("The MIBs that SUBAGENT.mib* names are not all registered", ex);
    	}
    }
    
    /**
     * Order matters: objects are registered locally first, then the session is opened,
     * capabilities announced and regions registered, so the master learns of objects the server
     * already holds. Every failure leaves as a SubAgentException.
     */
    public void run() throws SubAgentException {
        try {
        	register();
            session = new AgentXSession(++sessionID);
            int status = subagent.connect(masterAddress,
                    localAddress, session);
            // A failed first connect is fatal; only the reconnect path retries.
            if (status != SnmpConstants.SNMP_ERROR_SUCCESS) {
                debugLogger.fatal("Unable to establish connection with the Master Agent : " + masterAddress);
                throw new SubAgentException("Unable to establish connection with the Master Agent : " + masterAddress);
            }
            // One capability per MIB: the alarm and operation MIBs with fixed descriptions, then
            // each configured MIB with its own OID and description.
            subagent.addAgentCaps(session, new OctetString(),
                    ALARM_MIB.oidAlarmMib,
                    new OctetString("The MIB module describes a generic solution to model alarms and to store the current list of active alarms"));
            subagent.addAgentCaps(session, new OctetString(),
                    OPERATION_MIB.oidOperationMIB,
                    new OctetString("The MIB module describes serviceability agent operations"));
            for (MibRegister mib : mibs) {
                subagent.addAgentCaps(session, new OctetString(), mib.getMibOID(), mib.getMibDescription());
            }
            
            TimeTicks upTime = new TimeTicks();
            // This object is the registration callback; after registerRegions, upTime becomes the
            // base of sessionContextUpTime.
            subagent.registerRegions(session, new OctetString(), upTime, this);
            sessionContextUpTime.setValue(upTime);            
            // The cast on the next line assumes a connection-oriented transport such as TCP;
            // listening to its state is what lets connectionStateChanged notice a lost master.
            subagent.setPingDelay(30);
            ((ConnectionOrientedTransportMapping)session.getPeer().getTransport()).addTransportStateListener(this);
            fetchMasterAgentEngineID();
        } catch (DuplicateRegistrationException ex) {
        	debugLogger.fatal("DuplicateRegistrationException occurred when trying to connect to Master Agent : " + masterAddress);
            throw new SubAgentException(ex);
        } catch (SNMPException ex) {
        	debugLogger.fatal("SNMPException occurred when trying to connect to Master Agent : " + masterAddress);
            throw new SubAgentException(ex);
        } catch (IOException ex) {
        	// IOException from the connect, capability or region calls is wrapped as well.
        	debugLogger.fatal("IOException occurred when trying to connect to Master Agent : " + masterAddress);
            throw new SubAgentException(ex);
        }
    }
    
    /**
     * Withdraws the capabilities announced in run(): the first OID is given as a literal, the
     * operation MIB's is copied into a new OID, and each configured MIB is also unregistered from
     * the local server.
     */
    public void close() throws IOException {
        subagent.removeAgentCaps(session, new OctetString(),
                new OID("1.3.6.1.2.1.118"));
        subagent.removeAgentCaps(session,
                new OctetString(), new OID(OPERATION_MIB.oidOperationMIB) );
        for (MibRegister mib : mibs) {
            subagent.removeAgentCaps(session, new OctetString(), mib.getMibOID());
            mib.unRegister(server);
        }
        subagent.close(session, (byte) 5);
        // The AgentX Close PDU ends the session only; the TCP connection to the master goes with
        // the transport (closed locally, so connectionStateChanged does not reconnect).
        session.getPeer().getTransport().close();
    }
    
    /**
     * Managed objects in the list are logged and removed from the local server with a null
     * context, table rows are only logged, and any other entry is skipped.
     */
    protected void unregisterFailed(List failedRegistrations) {
        for (Iterator it = failedRegistrations.iterator(); it.hasNext();) {
            Object failed = it.next();
            if (failed instanceof ManagedObject) {
                debugLogger.error("Un-Registration failed. MO = " +  (ManagedObject) failed);
                server.unregister((ManagedObject) failed, null);
            } else if (failed instanceof MOTableRow) {
                MOTableRow r = (MOTableRow) failed;
                debugLogger.error("Un-Registration failed. Table Row = " +  r);
            }
        }
    }
    
    /**
     * Only a remote disconnect whose peer equals masterAddress starts a reconnect; local closes,
     * such as the one in close(), and events from other peers are only logged.
     */
    public void connectionStateChanged(TransportStateEvent change) {
    	debugLogger.info("Connection state with Master Agent changed. New state = " + change.getNewState());
    	debugLogger.info("New state passed by TransportStateEvent= " + change);
        if ((change.getNewState() == TransportStateEvent.STATE_DISCONNECTED_REMOTELY) && (change
                .getPeerAddress().equals(masterAddress))) {
        	debugLogger.error("Connection with Master Agent lost.");
            // SNMP4J 2 tells of the state change on the transport's own thread before it drops the
            // dead connection, so the reconnect runs on a thread of its own.
            new Thread("SubAgentReconnect") { public void run() {
            try {
                // The old session is closed first; a failure there is only logged, so the
                // reconnect still goes on.
                subagent.close(session, (byte) 6);
            } catch (IOException e) {
            	debugLogger.error("IOException when trying to close subagent session");
            }
            //Get new session id
            session = new AgentXSession(++sessionID);
            /* Sleep for a time interval between attempts until
             * connection with the master is re-established */
            boolean isConnected = false;
            // Runs on the reconnect thread and never gives up: it waits 5 seconds
            // before each try and logs any exception before looping again.
            while (!isConnected) {
                try {
                    Thread.sleep(5000);
                    debugLogger.info("Trying to re-establish connection with Master Agent.");
                    // Each try reuses the same new session object until a connect succeeds.
                    int status = subagent.connect(masterAddress,
                            localAddress, session);
                    // A non-success status leaves isConnected false, so the loop waits and tries
                    // again.
                    if (status == SnmpConstants.SNMP_ERROR_SUCCESS) {
                        // The same steps as in run() follow, but without register(), since the
                        // objects are still on the local server; only capabilities, regions,
                        // uptime and engine ID are renewed.
                        subagent.addAgentCaps(session, new OctetString(),
						ALARM_MIB.oidAlarmMib,
						new OctetString(
								"The MIB module describes a generic solution to model alarms and to store the current list of active alarms"));
                        subagent
				        .addAgentCaps(
						session,
						new OctetString(),
						OPERATION_MIB.oidOperationMIB,
						new OctetString(
								"The MIB module describes serviceability agent operations"));
                        for (MibRegister mib : mibs) {
                            subagent.addAgentCaps(session, new OctetString(), mib.getMibOID(), mib.getMibDescription());
                        }
                        TimeTicks upTime = new TimeTicks();
                        // SubAgent.this, not the anonymous Thread, is the registration callback.
                        subagent.registerRegions(session,
                                new OctetString(), upTime, SubAgent.this);
                        sessionContextUpTime.setValue(upTime);                                                                        
                        fetchMasterAgentEngineID();
                        debugLogger.info("Successfully re-established connection with Master Agent.");
                        isConnected = true;
                    }
                } catch (Exception ex) {
                	debugLogger.error("Exception occurred when trying to connect to Master Agent.", ex);
                }
            }
            }}.start();
        } else {
        	debugLogger.info("Ignoring the change event since the event type is not STATE_DISCONNECTED_REMOTELY or it came in from an address which is not the master's address"
                            + change);
        }
    }
    
    /**
     * A non-zero status means the master refused that object; it is only logged, with no retry.
     */
    public void registrationEvent(OctetString context, ManagedObject mo,
            int status) {
        if (status != 0) {
        	debugLogger.error("Registration of MO failed. MO = " + mo);
        }
    }
    
    /**
     * Logs failures only and returns false for every status.
     */
    public boolean tableRegistrationEvent(OctetString context, MOTable mo,
            MOTableRow row, boolean indexAllocation, int status, int retryCount) {
        if (status != 0) {
        	debugLogger.error("Registration of Table failed. Table = " + mo + ", Row = " + row);
        }
        return false;
    }
    
    /**
     * Unregistration results, here and for tables below, are logged on failure only.
     */
    public void unregistrationEvent(OctetString context, ManagedObject mo, int status) {
        if (status != 0) {
        	debugLogger.error("Un-Registration of MO failed. MO= " + mo);
        }        
    }
    
    public void tableUnregistrationEvent(OctetString context, MOTable mo,
            MOTableRow row, boolean indexAllocation, int status) {
        if (status != 0) {
        	debugLogger.error("Un-Registration of Table failed. Table = " + mo + ", Row = " + row);
        }
    }

	/**
	 * Exposes the AgentX subagent itself, so callers can act on it outside this class.
	 */
	public AgentXSubagent getAgentXSubagent() {
		return subagent;
	}
	
	/**
	 * Listeners are kept in add order, and one added twice is told twice.
	 */
	@Override
	public void registerListener(NotificationListener notificationListener) {
		notificationListeners.add(notificationListener);		
	}
}
