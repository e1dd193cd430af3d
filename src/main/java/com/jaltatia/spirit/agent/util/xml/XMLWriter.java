package com.jaltatia.spirit.agent.util.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * Helpers that write XML elements to a writer; the document writers extend it.
 */
public class XMLWriter
{
    /**
     * Writes the start tag of an element that holds other elements, and a line break.
     *
     * @param writer main writer
     * @param elementName name of the element
     * @throws IOException
     */
    public static void writeStartElement(Writer writer, String elementName) throws IOException {
        // Element names are written as given and are not escaped. Only values passed to
        // writeElement go through escape.
        writer.write("<" + elementName + ">\n");
    }

    /**
     * Writes a simple element with its text on one line; a null value gives an empty element.
     *
     * @param writer main writer
     * @param elementName name of the element
     * @param value the element's text, escaped as XML needs
     * @throws IOException
     */
    public static void writeElement(Writer writer, String elementName, String value) throws IOException {
        writer.write("<" + elementName + ">" + escape(value) + "</" + elementName + ">\n");
    }

    /**
     * Writes the end tag of an element that holds other elements, and a line break.
     *
     * @param writer main writer
     * @param elementName name of the element
     * @throws IOException
     */
    public static void writeEndCompoundElement(Writer writer, String elementName) throws IOException {
        writer.write("</" + elementName + ">\n");
    }

    /**
     * Writes an end tag alone, without a line break.
     *
     * @param writer main writer
     * @param elementName name of the element
     * @throws IOException
     */
    public static void writeEndElement(Writer writer, String elementName) throws IOException {
        // Unlike writeEndCompoundElement, no line break follows, so the next write continues on
        // the same line.
        writer.write("</" + elementName + ">");
    }

    /**
     * @param value text
     * @return the text with the XML special characters replaced by their entities
     */
    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        // The initial capacity is the input length. The buffer grows when entities make the result
        // longer.
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            // Only these five characters are replaced, and every other character, control
            // characters included, is copied as is. Example: "a & 'b'" becomes "a &amp;
            // &apos;b&apos;".
            case '&':
                buf.append("&amp;");
                break;
            case '<':
                buf.append("&lt;");
                break;
            case '>':
                buf.append("&gt;");
                break;
            case '"':
                buf.append("&quot;");
                break;
            case '\'':
                buf.append("&apos;");
                break;
            default:
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
