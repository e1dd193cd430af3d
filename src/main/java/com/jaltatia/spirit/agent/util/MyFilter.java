/*
 * File name filter that accepts a name when it contains the given text anywhere in it, not only as
 * a suffix, so "log" matches both "app.log" and "login.txt".
 */
package com.jaltatia.spirit.agent.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Implementation of a FilenameFilter
 *
 */
final class MyFilter implements FilenameFilter
{
	String extension;
	String name;
	boolean caseSensitive;

	/**
	 * The case flag stays false with this constructor.
	 */
	MyFilter(String ext)
	{
		extension = ext;
	}

	MyFilter(String ext, boolean caseSensitive)
	{
		extension = ext;
		this.caseSensitive = caseSensitive;
	}

	public boolean accept(File directory, String fileName)
	{
		// Only the last path element is tested, so "dir/a.txt" is checked as "a.txt".
		name = (new File(fileName)).getName();
		boolean result = false;

		if (caseSensitive) {
			result =  name.toLowerCase().indexOf(extension.toLowerCase()) != -1;
		} else {
			result = name.indexOf(extension) != -1;
		}
		name = null;
		return result;
	}
}
