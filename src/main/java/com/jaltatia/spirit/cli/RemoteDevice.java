package com.jaltatia.spirit.cli;

import com.jaltatia.spirit.cli.connections.Connection;
import com.jaltatia.spirit.cli.fsm.AsgAnswerStrategy;
import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.util.Spring;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;

import org.apache.mina.common.ByteBuffer;

public class RemoteDevice {
	
	private String commandPrompt = null;
	
	private Connection remoteConnection = null;
	private String sessionID = null;

	public String getSessionID() {
		return sessionID;
	}

	protected void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public RemoteDevice(Connection remoteConnection) {
		super();
		this.remoteConnection = remoteConnection;
	}
	
  public int read(byte[] byteArray) throws CLIException, ConnectionClosedException{
	  // The returned value is the number of bytes read, or -1 at end of stream.
	  ByteBuffer bb = ByteBuffer.allocate(byteArray.length);    	
	  bb.limit(byteArray.length);
	  int count = 0;			
	  try{
		  count = (((ReadableByteChannel) remoteConnection.getSource()).read(bb.buf()));	    	
		  if (count > 0){
			  bb.flip();
			  bb.get(byteArray, 0, count);
		  }
		  return count;
	  } catch(Exception e){
		  throw new ConnectionClosedException(e);
	  }    	
  }
  
  /**
   * Reads everything the device has sent so far.
   * @return
   * @throws ConnectionClosedException
   */
  public String readBuffer() throws ConnectionClosedException{
	  // give the device half a second to respond
	  try { Thread.sleep(500);} catch (Exception i){};
	  
	  // The device output is read in chunks of up to 1000 bytes.
	  ByteBuffer bb = ByteBuffer.allocate(1000,true);
	  StringBuffer sb = new StringBuffer();
	  int count = 0;					
	  try{		    	
		  count = (((ReadableByteChannel)remoteConnection.getSource()).read(bb.buf()));	    	
		  // The loop ends on the first read that returns no bytes.
		  while (count > 0){		    		
			  // The buffer is flipped so the bytes just read can be decoded. It is cleared after
			  // each chunk so it can be reused.
			  bb.flip();		  
			  String out = null;
			  out = bb.getString(Device.getCharsetDecoder());
			  sb.append(out);
			  bb.clear();
			  count = (((ReadableByteChannel) remoteConnection.getSource()).read(bb.buf()));
		  }	    
	  }catch (Exception e){
		  throw new ConnectionClosedException(e);
	  }
	return sb.toString();
  }
  
	@Override
	protected void finalize() throws Throwable {
		// Closes the connection when the object is collected, in case closeConnection was never
		// called. Any error from close is ignored.
		if (remoteConnection != null){
			try {
				remoteConnection.close("Session Ended");
			} catch (Exception e) {}
		}
		super.finalize();
	} 
	
	public void closeConnection(){
		try {
			remoteConnection.close("Session Ended");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  
   /**
    * 
	* @param input
	* @throws CLIException
	* @throws ConnectionClosedException 
    */
   public void write(String input) throws CLIException, ConnectionClosedException{
   	  
	   // getBytes uses the platform default charset both to size the buffer and to fill it.
	   ByteBuffer buffer = ByteBuffer.allocate(input.getBytes().length);
       buffer.put(input.getBytes());
       buffer.flip();
       try {// there is not feedback to know if this actually wrote okay ?
      	 remoteConnection.getSink().write(buffer.buf());
       } 
       catch (IOException io){
    	   throw new ConnectionClosedException(io);
       }
   }
   
   /**
    * Sends the dsat command and answers the ASG challenge of the device.
    * @return the device reply after the answer, or null if it failed
    * @throws ConnectionClosedException 
    * @throws CLIException 
    */
   public String callDsat() throws ConnectionClosedException, CLIException{
	   // The command ends with a newline so the device runs it.
	   final String DSAT_COMMAND = "dsat \n";
	   AsgAnswerStrategy answerEnabler = new AsgAnswerStrategy();
	   String returnBuffer  = null;
	   answerEnabler.setUserid(remoteConnection.getDevice().getAutomaton().getUserid());
	   write(DSAT_COMMAND);
	   try{
	   // now the device responds with an ASG challenge
	   Thread.sleep(1000);
	   String autoSatReply = readBuffer();
	   // A password prompt here means the challenge was not given. The stored password is sent
	   // again and the call returns null.
	   if (autoSatReply.indexOf("Password") > -1){
		   // the device asks for the password again
		   write(remoteConnection.getDevice().getAutomaton().getPasswd() + "\n");
		   return null;
	   }
	   String theAnswer = answerEnabler.generateAnswer(remoteConnection.getDevice(), autoSatReply);
	   if (theAnswer != null && theAnswer.length() > 0){
	   
		   write(theAnswer + "\n");
		   Thread.sleep(1000);
		   returnBuffer = readBuffer();
		   // Verify the expected terminal prompt
		   if (returnBuffer.indexOf("Terminal") > 0){
			   return returnBuffer;
		   }
		   else{
			   return null;
		   }
	   }
	   else{
		   return null;
	   }
	   }
	   catch (Exception e){
		   // Any failure, including an interrupted sleep or a read error, is reported as null
		   // rather than thrown.
		   return null;
	   }
   }

	public String getCommandPrompt() {
		return commandPrompt;
	}

	protected void setCommandPrompt(String commandPrompt) {
		this.commandPrompt = commandPrompt;
	}
	
	public String resolveAsgChallenge(String productId, String loginLevel, String challenge) throws ConnectionInfoNotAvaliableException{
		 try {
			return Spring.fetchAsgResponse(productId,loginLevel,challenge,"0");
		} catch (Exception e) {
			throw new ConnectionInfoNotAvaliableException(e);
		}
	}

}
