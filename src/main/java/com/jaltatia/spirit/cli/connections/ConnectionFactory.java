package com.jaltatia.spirit.cli.connections;

import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.protocol.Protocol;
import com.jaltatia.spirit.cli.protocol.SshProtocol;
import com.jaltatia.spirit.cli.protocol.TelnetProtocol;
import com.jaltatia.spirit.cli.util.AbstractVisitor;

import org.apache.log4j.Logger;

/**
 * Factory class for managing connections to different
 * products. It also transfers the data being send and received
 * from the device. All connections must implement the Connection
 * interface.
 * 
 * @see com.jaltatia.spirit.cli.connections.Connection
 * @see com.jaltatia.spirit.cli.nodes.Device
 * @see com.jaltatia.spirit.cli.protocol.Protocol
 */
public class ConnectionFactory extends AbstractVisitor {
  
  static Logger log = Logger.getLogger(ConnectionFactory.class);

  // singleton instance
  private static ConnectionFactory singleton = null;

  /**
   * Creates the shared instance on first use. createConnection locks on it.
   */
  private static ConnectionFactory getInstance() {
    if (singleton == null) {
      singleton = new ConnectionFactory();
    }
    return singleton;
  }

  // Who it belongs to
  private String sessionId = null;
  // Connection object we visit
  private Connection connection = null;


  /* (non-Javadoc)
   * @see com.jaltatia.spirit.cli.util.Visitor#visit(com.jaltatia.spirit.cli.protocol.SshProtocol)
   */
  public void visit(SshProtocol protocol) {
    // A failure building the SSH connection is logged and leaves connection null. createConnection
    // then reports it as an unknown protocol.
    try{
      // Use JCraft's SSH implementation 
      connection = new JCraftConnection(sessionId, protocol);
    }catch(Exception e){
      log.error("Trying to load class for SSH connection", e);
      connection = null;
    }
  }

  /* (non-Javadoc)
   * @see com.jaltatia.spirit.cli.util.Visitor#visit(com.jaltatia.spirit.cli.protocol.TelnetProtocol)
   */
  public void visit(TelnetProtocol protocol) {
    // Unlike SSH, a failure here propagates to createConnection.
    connection = new TelnetConnection(sessionId, protocol);
  }
  
  /* (non-Javadoc)
   * @see com.jaltatia.spirit.cli.util.Visitor#visit(java.lang.Object)
   */
  @Override
  public void visit(Object unknown){
    // Any protocol without its own visit method yields no connection.
    connection = null;
  }

  
  /**
   * Creates a connection for the provided Device object.
   * 
   * @param sessionId the session id that is associated with this user's connection request.
   * @param device the properly configured remote device.
   * @return A Connection object to use when sending/receiving information to/from the device.
   * @throws Exception thrown if an error with setting up the connection.
   */
  public static Connection createConnection(String sessionId, Device device) throws Exception {
    boolean isConnected = false;
    ConnectionFactory cf = ConnectionFactory.getInstance();
    Connection conn = null;
    String whyFailed = null;
    
    // Do we require protocol override or can we get the one we need from the device?
    device.getConnectionRequest().getConnectionType();
    com.jaltatia.spirit.cli.protocol.Protocol protocol = device.getProtocol();

    // Arrange for the connection
    String name = protocol.getName();
    // sessionId and connection are per-call scratch fields of the shared visitor. They are set and
    // read under its lock, so concurrent calls cannot see each other's values.
    synchronized (cf) {
      cf.sessionId = sessionId;
      cf.dispatch(protocol);
      conn = cf.connection;
    }
    if (conn == null) {
      String err = "unknown prototol '" + name + "'";
      log.warn(err);
      throw new Exception(err);
    }

    conn.setProtocol(protocol);

    //  Actually try to open connection
    try {
      conn.connect(device);
      isConnected = true;
    } catch (Exception e) {
      // On failure the partly opened connection is closed, with the error message as the reason,
      // before the error is rethrown.
      whyFailed = e.getMessage();
      log.error("Opening connection to device", e);
      if (conn != null) {
        conn.close(e.getMessage());
      }
      isConnected = false;
    }

    if (!isConnected) {
      // Error - couldn't create connection.
      // We could have spent time trying all hosts|protocol (long delays),
      // then we would have a list of all fails and could possibly create
      // a more verbose explanation.
      log.error("Attempt to connect to product failed!");
      // Only the message survives, not the cause or its type. A null message becomes the generic
      // text.
      if (whyFailed != null) {
        throw new Exception(whyFailed);
      } else {
        throw new Exception("Attempt to connect to product failed!");
      }
    }
    return conn;
  }

  /**
   * Private default constructor
   */
  private ConnectionFactory() {
  }

}
