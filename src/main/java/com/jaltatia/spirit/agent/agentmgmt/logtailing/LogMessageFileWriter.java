package com.jaltatia.spirit.agent.agentmgmt.logtailing;

import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;

import java.io.IOException;

/**
 * This class is used to write the log entries to the log buffer
 * file, removing control characters first.
 */
public class LogMessageFileWriter 
{

    private String logEntry = null;
    private String logFile = null;

    public LogMessageFileWriter(String le, String lf)
    { 
        logEntry = le;
        logFile = lf;
    }
    
    public void start ()
        throws IOException
    {
        try
        {
            //There could be multiple threads calling this. 
            //By synchronizing this it will ensure that this happens in order
            synchronized (LogMessageFileWriter.class)
            {
                    String temp = logEntry;
                    // \p{Cntrl} also matches tab, CR and LF, so lines that contain them are stored
                    // with those characters removed.
                    temp = temp.replaceAll("\\p{Cntrl}","");

                    //Remove non-printable characters from this string before logging
                    //and log a warning if detected
                    boolean isSame = temp.equals(logEntry);
                    if (isSame)
                    {
                        // getInstance() may create and initialize the singleton here, which starts
                        // the timer thread on the first write.
                        LogMessageFileTimer.getInstance().writeToBuffer(logEntry, logFile);
                    }
                    else
                    {            
                        //Replace any non printable characters
                        SPIRITAgentLogger.getDebugLogger().warn("LogForward: writing log entry removed non-printable characters " + 
                                " log file: " + logFile + temp + "\n" + logEntry);
                        LogMessageFileTimer.getInstance().writeToBuffer(temp, logFile);
                    }
            } //end of the synchronized block
        }
        catch (IOException ioex)
        {
            throw ioex;
        }
    }
    
}
