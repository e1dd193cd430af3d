/*
 * Links a state to its next state through a list of questions. answered tries the questions in
 * order, giving each one this transition's device, and keeps the reply and the question of the
 * first that matches; StateMachine then reads the reply through getResponse. Serialization writes
 * the name, the question count, each question and the next state, and readExternal reads them back
 * in that order. Cloning copies the questions, responder and next state through their clone
 * methods; the device is not copied.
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

public class Transition implements Cloneable, Externalizable {
	static final long serialVersionUID = 8943135052218230902L;

	static Logger log = Logger.getLogger(Transition.class);

	private String name;

	private List questions;

	private State nextState;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getQuestions() {
		return questions;
	}

	public void setQuestions(List questions) {
		this.questions = questions;
	}

	public State getNextState() {
		return nextState;
	}

	public void setNextState(State nextState) {
		this.nextState = nextState;
	}

	transient private Device device = null;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public void readExternal(ObjectInput in) throws ClassNotFoundException,
			IOException {
		name = (String) in.readObject();
		// A null question list is written as count 0 and comes back as an empty list.
		int count = in.readInt();
		if (count == 0)
			questions = new ArrayList();
		else {
			questions = new ArrayList(count);
			for (int i = 0; i < count; i++)
				questions.add((Question) in.readObject());
		}
		nextState = (State) in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(name);
		if (questions == null)
			out.writeInt(0);
		else {
			out.writeInt(questions.size());
			for (Iterator iterQuestion = questions.iterator(); iterQuestion
					.hasNext();) {
				Question q = (Question) iterQuestion.next();
				out.writeObject(q);
			}
		}
		out.writeObject(nextState);
	}

	transient private String response = null;

	public String getResponse() {
		return response;
	}

	transient private Question responder = null;

	public Question getResponder() {
		return responder;
	}

	/**
	 * Only responder is reset on entry; response keeps its last value when no question matches. A
	 * question whose matches returns null is passed over, so list order decides which answer wins
	 * when several questions match.
	 */
	public boolean answered(CharSequence token) {
		responder = null;
		if (questions == null || questions.isEmpty()) {
			return false;
		}
		for (Iterator iterQuestion = questions.iterator(); iterQuestion
				.hasNext();) {
			Question q = (Question) iterQuestion.next();
			q.setDevice(device);
			String response = q.matches(token);
			if (response != null) {
				this.response = response;
				responder = q;
				if (log.isDebugEnabled())
					log.debug("transition '" + name + "' answered question '"
							+ q.getName() + "'");
				return true;
			}
		}
		return false;
	}

	public String toString() {
		return new ToStringBuilder(this).append("questions", questions).append(
				"nextState", nextState).append("response", response).toString();
	}

	/**
	 * A null or empty question list leaves the clone's questions null.
	 */
	public Object clone() {
		Transition transitionClone = new Transition();
		transitionClone.name = name;
		if (nextState != null)
			transitionClone.nextState = (State) nextState.clone();
		transitionClone.response = response;
		if (responder != null)
			transitionClone.responder = (Question) responder.clone();
		if (questions != null && questions.size() > 0) {
			List questionsCloneList = new ArrayList();
			for (Iterator iterQuestion = questions.iterator(); iterQuestion
					.hasNext();) {
				Question q = (Question) iterQuestion.next();
				questionsCloneList.add(q.clone());
			}
			transitionClone.setQuestions(questionsCloneList);
		}
		return transitionClone;
	}
}
