package com.jaltatia.spirit.cli.nodes;

import com.jaltatia.spirit.cli.ConnectionFailedException;
import com.jaltatia.spirit.cli.connections.Connection;
import com.jaltatia.spirit.cli.connections.ConnectionFactory;
import com.jaltatia.spirit.cli.connections.LoginMap;
import com.jaltatia.spirit.cli.fsm.StateMachine;
import com.jaltatia.spirit.cli.protocol.Protocol;
import com.jaltatia.spirit.cli.util.Automaton;
import com.jaltatia.spirit.cli.util.BufferChangedListener;

import java.nio.channels.SelectableChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

/**
 * <code>Device</code> represents a remote device connected to JConnect.
 */
public class Device extends NonBlockingFlowNode {

    static final long serialVersionUID = -1335269967507077222L;

    private static Logger log = Logger.getLogger(Device.class);

    /**
     * The requested connection.
     */
    private transient ConnectionRequest connectionRequest;

    public ConnectionRequest getConnectionRequest() {
	return connectionRequest;
    }

    public void setConnectionRequest(ConnectionRequest connectionRequest) {
	this.connectionRequest = connectionRequest;
    }

    /**
     * Handler when closing a connection to the device.
     */
    private ClosingConnectionHandler closingConnectionHandler;

    public ClosingConnectionHandler getClosingConnectionHandler() {
	return closingConnectionHandler;
    }

    public void setClosingConnectionHandler(
	    ClosingConnectionHandler closingConnectionHandler) {
	this.closingConnectionHandler = closingConnectionHandler;
    }

    // dual
    private boolean dual;

    public boolean isDual() {
	return dual;
    }

    public void setDual(boolean dual) {
	this.dual = dual;
    }

    // standalone
    private boolean standalone;

    public boolean isStandalone() {
	return standalone;
    }

    public void setStandalone(boolean standalone) {
	this.standalone = standalone;
    }

    private transient String origHost;

    public String getOrigHost() {
	return origHost;
    }

    public void setOrigHost(String origHost) {
	this.origHost = origHost;
    }

    /**
     * Charset used when encoding or decoding bytes to characters or vice-versa.
     */
    private static String charsetName = "UTF-8";

    /**
     * Charset instance used when encoding or decoding bytes to characters or
     * vice-versa.
     */
    private static Charset charset = null;

    /**
     * Returns the charset used when encoding or decoding bytes to characters or
     * vice-versa.
     * <p>
     * Returns <code>null</code> if the charset cannot be created.
     */
    public static Charset getCharset() {
	// The charset is created on first use and kept in a static field; this check-then-set is not
	// synchronized, so two threads may each build one, which is harmless because both name the
	// same charset.
	if (charset == null) {
	    try {
		charset = Charset.forName(charsetName);

	    } catch (RuntimeException e) {
		log.error("Unable to create Charset", e);
		// On failure nothing is cached, so every later call tries again and returns null again;
		// the decoder and encoder factories below would then fail when they call a method on that
		// null.
		return null;
	    }
	}
	return charset;
    }

    /**
     * Thread cached <code>CharsetDecoder</code>.
     */
    private static ThreadLocal charsetDecoder = new ThreadLocal() {

	// Each thread gets its own decoder because a CharsetDecoder holds state between calls and must
	// not be shared across threads.
	protected synchronized Object initialValue() {
	    CharsetDecoder decoder = getCharset().newDecoder();
	    // Bad or unmappable input bytes are replaced instead of raising an error, so device output
	    // that is not valid UTF-8 still decodes.
	    decoder.onMalformedInput(CodingErrorAction.REPLACE);
	    decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
	    return decoder;
	}

    };

    /**
     * Convenience: returns a thread cached <code>CharsetDecoder</code>.
     */
    public static CharsetDecoder getCharsetDecoder() {
	CharsetDecoder decoder = (CharsetDecoder) charsetDecoder.get();
	// The cached decoder is reset on every fetch so state left by the previous use on this thread
	// does not carry into the next decode.
	decoder.reset();
	return decoder;
    }

    /**
     * Thread cached <code>CharsetEncoder</code>.
     */
    private static ThreadLocal charsetEncoder = new ThreadLocal() {

	// Unlike the decoder, the encoder keeps the default error actions, so characters it cannot
	// encode raise an error.
	protected synchronized Object initialValue() {
	    CharsetEncoder encoder = getCharset().newEncoder();
	    return encoder;
	}

    };

    /**
     * Convenience: returns a thread cached <code>CharsetEncoder</code>.
     */
    public static CharsetEncoder getCharsetEncoder() {
	CharsetEncoder encoder = (CharsetEncoder) charsetEncoder.get();
	// Reset for the same reason as the decoder: the cached encoder is reused by every caller on
	// this thread.
	encoder.reset();
	return encoder;
    }

    /**
     * Name of this device
     */
    private String name;

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    private String family;

    public String getFamily() {
	return family;
    }

