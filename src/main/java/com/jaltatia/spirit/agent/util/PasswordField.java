package com.jaltatia.spirit.agent.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads a password from an input stream while a MaskingThread erases the characters echoed to the
 * console.
 */
public class PasswordField {

    /**
     * Shows the prompt and reads one line as the password, masking the echo meanwhile.
     *
     * @param in the stream to read the password from
     * @param prompt the prompt shown to the user
     * @return the password, or null if the stream ended before any character was read
     * @throws IOException if reading fails
     */
    public static char[] getPassword(InputStream in, String prompt) throws IOException {
        MaskingThread maskingThread = new MaskingThread(prompt);
        maskingThread.start();

        // Starts at 128 chars and doubles each time it fills, e.g. the 129th character grows it to
        // 256.
        char[] buf = new char[128];
        int offset = 0;
        int c;
        try {
            loop: while (true) {
                switch (c = in.read()) {
                // End of stream, '\n' or '\r' ends the password; for "\r\n" the '\n' is left
                // unread in the stream.
                case -1:
                case '\n':
                case '\r':
                    break loop;
                default:
                    if (offset == buf.length) {
                        char[] bigger = new char[buf.length * 2];
                        System.arraycopy(buf, 0, bigger, 0, offset);
                        // The old buffer is blanked after copying, so fewer copies of the password
                        // remain in memory.
                        Arrays.fill(buf, ' ');
                        buf = bigger;
                    }
                    buf[offset++] = (char) c;
                    break;
                }
            }
        } finally {
            // Stops the masking and waits until the thread has ended, so no mask is printed after
            // the password is read.
            while (maskingThread.isAlive()) {
                maskingThread.stopMasking();
                try {
                    maskingThread.join(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // Stops waiting on interrupt, so the masking thread may still be running when
                    // this method returns.
                    break;
                }
            }
        }

        // An empty line gives an empty array; null is returned only when the stream ended before
        // any character.
        if (offset == 0 && c == -1) {
            return null;
        }
        char[] password = new char[offset];
        System.arraycopy(buf, 0, password, 0, offset);
        Arrays.fill(buf, ' ');
        return password;
    }
}
