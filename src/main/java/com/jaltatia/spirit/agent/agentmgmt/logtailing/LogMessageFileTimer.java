package com.jaltatia.spirit.agent.agentmgmt.logtailing;

import com.jaltatia.common.logging.spirit.LogForward;
import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.component.SubAgentComponent;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.util.FileReadInBlocks;
import com.jaltatia.spirit.agent.util.FileUtil;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

import org.snmp4j.smi.VariableBinding;

/**
 * This class buffers tailed log entries in temporary buffer files and forwards
 * the contents of those files to the logging service when the timer expires.
 * <p>
 * A singleton getInstance() returns the single instance of this class, so there
 * is only one log buffer and one log timer.
 */
public class LogMessageFileTimer
{


    /**
     * Created lazily by getInstance(), which also runs initialize(); all later calls return the
     * same instance.
     */
    private static LogMessageFileTimer ref;
    
    /**
     * File being written out
     */
    private File outputbufferfilename = null;
    /**
     * Delay between two forwarding runs
     */
    
    private int writedelay = 0;
    /**
     * List of log buffer files to be written out
     */
    private LinkedList<File> bufferfiles = new LinkedList<File>();
    /**
     * the timer object to use to perform the writes
     */
    private LogMessageTimer writeTimer = null;
    /**
     * Set when the last forward failed; while set, doWriteProcessing retries the same file instead
     * of taking the next one from the list.
     */
    private boolean errorcondition = false;
    /**
     * Counts consecutive failed forwards and sets the upper bound of the random back-off; reset to
     * 0 on success.
     */
    private long continuousErrorConditionCount = 0;
    /**
     * Bytes written to one buffer file before resetBuffers rotates to a new file, counted as line
     * length plus one for the newline.
     */
    private final int MAX_BUFFER_SIZE = 50000;
    private final int DEFAULT_MIN_DELAY_ON_ERROR = 30000;  //30 seconds
    private Random random = new Random();
    /**
     * Bytes held in closed buffer files plus those found at startup; compared against
     * maximumLogBuffDirSize before a new buffer file is created.
     */
    private long totalLogBuffSize;
    
    /**
     * Wraps the writer of the current buffer file together with the number of characters written
     * to it so far.
     */
    public class LogBuffer
    {
        private FileWriter fw = null;
        private int bufferSize;
        public LogBuffer(FileWriter fw)
        {
            this.fw = fw;
        }
        
        public FileWriter getFw()
        {
            return fw;
        }
        public void setFw(FileWriter fw)
        {
            this.fw = fw;
        }
        public void incBufferSize(int count)
        {
            bufferSize = bufferSize + count;
        }
        
        public int getBufferSize()
        {
            return bufferSize;
        }
    }

    /**
     * Null once the directory size limit is reached; writeToBuffer then drops lines until
     * resetBuffers can open a new file.
     */
    private LogBuffer logbuffer = null;
    private long maximumLogBuffDirSize;
    
    private LogMessageFileTimer() {}

