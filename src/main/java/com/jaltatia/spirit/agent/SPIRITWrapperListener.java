/*
 * Runs the agent as a service under the Tanuki wrapper. main hands a new listener to
 * WrapperManager.start, which calls start; start builds and starts a SPIRITAgentManager. If
 * startup throws anything, start calls stop with exit code 2 and returns 1. stop relies on the
 * manager field that start sets.
 */
package com.jaltatia.spirit.agent;

import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * Service wrapper listener that starts and stops the SPIRIT Agent,
 * with an optional startup delay for remote debugging.
 * 
 */
public class SPIRITWrapperListener implements WrapperListener
{
	/**
	 * Set only in start; if start never got that far, stop's stopAgent call throws and is caught,
	 * so the exit code becomes FAILED_STOP_EXIT.
	 */
	private SPIRITAgentManager agentManager;
    
    // Exit codes.
    private int FAILED_START_EXIT = 2;
    /**
     * Replaces whatever exit code stop was given whenever stopAgent throws.
     */
    private int FAILED_STOP_EXIT = 3;
    
    /**
     * Private, so main is the only place an instance is created.
     */
    private SPIRITWrapperListener ()
     {
     }
     
     public Integer start(String[] args) 
     {
          try 
          { 
              // When remote debugging is on, startup waits a fixed 30000 ms (30 seconds) before
              // the agent is built.
              if(BaseContext.isRemoteDebugOn()) {
              	//Default the delay to 30secs
              	Thread.sleep(30000);
              }
              
              agentManager = new SPIRITAgentManager(); 
              agentManager.startAgent();
              SPIRITAgentLogger.getOperationalLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_STARTED, new Object[]{AgentConfig.getSPIRITAgentVersion()}));
          } 
          catch (Throwable e) 
          {                
              SPIRITAgentLogger.getOperationalLogger().fatal(new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_NOT_STARTED));
              SPIRITAgentLogger.getOperationalLogger().fatal(new SPIRITCodedMsg(SPIRITAgentMsgCode.SPIRIT_START_FAILED, new Object[]{e}));
              // Throwable is caught, so errors as well as exceptions stop any partly started
              // agent; returning 1 tells the wrapper the start failed.
              stop( FAILED_START_EXIT );
              return new Integer(1);
          }
          finally
          {
              // regardless of success, call the gc
              Runtime.getRuntime().gc();
          }

          // Under the WrapperListener contract, returning null reports a successful start.
          return null;
     }
     
    public int stop(int exitCode)
    {
        try
        {
            agentManager.stopAgent();
            SPIRITAgentLogger.getOperationalLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.STOPPED_SPIRIT, new Object[]{ exitCode }));
        }
        catch (Exception e)
        {
            exitCode = FAILED_STOP_EXIT;
            SPIRITAgentLogger.getOperationalLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.STOPPED_SPIRIT_FAILED));
            SPIRITAgentLogger.getOperationalLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.STOPPED_SPIRIT, new Object[]{ exitCode }));
        }
        return exitCode;
    }
    
    public void controlEvent(int event) 
    {
         // not controlled by a native wrapper here 
         // so stop the vm
         if (!WrapperManager.isControlledByNativeWrapper()) 
         {
              // Only these three console events stop the JVM with code 0; any other event is
              // ignored.
              if ((event == WrapperManager.WRAPPER_CTRL_C_EVENT) ||
                    (event == WrapperManager.WRAPPER_CTRL_CLOSE_EVENT) ||
                    (event == WrapperManager.WRAPPER_CTRL_SHUTDOWN_EVENT))
              {
                   WrapperManager.stop(0);
              }
         }
    }
    
    
	
	public static void main(String[] args)
    {			 
		 try
         {
            boolean useCommandWindow = false;
            int exit = -1;
            
             // WrapperManager.start calls back into start on this listener.
             WrapperManager.start(new SPIRITWrapperListener(), args);
             if (useCommandWindow){
                System.out.println("Using Command Window to Start the SPIRIT Agent");
                while (exit != 0) {
                   BufferedReader in = new BufferedReader(new InputStreamReader (System.in)) ;
                   String value = in.readLine();
                   if (value.equals("STOP")){
                      WrapperManager.stop(0);
                      exit = 0;
                   }
                }
                System.exit( 0 );
             }
         }
         catch (Throwable e)
         {          
             // Any failure while handing off to the wrapper stops it with code 0, then prints the
             // stack trace.
             WrapperManager.stop(0);
             e.printStackTrace();             
         } 
	}
}
