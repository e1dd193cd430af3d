package com.jaltatia.spirit.eventprocessor;

/**
 * Provides the implementation version of this package.
 * 
 */
public final class Version {

	private Version() {
		// Empty
	}
	
	/**
	 * Read version from the MANIFEST file and print it to standard output.
	 */
	public static void printVersion() {
		// Prints "Version: null" when the package has no manifest Implementation-Version, for
		// example when it runs from unpacked classes.
		System.out.println("Version: " + Version.class.getPackage().getImplementationVersion());
	}
	
	public static String getVersion() {
		// Returns null when no Implementation-Version is available.
		return Version.class.getPackage().getImplementationVersion();
	}

}
