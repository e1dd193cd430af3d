/*
 * Supplies JSch with answers during SSH login: the password given to the constructor, an automatic
 * yes to every yes/no and passphrase prompt, and replies to keyboard-interactive challenges. When
 * a single keyboard-interactive prompt, or its instruction, holds a challenge and product ID,
 * promptAsgKey stores both in fields. promptKeyboardInteractive then passes them with the userid
 * to Spring.fetchAsgResponse. A failure there is kept and can be read back through
 * generatorFailureException.
 */
package com.jaltatia.spirit.cli.connections;

import com.jaltatia.spirit.cli.util.Spring;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class SSHUserInfo implements UIKeyboardInteractive, UserInfo {

    private String userid = null;
    private String passwd = null;
    private String challenge = null;
    private String product = null;
    private Logger logger = null;
    private Exception generatorException = null;

    public SSHUserInfo(String userid, String passwd, Logger logger) {
		this.userid = userid;
		this.passwd = passwd;
        this.logger = logger;
	}
	
	public String getPassphrase() {
        logger.debug("getPassphrase() called");
		return "";
	}

	public boolean promptYesNo(String prompt) {
        logger.debug("promptYesNo() called");
		return true;
	}

	public String getPassword() {
        logger.debug("getPassword() called");
		return passwd;
	}

	public boolean promptPassphrase(String prompt) {
        logger.debug("promptPassphrase() called");
		return true;
	}

	public boolean promptPassword(String prompt) {
        logger.debug("prompt -> " + prompt);
		// Returning false when no password was given tells JSch that the password prompt was
		// declined.
		return (passwd != null);
	}
	
	public void showMessage(String message) {
        logger.debug("showMessage -> " + message);
	}

    public boolean promptAsgKey(String message) 
    {
        boolean isAsgKey = false;
        Pattern p = getChallengePattern();
        Matcher m = p.matcher(message);
        // Without a match, challenge and product keep the values from any earlier call.
        if (!m.find()) {
        	return false;
        }
    	challenge = m.group(1);
    	product = m.group(2);
    	if (challenge != null || product != null) {
    		isAsgKey = true;
    	}
        // The pattern requires both groups, so a match always sets both fields. For example,
        // "Challenge: 12-34 ... Product ID: 567" leaves challenge "1234" and product "567".
        challenge = challenge.replaceAll("-", "");
        
        logger.debug("promptAsgKey() called");
    	return isAsgKey;
    }
    
	public Pattern getChallengePattern() {
        return Pattern.compile("Challenge:[ ]([-\\d]+)[^P]+Product[ ]ID:[ ](\\d+)");
	}

	public String[] promptKeyboardInteractive(String dest, String name,
			String instruction, String[] prompt, boolean[] echo) {

        System.out.println(instruction);
        if (prompt.length > 0) {
            System.out.println(prompt[0]);
        }
        String[] retVal = null;

        // Only a round with exactly one prompt is answered. Any other prompt count, or no
        // challenge in the prompt or instruction, returns null.
        if (prompt.length == 1) {
        	if (promptAsgKey(prompt[0]) || promptAsgKey(instruction)) {
        		try {
                    // Answer the ASG challenge found in the prompt
                    String response = Spring.fetchAsgResponse( 
                        product, userid, challenge, "0");
        			retVal = new String[1];
    				retVal[0] = response;
                    System.out.println("Response: " + retVal[0]);
        		}
        		catch (Exception e) {
        			// The error is kept for generatorFailureException, and null goes back to JSch
        			// as the reply.
        			generatorException = e;
        			retVal = null;
        		}
        	}
        }

     return retVal;
	}

	public Exception generatorFailureException() {
		return generatorException;
	}

    public static void main(String[] args) {
    }
}
