package com.jaltatia.common.logging.helper;

/**
 * Codes the parameters of a coded message into one line of text: each parameter's string value
 * in square brackets, "[a][b]". A backslash, a closing bracket and line breaks inside a value are
 * escaped with a backslash ("\\", "\]", "\n", "\r"), so the line can be split back into the values.
 */
public class ParameterCoder {

    private ParameterCoder() {
    }

    /**
     * @param params the parameters, may be null
     * @return the coded parameters; empty for null or no parameters
     */
    public static String decodeParameters(Object[] params) {
        StringBuilder sb = new StringBuilder();
        // Null and an empty array both give "", so a reader cannot tell them apart.
        if (params == null) {
            return sb.toString();
        }
        for (Object param : params) {
            sb.append('[');
            // A null parameter codes as "null", the same as the string "null".
            String value = String.valueOf(param);
            for (int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                switch (ch) {
                // The backslash is escaped too, so a value holding "\n" stays apart from a line
                // break: a]b\ codes as [a\]b\\].
                case '\\':
                    sb.append("\\\\");
                    break;
                case ']':
                    sb.append("\\]");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    sb.append(ch);
                }
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