    public void setFamily(String name) {
	this.family = name;
    }

    /**
     * <code>Connection</code> with the remote enitty that this
     * <code>Device</code> represents.
     */
    private transient Connection connection;

    public Connection getConnection() {
	return connection;
    }

    /**
     * Return the <code>WritableByteChannel</code> that can be used to write
     * bytes to this <code>Device</code>.
     * 
     * @see com.jaltatia.spirit.cli.nodes.NonBlockingFlowNode#getSink()
     */
    public WritableByteChannel getSink() {
	// Sink and source exist only between a successful connect() and disconnect(), so asking for
	// either outside that window is a state error rather than a null return.
	if (connection == null) {
	    throw new IllegalStateException("Device not connected!");
	}
	return connection.getSink();
    }

    /**
     * Returns the <code>SelectableChannel</code> that can be used by any
     * attached <code>FlowNode</code> or <code>StateMachine</code> waiting for
     * bytes from the <code>Device</code>.
     * 
     * @see com.jaltatia.spirit.cli.nodes.NonBlockingFlowNode#getSource()
     */
    public SelectableChannel getSource() {
	if (connection == null) {
	    throw new IllegalStateException("Device not connected!");
	}
	return connection.getSource();
    }

    private transient Automaton automaton = null;

    public Automaton getAutomaton() {
	return automaton;
    }

    public void setAutomaton(Automaton automaton) {
	this.automaton = automaton;
    }

    /**
     * The <code>StateMachine</code> for this device. Callers of
     * <code>getStateMachine()</code> receive a clone of it.
     */
    private StateMachine stateMachine;

    /**
     * Each caller gets its own clone so per-session state never touches the template machine;
     * setStateMachine must have been called first, or clone() is invoked on null.
     */
    public StateMachine getStateMachine() {
	// return a clone
	StateMachine sm = (StateMachine) stateMachine.clone();
	// A clone whose template had no device is bound to this one; a device already set on the
	// template is kept.
	if (sm.getDevice() == null) {
	    sm.setDevice(this);
	}
	return sm;
    }

    public void setStateMachine(StateMachine stateMachine) {
	this.stateMachine = stateMachine;
    }

    /**
     * The <code>Protocol</code> configured for this <code>Device</code>.
     */
    private Protocol protocol;

    /**
     * Returns the <code>Protocol<code> configured for this <code>Device</code>.
     */
    public Protocol getProtocol() {
	return protocol;
    }

    public void setProtocols(Protocol protocol) {
	this.protocol = protocol;
    }

    /**
     * Login map
     */
    private LoginMap loginMap;

    public LoginMap getLoginMap() {
	return loginMap;
    }

    public void setLoginMap(LoginMap lmap) {
	this.loginMap = lmap;
    }

    // Input data handlers
    private boolean inStripToSevenBits = false;

    public boolean isInStripToSevenBits() {
	return inStripToSevenBits;
    }

    public void setInStripToSevenBits(boolean inStripToSevenBits) {
	this.inStripToSevenBits = inStripToSevenBits;
    }

    private boolean inCR2NL = false;

    public boolean isInCR2NL() {
	return inCR2NL;
    }

    public void setInCR2NL(boolean inCR2NL) {
	this.inCR2NL = inCR2NL;
    }

    private boolean inCRNL2NL = false;

    public boolean isInCRNL2NL() {
	return inCRNL2NL;
    }

    public void setInCRNL2NL(boolean inCRNL2NL) {
	this.inCRNL2NL = inCRNL2NL;
    }

    // Output data handlers
    private boolean outNL2CR = false;

    public boolean isOutNL2CR() {
	return outNL2CR;
    }

    public void setOutNL2CR(boolean outNL2CR) {
	this.outNL2CR = outNL2CR;
    }

    private boolean outNL2CRNL = false;

    public boolean isOutNL2CRNL() {
	return outNL2CRNL;
    }

    public void setOutNL2CRNL(boolean outNL2CRNL) {
	this.outNL2CRNL = outNL2CRNL;
    }

    /**
     * <code>Device</code> should not support this method.
     * <p>
     * To begin servicing <code>Device</code> data call
     * <code>connect(String)</code>.
     */
    public void start() {
	throw new UnsupportedOperationException("Call connect() instead!");
    }

    /**
     * <code>Device</code> should not support this method.
     * <p>
     * To stop servicing <code>Device</code> data call
     * <code>disconnect()</code>.
     */
    public void stop() {
	throw new UnsupportedOperationException("Call disconnect() instead!");
    }

    private transient FlowNode attachedNode = null;

    private transient FlowRegistry fromDeviceFlowRegistry = null;

    public FlowRegistry getFromDeviceFlowRegistry() {
	if (fromDeviceFlowRegistry == null) {
	    fromDeviceFlowRegistry = new FlowRegistry(
		    FlowRegistry.directionFROM);
	}
	return fromDeviceFlowRegistry;
    }

