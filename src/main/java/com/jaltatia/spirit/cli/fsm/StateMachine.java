/*
 * Drives a scripted chat with a device: text from the device is decoded, collected in deviceBuffer
 * and matched against the current State, whose chat answer or matching transition supplies the
 * reply printed back to the device. States form a graph reached from startState, and
 * setConnectionRequest, findState and removeAllTimeoutHandlers walk it depth-first, sharing the
 * beenThereDoneThat set of state names, so each walk starts with a fresh set. Each reply arms the
 * current state's timeout through SchedulerThreadPool, which later calls run() and that state's
 * TimeoutHandler. process() blocks on this object's monitor until a final state calls notify() or
 * the machine timeout passes. Only startState and timeout are serialized; init() rebuilds the
 * rest.
 */
package com.jaltatia.spirit.cli.fsm;

import com.jaltatia.spirit.cli.nodes.ConnectionRequest;
import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.nodes.FlowRegistry;
import com.jaltatia.spirit.cli.util.BufferChangedEvent;
import com.jaltatia.spirit.cli.util.BufferChangedListener;
import com.jaltatia.spirit.cli.util.SchedulerThreadPool;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

/**
 * <code>
 * This class is the top-level class for the man/machine interface state machine
 * After creating an instance of the StateMachine it is configured by setting the
 * startState attribute to a node on the graph(s) that represents that part of
 * the chat protocol.
 * 
 * The StateMachine maintains the knowledge of what state it is in. A buffer
 * collects the partial text received from the device until a response is
 * found for it.
 * 
 * A State has questions and transitions associated with it. Each Transition
 * names the state to transition to when one of its questions is answered.
 * 
 * </code>
 */
