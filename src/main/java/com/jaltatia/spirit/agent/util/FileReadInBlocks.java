/*
 * Reads a text file a chunk of lines at a time. The constructor opens the file at once, and each
 * getNextBlock call returns up to blockSize further lines. A call returns null when nothing is
 * left, and reaching the end closes the reader. Callers that stop early should call close.
 */
package com.jaltatia.spirit.agent.util;

import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileReadInBlocks {

    private BufferedReader myReader = null;
    /**
     * Used as is by the one-argument constructor.
     */
    private int blockSize = 100;

    /**
     * @param filePath
     * @param blockSize
     * @throws FileNotFoundException
     */
    public FileReadInBlocks (String filePath, int blockSize) throws FileNotFoundException {
        // A missing file throws here rather than on the first read.
        myReader = new BufferedReader(new FileReader(new File(filePath)));
        this.blockSize = blockSize;
    }
    
    /**
     * @param filePath
     * @throws FileNotFoundException
     */
    public FileReadInBlocks (String filePath) throws FileNotFoundException {
        myReader = new BufferedReader(new FileReader(new File(filePath)));
    }

    /**
     * Reads up to blockSize lines; the reader is closed once the end of the file is reached.
     *
     * @return the lines read, or null when no line was left
     */
    public List<String> getNextBlock() {
        List<String> list = new ArrayList<String>();
        int lineCount = 0;
        String line = null;
        if (myReader != null) {
            try {
                // Example: a 250-line file with blockSize 100 gives blocks of 100, 100 and 50
                // lines, then null.
                while (lineCount < blockSize) {
                    line = myReader.readLine();
                    if (line == null) {
                        myReader.close();
                        // With the reader set to null, later calls skip reading and return null,
                        // and close does nothing.
                        myReader = null;
                        break;
                    }
                    lineCount++;
                    list.add(line);
                }
            } catch (Exception ex) {
                // A read error is only logged. The lines gathered so far are returned, and the
                // reader stays open.
                SPIRITAgentLogger.getDebugLogger().error(ex.getMessage());
            }
        }
        // A blockSize of zero or less also ends up here without reading, because the loop never
        // runs.
        if (lineCount == 0) { return null; }
        return list;
    }

    public void close() {
        // If close was called before the end was reached, the reader is not cleared. A later
        // getNextBlock then fails to read, logs the error and returns null.
        if (myReader != null) {
            try {
                myReader.close();
            } catch (IOException e) {
                SPIRITAgentLogger.getDebugLogger().error(e.getMessage());
            }
        }
    }

}
