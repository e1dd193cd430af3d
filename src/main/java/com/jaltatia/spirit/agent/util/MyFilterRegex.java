/*
 * File name filter that accepts a name only when the whole name matches a Java regular expression.
 * FileUtil uses it to list the files of a single directory.
 */
package com.jaltatia.spirit.agent.util;

import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Implementation of a FilenameFilter using java Regex pattern.
 */
final class MyFilterRegex implements FilenameFilter
{
    String regex;

    public MyFilterRegex (String regex)
    {
        this.regex = regex;
    }

    public boolean accept(File directory, String fileName)
    {
        boolean result = false;
        try
        {
            // String.matches must cover the entire name, so ".*\\.log" accepts "app.log" but "log"
            // does not.
            if (fileName.matches(this.regex))
            result = true;
        }
        catch (Exception ex)
        {
            // A malformed pattern fails again on every name. Each failure is logged and the name
            // rejected, so the listing comes back empty.
            SPIRITAgentLogger.getDebugLogger().error("Invalid regex : " + this.regex);
        }
        return result;
    }
}
