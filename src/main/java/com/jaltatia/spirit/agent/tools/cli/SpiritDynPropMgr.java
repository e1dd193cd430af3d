package com.jaltatia.spirit.agent.tools.cli;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * Manage the Spirit Dynamic Properties
 */
public class SpiritDynPropMgr {

    /**
     * Built once per instance from SPIRIT_HOME; if that variable is unset the path begins with
     * "null".
     */
    private File propFile = new File(System.getenv("SPIRIT_HOME")
            + "/config/agent/SpiritDynamicProperties.properties");
    /**
     * Instance fields, so one manager must not be used from several threads at once.
     */
    FileInputStream fin = null;
    FileOutputStream fop = null;
    Properties dynProp = new Properties();

    /**
     * Constructor
     * 
     * @throws UnknownHostException
     * @throws IOException
     */
    public SpiritDynPropMgr() throws UnknownHostException, IOException {
    }

    /**
     * Returns the property value for the requested property key
     * 
     * @param propName
     *            The name of the dynamic property to get
     * @return The property's value
     * @throws IOException
     */
    public String getDynProp(String propName) throws IOException {
        // Returned both when the file is first created and when reading fails.
        String value = "false";
        try {
            // On first use the file is created holding this key as "false", and "false" is
            // returned.
            if (!propFile.exists()) {
                propFile.createNewFile();
                fop = new FileOutputStream(propFile);
                dynProp.put(propName, "false");
                dynProp.store(fop, "Spirit Dynamic Properties");
            } else {
                fin = new FileInputStream(propFile);
                dynProp.load(fin);
                // A missing key yields the string "null", not "false".
                value = String.valueOf(dynProp.get(propName));
            }
            return value;
        } catch (Throwable e) {
            return value;
        } finally {
            // Runs even on the swallowed-error path; an IOException from close still escapes.
            if (fop != null) {
                fop.flush();
            }
            if (fop != null) {
                fop.close();
            }
            if (fin != null) {
                fin.close();
            }
        }
    }

    /**
     * Sets the requested property key and value
     * 
     * @param propName
     *            The name of the dynamic property to set
     * @param propValue
     *            The name of the value to set
     * @throws IOException
     */
    public void setDynProp(String propName, String propValue)
            throws IOException {
        FileOutputStream fop = null;
        try {
            // Reads the existing file first so other keys survive the rewrite; skipped if the file
            // does not exist yet.
            if (propFile.exists()) {
                fin = new FileInputStream(propFile);
                dynProp.load(fin);
            }
            dynProp.setProperty(propName, propValue);
            // Opening the output truncates the file, so it must come after the load.
            fop = new FileOutputStream(propFile);
            dynProp.store(fop, "Spirit Dynamic Properties");
            if (fop != null) {
                fop.flush();
            }
        } finally {
            if (fop != null) {
                fop.close();
            }
            if (fin != null) {
                fin.close();
            }
        }
    }

    /**
     * Main method
     */
    public static void main(String[] args) {
        try {
            SpiritDynPropMgr spiritDynPropMgr = new SpiritDynPropMgr();
            // One argument prints its value and two set it; any other count does nothing.
            if (args.length == 1) {
                String propValue = spiritDynPropMgr.getDynProp(args[0]);
                System.out.println(propValue);
            } else if (args.length == 2) {
                spiritDynPropMgr.setDynProp(args[0], args[1]);
            }
        } catch (Exception e) {
            // Exits with status 1 on any failure so calling scripts can detect it.
            System.exit(1);
        }
    }
}