public class StateMachine implements BufferChangedListener, Cloneable,
		Externalizable, Runnable {
	static final long serialVersionUID = 1310903334486667571L;

	static private Logger log = Logger.getLogger(StateMachine.class);
	
	/**
	 * Counts bufferChanged calls in which the collected device text matched passwordPattern; it is
	 * reset only when a final state is reached.
	 */
	transient private int passwordCount;
	
	transient static private Pattern passwordPattern;
	transient static private Pattern loginPattern;

	/**
	 * Machine-level wait in milliseconds used by process(); it is separate from each State's own
	 * timeout set by registerTimeoutHandler.
	 */
	private long timeout = 10000L;

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	static {
		// Matches "password:" anywhere in the text, in any case.
		passwordPattern = Pattern.compile("(?m)password:",
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		// Matches "login:" at a line start, or after a leading run that holds no l or L: "host
		// login:" matches, while "Last login:" fails both branches because it begins with L.
		loginPattern = Pattern.compile("(?m)(^login:)|(^[^lL]+login:)",
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	}

	/**
	 * Gives the request to every question that has a writable connectionRequest property; a
	 * failure is logged and the loop goes on to the next question.
	 */
	private void assignToQuestions(PropertyUtilsBean pub,
			ConnectionRequest cr, List questions) {
		if (questions == null || questions.isEmpty())
			return;
		for (Iterator iterQuest = questions.iterator(); iterQuest.hasNext();) {
			Question q = (Question) iterQuest.next();
			if (pub.isWriteable(q, "connectionRequest")) {
				try {
					pub.setProperty(q, "connectionRequest", cr);
				} catch (Exception e) {
					log
							.error("Setting the connection-request property on question: "
									+ q.getName());
				}
			}
		}
	}

	/**
	 * Names of the states already visited by the current graph walk; it ends the recursion when
	 * the graph has cycles.
	 */
	transient private Set beenThereDoneThat = null;

	/**
	 * Visits the graph depth-first, handing the request to the questions of each state and of each
	 * of its transitions before following them. States are told apart by name, so a second state
	 * whose name was already seen is skipped, along with anything reachable only through it.
	 */
	private void assignToStates(PropertyUtilsBean pub, ConnectionRequest cr,
			State state) {
		if (state == null || beenThereDoneThat.contains(state.getName()))
			return;
		beenThereDoneThat.add(state.getName());
		assignToQuestions(pub, cr, state.getQuestions());
		List transitions = state.getTransitions();
		if (transitions == null || transitions.size() == 0)
			return;
		for (Iterator iterTrans = transitions.iterator(); iterTrans.hasNext();) {
			Transition t = (Transition) iterTrans.next();
			assignToQuestions(pub, cr, t.getQuestions());
			assignToStates(pub, cr, t.getNextState());
		}
	}

	/**
	 * Does nothing when no start state is set, so setStartState must be called first.
	 */
	public void setConnectionRequest(ConnectionRequest cr) {
		if (log.isDebugEnabled())
			log.debug("enter(" + cr + ")");
		if (startState == null)
			return;
		beenThereDoneThat = new HashSet();
		PropertyUtilsBean pub = new PropertyUtilsBean();
		assignToStates(pub, cr, startState);
		if (log.isDebugEnabled())
			log.debug("exit");
	};

	/**
	 * Depth-first search that returns the first reachable state with the given name, or null when
	 * no reachable state has it.
	 */
	private State findState(State current, String name) {
		if (current == null || beenThereDoneThat.contains(current.getName()))
			return null;
		if (current.getName().equals(name))
			return current;
		beenThereDoneThat.add(current.getName());
		List transitions = current.getTransitions();
		if (transitions == null || transitions.size() == 0)
			return null;
		for (Iterator iterTrans = transitions.iterator(); iterTrans.hasNext();) {
			Transition t = (Transition) iterTrans.next();
			State state = findState(t.getNextState(), name);
			if (state != null)
				return state;
		}
		return null;
	}

	public com.jaltatia.spirit.cli.fsm.State findState(String name) {
		if (log.isDebugEnabled())
			log.debug("enter(" + name + ")");
		beenThereDoneThat = new HashSet();
		State s = findState(startState, name);
		if (log.isDebugEnabled())
			log.debug("exit: " + s);
		return s;
	}

	/**
	 * Attaches the handler and its delay in milliseconds to the named state.
	 * scheduleTimeoutHandler arms it only when the delay is above zero and the handler is not
	 * null. Throws IllegalArgumentException when no reachable state has that name.
	 */
	public void registerTimeoutHandler(String stateName, long timeout,
			TimeoutHandler handler) throws IllegalArgumentException {
		if (log.isDebugEnabled())
			log.debug("enter(stateName=" + stateName + ", timeout=" + timeout
					+ ")");
		State state = findState(stateName);
		if (state == null) {
			throw new IllegalArgumentException("Unable to find state: "
					+ stateName);
		}
		state.setTimeout(timeout);
		state.setTimeoutHandler(handler);
		if (log.isDebugEnabled())
			log.debug("exit");
	}

	transient private Device device;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	private State startState;

	public com.jaltatia.spirit.cli.fsm.State getStartState() {
		return startState;
	}

	/**
	 * Also resets currentState. The start state gets the device only if setDevice was called
	 * earlier; otherwise init() hands it over later.
	 */
	public void setStartState(com.jaltatia.spirit.cli.fsm.State startState) {
		this.startState = startState;
		this.currentState = startState;
		if (currentState != null)
			currentState.setDevice(device);
	}

	/**
	 * Reads the fields in the order writeExternal writes them. The no-arg constructor has already
	 * run init() with no start state, so currentState stays null until fetchResponse calls init().
	 */
	public void readExternal(ObjectInput in) throws ClassNotFoundException,
			IOException {
		startState = (State) in.readObject();
		timeout = in.readLong();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(startState);
		out.writeLong(timeout);
	}

	transient private State currentState;

	/**
	 * Last reply sent to the device; the next incoming text equal to it after trimming is taken as
	 * the device's echo and dropped.
	 */
	transient private String lastResponse;
	transient private boolean lastState;

	public boolean isFinalState() {
		return lastState;
	}

	/**
	 * Text received from the device since the last reply; it is cleared whenever a reply is
	 * produced.
	 */
	transient private StringBuffer deviceBuffer = null;

	public void init() {
		if (log.isDebugEnabled())
			log.debug("enter");
		lastResponse = null;
		currentState = startState;
		lastState = false;
		if (currentState != null)
			currentState.setDevice(device);
		if (deviceBuffer == null)
			deviceBuffer = new StringBuffer(1024);
		deviceBuffer.setLength(0);
		if (log.isDebugEnabled())
			log.debug("exit");
	}

	/**
	 * Pending run() call for the current state's timeout; scheduling cancels the previous call
	 * first, so this field holds at most one.
	 */
	private ScheduledFuture timeoutFuture = null;

	/**
	 * Clears only the handler and leaves each state's timeout value in place; without a handler,
	 * scheduleTimeoutHandler no longer arms that state.
	 */
	private void removeAllTimeoutHandlersHelper(State current) {
		if (current == null || beenThereDoneThat.contains(current.getName()))
			return;
		current.setTimeoutHandler(null);
		beenThereDoneThat.add(current.getName());
		List transitions = current.getTransitions();
		if (transitions == null || transitions.size() == 0)
			return;
		for (Iterator iterTrans = transitions.iterator(); iterTrans.hasNext();) {
			Transition t = (Transition) iterTrans.next();
			State nextState = t.getNextState();
			if (nextState != null)
				removeAllTimeoutHandlersHelper(nextState);
		}
	}

	public void removeAllTimeoutHandlers() {
		if (startState != null) {
			beenThereDoneThat = new HashSet();
			removeAllTimeoutHandlersHelper(startState);
			beenThereDoneThat = null;
		}
	}

	public void cancelTimeoutHandler() {
		if (log.isDebugEnabled())
			log.debug("enter");
		if (timeoutFuture != null) {
			timeoutFuture.cancel(true);
			timeoutFuture = null;
		}
		if (log.isDebugEnabled())
			log.debug("exit");
	}

	/**
	 * Example: a current state with timeout 5000 and a handler causes run() to be called about 5
	 * seconds later on a pool thread, unless a reply or a transition cancels it first.
	 */
	public void scheduleTimeoutHandler() {
		if (log.isDebugEnabled())
			log.debug("enter");
		cancelTimeoutHandler();
		if (currentState != null && currentState.getTimeout() > 0
				&& currentState.getTimeoutHandler() != null) {
			timeoutFuture = SchedulerThreadPool.schedule(this, currentState
					.getTimeout(), TimeUnit.MILLISECONDS);
		}
		if (log.isDebugEnabled())
			log.debug("exit");
	}

	/**
	 * Only currentState changes here; the device, lastState and the pending timeout stay as they
	 * were. A thread waiting in process() is woken when the target state is final.
	 */
	public boolean gotoState(String stateName) {
		com.jaltatia.spirit.cli.fsm.State state = findState(stateName);
		if (state == null)
			return false;
		currentState = state;
		if (state.isFinalState()) {
			synchronized (this) {
				if (log.isDebugEnabled())
					log.debug("reached final state");
				notify();
			}
		}
		return true;
	}

	/**
	 * Returns the reply for one piece of device text. It first tries the current state's own chat
	 * answer, which keeps the state; otherwise it uses the response of the transition whose
	 * question matches, and moves to that transition's next state. Returns null for null, blank or
	 * echoed text, and when nothing matches.
	 */
	public String fetchResponse(String question) {
		if (log.isDebugEnabled())
			log.debug("enter(" + question + ")");
		if (question == null)
			return null;
		if (log.isDebugEnabled())
			log.debug("question: " + question);
		// A machine restored by readExternal has no current state until this runs.
		if (currentState == null)
			init();
		question = question.trim();
		// Trim to make equality tests easier
		if (question.length() == 0) {
			if (log.isDebugEnabled())
				log.debug("exit: null");
			return null;
		}
		// The device echoed the previous reply, so the echo is consumed once and nothing is sent.
		if (lastResponse != null && matchesIgnoreEOL(lastResponse, question)) {
			lastResponse = null;
			if (log.isDebugEnabled())
				log.debug("exit: null");
			return null;
		}
		String response = currentState.chat(question);
		if (log.isDebugEnabled()) {
			if (response == null)
				log.debug("non-transitional response: null");
			else
				log.debug("non-transitional response: '" + response + "'");
		}
		// A non-transitional answer restarts the current state's timeout.
		if (response != null) {
			deviceBuffer.setLength(0);
			scheduleTimeoutHandler();
			if (log.isDebugEnabled())
				log.debug("exit: " + response);
			return response;
		}
		Transition transition = currentState.findTransition(question);
		if (transition == null) {
			if (log.isDebugEnabled())
				log.debug("exit: null");
			return null;
		}
		cancelTimeoutHandler();
		currentState = transition.getNextState();
		// A transition with no next state leaves currentState null, so the next call starts again
		// from the start state through init().
		if (currentState != null) {
			currentState.setDevice(device);
			if (log.isDebugEnabled())
				log.debug("transition to: " + currentState.getName());
			lastState = currentState.isFinalState();
		}
		// Remembered for echo detection. When the transition has no response, the buffer is not
		// cleared and keeps collecting text.
		lastResponse = response = transition.getResponse();
		if (log.isDebugEnabled()) {
			if (response == null)
				log.debug("transitional response: null");
			else
				log.debug("transitional response: '" + response + "'");
		}
		if (response != null)
			deviceBuffer.setLength(0);
		// Wakes a thread blocked in process(); a final state arms no further timeout.
		if (lastState) {
			synchronized (this) {
				if (log.isDebugEnabled())
					log.debug("reached final state");
				notify();
			}
		} else {
			scheduleTimeoutHandler();
		}
		if (log.isDebugEnabled())
			log.debug("exit: " + response);
		return response;
	}

	/**
	 * Compares after trimming, so surrounding line ends and spaces do not count: "ls\r\n" equals
	 * "ls".
	 */
	public boolean matchesIgnoreEOL(String first, String second) {
		if (first == null || second == null)
			return false;
		first = first.trim();
		second = second.trim();
		return first.equals(second);
	}

	/**
	 * Handles one chunk of traffic. Empty chunks and chunks going to the device are not examined.
	 * Device output is decoded, checked for echo, appended to deviceBuffer and passed as a whole
	 * to fetchResponse, and the reply is printed to the device. Returns true for outbound chunks,
	 * swallowed echoes, the password limit and the give-up reply, and false otherwise.
	 */
	public boolean bufferChanged(BufferChangedEvent event) {
		if (log.isDebugEnabled())
			log.debug("enter");
		ByteBuffer bb = event.getBuffer();
		int limit = bb.limit();
		if (limit == 0) {
			if (log.isDebugEnabled())
				log.debug("enter: false");
			return false;
		}
		if (event.getDirection().equals(FlowRegistry.directionTO)) {
			if (log.isDebugEnabled())
				log.debug("enter: true");
			return true;
		}
		// Decodes the buffer from its position to its limit with the device charset; a decoding
		// failure drops the chunk.
		CharsetDecoder decoder = Device.getCharsetDecoder();
		CharBuffer cb = null;
		try {
			cb = decoder.decode(bb.buf());
		} catch (CharacterCodingException e) {
			log.error("Decoding a byte buffer", e);
			if (log.isDebugEnabled())
				log.debug("enter: false");
			return false;
		}
		String request = cb.toString();
		if (request == null)
			return false;
		// The echo check looks at this chunk alone, before it is added to the collected text.
		if (lastResponse != null && matchesIgnoreEOL(lastResponse, request)) {
			lastResponse = null;
			if (log.isDebugEnabled())
				log.debug("enter: true");
			return true;
		}
		// Matching runs on all text received since the last reply, so a prompt split over several
		// chunks is still recognised.
		deviceBuffer.append(request);
		request = deviceBuffer.toString();
		// The buffer is cleared only when a reply is produced, so an unanswered password prompt is
		// counted again for each further chunk that arrives.
		if (passwordPattern.matcher(request).find())
			passwordCount++;
		// Example: once two password matches have been counted, a buffer holding "host login:"
		// takes the disconnect path and returns true, and so does any third count.
		if (passwordCount > 2
				|| (passwordCount == 2 && (loginPattern.matcher(request)
						.find()))) {
			disconnectFromDevice();
			if (log.isDebugEnabled())
				log.debug("enter: true");
			return true;
		}
		String response = fetchResponse(request);
		// An empty reply to a password prompt is still passed to device.println.
		if (passwordPattern.matcher(request) != null
				&& passwordPattern.matcher(request).find() && response != null
				&& response.equals("")) {
			device.println(response);
		}
		// Non-empty replies clear the buffer, are remembered for echo detection and are printed,
		// except the give-up text, which takes the disconnect path instead.
		if (response != null && response.length() > 0) {
			deviceBuffer.setLength(0);
			lastResponse = response;
			if (response.equals("Giving up after too many tries!")) {
				disconnectFromDevice();
				if (log.isDebugEnabled())
					log.debug("enter: true");
				return true;
			} else {
				device.println(response);
			}
		} else {
			lastResponse = null;
		}
		if (isFinalState()) {
			passwordCount = 0;
		}
		if (log.isDebugEnabled())
			log.debug("enter: false");
		return false;
	}

	private void disconnectFromDevice() {
		if (log.isDebugEnabled())
			log.debug("enter");
		if (log.isDebugEnabled())
			log.debug("exit");
	}

	/**
	 * Returns at once when the machine is already final. Otherwise it waits up to timeout
	 * milliseconds (10000 by default) for a final state's notify(), then cancels any pending state
	 * timeout. An interrupt is swallowed and the result is still read from isFinalState.
	 */
	public boolean process() {
		if (log.isDebugEnabled())
			log.debug("enter");
		if (isFinalState()) {
			if (log.isDebugEnabled())
				log.debug("exit: true");
			return true;
		}
		synchronized (this) {
			try {
				wait(getTimeout());
				log.debug("Interupt was called Wait Luther");
				if (timeoutFuture != null)
					timeoutFuture.cancel(true);
				if (isFinalState() == false) {
					if (log.isDebugEnabled())
						log.debug("exit: false");
					return false;
				}
			} catch (InterruptedException e) {
			}
		}
		boolean ok = isFinalState();
		if (log.isDebugEnabled())
			log.debug("exit: " + ok);
		return ok;
	}

	/**
	 * Called by SchedulerThreadPool when a state's timeout expires; the handler gets the device,
	 * this machine and the state that is current when the timeout fires.
	 */
	public void run() {
		if (log.isDebugEnabled())
			log.debug("enter");
		if (currentState != null && currentState.getTimeoutHandler() != null)
			currentState.getTimeoutHandler().respond(device, this, currentState);
		if (log.isDebugEnabled())
			log.debug("exit");
	}

	/**
	 * The clone gets a deep copy of the start state and a copy of deviceBuffer. It shares
	 * currentState with this machine, which is then reset by init().
	 */
	public Object clone() {
		if (log.isDebugEnabled())
			log.debug("enter");
		StateMachine smClone = new StateMachine();
		smClone.timeout = timeout;
		smClone.startState = (State) startState.clone();
		smClone.currentState = currentState;
		// The clone's buffer exists because its constructor ran init(). The device is not copied,
		// so the clone has none until setDevice is called.
		smClone.deviceBuffer.append(deviceBuffer);
		smClone.lastState = lastState;
		smClone.lastResponse = lastResponse;
		this.init();
		if (log.isDebugEnabled())
			log.debug("exit");
		return smClone;
	}

	public String toString() {
		return new ToStringBuilder(this).append("timeout", timeout).append(
				"startState", startState).toString();
	}

	/**
	 * Runs init() so that deviceBuffer exists before clone or readExternal use the new instance.
	 */
	public StateMachine() {
		if (log.isDebugEnabled())
			log.debug("enter");
		init();
		if (log.isDebugEnabled())
			log.debug("exit");
	}
}
