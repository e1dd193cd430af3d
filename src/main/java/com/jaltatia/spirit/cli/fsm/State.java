/*
 * Holds one node of a text-driven state machine: an ordered list of Question objects that produce
 * replies to input and an ordered list of Transition objects that pick where to go next. Both chat
 * and findTransition scan their list front to back, hand each element this state's current device,
 * and return the first hit, so list order is priority. The replace methods edit those lists by
 * name in place. writeExternal and readExternal share a fixed field order, and clone copies each
 * element into fresh lists.
 */
package com.jaltatia.spirit.cli.fsm;

import com.jaltatia.spirit.cli.nodes.Device;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * The State is a node in a finite-state machine. It can respond to a set of
 * input tokens with a set of output tokens, and receive a token to transition
 * to a new state.
 */
public class State implements Externalizable, Cloneable {

	static final long serialVersionUID = 5760504739405615428L;
	static Logger log = Logger.getLogger(State.class);

	/**
	 * The number of milliseconds w/o input from user before the timeout
	 * handler is called.
	 * 
	 * @serial
	 */
	private long timeout;
	
	/**
	 * @serial
	 */
	private TimeoutHandler handler;
	
	/**
	 * @serial
	 */
	private String name;
	
	/**
	 * @serial
	 */
	private List questions;	
	
	/**
	 * 
	 * @return number of milliseconds w/o input before calling handler
	 */
	public long getTimeout() {
		return timeout;
	}
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
	
	public TimeoutHandler getTimeoutHandler() {
		return handler;
	}
	public void setTimeoutHandler(TimeoutHandler handler) {
		this.handler = handler;
	}
	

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
	 * @return the questions
	 */
	public List getQuestions() {
		return questions;
	}
	
	/**
	 * @param questions the questions to set
	 */
	public void setQuestions(List questions) {
		this.questions = questions;
	}
	
	/**
	 * Transient, so it is not written by writeExternal and is null after readExternal until
	 * setDevice is called; chat and findTransition push it into each element they test.
	 */
	private transient Device device = null;  
	
	public Device getDevice() {
		return device;
	}
	
	public void setDevice(Device device) {
		this.device = device;
	}
	
	/**
	 * Receives input, returns output
	 * 
	 * @param token
	 * @return the response of the first matching question, or null if none matches.
	 */
	public String chat(CharSequence token) {
		// The default constructor leaves this list null, so such a state answers nothing.
		if (questions == null) {
			return null;
		}
		
		Iterator iterQuest = questions.iterator();
		while (iterQuest.hasNext()) {
			Question q = (Question) iterQuest.next();
			// The device is set on every question tried, including those that then fail to match.
			q.setDevice(device);
			String response = q.matches(token);
			// Question.matches returns an empty string for a match without a response, so only
			// null means no match and an empty reply still ends the scan.
			if (response != null) {
				if (log.isDebugEnabled()) {
					log.debug("State '" + this.name + "' responds with '" + response + "'");
				}
				return response;
			}
		}
		
		return null;
	}
	
		
	public Question findQuestionByName(String name) {
		if (name == null || questions == null) {
			return null;
		}
		
		Iterator iterQuest = questions.iterator();
		while (iterQuest.hasNext()) {
			Question q = (Question) iterQuest.next();
			if (name.equals(q.getName())) {
				if (log.isDebugEnabled()) {
					log.debug("Found question " + name);
				}
				return q;
			}
		}
		
		return null;
	}
	
	/**
	 * Puts quest at the position of the first question with the same name, or appends it when none
	 * has that name; e.g. names [a, b, c] with a new b give [a, b', c]. The question list must
	 * already exist, and a nameless quest is ignored.
	 */
	public void replaceQuestionByName(Question quest) {
		if (quest.getName() == null) {
			return;
		}
		
		boolean replaced = false;
		for (int i = 0; i < questions.size(); i++) {
			// The stored question's name is the receiver here, so every stored question is
			// expected to have a name.
			if (((Question) questions.get(i)).getName().equals(quest.getName())) {
				// Removing and then adding at i keeps list order, so the replacement keeps the old
				// question's priority in chat.
				questions.remove(i);
				questions.add(i, quest);
				replaced = true;
				break;
			}
		}
		
		if (! replaced) {
			questions.add(quest);
		}
	}
	
	/**
	 * @serial
	 */	
	private boolean finalState;
	
	/**
	 * @serial
	 */
	private List transitions;	
	
	
	public boolean isFinalState()	{
		return finalState;
	}

	public void setFinalState(boolean finalState)	{
		this.finalState = finalState;
	}
	
	
	public List getTransitions() {
		return transitions;
	}
	
	public void setTransitions(List transitions) {
		this.transitions = transitions;
	}
	
		
	/**
	 * Receives input, returns the first transition answered by it, or null.
	 * 
	 * @param token input token
	 */
	public Transition findTransition(CharSequence token) {
		if (log.isDebugEnabled()) {
			log.debug("enter(" + token + ")");
		}
		
		if (transitions != null) {
			Iterator iterTrans = transitions.iterator();
			while (iterTrans.hasNext()) {
				Transition t = (Transition) iterTrans.next();
				// Every transition tested gets this state's current device before answered is
				// called.
				t.setDevice(device);
				if (log.isDebugEnabled()) {
					log.debug(t);
				}
				// The first transition the token answers wins; later ones are not tried.
				if (t.answered(token)) {
					if (log.isDebugEnabled()) {
						log.debug("State '" + this.name + "' transitions to '" + t.getName() + "'");
					}
					if (log.isDebugEnabled()) {
						log.debug("exit: " + t);
					}
					return t;
				}
			}
		}
	    	
		if (log.isDebugEnabled()) {
			log.debug("exit: null");
		}

		return null;
	}
	
