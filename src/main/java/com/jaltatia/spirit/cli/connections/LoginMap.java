package com.jaltatia.spirit.cli.connections;

import com.jaltatia.pconnect.connectioninfo.domain.SolutionElement;
import com.jaltatia.spirit.cli.fsm.StateMachine;
import com.jaltatia.spirit.cli.nodes.ConnectionRequest;
import com.jaltatia.spirit.cli.nodes.MultiplexedSocketFlowNode;
import com.jaltatia.spirit.cli.util.Automaton;

import java.io.Serializable;
import java.rmi.ServerException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Represents all logins user may have for a profile's swtype.
 */
public class LoginMap implements Serializable {
    
    static final long serialVersionUID = -6569385708960691494L;

    /**
     *  Password level high (h) used for init, etc.
     */
    public static String PASSWORD_LEVEL_HIGH 	  = "h";

    /**
     *  Password level medium (m) used for inads, etc.
     */
    public static String PASSWORD_LEVEL_MEDIUM  = "m";

    /**
     *  Password level low (l) used for craft, etc.
     */
    public static String PASSWORD_LEVEL_LOW 	  = "l";

    private static Logger logger = Logger.getLogger(LoginMap.class);

    /**
     * Map containing Login Objects.
     */
    private Map loginMap = new HashMap();
	
    private boolean audixAdjuster;

    /**
     * Product family name.
     */
    private String productFamilyName;

    private Login currentLogin;

    private SolutionElement solElement;

    private boolean dispalyIndirectLoginConvMsg = true;

    /**
     * Gets map of all logins (userids) for switch used by this login map.
     * 
     * @return <code>Map</code> of all logins for a switch
     */
    public Map getLoginMap() {
        // Returns the live map. It is keyed by login id, and populateLoginMap and customizeLogin
        // change its Login objects in place.
        return loginMap;
    }

    /**
     * Set the map of all logins (userids) for switch used by this login map.
     * 
     * @param loginMap The loginMap to set.
     */
    public void setLoginMap(Map loginMap) {
        this.loginMap = loginMap;
    }

    public boolean getAudixAdjuster() {
        return audixAdjuster;
    }

    public void setAudixAdjuster(boolean val) {
        audixAdjuster = val;
    }

