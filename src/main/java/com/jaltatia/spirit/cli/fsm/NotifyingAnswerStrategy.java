/*
 * Answers a device question by passing the question text to a pluggable NotifyingHandler and
 * returning whatever string that handler produces. With no handler set, the answer is null. The
 * handler is the only state: readExternal and writeExternal carry it, and clone shares it.
 */
package com.jaltatia.spirit.cli.fsm;

import com.jaltatia.spirit.cli.nodes.Device;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class NotifyingAnswerStrategy implements AnswerStrategy, Cloneable {

	static final long serialVersionUID = 5850185219008797968L;
	private NotifyingHandler handler = null;

	public NotifyingHandler getHandler() {
		return handler;
	}

	public void setHandler(NotifyingHandler handler) {
		this.handler = handler;
	}

	public NotifyingAnswerStrategy(NotifyingHandler handler) {
		this.handler = handler;
	}

	public NotifyingAnswerStrategy() {
	}

	/**
	* Reads the handler written by {@link #writeExternal(ObjectOutput)}.
	*/         	
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
		handler = (NotifyingHandler)in.readObject();
    	
	}         	
	
	/**
	* @see java.io.Externalizable#writeExternal(ObjectOutput)
	* 
	* @serialData the handler
	*/            	
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(handler);
	}         	

	public String generateAnswer(Device device, CharSequence question) {
		// The device argument is not passed on, since only the question reaches the handler, and a
		// missing handler gives a null answer rather than an exception.
		return (handler == null) ? null : handler.questionMatched(question);
	}

	public Object clone() {
		NotifyingAnswerStrategy that = new NotifyingAnswerStrategy();
		
		// The copy points at the same handler instance, so both strategies notify one handler.
		that.handler = handler;
		return that;
	}

}
