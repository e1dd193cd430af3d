/*
 * A Question whose response is computed at ask time by a pluggable AnswerStrategy, which is given
 * the device and the last prompt text. Before each answer, the question pushes its connection
 * request into the strategy when the strategy exposes a writable connectionRequest property, as
 * AsgAnswerStrategy does. The strategy is externalized after Question's fields, and the connection
 * request is transient. clone gives the copy its own strategy and its own request.
 */
package com.jaltatia.spirit.cli.fsm;

import com.jaltatia.spirit.cli.nodes.ConnectionRequest;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class DynamicQuestion extends Question implements Cloneable {
	
	static final long serialVersionUID = -6748866780443714004L;
	
	private static Logger log = Logger.getLogger(DynamicQuestion.class);
	
	private AnswerStrategy answerStrategy;
	
	public AnswerStrategy getAnswerStrategy() {
		return this.answerStrategy;
	}
	
	public void setAnswerStrategy(AnswerStrategy answerStrategy) {
		this.answerStrategy = answerStrategy;
	}

	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
		super.readExternal(in);
		// Reads the strategy back through readObject in the same position that writeExternal wrote
		// it.
		this.answerStrategy = (AnswerStrategy) in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(this.answerStrategy);
	}
	
	private transient ConnectionRequest connectionRequest = null;
	
	public void setConnectionRequest(ConnectionRequest connectionRequest) {
		this.connectionRequest = connectionRequest;
	}
	
	public String getResponse() {
		if(this.answerStrategy == null) 
			throw new IllegalStateException("Required field 'answerStrategy' is null!"); 

		//used for setting the connectionRequest of the answerStrategy (if it has one)
		PropertyUtilsBean pub = new PropertyUtilsBean();
		// The property is set only when the strategy has a public setter for it. When setting
		// fails, the error is logged and the answer is still generated with whatever request the
		// strategy already holds.
		if(pub.isWriteable(this.answerStrategy, "connectionRequest")) {
			try {
				pub.setProperty(this.answerStrategy, "connectionRequest", this.connectionRequest);
			} catch (Exception e) {
				log.error("Setting the connection-request property on AnswerStrategy: "+this.answerStrategy.getClass().getName());
			} 
		}
		
		// lastQuestion is the prompt text the strategy parses. A null return from the strategy is
		// passed through unchanged.
		return this.answerStrategy.generateAnswer(getDevice(), this.lastQuestion);
	}

	public String toString() {
		return new ToStringBuilder(this).append("name",this.name).append("expect", this.expect).append("response", this.response)
			.append("connectionRequest", this.connectionRequest).append("answerStrategy", this.answerStrategy)
			.toString();
	}

	public Object clone() {
		DynamicQuestion dynamicQuestionClone = new DynamicQuestion();
		dynamicQuestionClone.name = this.name;
		dynamicQuestionClone.response = this.response;
		dynamicQuestionClone.lastQuestion = this.lastQuestion;
		
		if(this.expect != null){
			dynamicQuestionClone.expect = Pattern.compile(this.expect.pattern(),Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		}
		
		if(this.answerStrategy != null){
			// The strategy's own clone is used, so an AsgAnswerStrategy copy restarts its attempt
			// counter.
			dynamicQuestionClone.answerStrategy = (AnswerStrategy) this.answerStrategy.clone();
		}
		
		// If copying the request fails, the error is logged and the clone has no request, so later
		// answers push null into the strategy.
		if(this.connectionRequest != null) {
			ConnectionRequest cr = new ConnectionRequest();
			try {
				PropertyUtils.copyProperties(cr, connectionRequest);
				dynamicQuestionClone.setConnectionRequest(cr);
			} catch (Exception e) {
				log.error("Cloning ConnectionRequest instance", e);
			}
		}
		
		return dynamicQuestionClone;
	}
}
