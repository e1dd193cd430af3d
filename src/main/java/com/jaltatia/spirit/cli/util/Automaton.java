/*
 * Prepares a device's login state machine for a CLI connection. It takes the host or dial number
 * from the service connection data, loads the state machine for the device type, and rewrites the
 * start state's questions and transitions with the user id and password. Static helpers walk the
 * graph from the start state, find states by name or the transition named "final", and move, add,
 * remove or fill named questions such as login, password, asgChallenge and shell-prompt. Instances
 * hold the connection fields. The constructor and createStateMachine both pass their machine
 * through init, which fills login and password only when those values are non-null.
 */
package com.jaltatia.spirit.cli.util;

import com.jaltatia.pconnect.connectioninfo.domain.SolutionElement;
import com.jaltatia.spirit.cli.CLIConfig;
import com.jaltatia.spirit.cli.connections.DeviceFactory;
import com.jaltatia.spirit.cli.data.ConnectData;
import com.jaltatia.spirit.cli.fsm.AsgAnswerStrategy;
import com.jaltatia.spirit.cli.fsm.DynamicQuestion;
import com.jaltatia.spirit.cli.fsm.NotifyingAnswerStrategy;
import com.jaltatia.spirit.cli.fsm.NotifyingHandler;
import com.jaltatia.spirit.cli.fsm.Question;
import com.jaltatia.spirit.cli.fsm.State;
import com.jaltatia.spirit.cli.fsm.StateMachine;
import com.jaltatia.spirit.cli.fsm.Transition;
import com.jaltatia.spirit.cli.nodes.ConnectionRequest;
import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.nodes.MultiplexedSocketFlowNode;

