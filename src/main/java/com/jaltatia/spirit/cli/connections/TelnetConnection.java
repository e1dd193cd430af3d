package com.jaltatia.spirit.cli.connections;

import com.jaltatia.spirit.cli.CLIException;
import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.protocol.IpProtocol;
import com.jaltatia.spirit.cli.protocol.Protocol;
import com.jaltatia.spirit.cli.util.InetAddressReachable;
import com.jaltatia.spirit.cli.util.InputStreamNibbler;
import com.jaltatia.spirit.cli.util.OutputStreamNibbler;
import com.jaltatia.spirit.cli.util.Patterns;
import com.jaltatia.spirit.cli.util.ThreadPool;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.channels.Pipe;
import java.nio.channels.SelectableChannel;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.Future;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;
import org.apache.log4j.Logger;

/**
 * Represents a Telnet connection.
 */
public class TelnetConnection extends AbstractConnection implements ChannelClosedListener {
    
    /** Logger */
    static Logger log = Logger.getLogger( TelnetConnection.class);

    /** Protocol to be used for Connections */
    private Protocol protocol = null;
        
    /** Device on the other side of this connection */
    private Device device = null;    

    /**
     * The <code>Pipe</code> object creates a unidirectional data connection between data 
     * coming from the product.
     */    
    private Pipe fromPipe = null;

    /**
     * The <code>Pipe</code> object creates a unidirectional data connection between data 
     * coming from a Client and sent to a product.
     */
    private Pipe toPipe = null;

    /**
     * The <code>Future</code> holds a processing related to this Connection
     * sending data from this library to the product.
     */    
    private Future toTelnetFuture;
        
    /**
     * The <code>Future</code> holds a processing related to this Connection
     * sending data from the product to this library.
     */        
    private Future fromTelnetFuture;
   
    /** Telnet client of this connection */
    private TelnetClient telnetClient = null;

    /** Is our connection up? */
    private boolean connected;

    // ------------------------------------------------------------------------
    // Connection interface methods
    // ------------------------------------------------------------------------    

    /**
     * Gets the protocol for this connection.
     * @return <code>Protocol</code> used by this Connection
     */
    public Protocol getProtocol() {
        return protocol;
    }
    
