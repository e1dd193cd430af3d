package com.jaltatia.spirit.agent.tools.cli.xml;

import com.jaltatia.spirit.agent.util.xml.XMLWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Builds the supportedProducts XML for inventory.
 */
public class SPIRITSupportedProductsXMLWriter extends XMLWriter
{

    /** empty String Constant */
    private static final String EMPTY_STRING = "";

    /**
     * Creates XML for SPIRIT update command node.
     *
     * @param idField Element Name
     * @param typeField Type Of Element
     * @param versionField Version of Element
     * @param patchField Patching Version of Element
     * @param ipField IP Address of the element
     *
     * @throws IOException
     */
    public String getXMLForConfig(String idField,
                                  String typeField,
                                  String versionField,
                                  String patchField,
                                  String ipField)
                throws IOException
    {
        // Builds a complete document holding exactly one product entry.
        StringWriter writer = new StringWriter();

        startDocument(writer);
        writeSPIRITSupportedProductsConfigBaseElements(writer, idField, typeField, versionField, patchField, ipField);
        endDocument(writer);

        return writer.toString();
    }

    /**
     * Creates XML for SPIRIT support product entry for inventory command node.
     * 
     * @param idField Element Name
     * @param typeField Type Of Element
     * @param versionField Version of Element
     * @param patchField Patching Version of Element
     * @param ipField IP Address of the element
     * 
     * @throws IOException
     */
    public String getXMLEntryForConfig(String idField,
                                       String typeField,
                                       String versionField,
                                       String patchField,
                                       String ipField)
                throws IOException
    {
        // Returns only the product element with no header or root, so callers can join several
        // entries and wrap them once with startDocument and endDocument.
        StringWriter writer = new StringWriter();
        writeSPIRITSupportedProductsConfigBaseElements(writer, idField, typeField, versionField, patchField, ipField);
        return writer.toString();
    }

    /**
     * Write the begin portion of the supportedProducts XML file.
     *
     * @param writer main writer
     * @throws IOException
     */
    public void startDocument(Writer writer) throws IOException
    {
        // xml-spec header
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // document tag
        String elementString = "<p:supportedProducts\n" +
                                "xmlns:p=\"http://www.vendor.example/ito/stars/product/product\"\n" +
                                "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
                                "xsi:schemaLocation=\"http://www.vendor.example/ito/stars/product/product " +
                                "INVENTORY-PRODUCT.xsd \">\n";
 

        // The root uses the p prefix, but the product child elements are written without it, so
        // they carry no namespace.
        writer.write(elementString);
    }
    
    /**
     * Write the close portion of the supportedProducts XML file.
     *
     * @param writer main writer
     * @throws IOException
     */
    public void endDocument(Writer writer) throws IOException
    {
        // document tag
        String elementString = "\n</p:supportedProducts>\n";
        // The leading newline keeps the closing tag off the line of the last product element.
        writer.write(elementString);
    }


    /**
     * Write data for SPIRIT update command node xml file.
     *
     * @param writer main writer
     * @param idField Element Name
     * @param typeField Type Of Element
     * @param versionField Version of Element
     * @param patchField Patching Version of Element
     * @param ipField IP Address of the element
     *
     * @throws IOException
     */
    private void writeSPIRITSupportedProductsConfigBaseElements(Writer writer,
                                                                String idField,
                                                                String typeField,
                                                                String versionField,
                                                                String patchField,
                                                                String ipField)
                 throws IOException
    {
        XMLWriter.writeStartElement(writer, "product");
        XMLWriter.writeElement(writer, "mgdElementId", idField);
        XMLWriter.writeElement(writer, "prodType", typeField);
        XMLWriter.writeElement(writer, "prodVersion", versionField);
        XMLWriter.writeElement(writer, "prodPatch", patchField);
        XMLWriter.writeElement(writer, "ipAddr", ipField);
        // The collection interval is always written as "0" and cannot be set from the parameters.
        XMLWriter.writeElement(writer, "inventoryCollectionIntervalInHours", "0");     
        writer.write("\n");
        // writeEndElement is used here, whereas the config writer uses writeEndCompoundElement;
        // the explicit newline before it sets where the closing tag appears.
        XMLWriter.writeEndElement(writer, "product");
    }
}
