/*
 * Thread that follows a growing file and passes each new line to one listener. It tracks the byte
 * offset read so far in filePointer and periodically asks the listener to save that offset so a
 * later Tail can resume from it. Set the listener and the save interval before start. The run loop
 * reads to the end of the file, sleeps, reopens the file by name and repeats until stopTailing
 * clears the flag. Any exception ends the thread and goes to handleException.
 */
package com.jaltatia.spirit.agent.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Tail extends Thread {

    /**
     * Milliseconds to wait between polls of the file.
     */
    private static final long INTERVAL_DEFAULT = 5000;

    /**
     * With the default of 0, the offset is saved after every line while a listener is set.
     */
    private long writeOutFilePointerLineCount = 0;

    /**
     * specifies the file name that is being tailed
     */
    private String fileName = null;

    private long interval = INTERVAL_DEFAULT;

    private File logfile = null;

    private long filePointer = 0;

    private boolean startAtBeginning = false;

    private boolean tailing = false;

    private TailListenerIface listener = null;

    /**
     *
     * how long to pause after every record read
     *
     */
    private long pauseAfterEveryRecordReadInterval = 0;

    /**
     * Creates a file tailer for the named file
     *
     * @param file
     *        The file to follow
     */
    public Tail(File file, long startingFilePointer, long pauseAfterEveryRecordReadInterval) {
        this.logfile = file;
        this.filePointer = startingFilePointer;
        // A starting offset of 0 means "read from the beginning". Any other value resumes from
        // that byte offset.
        this.startAtBeginning = startingFilePointer == 0;
        this.fileName = file.getAbsolutePath();
        this.pauseAfterEveryRecordReadInterval = pauseAfterEveryRecordReadInterval;
    }

    public void addLogFileTailerListener(TailListenerIface listener) {
        this.listener = listener;
    }

   public void setFilePointer(long pointer) {
      this.filePointer = pointer;
   }

   //if the linecount goes above the write out ponter line count, write out the pointer to update it to file
   private long checkPointerWriteOut(long lineCount) {
       // The counter is incremented before this check, so a count of 3 saves on every 4th line and
       // then restarts from 0. The offset saved is the start of the line just delivered, so
       // resuming from it delivers that line again.
       if ( (listener != null) && (lineCount > this.writeOutFilePointerLineCount)) {
           listener.saveFilePointer(filePointer, logfile);
           lineCount=0;
       }
       return lineCount;

   }

    /**
     * Sends a new line to listeners registered with the tailer
     *
     * @param line
     */
    protected void fireNewLogFileLine(String line) {
        if (listener != null) {
            listener.newFileLine(line, logfile);
        }
    }

    /**
     * clears the loop switch so tailing will stop on next iteration of tailing loop.
     */
    public void stopTailing() {
      tailing = false;
      // The offset is saved at once from the calling thread. The loop notices the cleared flag
      // only after its current sleep.
      saveFilePointer();
    }

    /**
     * Requests that the file pointer be saved
     */
    private void saveFilePointer() {
        if (listener != null) {
            listener.saveFilePointer(filePointer, logfile);
        }
    }

    public void setWriteOutFilePointerLineCount(long count) {
        writeOutFilePointerLineCount=count;
    }

    @Override
    public void run() {

        // Without a start-from-beginning request, an offset of 0 set through setFilePointer jumps
        // to the current end, so only lines written from now on are delivered.
        if (startAtBeginning) {  filePointer=0; }
        else if (this.filePointer == 0) { filePointer = logfile.length(); }

        RandomAccessFile file = null;
        try {
            tailing = true;
            file = new RandomAccessFile(logfile, "r");
            long lineCount = 0;

            while (tailing) {
               try {
                    long fileLength   = logfile.length();

                    // A file shorter than the offset is taken as truncated or replaced, so it is
                    // read again from byte 0.
                    if (fileLength < filePointer) {
                        file.close();
                        file = new RandomAccessFile(logfile, "r");
                        filePointer = 0;
                    }

                    if (fileLength > filePointer) {
                        file.seek(filePointer);
                        // A final line with no line terminator is also returned, and the offset
                        // moves past it.
                        String line = file.readLine();
                        while (line != null) {
                            lineCount++;
                            fireNewLogFileLine(line);
                            lineCount = checkPointerWriteOut(lineCount);
                            line = file.readLine();
                            filePointer = file.getFilePointer();
                            // The per-line pause given at construction. A value of 0 reads without
                            // pausing.
                            sleep(pauseAfterEveryRecordReadInterval);

                        }

                        filePointer = file.getFilePointer();

                    }
                    // After the poll interval, the file is reopened by name, so a file that was
                    // replaced under the same path is followed.
                    sleep(interval);
                    file.close();
                    logfile = new File (fileName);
                    file = new RandomAccessFile(logfile, "r");
                }
                catch (Exception e) {
                   if (file!=null) { file.close(); }
                   // Rethrowing leaves the loop. The outer catch hands the error to
                   // handleException, so any failure ends this thread.
                   throw e;
                }
            }//while

        } catch (Exception ex) {
            handleException(ex);

        } finally {
            if (file!=null) {
                try {
                    file.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void handleException(Exception ex) {
      if (listener!=null) {
         // A missing file is passed to the listener as a reset request with this instance, since
         // the thread itself has already stopped. Without a listener, every exception is dropped.
         if (ex instanceof FileNotFoundException) {
            listener.resetTail(this);
         }
         else {
            listener.handleException(ex);
         }
      }
    }

    public long getFilePointer() {
        return this.filePointer;
    }

    public long getWriteOutFilePointerLineCount() {
        return this.writeOutFilePointerLineCount;
    }

    public File getTailFile() {
        return logfile;
    }
}