    /**
     * Set the protocol for this connection.
     * @param protocol <code>Protocol</code> for use by this connection
     */
    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }
    
    /**
     * Getter to get the <code>Device</code> for this <code>Connection</code>
     * @return <code>Device</code> for this Connection
     */
    public Device getDevice() {
        return device;
    }
    
    /**
     * Gets the Destination to write to.
     * @return <code>WritableByteChannel</code> to write data
     */
    public WritableByteChannel getSink() {
        // Valid only after connect has opened toPipe; bytes written here are forwarded to the
        // Telnet output stream.
        return toPipe.sink();
    }
    
    /**     
     * Gets the source to read from.
     * @return <code>SelectableChannel</code> to use for reading
     */
    public SelectableChannel getSource() {
        // Returns null until connect has opened the pipes, and again after close has released
        // them.
        return fromPipe == null ? null : fromPipe.source();
    }
        
    /**
     * Connect to the Device.
     * @param device <code>Device </code> containing credentials and where to run CLI
     * @throws Exception
     */
    public void connect(Device device) throws Exception {
        if( log.isDebugEnabled()) {
            log.debug( "enter");
        }

        this.device = device;
        String host     = device.getAutomaton().getHost();
        // The protocol must be an IpProtocol, or this cast throws ClassCastException before the
        // host is even checked.
        int port        = ((IpProtocol)protocol).getPort();
        if( host == null || host.length() == 0) {
            throw new CLIException( "TELNET protocol requires a host argument!");
        }

        if( log.isDebugEnabled()) {
            log.debug( "Protocol Name: " + protocol.getName());
            log.debug( "         Host: " + host);
            log.debug( "         Port: " + port);
        }
        telnetClient = new TelnetClient();
        // Requests and accepts ECHO in both directions. If registration fails it is only logged,
        // and the connection proceeds without this handler.
        EchoOptionHandler echoopt = new EchoOptionHandler(true, true, true, true);
        try {
          telnetClient.addOptionHandler(echoopt);
        }
        catch (InvalidTelnetOptionException e) {
            log.error("Error registering EchoOptionHandler: " + e.getMessage());
        }
        if (host == null) {
            log.error("Host name is not provided!, cannot use Telnet Connection");
            throw new Exception("Host name is null, cannot use Telnet Connection!");
        }
        else {
            if (host.length() < 1) {
                log.error("Host name is not provided!, cannot use Telnet Connection");
                throw new Exception("Host name is null, cannot use Telnet Connection!");
            }
        }

        device.getConnectionRequest();
        try {
            int timeout = 1500;
            // Reachability is probed first, so an unreachable daemon ends in a CLIException
            // without any TelnetClient connect attempt.
            if( InetAddressReachable.isNonSecureReachable(host, ((IpProtocol)protocol).getPort(), timeout)) {
                // A literal IP address is used as is; a DNS lookup happens only when it does not
                // parse.
                InetAddress inetAddress = Patterns.parseIPAddrIntoInetAddress(host);
                if( inetAddress == null) {
                    inetAddress = InetAddress.getByName(host);
                }
                telnetClient.connect(inetAddress, ((IpProtocol)protocol).getPort());
            
            }
            else {
                if( log.isDebugEnabled()) {
                    log.debug( "Didn't find TELNET daemon at " + host + ":" + port);
                }
                throw new CLIException( "Attempt to connect to product failed!");
            }
            
        } catch (Exception e) {
            // Failures are logged and rethrown; connected stays false, so a later close returns at
            // once.
            log.error(e);
            throw e;
        }
        try {
            fromPipe = Pipe.open();
            // The read side must be non-blocking so callers can register the channel from
            // getSource with a Selector.
            fromPipe.source().configureBlocking( false);
            toPipe = Pipe.open();
        } catch (IOException ioe) {
            log.error( "Opening pipes", ioe);
            // A pipe failure is only logged and connect returns normally; connected stays false
            // and no transfer tasks are started.
            return;
        }
        InputStreamNibbler fromNibbler = 
            new InputStreamNibbler( getSessionId(), telnetClient.getInputStream(), fromPipe.sink());
        // When the device ends the stream, channelClosed is called and tears this connection down.
        fromNibbler.addChannelClosedListener( this);
        OutputStreamNibbler toNibbler = 
            new OutputStreamNibbler( toPipe.source(), telnetClient.getOutputStream());
        // Data flows from toPipe to Telnet output on one task, and from Telnet input to fromPipe
        // on the other.
        toTelnetFuture = ThreadPool.submit( toNibbler);
        fromTelnetFuture = ThreadPool.submit(fromNibbler);
        // Set only after both tasks are running; close does nothing while this is false.
        connected = true;
        if( log.isDebugEnabled()) {
            log.debug( "exit");
        }
    }
        
    // ------------------------------------------------------------------------
    // ChannelClosedListener interface method
    // ------------------------------------------------------------------------
    public void channelClosed(ChannelClosedEvent event) {
        if( log.isDebugEnabled()) {
            log.debug( "enter");
        }
        try {
            // Close the channel on our side.
            close( (event.getReason() == null) ? 
                "Device closed connection" : event.getReason());
        } catch (Exception e) {
            log.error( "Closing channels", e);
        }
        // Cleared even if close threw, so the connection never stays marked as up.
        connected = false;
        if( log.isDebugEnabled()) {
            log.debug( "exit");
        }
    }

    // ------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------    

    /**
     * Make sure that our input/output pipes are closed.
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        if( log.isDebugEnabled()) {
            log.debug( "enter");
        }   
        if( fromPipe != null) {
            try {
                // Sink and source are both closed; if either throws, the field keeps its pipe.
                fromPipe.sink().close();
                fromPipe.source().close();
                fromPipe = null;
            } catch( IOException ioe) {
                ;
            }
        }
        if( toPipe != null) {
            try {
                toPipe.sink().close();
                toPipe.source().close();
                toPipe = null;
            } catch( IOException ioe) {
                ;
            }
        }
            
        super.finalize();
        if( log.isDebugEnabled()) {
            log.debug( "exit");
        }
    }
    
    /**
     * Close open channels and call <code>finalize</code>.
     * @param reason reason channel was closed
     */
    public void close(String reason) throws Exception {

        if( log.isDebugEnabled()) {
            // The Throwable records the caller's stack trace in the debug log; it is never thrown.
            log.debug( "enter(" + reason + ")", new Throwable( reason));
            log.debug( "sessionID: " + getSessionId());        
        }
        // This guard makes repeated close calls harmless.
        if( !connected) {
            return;
        }
        // Listeners are told before anything is torn down.
        notifyChannelClosedListeners( reason);

        if( telnetClient != null) {
            if( telnetClient.isConnected()) {
                // Disconnecting first ends the streams the transfer tasks use; the tasks are then
                // cancelled with interruption.
                telnetClient.disconnect();
            }
            telnetClient = null;
        }
        if (toTelnetFuture != null) {
            toTelnetFuture.cancel( true);
            toTelnetFuture = null;
        }
        if (fromTelnetFuture != null) {
            fromTelnetFuture.cancel( true);
            fromTelnetFuture = null;
        }
        try {
            // Called directly to close both pipes; because the pipe fields are nulled, a later
            // call by the garbage collector skips them.
            finalize();
        } catch( Throwable t) {
            log.error( "Called finalize()", t);
        }
        connected = false;
        if( log.isDebugEnabled()) {
            log.debug( "exit");
        }
    }

    /** 
     * Creates a Telnet Connection with SessionId.
     * @param sessionId to associate with Connection
     */
    public TelnetConnection(String sessionId, Protocol protocol) {
        super(sessionId);
        if (log.isDebugEnabled()) {
            log.debug("enter(" + sessionId + ")");
        }
        // Must be an IpProtocol for connect to work.
        this.protocol = protocol;
        if (log.isDebugEnabled()) {
            log.debug("exit");
        }
    }
}
