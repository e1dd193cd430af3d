package com.jaltatia.spirit.cli.fsm;

import com.jaltatia.spirit.cli.nodes.Device;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class Question implements Externalizable, Cloneable {

	static final long serialVersionUID = 1239740711440518343L;
	static Logger logger = Logger.getLogger(Question.class);

    /**
      * @serial
      */
    protected String name;
    /**
      * @serial
      */
    protected Pattern expect;
    /**
      * @serial
      */
    protected String response;    

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param expect the expect to set
     */
    public void setExpect(String expect) {
        // The pattern is case-insensitive and multiline, so ^ and $ match at every line break of
        // the token. A null or invalid expression throws here.
        this.expect = Pattern.compile(expect, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
    }

    /**
     * @return the response
     */
    public String getResponse() {
        return response;
    }

    /**
     * @param response the response to set
     */
    public void setResponse(String response) {
        this.response = response;
    }
    
    /**
	* Reads the fields written by {@link #writeExternal(ObjectOutput)}.
	*/         	
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
		name = (String)in.readObject();
		expect = (Pattern)in.readObject();
		response = (String)in.readObject();    
	}         	
	
	/**
	* @see java.io.Externalizable#writeExternal(ObjectOutput)
	* 
	* @serialData name, expect and response, in that order
	*/            	
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(name);
		out.writeObject(expect);
		out.writeObject(response);   			
	}         	

	private transient Device device = null;  

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	protected CharSequence lastQuestion = null;
	
	/**
	 * @param token input to search for the expected pattern
	 * @return the response (empty if none is set) when the pattern is found, otherwise null
	 */
	public String matches(CharSequence token) {
		
		// Throws NullPointerException if setExpect was never called and nothing was read in.
		Matcher m = expect.matcher(token);
		// find() looks for the pattern anywhere in the token, not a whole-token match.
		if (m.find()) {
			lastQuestion = token;
			response = this.getResponse();
			// An empty string still signals a match, which keeps "matched, nothing to send"
			// distinct from null for "no match".
			return (response == null) ? "" : response;
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return new ToStringBuilder(this).append("name", name).append("expect",
				expect).append("response", response).toString();
	}

	/**
	 * The pattern is recompiled from its source text with the same flags, so the clone's pattern
	 * is a separate object equal in effect to the original's.
	 */
	public Object clone() {
		Question questionClone = new Question();
		
		questionClone.name = name;
		questionClone.response = response;
		questionClone.lastQuestion = lastQuestion;
		if (expect != null) {
			questionClone.expect = Pattern.compile(expect.pattern(), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		}
		return questionClone;
	}

	/**
	 * Unlike clone, this shares the Pattern instance and does not copy lastQuestion.
	 */
	public Question(Question q) {
		name = q.name;
		expect = q.expect;
		response = q.response;
	}

	public Question() {
		
	}
}
