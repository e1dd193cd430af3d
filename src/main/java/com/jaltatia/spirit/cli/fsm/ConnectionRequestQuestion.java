/*
 * A Question whose response is read at ask time from a named bean property of the attached
 * ConnectionRequest. Only propertyName is externalized, after Question's own fields. The request
 * is transient and must be attached again after loading. getResponse throws if either the request
 * or propertyName is missing. It returns null when the property lookup fails or the value is null,
 * and otherwise returns the value's string form.
 */
package com.jaltatia.spirit.cli.fsm;

import com.jaltatia.spirit.cli.nodes.ConnectionRequest;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class ConnectionRequestQuestion extends Question{

	static final long serialVersionUID = 5746480572221869854L;
	
	static Logger log = Logger.getLogger(ConnectionRequestQuestion.class);
	
	private String propertyName;
	
	private transient ConnectionRequest connectionRequest;
	
	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	
	/**
	 * Must read in the same order that writeExternal writes: Question's fields first, then
	 * propertyName.
	 */
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
		super.readExternal(in);
		this.propertyName = (String) in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(this.propertyName);
	}
	
	public ConnectionRequest getConnectionRequest() {
		return connectionRequest;
	}

	public void setConnectionRequest(ConnectionRequest connectionRequest) {
		this.connectionRequest = connectionRequest;
	}
	
	public String getResponse() {
		
		if(this.connectionRequest == null){
			throw new IllegalStateException("The required 'connectionRequest' property is null!");
		}
		
		if(this.propertyName == null){
			throw new IllegalStateException("The required 'propertyName' property is null!");
		}
				
		Object value = null;
		try {
			// PropertyUtils resolves the name through the request's getters, so a propertyName of
			// "ldn" calls getLdn.
			value = PropertyUtils.getProperty(this.connectionRequest, this.propertyName);
		} catch (Exception e) {
			log.error("Getting connection-request property: "+this.propertyName,e);
			return null;
		}
		
		// Non-string values are converted with toString, so an Integer 3 answers "3".
		return value == null ? null : value.toString();
	}

	/**
	 * Copies what Question.clone copies, plus the property name and the same connection request,
	 * so the clone still answers from the request.
	 */
	public Object clone() {
		ConnectionRequestQuestion questionClone = new ConnectionRequestQuestion();

		questionClone.name = name;
		questionClone.response = response;
		questionClone.lastQuestion = lastQuestion;
		if (expect != null) {
			// The expect pattern is recompiled from its source text with case-insensitive and
			// multiline flags, whatever flags the original carried.
			questionClone.expect = Pattern.compile(expect.pattern(), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		}
		questionClone.propertyName = propertyName;
		questionClone.connectionRequest = connectionRequest;
		return questionClone;
	}
}