    /**
     * Determines passwords from device profile and populates login map.
     * 
     * @param request Connection Request containing given credentials
     * @param solutionElement Device Profile containing passwords
     */
    public void populateLoginMap(ConnectionRequest request, SolutionElement solutionElement) {
        // The product family name is kept for the error message in customizeLogin. It is empty
        // when there is no solution element.
        solElement = solutionElement;
        Map map = getLoginMap();
        String overriddenLoginId = null;
        productFamilyName = (solutionElement == null) ? 
                            "" : solutionElement.getProductFamilyName();

        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Login login = (Login) map.get(key);
            if (login == null) {
                continue;
            }
            // Profile passwords by level: "h" takes WcAccess2, "m" takes WcAccess1, "l" takes
            // WcAccess3. "h" is matched case-sensitively, "m" and "l" in any case. A null level
            // throws NullPointerException. A login with any other level gets only the Octel
            // fallback.
            if (solutionElement != null && solutionElement.getWcSePswd() != null) {
                String passwordLevel = login.getPasswordLevel();
                if (passwordLevel.equals( PASSWORD_LEVEL_HIGH)) {
                    login.setPassword(solutionElement.getWcSePswd()
                        .getWcAccess2());
                } else if (passwordLevel.equalsIgnoreCase( PASSWORD_LEVEL_MEDIUM)) {
                    login.setPassword(solutionElement.getWcSePswd()
                        .getWcAccess1());
                } else if (passwordLevel.equalsIgnoreCase( PASSWORD_LEVEL_LOW)) {
                    login.setPassword(solutionElement.getWcSePswd()
                        .getWcAccess3());
                }
                // Use OCTEL password if no password is available.
                if (login.getPassword() == null || login.getPassword().length() < 1) {
                    login.setPassword(solutionElement.getWcSePswd().getWcOctelAccess1());
                }
            }
            // Did user pass password on command line?
            if (request.getUserid() != null
                && request.getUserid().equals(login.getLoginId())
                && request.getPasswd() != null) {
                // Only the login whose id equals the request userid exactly takes the request
                // password, replacing any profile password. The request must be non-null.
                login.setPassword(request.getPasswd());
            }
        }
    }

    /**
     * Gets login for the automaton's userid and has
     * it customize <code>automaton</code>.
     * 
     * @param automaton automaton of <code>productFamilyName</code> to customize
     * @param sm <code>StateMachine</code> to customize login to
     * @param clientFlowNode Client Flow Node controlling interactions between handlers and maybe a user
     * @param connectionRequest Connection Request object containing user parameters
     * @param deviceType Type of device
     * @throws ServerException
     */
    public void customizeLogin(Automaton automaton, StateMachine sm, MultiplexedSocketFlowNode clientFlowNode,
        ConnectionRequest connectionRequest, String deviceType) throws ServerException {
        // Same as the full form, with the request's automation level honored.
        customizeLogin(automaton, sm, clientFlowNode, connectionRequest, deviceType, false);
    }

    /**
     * Gets login for the automaton's userid and has
     * it customize <code>automaton</code>.
     * 
     * @param automaton automaton of <code>productFamilyName</code> to customize
     * @param sm <code>StateMachine</code> to customize login to
     * @param clientFlowNode Client Flow Node controlling interactions between handlers and maybe a user
     * @param connectionRequest Connection Request object containing user parameters
     * @param deviceType Type of device
     * @param overideAutomatonLevel ignore the automation level of the connection request
     * @throws ServerException
     */
    public void customizeLogin(Automaton automaton, StateMachine sm, MultiplexedSocketFlowNode clientFlowNode,
        ConnectionRequest connectionRequest, String deviceType, boolean overideAutomatonLevel) throws ServerException {

        if (logger.isDebugEnabled()) {
            logger.debug("enter");
        }
        String loginId = automaton.getUserid();

        // The exact match by automaton userid comes first. The search and the request overrides
        // below run only when it fails.
        Login login = (Login) loginMap.get(loginId);
        if (login == null) {
             Iterator it = loginMap.keySet().iterator();
             Login lowLevelLogin = null;
             Login mediumLevelLogin = null;
             Login highLevelLogin = null;
             // Each level slot keeps the last login seen with that level, so HashMap order decides
             // when several share a level. Unlike populateLoginMap, a null entry here throws.
             while (it.hasNext()) {
                     String key = (String) it.next();
                     Login currentMapLogin = (Login) loginMap.get(key);
                     if (currentMapLogin.getPasswordLevel().equals("l")) {
                         lowLevelLogin = currentMapLogin;
                     }
                     if (currentMapLogin.getPasswordLevel().equals("m")) {
                         mediumLevelLogin = currentMapLogin;
                     }
                     if (currentMapLogin.getPasswordLevel().equals("h")) {
                          highLevelLogin = currentMapLogin;
                     }
                     
                     // With a null userid the loop stops after the first entry and no login is
                     // chosen. Nothing is customized and currentLogin is unchanged.
                     if (loginId == null) {
                          break;
                     }
                     // "craft" takes a low login, "inads" a medium one and "init" a high one,
                     // stopping at the first match.
                     if (loginId.equals("craft")) {
                          if (currentMapLogin.getPasswordLevel().equals("l")) {
                              login = currentMapLogin;
                              break;
                          }
                     }
                     if (loginId.equals("inads")) {
                          if (currentMapLogin.getPasswordLevel().equals("m")) {
                              login = currentMapLogin;
                              break;
                          }
                     }
                     if (loginId.equals("init")) {
                          if (currentMapLogin.getPasswordLevel().equals("h")) {
                              login = currentMapLogin;
                              break;
                          }
                     }
                 
             }
             if (login == null) {
                 if (loginId != null) {
                     // The fallbacks only go up a level: "inads" to high, "craft" to medium and
                     // then high. "init", or any other userid without a match, throws.
                     if (loginId.equals("inads") && (highLevelLogin != null)) {
                         login = highLevelLogin;
                     } else if (loginId.equals("craft") && (mediumLevelLogin != null)) {
                         login = mediumLevelLogin;
                     } else if (loginId.equals("craft") && (highLevelLogin != null)) {
                         login = highLevelLogin;
                     } else {
                         logger.warn( "Login not defined in device profile for userid: " +
                             automaton.getUserid());
                         throw new ServerException( "Can't convert login '" +
                         automaton.getUserid() + "' for swtype '" + productFamilyName + "'");
                     }
                 } 
             }
             printconvertLoginMsg(clientFlowNode, loginId, login);
             // Did user pass password on command line?
             if (login != null && connectionRequest.getPasswd() != null) {
                 // The request password replaces the converted login's password in the map, for
                 // every later use of this LoginMap.
                 login.setPassword(connectionRequest.getPasswd());
             }
             // Did user pass login on command line?
             String crUserId  = connectionRequest.getUserid();
             // A request userid of the form "x=y" renames the converted login to the text after
             // the first "=". For example, "craft=tech" gives "tech" and "a=b=c" gives "b=c".
             // clientFlowNode must be non-null here.
             if (login != null && crUserId != null && crUserId.indexOf( "=") > -1) {
                 String overriddenLoginId = connectionRequest.getUserid().substring(
                        connectionRequest.getUserid().indexOf( "=") + 1);
                 clientFlowNode.println( "Overrode login '" + login.getLoginId() +
                        "' with " + "'" + overriddenLoginId + "'.");
                 login.setLoginId(overriddenLoginId);
             }
        }
        // For automation levels 1, 4 and 5 only the userid is set.
        if (connectionRequest != null) {
            // Passing true skips this shortcut, so a found login always customizes the automaton
            // and the state machine.
            if (overideAutomatonLevel == false) {
                int automationLevel = connectionRequest.getAutomationLevel();
                if (logger.isDebugEnabled()) {
                    logger.debug("automationLevel=" + automationLevel);
                }
                // Returns before login.customizeLogin, so the state machine is left as it is and
                // currentLogin keeps its previous value.
                if ( login != null && (automationLevel == 1 || 
                                automationLevel == 4 || 
                                automationLevel == 5)) { 
                    automaton.setUserid(login.getLoginId());
                    return;
                }
            }
        }
        
        // currentLogin changes only when a login has customized the automaton.
        if (login != null) {
           login.customizeLogin(automaton, sm);
           currentLogin = login;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("exit");
        }
    }

    public Login getCurrentLogin() {
        return currentLogin;
    }

    public void setCurrentLogin(Login currentLogin) {
        this.currentLogin = currentLogin;
    }
    
    private void printconvertLoginMsg(MultiplexedSocketFlowNode clientFlowNode, String loginId, Login login) {
        // When loginId is non-null, customizeLogin has either found a login or thrown, so login is
        // non-null below.
        if (loginId == null) {
            return;
        }
        if (clientFlowNode != null) {
            clientFlowNode.println(
                "Login '" + loginId + "' converted to product " + 
                    "login '" + login.getLoginId() + "'");
        }
        if (logger.isDebugEnabled()) {
            logger.debug( "Converting " + loginId + " login to " + login.getLoginId());
        }
    }

    public void setDispalyIndirectLoginConvMsg(boolean dispalyIndirectLoginConvMsg) {
        this.dispalyIndirectLoginConvMsg = dispalyIndirectLoginConvMsg;
    }
}
