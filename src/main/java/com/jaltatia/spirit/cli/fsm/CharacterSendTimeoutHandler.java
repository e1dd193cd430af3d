package com.jaltatia.spirit.cli.fsm;

import com.jaltatia.spirit.cli.nodes.Device;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Resends configured text whenever a state times out, up to a retry limit.
 */
public class CharacterSendTimeoutHandler implements TimeoutHandler, Serializable {

	private static final long serialVersionUID = -8731346630429919398L;

	private int retryCount = 0;

	private String textToSend = null;

	private int maxRetries = 5;
	
	private static Logger log = Logger.getLogger(CharacterSendTimeoutHandler.class);
	
	/**
	 * Sends the configured text to the device ("CRLF" sends a carriage return
	 * and line feed) until the retry limit is exceeded.
	 * @return false once the retry limit has been exceeded, true otherwise
	 */
	public boolean respond(Device d, StateMachine theStateMachine, State theCurrentState) {
		// Because the check is a strict greater-than, up to maxRetries + 1 sends happen; with the
		// default of 5 that is six sends, counting from 0.
		if (this.retryCount > this.maxRetries) {
			log.warn("Giving up after too many attempts!");
			return false;
		}

		if (log.isDebugEnabled()) {
			log.debug("Retry count:" + this.retryCount + " " + this.textToSend + " to device");
		}
		
		// textToSend must be set first, or this line throws a NullPointerException.
		if(textToSend.equals("CRLF")){
			d.print("\r\n",null);
		}
		else{
			d.print(this.textToSend,null);
		}
		
		this.retryCount++;
		
		return true;		
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public String getTextToSend() {
		return textToSend;
	}

	public void setTextToSend(String textToSend) {
		// Passing null throws a NullPointerException here.
		this.textToSend = new String(textToSend);
	}

}