    public void initialize()
        throws IOException
    {
        // Delay on writing out messages
        setWriteDelay(SPIRITContext.getSPIRITContext().getLogFileTailBufferDelay());

        //Create the initial LogTail_XXXX.logbuff write file
        bufferfiles.add(File.createTempFile("LogTail_", ".logbuff", new File(SPIRITContext.getSPIRITContext().getLocalFileDir())));
        
        try{
            //Point to the first buffer file in the list for writing 
            logbuffer = new LogBuffer(new FileWriter((File)(bufferfiles.getFirst())));
        }
        catch (IOException ioex){
            throw ioex;
        }
        // Parsed as a long, so a non-numeric setting makes initialize throw NumberFormatException.
        maximumLogBuffDirSize = Long.valueOf(SPIRITContext.getSPIRITContext().getMaximumLogBufferDirectorySize());
        /**
         * Start the write timer that periodically forwards the buffered logs
         */
        ActionListener taskPerformer = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Forward the buffered log entries.
                try{
                    doWriteProcessing();
                }
                catch (IOException ioex) {
                    SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.FILE_ACCESS_ERROR, 
                            new Object[] {outputbufferfilename, ioex.getMessage()}));
                }
            }
        };
        
        // The first forwarding run happens only after one full delay, because the timer sleeps
        // before it calls the listener.
        writeTimer = new LogMessageTimer(getWriteDelay(), taskPerformer);
        // start the thread
        writeTimer.start();
    }
    
    /**
     * Get a single instance LogMessageFileTimer.
     * @return
     * @throws IOException
     */
    public static synchronized LogMessageFileTimer getInstance()
        throws IOException
    {
        if (ref == null) {
            LogMessageFileTimer instance = new LogMessageFileTimer();
            instance.initialize();
            ref = instance;
        }
        return ref;
    }
    
    /**
     * Closes the current log buffer file; the next getInstance() (an agent restart) makes a new timer.
     */
    public synchronized void stop()
    {
        try {
            if(logbuffer != null) logbuffer.getFw().close();
        } catch (IOException e) {
            SPIRITAgentLogger.getOperationalLogger().error(e.getMessage());
        }
        ref = null;
    }
    /**
     * Space is now full, stopping the forwarding of logs
     */
    public void sendSpaceUsedUpNotification() {
        SPIRITAgentLogger.getOperationalLogger().error("Stopped forwarding logs since there is not more log buffer disk space available");
        try{
            SubAgentComponent subAgentComp = SubAgentComponent.getInstance();
            if (subAgentComp.isStarted()){
                // Sent only while the sub agent is started; any failure is logged and never stops
                // the caller.
                subAgentComp.notifyNMS(".1.3.6.1.4.1.6889.2.35.0.244", new VariableBinding[0], "1440", true);
            }
        } catch(Exception ex) {
            SPIRITAgentLogger.getOperationalLogger().error("Failed to send out notification about log buffer space full", ex);
        }
    }
    /**
     * There is space available now, therefore resuming the forwarding of logs
     */
    public void clearSpaceUsedUpNotification() {
        SPIRITAgentLogger.getOperationalLogger().error("Restarted forwarding logs since log buffer disk space is now available");
        try{
            SubAgentComponent subAgentComp = SubAgentComponent.getInstance();
            if (subAgentComp.isStarted()){
                subAgentComp.notifyNMS(".1.3.6.1.4.1.6889.2.35.0.245", new VariableBinding[0], "1440", true);
            }
        } catch(Exception ex) {
            SPIRITAgentLogger.getOperationalLogger().error("Failed to clear out notification about log buffer space full", ex);
        }
    }
    
    public synchronized void writeToBuffer( String line,String logFile)
        throws IOException
     {       
         if(logbuffer != null) {
             // The writer is not flushed here, so the text may reach the file only when
             // resetBuffers closes it.
             logbuffer.getFw().write(line + "\n");
             logbuffer.incBufferSize(line.length() + 1);  //Add one for "\n"
         }
     }

    /**
     * Closes and writes the last output file and opens a new one if the previous output file is full
     */
    private synchronized void resetBuffers(boolean force) throws IOException {
        boolean isBufferClosed = false;
        // A forced call always closes the current file; otherwise the file is closed only once it
        // reaches MAX_BUFFER_SIZE characters.
        if (logbuffer != null && (force || logbuffer.getBufferSize() >= MAX_BUFFER_SIZE)) {
            logbuffer.getFw().close();
            incrementTotalLogBuffSize(logbuffer.getBufferSize());
            isBufferClosed = true;
        }
        if (logbuffer == null || isBufferClosed) {
            // A new file is opened only while a full buffer would still fit. For example, with a
            // limit of 1,000,000, a total of 960,000 plus 50,000 is over the limit, so no file is
            // opened.
            if (totalLogBuffSize+MAX_BUFFER_SIZE <= maximumLogBuffDirSize) {
                bufferfiles.add(File.createTempFile("LogTail_", ".logbuff", new File(SPIRITContext.getSPIRITContext().getLocalFileDir())));
                // A null buffer here means space had run out earlier, so reopening a buffer also
                // clears the space-full notification.
                if (logbuffer == null) {
                    //Since now there is new space available
                    clearSpaceUsedUpNotification();
                }
                logbuffer = new LogBuffer(new FileWriter((File)(bufferfiles.getLast())));
            } else {
                if (logbuffer != null) {
                    //Report to SNMP NMS that no more log forwarding will happen due to no space left to buffer logs
                    sendSpaceUsedUpNotification();
                    // Setting the buffer to null stops further writes and makes later calls retry
                    // creating a file once space is freed.
                    logbuffer = null;
                }
            }
        }
    }
    
    /**
     * This function forwards the contents of the oldest buffer file
     * to the logging service and deletes the file on success.
     */
    public void doWriteProcessing()
            throws IOException
    {
        boolean response = false;
        try{
            if (!errorcondition){
                // Takes the oldest file to send. The current write file is always last in the
                // list, so resetBuffers(true) closes it and appends a fresh one. The list is empty
                // only while no buffer file could be opened (space used up): nothing is sent, and
                // resetBuffers tries again to open one.
                outputbufferfilename = bufferfiles.isEmpty() ? null : (File)bufferfiles.removeFirst();
                resetBuffers(true);
            } else{
                // During retries the same output file is kept, and the write file is rotated only
                // when it is full.
                resetBuffers(false);
            }
            if (outputbufferfilename != null && outputbufferfilename.length() > 0)
            {
                List<String> logentries = null;
                try {
                    // Get the current buffer file as a string list
                    logentries = FileUtil.getFileAsStringList(outputbufferfilename.toString());        
                } catch (IOException ioex){
                    //Don't delay here.
                    outputbufferfilename.delete();
                    // An unreadable file is deleted and the error state is cleared, so the next
                    // run moves on to the next file.
                    errorcondition = false; 
                    SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.FILE_ACCESS_ERROR, 
                            new Object[] {outputbufferfilename, ioex.getMessage()}));           
                    throw ioex;
                }
                try{
                    String result =  "NACK";
                    /******* forward the logs now******************/
                    LogForward lf = new LogForward(logentries,SPIRITContext.getSPIRITContext().getLoggingServiceURL());
                    result = lf.fowardLog();
                    SPIRITAgentLogger.getDebugLogger().info("LogForward: doWriteProcessing: result " + result);
                    if(result != null  && result.equals("ACK")){
                        response = true;
                    } else {
                        response = false;
                        SPIRITAgentLogger.getDebugLogger().info("TSDC00095: LogForward: doWriteProcessing: result " + result);
                    }
                } catch (Exception ex){
                    SPIRITAgentLogger.getOperationalLogger().error("TSDC00096: Failed to get Enterprise logging service, " + ex.getMessage());
                    response = false;
                }
            } else {
                //Consider forwarding of log entries was successful and delete the empty buffer file.
                response = true;
            }
                     
                
            if (response){
                // The size is read before deleting the file, because length() returns 0 once the
                // file is gone.
                long fileSize = outputbufferfilename == null ? 0 : outputbufferfilename.length();
                //The response was successful.
                if (outputbufferfilename != null) outputbufferfilename.delete();
                decrementTotalLogBuffSize(fileSize);
                errorcondition = false;
                continuousErrorConditionCount = 0;
            } else {
                errorcondition = true;
                if ( continuousErrorConditionCount == Long.MAX_VALUE ){
                    // Wraps back to 1 instead of overflowing into negative values.
                    continuousErrorConditionCount = 1;
                } else{
                    continuousErrorConditionCount++;
                }
                /*
                 * Wait a random multiple of 30 seconds before the next try; the upper bound grows with the
                 * number of consecutive failures, up to 10 times (300 seconds), and is reset after a success.
                 */
                try{
                    // nextInt(n) gives 0..n-1, so the wait is 30 s times 1..min(count,10). For
                    // example, after 3 failures it is 30, 60 or 90 s. The sleep blocks the timer
                    // thread, which also delays later runs.
                    Thread.sleep(DEFAULT_MIN_DELAY_ON_ERROR * (random.nextInt((int) Math.min(continuousErrorConditionCount, 10L)) + 1));
                } catch (InterruptedException e){
                    //Just do nothing.
                }
            }
        } catch (IOException ioex){
            throw ioex;
        }
    }

    /**
     * Get the parameter for writedelay
     */
    
    public int getWriteDelay() {
        return writedelay;
    }
    
    /**
     * Set a new delay interval
     * @param    delay    - new value in milliseconds
     */
    
    public void setWriteDelay(int delay) {
        writedelay = delay;
    }
    
    /**
     * Get the current write timer object
     */
    
    public LogMessageTimer getWriteTimer() {
        return writeTimer;
    }
    
    /**
     * Change the write timer referenced by this object
     * @param    writeTimer    - new timer object for writing
     */
    
    public void setWriteTimer(LogMessageTimer writeTimer) {
        this.writeTimer = writeTimer;
    }
    
    
    /**
     * Sends the file one block at a time and retries a block until it is acknowledged. It returns
     * only after every block has been ACKed, so it can loop forever while the service keeps
     * failing.
     */
    public void forwardLogEntriesFromHugeBufferFile(File target) {
        String result =  "NACK";   
        FileReadInBlocks frib = null;
        try {
            frib = new FileReadInBlocks(target.toString());
        } catch (FileNotFoundException e) {
            SPIRITAgentLogger.getOperationalLogger().error(e.getMessage());           
            return;
        }
        if (frib != null) {
            List<String> logentries = frib.getNextBlock();
            while(logentries != null) {
                try {
                    result =  "NACK";
                    /******* forward the logs now******************/
                    LogForward lf = new LogForward(logentries,SPIRITContext.getSPIRITContext().getLoggingServiceURL());
                    result = lf.fowardLog();
                    SPIRITAgentLogger.getDebugLogger().info("LogForward: doWriteProcessing: result " + result);
                    if(result != null  && result.equals("ACK")) {
                        // A one-second pause between acknowledged blocks limits the load on the
                        // logging service.
                        Thread.sleep(1000);
                        logentries = frib.getNextBlock();
                    } else {
                        //Forwarding failed, retry the same block later.
                        SPIRITAgentLogger.getDebugLogger().info("TSDC00095: LogForwardStart: doWriteProcessing: result " + result);
                        Thread.sleep(10000);
                    }
                }  catch (Exception ex){
                    SPIRITAgentLogger.getOperationalLogger().error("TSDC00096: Failed to get Enterprise logging service, " + ex.getMessage());
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException ie) {
                        //Just do nothing
                    }
                }
            }
            frib.close();
        }
    }
    
    private synchronized void incrementTotalLogBuffSize(long buffSize) {
        totalLogBuffSize = totalLogBuffSize + buffSize;
    }
    
    private synchronized void decrementTotalLogBuffSize(long buffSize) {
        totalLogBuffSize = totalLogBuffSize - buffSize;
    }
    
    /**
     * Forwards buffer files left over from an earlier run on a separate thread, so startup is not
     * blocked.
     */
    @SuppressWarnings("unchecked")
    public void processBufferFilesAtStart(final ArrayList logbufffiles)
            throws IOException
    {
        Runnable processBufferFiles = new Runnable(){
            @SuppressWarnings("unchecked")
            public void run() {
                File target = null;
                List<String> logentries = null;
                Iterator<String> iter = logbufffiles.iterator();
                while (iter.hasNext()) {
                    target = new File(iter.next());
                    // Files left from earlier runs are counted first, so the directory limit
                    // includes them before any are forwarded.
                    incrementTotalLogBuffSize(target.length());
                }   
                
                iter = logbufffiles.iterator();
                try {        
                    // Calling next() on an exhausted iterator throws NoSuchElementException, which
                    // is what ends this loop, including when the list is empty.
                    target = new File(iter.next());
                    while(target != null) {
                        long fileSize = target.length();
                        if (fileSize > 0) {
                            // huge files are forwarded in blocks
                            if (fileSize >= 75000) {
                                forwardLogEntriesFromHugeBufferFile(target);
                                target.delete();
                                decrementTotalLogBuffSize(fileSize);
                                target = new File(iter.next());
                                logentries = null;
                            } else {
                                try {
                                    // Entries are kept between retries, so the same file is not
                                    // read again after a failed forward.
                                    if (logentries == null) {
                                        // Get the current buffer file as a string list
                                        logentries = FileUtil.getFileAsStringList(target.toString());
                                    }      
                                } catch (IOException ioex){
                                    SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(SPIRITAgentMsgCode.FILE_ACCESS_ERROR, 
                                            new Object[] {target, ioex.getMessage()})); 
                                    target = new File(iter.next());
                                    logentries = null;
                                    continue;
                                }
                                try{
                                    String result =  "NACK";
                                    /******* forward the logs now******************/
                                    LogForward lf = new LogForward(logentries,SPIRITContext.getSPIRITContext().getLoggingServiceURL());
                                    result = lf.fowardLog();
                                    SPIRITAgentLogger.getDebugLogger().info("LogForward: doWriteProcessing: result " + result);
                                    if(result != null  && result.equals("ACK")){
                                        target.delete();
                                        decrementTotalLogBuffSize(fileSize);
                                        target = new File(iter.next());
                                        logentries = null;
                                    } else {
                                        //Forwarding failed, retry the same file later.
                                        SPIRITAgentLogger.getDebugLogger().info("TSDC00095: LogForwardStart: doWriteProcessing: result " + result);
                                        Thread.sleep(10000);
                                    }
                                }  catch (Exception ex){
                                    SPIRITAgentLogger.getOperationalLogger().error("TSDC00096: Failed to get Enterprise logging service, " + ex.getMessage());
                                    try {
                                        Thread.sleep(10000);
                                    } catch (InterruptedException ie) {
                                        //Just do nothing
                                    }
                                }
                            }
                        } else {
                            // Empty files are deleted without a size update, because they added
                            // nothing to the total.
                            target.delete();
                            target = new File(iter.next());
                            logentries = null;
                        }
                    } 
                } catch (NoSuchElementException ee) {}
            }
        };
        Thread bufferFilesThread = new Thread(processBufferFiles);
        bufferFilesThread.start();
    }
    
}
