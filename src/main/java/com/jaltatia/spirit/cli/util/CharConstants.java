/*
 * Shared byte constants for control and printable characters: line feed and carriage return,
 * ctrl-c, ctrl-d, backspace, the delete codes 126 and 127, tab, form feed, tilde and others.
 * ESCAPE and ESC hold the same value, 27.
 */
package com.jaltatia.spirit.cli.util;

public interface CharConstants {

    public static final byte LF  = (byte) 10;
    public static final byte CR  = (byte) 13;

    public static final byte ESCAPE = (byte) '\033';

    public static final byte FS = (byte) 28;

    public static final byte EOF = (byte) 4; // ctrl-d

    public static final byte BACK_SLASH = (byte) 92; // 0x5C

    public static final byte END_OF_FILE    = (byte) 3;  // END_OF_TEXT (ctrl-c)
    public static final byte DEL1 = (byte) 126; // 0x7e

    public static final byte DEL2 = (byte) 127; // 0x7f

    public static final byte BACKSPACE      = (byte) 8;  // (ctrl-h)

    public static final byte ESC  = (byte) 27;
    public static final byte DATA_LINK_ESCAPE = (byte) 0;

    public static final byte QUESTION_MARK           =   (byte) '?';


    /**
     * Taken from the default charset's encoding, which gives the ASCII byte for these characters
     * in any ASCII-compatible charset.
     */
    public static final byte TILDA = "~".getBytes()[0];

    public static final byte FORMFEED = "\f".getBytes()[0];

    public static final byte TAB = "\t".getBytes()[0];

}