import java.io.IOException;
import java.rmi.ServerException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Automaton {

    private static Logger log = Logger.getLogger(Automaton.class);

    /**
     * True only when the string has at least one non-whitespace character, so null, "" and "  "
     * all give false.
     */
    public static boolean isNotEmpty(String s) {
        return (s != null && s.trim().length() > 0);
    }
    /**
     * Returns true if the CLI request does not have enough information to
     * make the DSAT connection and requires the use of the database.
    **/
    public static boolean isQueryRequired(ConnectionRequest cr) {
	// && binds tighter than ||, so a query is needed when any one of these holds: no userid while
	// auto-login is on, no device type, neither a phone number nor a host, or no password. For
	// example, a request with a device type, host and password but no userid, where noAutoLogin()
	// is true, returns false and skips the database.
	if (!isNotEmpty(cr.getUserid()) && !cr.noAutoLogin() || 
			!isNotEmpty(cr.getDeviceType()) ||
			!isNotEmpty(cr.getPhoneNumber()) && !isNotEmpty(cr.getHost()) ||
			!isNotEmpty(cr.getPasswd())) {
		return true;
	}
	log.debug("Have enough args to not need database");
	return false;
    }

    // Set in the constructor
    private Device device = null;

    /**
     * The constructor sets this to the device's own machine. createStateMachine returns a
     * separately built machine and does not store it here.
     */
    private StateMachine loginFSM = null;

    public StateMachine getStateMachine() {
        return loginFSM;
    }

    public void setStateMachine(StateMachine sm) {
        this.loginFSM = sm;
    }

    private ConnectionRequest connectionRequest = null;
    public ConnectionRequest getConnectionRequest() {
        return connectionRequest;
    }

    private SolutionElement solutionElement = null;
    public SolutionElement getSolutionElement() {
        return solutionElement;
    }

    private Properties loginProperties = null;
    public Properties getLoginProperties() {
        return loginProperties;
    }

    private String host;
    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host;
    }

    private String phoneNumber;
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    private String userid;
    public String getUserid() {
        return userid;
    }
    private CLIConfig config = null;
    public CLIConfig getConfig() {
        return config;
    }
    public void setConfig(CLIConfig config) {
        this.config = config;
    }
    /**
     * A null argument leaves the current value. A value that splits into exactly two parts on '='
     * keeps only the second, so "uid=user1" becomes "user1". "a=b=c" is stored unchanged, and so
     * is "uid=", because split drops the trailing empty token and leaves one part.
     */
    public void setUserid(String userid) {
        if (userid == null) {
            return;
        }

        String[] tokens = userid.split("=");
        if (tokens != null && tokens.length == 2) {
            this.userid = tokens[1];
        } else {
            this.userid = userid;
        }
    }

    private String passwd;

    public String getPasswd() {
        return passwd;
    }
    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }


    private transient ConnectData connectData = null;
    public ConnectData getConnectData() {
        return this.connectData;
    }

    private String secDeviceType = null;

    private transient boolean tildaWatcherRegistered = false;
    private MultiplexedSocketFlowNode clientFlowNode;

    private boolean handleAsg = true;
    public boolean isHandleAsg() {
        return handleAsg;
    }
    public void setHandleAsg(boolean handleAsg) {
        this.handleAsg = handleAsg;
    }

    /**
     * Looks for a transition named "final" among this state's own transitions. Failing that, it
     * descends only into the next state of the first transition, since the second loop returns on
     * its first pass. It returns null for a null state, or when that chain reaches a state with no
     * transitions.
     */
    private static Transition findFinalTransition(State state) {
        if (state == null) {
            return null;
        }


        List transitions = state.getTransitions();
        Iterator iterTrans = transitions.iterator();
        while(iterTrans.hasNext()) {
            Transition t = (Transition) iterTrans.next();
            if (t.getName().equals("final")) {
                return t;
            }
        }

        iterTrans = transitions.iterator();
        while (iterTrans.hasNext()) {
            Transition t = (Transition) iterTrans.next();
            return findFinalTransition(t.getNextState());
        }
        return null;
    }

    /**
     * Depth-first search along transitions in list order. It returns the first state whose name
     * equals stateName, or null if no such state is reachable.
     */
    private static State findState(State state, String stateName) {
        if (state == null) {
            return null;
        }

        State nextState = null;
        if (!state.getName().equals(stateName)) {
            List transitions = state.getTransitions();
            Iterator iterTrans = transitions.iterator();
            while(iterTrans.hasNext()) {
                Transition t = (Transition) iterTrans.next();
                nextState = findState(t.getNextState(), stateName);
                // first occurrence wins
                if (nextState != null) {
                    return nextState;
                }
            }
        } else {
            nextState = state;
        }
        return nextState;
    }


    /**
     * Removes the first start-state question named "asgChallenge" and reattaches it to the "final"
     * transition. Only a DynamicQuestion is reattached; a plain Question is removed and not added
     * anywhere. Without a final transition, nothing is changed.
     */
    private static void moveAsgChallengeQuestion(StateMachine sm) {

        if (log.isDebugEnabled()) {
            log.debug("enter");
        }

        State state = sm.getStartState();

        Iterator it = state.getQuestions().iterator();
        Transition finalTransition = findFinalTransition(state);
        if (finalTransition == null) {
            log.error("Didn't find a Transition named 'final'!");
            return;
        }

         while(it.hasNext()) {
            Question q = (Question) it.next();
             if (q.getName().equals("asgChallenge")) {
                // Removal goes through the iterator so the list can shrink while it is being
                // walked. The break stops after the first match.
                it.remove();
                 if (q instanceof DynamicQuestion) {
                     DynamicQuestion dq = (DynamicQuestion) q;
                     finalTransition.getQuestions().add(dq);
                 }
                 break;
             }
        }
        if (log.isDebugEnabled()) {
            log.debug("exit");
        }
    }

    private static void moveLoginQuestions(StateMachine sm) {
    }

    /**
     * For each transition leaving the start state, moves every question whose name appears in
     * transitionalQuestions onto the start state's own question list. The list is matched against
     * names, not Question objects.
     */
    public static void moveQuestionsFromTransitionalToNonTransitional(StateMachine sm, List transitionalQuestions) {

        if (log.isDebugEnabled()) {
            log.debug("enter");
        }

        State state = sm.getStartState();

        List transitions = state.getTransitions();
        Iterator iterTrans = transitions.iterator();
        while(iterTrans.hasNext()) {
            Transition t = (Transition) iterTrans.next();
            Iterator it = t.getQuestions().iterator();
            while (it.hasNext()) {
                Question q = (Question) it.next();
                if (transitionalQuestions.contains(q.getName())) {
                    it.remove();
                    // want to get the prompt again so we can
                    // resubmit the response; the response is reset to a non-null value
                    q.setResponse(" ");
                    if (q instanceof DynamicQuestion) {
                        DynamicQuestion dq = (DynamicQuestion) q;
                        state.getQuestions().add(dq);
                    } else {
                        state.getQuestions().add(q);
                    }
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("exit");
        }
    }

    /**
     * Drops each question whose name appears in removeQuestionsList from every transition leaving
     * the start state. Questions held by the start state itself are not touched.
     */
    public static void removeQuestionsFromTransition(StateMachine sm, List removeQuestionsList) {

        if (log.isDebugEnabled()) {
            log.debug("enter");
        }

        State state = sm.getStartState();

        List transitions = state.getTransitions();
        Iterator iterTrans = transitions.iterator();
        while(iterTrans.hasNext()) {
            Transition t = (Transition) iterTrans.next();
            Iterator it = t.getQuestions().iterator();
            while (it.hasNext()) {
                Question q = (Question) it.next();
                if (removeQuestionsList.contains(q.getName())) {
                    it.remove();
                }
            }
        }

            if (log.isDebugEnabled()) {
                log.debug("exit");
            }
    }

    /**
     * Inverse of moveQuestionsFromTransitionalToNonTransitional: matching start-state questions
     * move to the transition found by findFinalTransition. If there is no such transition, the
     * method returns before removing anything.
     */
    public static void moveQuestionsFromNonTransitionalToTransitional(StateMachine sm, List transitionalQuestions) {

        if (log.isDebugEnabled()) {
            log.debug("enter()");
        }

        State state = sm.getStartState();

        Iterator it = state.getQuestions().iterator();

        Transition finalTransition = findFinalTransition(state);
        if (finalTransition == null) {
            log.error("Didn't find a Transition named 'final'!");
            return;
        }

        while (it.hasNext()) {
            Question q = (Question) it.next();
            if (transitionalQuestions.contains(q.getName())) {
                it.remove();
                // A blank response, such as the " " set by the opposite move, becomes null again.
                // The response must be non-null here, because trim is called on it.
                if (q.getResponse().trim().length() == 0) {
                    q.setResponse(null);
                }
                if (q instanceof DynamicQuestion) {
                    DynamicQuestion dq = (DynamicQuestion) q;
                    finalTransition.getQuestions().add(dq);
                } else {
                    finalTransition.getQuestions().add(q);
                }
            }
        }

            if (log.isDebugEnabled()) {
                log.debug("exit");
            }
    }

    public static void configureAsgChallengeQuestion(StateMachine sm, String userid) {
    }

    /**
     * Both arguments are required. Sets the response of the first start-state question named
     * "login"; if there is none, nothing changes.
     */
    public static void configureLoginQuestion(StateMachine sm, String userid) {
        if (sm == null) {
            throw new IllegalArgumentException("Argument 'sm' is null!");
        }
        if (userid == null) {
            throw new IllegalArgumentException("Argument 'userid' is null!");
        }

        if (log.isDebugEnabled()) {
            log.debug("enter");
        }

		// Same prefix stripping as setUserid: "uid=user1" becomes "user1", and any other number of
		// parts leaves the value whole.
		String[] tokens = userid.split("=");
		if (tokens != null && tokens.length == 2) {
			userid = tokens[1];
		}

        State state = sm.getStartState();

        Iterator iterQuest = state.getQuestions().iterator();

        while(iterQuest.hasNext()) {
            Question q = (Question) iterQuest.next();
            if (q.getName().equals("login")) {
                q.setResponse(userid); //should be conditional
                if (log.isDebugEnabled()) {
                    log.debug("set login to '" + userid + "'");
                }
                break;
            }
        }

            if (log.isDebugEnabled()) {
                log.debug("exit");
            }
    }
    /**
     * Called by CLI during SPiRIT DSAT.  The difference between this and
     * configureLoginQuestion is that this method will add a login prompt
     * to the question list if one is not found (resendLogin).
    **/
    public static void configureLoginQuestionForDsat(StateMachine sm, String userid) {
        if (sm == null) {
            throw new IllegalArgumentException("Argument 'sm' is null!");
        }
        if (userid == null) {
            throw new IllegalArgumentException("Argument 'userid' is null!");
        }

	boolean configuredUserid = false;
        if (log.isDebugEnabled()) {
            log.debug("enter");
        }

		// Same stripping as in configureLoginQuestion, so "uid=user1" is matched and answered as
		// "user1".
		String[] tokens = userid.split("=");
		if (tokens != null && tokens.length == 2) {
			userid = tokens[1];
		}

        State state = sm.getStartState();

        Iterator iterQuest = state.getQuestions().iterator();

        while(iterQuest.hasNext()) {
            Question q = (Question) iterQuest.next();
            if (q.getName().equals("login")) {
                q.setResponse(userid); //should be conditional
                if (log.isDebugEnabled()) {
                    log.debug("set login to '" + userid + "'");
                }
		configuredUserid = true;
                break;
            }
        }
	    // need to handle resendLogin
	    if (!configuredUserid) {
		// No login question was found, so one is appended that expects a line starting with
		// "login:" and answers with the stripped userid.
		Question loginQ = new Question();
		loginQ.setExpect("^login:");
		loginQ.setName("login");
		if (userid != null) {
			loginQ.setResponse(userid);
		}
		state.getQuestions().add(loginQ);
	    }

            if (log.isDebugEnabled()) {
                log.debug("exit");
            }
    }

    /**
     * Inserts a new "loggingIn" state between the start state and "loggedIn". Every start
     * transition is redirected to loggingIn, whose single "indirectLogin" transition leads to
     * loggedIn and carries a password question and an asgChallenge question. If loggedIn is not
     * found, the new transition points to null.
     */
    public static void configureLoggingInState(StateMachine sm, String userid, String passwd) {

            if (log.isDebugEnabled()) {
                log.debug("enter");
            }

        State loggedIn = findState(sm.getStartState(), "loggedIn");
        State loggingInState = new State();
        State startState = sm.getStartState();
        loggingInState.setName("loggingIn");

        Transition indirectLoginTransition = new Transition();
        indirectLoginTransition.setName("indirectLogin");
        indirectLoginTransition.setNextState(loggedIn);

        List questions = new ArrayList();
        Question passwordQuestion = new Question();
        passwordQuestion.setName("password");
        passwordQuestion.setExpect("^Password:");
        passwordQuestion.setResponse(passwd);

        questions.add(passwordQuestion);
        DynamicQuestion asgChallengeQuestion = new DynamicQuestion();
        asgChallengeQuestion.setName("asgChallenge");
        // The pattern runs across lines and captures two groups: the token after "Challenge:" and
        // the digits after "Product ID:", with the match ending at "Response:". An
        // AsgAnswerStrategy given the userid is attached to answer it.
        asgChallengeQuestion.setExpect("(?m)(?s)Challenge:\\s+([^\\s]+)\\s*Product ID:\\s+(\\d+).*Response:");
        AsgAnswerStrategy asgAnswerStrategy = new AsgAnswerStrategy();
        asgAnswerStrategy.setUserid(userid);
        asgChallengeQuestion.setAnswerStrategy(asgAnswerStrategy);

        questions.add(asgChallengeQuestion);

        DynamicQuestion asgChallengeQuestion2 = new DynamicQuestion();
        asgChallengeQuestion2.setName("asgChallenge2");
        asgChallengeQuestion2.setExpect("(?m)(?s)Challenge:\\s*([^\\s]+)\\s*Response:");


        indirectLoginTransition.setQuestions(questions);

        List transitions = new ArrayList();
        transitions.add(indirectLoginTransition);

        loggingInState.setTransitions(transitions);

        // The redirect comes after findState above, so the search still follows the original
        // transitions to loggedIn.
        Iterator iterTran = startState.getTransitions().iterator();
        while (iterTran.hasNext()) {
            Transition t = (Transition) iterTran.next();
            t.setNextState(loggingInState);
        }

            if (log.isDebugEnabled()) {
                log.debug("exit");
            }
     }

    /**
     * Points every start transition straight at the first reachable state named "loggedIn", which
     * undoes configureLoggingInState; if none is found, they point to null. The null check only
     * covers a missing start state.
     */
    public static void configureStartState(StateMachine sm) {
            if (log.isDebugEnabled()) {
                log.debug("enter");
            }

        State state = sm.getStartState();
        if (state == null) {
            log.error("Didn't find a State named 'LoggingIn'!");
            return;
        }

        State loggedInState = findState(state, "loggedIn");

        Iterator iterTran = state.getTransitions().iterator();
        while (iterTran.hasNext()) {
            Transition t = (Transition) iterTran.next();
            t.setNextState(loggedInState);
        }
            if (log.isDebugEnabled()) {
                log.debug("exit");
            }
    }

    /**
     * Sets the response of the first "shell-prompt" question on each start transition. Transitions
     * without such a question are left unchanged.
     */
    public static void configureIndirectLoginQuestion(StateMachine sm, String response) {

            if (log.isDebugEnabled()) {
                log.debug("enter");
            }

        State state = sm.getStartState();

        Iterator iterTran = state.getTransitions().iterator();

        while(iterTran.hasNext()) {
            Transition t = (Transition) iterTran.next();
            log.debug("Transition Name=="+ t.getName());
            Iterator iterQuestions = t.getQuestions().iterator();
            while(iterQuestions.hasNext()){
                Question q = (Question)iterQuestions.next();
                if (q.getName().equals("shell-prompt")){
                    log.debug("Question Name is shell-prompt------Response= "+response);
                    q.setResponse(response);
                    break;
                }
            }
        }
            if (log.isDebugEnabled()) {
                log.debug("exit");
            }

    }

    /**
     * Fills the first start-state question named "password"; the value itself is never logged.
     */
    public static void configurePasswordQuestion(StateMachine sm, String passwd) {

            if (log.isDebugEnabled()) {
                log.debug("enter");
            }

        State state = sm.getStartState();

        Iterator iterQuestions = state.getQuestions().iterator();

        while(iterQuestions.hasNext()) {
            Question q = (Question) iterQuestions.next();
            if (q.getName().equals("password")) {
                q.setResponse(passwd);
                if (log.isDebugEnabled()) {
                    log.debug("set password");
                }
                break;
            }
        }

            if (log.isDebugEnabled()) {
                log.debug("exit");
            }

    }

    /**
     * Puts an "incorrectLogin" question at the front of the start state's list, whose
     * NotifyingAnswerStrategy wraps the given handler and is matched against "INCORRECT LOGIN".
     * The list must be non-empty, because get(0) throws otherwise.
     */
    public static void configureStateMachineForIncorrectLogin(StateMachine sm, NotifyingHandler handler) {

            if (log.isDebugEnabled()) {
                log.debug("enter");
            }

        State startState = sm.getStartState();
        List questions = startState.getQuestions();

        Question firstQuestion = (Question) questions.get(0);

        NotifyingAnswerStrategy strategy = new NotifyingAnswerStrategy(handler);

        DynamicQuestion dq = new DynamicQuestion();
        dq.setAnswerStrategy(strategy);
        dq.setExpect("INCORRECT LOGIN");
        dq.setName("incorrectLogin");
        questions.add(0, dq);

        // Trace for [login, password]: after the insert the list is [incorrectLogin, login,
        // password], and this append makes it [incorrectLogin, login, password, login].
        questions.add(firstQuestion);
        startState.setQuestions(questions);

            if (log.isDebugEnabled()) {
                log.debug("exit");
            }

    }

    /**
     * Reverses configureLoggingInState and configureIndirectLoginQuestion together: each start
     * transition points back at "loggedIn", and its first "shell-prompt" question loses its
     * response. The lookup runs before the redirect, so it can still pass through loggingIn to
     * reach loggedIn.
     */
    public static void clearIndirectLogin(StateMachine sm) {

            if (log.isDebugEnabled()) {
                log.debug("enter");
            }

        State startState = sm.getStartState();
        State loggedIn = findState(sm.getStartState(), "loggedIn");

        Iterator iterTran = startState.getTransitions().iterator();

        while(iterTran.hasNext()) {
            Transition t = (Transition) iterTran.next();
            t.setNextState(loggedIn);
            Iterator iterQuestions = t.getQuestions().iterator();
            while(iterQuestions.hasNext()){
                Question q = (Question)iterQuestions.next();
                if (q.getName().equals("shell-prompt")){
                    q.setResponse(null);
                    break;
                }
            }
        }

            if (log.isDebugEnabled()) {
                log.debug("exit");
            }

    }

    /**
     * Maps a numeric connection type to a protocol name: 1 gives "ssh", 2 gives "telnet", and any
     * other value is logged and yields null.
     */
    private static String translateConnectionType(int ct) {
        switch(ct) {
            case 1:
                return "ssh";
            case 2:
                return "telnet";
            default:
                log.error("Unknown connection type: " + ct);
                break;
        };
        return null;
    }

    /**
     * Applies credentials to sm's start state: the login question is filled only for a non-null
     * userid, and the password question only for a non-null passwd.
     */
    private void init(StateMachine sm, Device device, 
            String userid, String passwd,
            ConnectData connectData) {

        State startState = sm.getStartState();

        this.configureAsgChallengeQuestion(sm, userid);

        this.moveLoginQuestions(sm);

        if (userid != null) {
            configureLoginQuestion(sm, userid);
        }

        if (passwd != null) {
            configurePasswordQuestion(sm, passwd);
        }

        String secDeviceType = null;
    }

    /**
     * Builds the login state machine for the device type of the connection request.
     */
    public StateMachine createStateMachine() {
            if (log.isDebugEnabled()) {
                log.debug("enter");
            }

        // The device's own machine is the fallback if loading a definition fails.
        StateMachine sm = device.getStateMachine();
	// A device type on the connection request takes precedence; otherwise the device's name
	// selects which definition to load.
	String deviceType = (connectionRequest != null) ? connectionRequest.getDeviceType() : null;
	if (deviceType == null) {
		deviceType = device.getName();
	}
        // Loads the Device for that type through DeviceFactory with this instance's config and
        // takes its machine. Any exception, I/O or other, is only logged, and the machine from
        // above is kept.
        try {
            final Device origDevice = DeviceFactory.loadDevice(deviceType, getConfig());
            sm = origDevice.getStateMachine();
        } catch (IOException ioe) {
            log.error(ioe);
        } catch (Exception e) {
            log.error(e);
        }
        if (log.isDebugEnabled()) {
            log.debug(sm);
        }
        // The machine is bound to this automaton's device even when it came from the loaded
        // definition, and sm.init() runs before init below fills in login and password.
        sm.setDevice(device);
        sm.init();


        init(sm, device, userid, passwd,connectData);

        if (log.isDebugEnabled()) {
            log.debug("exit:"+sm);
        }

        return sm;
    }

    /**
     * Derives the connection target from solutionElement: the host comes from the install record's
     * IP address, and the phone number from its ports or the Octel ports. It throws
     * IllegalArgumentException when neither a host nor a phone number results.
     */
    public Automaton(Device device, Properties loginProperties, 
                        SolutionElement solutionElement, CLIConfig config) throws ServerException {
    	
        this.device = device;

        this.solutionElement = solutionElement;

        // The machine starts as the device's own, and init at the end edits this same object.
        loginFSM = device.getStateMachine();
        this.clientFlowNode = this.clientFlowNode;
        this.setConfig(config);

        if (userid != null && userid.indexOf("=") > -1) {
        	userid = userid.substring(userid.indexOf("=")+1);  // Cut off prefix
        }
        if (solutionElement != null) {

            if (log.isDebugEnabled()) {
                log.debug("connection info from service: " +  solutionElement.toString());
            }
        
            // Only whether a password record is present is logged, never its contents.
            log.debug("solutionElement.getWcSePswd() present: " +  (solutionElement.getWcSePswd() != null));
            if (solutionElement.getWcValidCode() != null) {
            	log.debug("solutionElement.getWcValidCode().toString(): " +  solutionElement.getWcValidCode().toString());
            } else {
            	log.debug("solutionElement.getWcValidCode() IS NULL");
            }
            
            if ((solutionElement.getWcInstSe() != null) &&
                    (solutionElement.getWcInstSe().getWcIpAddress() != null)) {
                this.host = solutionElement.getWcInstSe().getWcIpAddress();
                // The raw address stays as host unless parseIPaddrAndPort returns a non-empty
                // array, in which case that array's first element replaces it.
                String[] ipAndPort = Patterns.parseIPaddrAndPort(
                        solutionElement.getWcInstSe().getWcIpAddress());
                if (ipAndPort != null && ipAndPort.length > 0) {
                    this.host = ipAndPort[0];
                }
            }
            // A non-blank WcPort1 is preferred. Otherwise WcIntlPort1 is used whenever it is
            // non-null, even if blank. Both apply only while phoneNumber is still null.
            if ((phoneNumber == null) && (solutionElement.getWcInstSe() != null) &&
            		(solutionElement.getWcInstSe().getWcPort1() != null) && 
					(solutionElement.getWcInstSe().getWcPort1().trim().length() > 0)) {
                this.phoneNumber = solutionElement.getWcInstSe().getWcPort1();
            } else if ((phoneNumber == null) && (solutionElement.getWcInstSe() != null) &&
                    (solutionElement.getWcInstSe().getWcIntlPort1() != null)) {
                this.phoneNumber = solutionElement.getWcInstSe().getWcIntlPort1();
            }

            
            // Non-empty Octel ports override whatever the install record gave, with port 1 taking
            // precedence over port 2.
            if (solutionElement.getWcSePswd() != null &&
            		solutionElement.getWcSePswd().getWcOctelPort1() != null && 
            		solutionElement.getWcSePswd().getWcOctelPort1().length() > 0){
            	this.phoneNumber = solutionElement.getWcSePswd().getWcOctelPort1();
            } else if (solutionElement.getWcSePswd() != null &&
                	solutionElement.getWcSePswd().getWcOctelPort2() != null && 
                	solutionElement.getWcSePswd().getWcOctelPort2().length() > 0) {
                this.phoneNumber = solutionElement.getWcSePswd().getWcOctelPort2();
            }
        }
    
        if (log.isDebugEnabled()) {
            log.debug("Host: " + this.host);
            log.debug("userid: " + this.userid);
        }
            
        // At least one way to reach the device is required.
        if ((this.host == null) && (this.phoneNumber == null)) {
            throw new IllegalArgumentException("Host, IP Address, or diaup number not found for LDN/alarmid");
        }
        // init receives the current userid and passwd fields, so login and password are filled
        // only if those fields are already non-null.
        init(loginFSM, device, userid, passwd, connectData);

    }

    public String getSecDeviceType() {
        return secDeviceType;
    }

    public void setSecDeviceType(String secDeviceType) {
        this.secDeviceType = secDeviceType;
    }
}