    /**
     * Allow any listener interested in being updated when this class receives
     * data from the remote entity to be notified using this method's invocation
     * context.
     * 
     * @param source
     *                context to provide to listeners
     * @param bb
     *                byte buffer with data to notify.
     */
    public boolean notifyFromDeviceBufferChangedListeners(Object source,
	    ByteBuffer bb) {
	FlowRegistry fr = getFromDeviceFlowRegistry();
	return fr.notifyBufferChangedListeners(source, bb);
    }

    private transient FlowRegistry toDeviceFlowRegistry = null;

    public FlowRegistry getToDeviceFlowRegistry() {
	if (toDeviceFlowRegistry == null) {
	    toDeviceFlowRegistry = new FlowRegistry(FlowRegistry.directionTO);
	}
	return toDeviceFlowRegistry;
    }

    public void addBufferChangedListenerForBoth(BufferChangedListener listener) {
	FlowRegistry fr = getToDeviceFlowRegistry();
	fr.addBufferChangedListener(listener);
	fr = getFromDeviceFlowRegistry();
	fr.addBufferChangedListener(listener);
    }

    public void removeBufferChangedListenerForBoth(
	    BufferChangedListener listener) {
	FlowRegistry fr = getToDeviceFlowRegistry();
	fr.removeBufferChangedListener(listener);
	fr = getFromDeviceFlowRegistry();
	fr.removeBufferChangedListener(listener);
    }

    /**
     * Allow any listener interested in being updated when data is sent to the
     * device to be notified using this method's invocation context.
     * 
     * @param source
     *                context to provide to listeners
     * @param bb
     *                byte buffer with data to notify.
     */
    public boolean notifyToDeviceBufferChangedListeners(Object source,
	    ByteBuffer bb) {
	FlowRegistry fr = getToDeviceFlowRegistry();
	return fr.notifyBufferChangedListeners(source, bb);
    }

    /**
     * Not supported.
     */
    public FlowNode detach() {

	throw new UnsupportedOperationException(
		"Cannot use this method on JConnect server!");
    }

    /**
     * Open a connection with the remote entity that this <code>Device</code>
     * represents and start receiving data from it.
     * 
     * @param sessionId
     *                the session for which the connection is created.
     * @return the <code>Protocol</code> of the created connection.
     * @throws Exception
     *                 an error caused as the result of a device connect
     *                 operation.
     */
    public Protocol connect(String sessionId) throws Exception {
	try {
	    connection = ConnectionFactory.createConnection(sessionId, this);
	    if (connection == null) {
		throw new ConnectionFailedException(
			"Could Not Create Connection from Connection Factory");
	    }

	    // connect to device node
	    setSink(connection.getSink());
	    // The superclass sink and source are pointed at the connection so that the inherited print
	    // and println methods write to the device.
	    setSource(connection.getSource());

	    StateMachine loginSM = null;
	    // A fresh clone per connect, so reconnecting starts the login machine from its initial
	    // state.
	    loginSM = getStateMachine();
	    loginSM.init();
	    loginSM.setDevice(this);
	    // start listening to the bytes that the device sends
	    getFromDeviceFlowRegistry().addBufferChangedListener(loginSM);
	    // start the timeout handler
	    loginSM.scheduleTimeoutHandler();

	    // connection cannot be null here because of the check above, so this always returns the
	    // connection's protocol.
	    return connection == null ? null : connection.getProtocol();

	} catch (Exception e) {
	    // On any failure the half-made connection is dropped, so getSink and getSource throw
	    // again; the original exception is rewrapped and only its message survives.
	    connection = null;
	    throw new ConnectionFailedException(e.getMessage());
	}
    }

    /**
     * Close the connection with the remote entity.
     */
    public void disconnect() {
	// Calling this repeatedly is harmless; only the first call closes the connection.
	if (connection == null) {
	    // nothing to do as connection no longer open
	    return;
	}

	try {
	    connection.close("Device dropped the connection.");
	    // If close throws, the field is kept, so a later disconnect() will try closing again.
	    connection = null;
	} catch (Exception e) {
	    log.error("Closing remote connection", e);
	}
    }

    // Console message queue
    private transient List consoleMessageQueue = null;

    /**
     * The list is created on first use and, being transient, comes back null after
     * deserialization.
     */
    public void queueConsoleMessage(String message) {
	if (consoleMessageQueue == null) {
	    consoleMessageQueue = new ArrayList();
	}
	consoleMessageQueue.add(message);
    }

    public String toString() {
	return new ToStringBuilder(this).append("attachedNode", attachedNode)
		.append("toDeviceFlowRegistry", toDeviceFlowRegistry).append(
			"fromDeviceFlowRegistry", fromDeviceFlowRegistry)
		.append("closingConnectionHandler", closingConnectionHandler)
		.append("flowing", flowing).append("name", name).append(
			"protocol", protocol).append("stateMachine",
			stateMachine).toString();
    }

}
