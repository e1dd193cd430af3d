/*
 * Exercises SPIRITProperties' prefix lookups, their empty results and the exception type thrown
 * when XML loading fails.
 */
package com.jaltatia.spirit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class SPIRITPropertiesTest {

    @Test
    public void prefixListsFollowKeyOrderAndSkipOtherKeys() {
        SPIRITProperties props = new SPIRITProperties();
        props.setProperty("SPIRIT.tailFileName2", "/var/log/b");
        props.setProperty("SPIRIT.tailFileFilterName1", "filter");
        props.setProperty("SPIRIT.tailFileName1", "/var/log/a");
        props.setProperty("CLI.tailFileName3", "/var/log/c");

        // Only keys that start with the exact prefix count. tailFileFilterName1 differs after
        // "SPIRIT.tailFile" and CLI.tailFileName3 has another prefix. Values come back in key
        // order, 1 before 2, although key 2 was set first.
        assertEquals(Arrays.asList("/var/log/a", "/var/log/b"),
                props.getValueListForKeysStartPrefix("SPIRIT.tailFileName"));
        // The returned Properties keep the full key names rather than names with the prefix
        // removed.
        Properties sub = props.getPropertiesWithStartPrefix("SPIRIT.tailFileName");
        assertEquals(2, sub.size());
        assertEquals("/var/log/b", sub.getProperty("SPIRIT.tailFileName2"));
    }

    @Test
    public void noMatchingKeyGivesEmptyResults() {
        SPIRITProperties props = new SPIRITProperties();
        props.setProperty("SPIRIT.userName", "spirit");

        // A prefix that no key starts with gives an empty list and empty Properties, not null.
        assertTrue(props.getListOfProperties("SUBAGENT.mib").isEmpty());
        assertTrue(props.getPropertiesWithStartPrefix("SUBAGENT.mib").isEmpty());
    }

    @Test
    public void invalidXmlThrowsTheSpiritFormatException() throws Exception {
        SPIRITProperties props = new SPIRITProperties();
        try {
            // The document stops inside an open entry. The caught type is this package's
            // InvalidPropertiesFormatException, because java.util's class of that name is not
            // imported.
            props.loadFromXML(new ByteArrayInputStream("<properties><entry>".getBytes("UTF-8")));
            fail("loaded invalid XML");
        } catch (InvalidPropertiesFormatException expected) {
            // TailFilter catches this type around loadFromXML
        }
    }
}