	/**
	 * Same in-place swap as replaceQuestionByName, but the incoming name is the receiver, so
	 * stored transitions with a null name are skipped rather than compared. The transition list
	 * must already exist.
	 */
	public void replaceTransitionByName(Transition trans) {
		if (trans.getName() == null) {
			return;
		}
		
		boolean replaced = false;
		for (int i = 0; i < transitions.size(); i++) {
			if (trans.getName().equals(((Transition) transitions.get(i)).getName())) {
				transitions.remove(i);
				transitions.add(i, trans);
				replaced = true;
				break;
			}
		}
		
		if (! replaced) {
			transitions.add(trans);
		}
	}	
	
	/**
	 * Unlike findTransition, this matches on name only and does not set the device.
	 */
	public Transition findTransitionByName(String name) {
		if (name == null) {
			return null;
		}
		
		if (transitions != null) {
			Iterator iterTrans = transitions.iterator();
			while (iterTrans.hasNext()) {
				Transition t = (Transition) iterTrans.next();
				if (name.equals(t.getName())) {
					if (log.isDebugEnabled()) {
						log.debug("Found transition " + name);
					}
					return t;
				}
			}
		}

		return null;
	}

	/**
	 * Reads the fields written by {@link #writeExternal(ObjectOutput)}.
	 */         	
	public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
		// Reads in exactly the order writeExternal writes, so a change to either side must be
		// mirrored in the other.
		finalState = in.readBoolean();
		handler = (TimeoutHandler)in.readObject();
    	name = (String)in.readObject();
    	
    	// collection questions
    	int count = in.readInt();
    	// A count of zero yields an empty list, so a state written with a null list comes back
    	// with an empty one.
    	if (count == 0) {
    		questions = new ArrayList();
    	}
    	else {
    		questions = new ArrayList(count);

    		for (int i = 0; i < count; i++) {
    			questions.add((Question)in.readObject());
    		}
    	}

    	timeout = in.readLong(); 
    	
    	// collection transitions
    	count = in.readInt();
    	if (count == 0) {
    		transitions = new ArrayList();
    	}
    	else {
    		transitions = new ArrayList(count);

    		for (int i = 0; i < count; i++) {
    			transitions.add((Transition)in.readObject());
    		}
    	}   	
	}         	

	/**
	 * @see java.io.Externalizable#writeExternal(ObjectOutput)
	 * 
	 * @serialData finalState, handler, name, question count and questions,
	 * timeout, transition count and transitions, in that order
	 */            	
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeBoolean(finalState);
		out.writeObject(handler);
		out.writeObject(name);
		
		// collection questions
		if (questions == null)  {
			out.writeInt(0);
		}
		else {
			out.writeInt(questions.size());

			Iterator iterQuest = questions.iterator();
			while (iterQuest.hasNext()) {
				out.writeObject(iterQuest.next());
			}
		}
		
		out.writeLong(timeout);   	
		
    	// collection transitions
    	if (transitions == null)  {
    		out.writeInt(0);
    	}
    	else {
        	out.writeInt(transitions.size());

    		Iterator iterTrans = transitions.iterator();
    		while (iterTrans.hasNext()) {
    			out.writeObject(iterTrans.next());
    		} 
    	}
	}         	
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return new ToStringBuilder(this)
			.append("name", name)
			.append("questions", questions)
			.append("transitions", transitions)
			.append("finalState", finalState)
			.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// Starts from the default constructor, then copies over name, flag, handler and timeout.
		State stateClone = new State();
		
		stateClone.name = name;
		stateClone.finalState = finalState;
		// The timeout handler is shared, not copied.
		stateClone.setTimeoutHandler(getTimeoutHandler());
		stateClone.setTimeout(getTimeout());
	
		// A null or empty question list is not copied, leaving the clone's list null rather than
		// empty.
		if (questions != null && questions.size() > 0) {
			List questionsCloneList = new ArrayList();
			Iterator iterQuest = questions.iterator();
			while (iterQuest.hasNext()) {
				Question q = (Question) iterQuest.next();
				// Question.clone recompiles the pattern with the same flags and carries
				// lastQuestion, but not the device.
				questionsCloneList.add(q.clone());
			}
			stateClone.setQuestions(questionsCloneList);
		}

		if (transitions != null && transitions.size() > 0) {
			List transitionCloneList = new ArrayList();
			Iterator iterTrans = transitions.iterator();
			while (iterTrans.hasNext()) {
				Transition t = (Transition) iterTrans.next();
				transitionCloneList.add(t.clone());
			}
			stateClone.setTransitions(transitionCloneList);
		}

		return stateClone;
	}

	/**
	 * Defaults are name "unknown", not final, zero timeout and no handler; both lists stay null
	 * until set or read.
	 */
	public State() {
		name = "unknown";
		finalState = false;
		timeout = 0;
		handler = null;
	}

}
