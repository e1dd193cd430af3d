package com.jaltatia.spirit.cli.data;

/**
 * Tells product families apart by their product (SE) code.
 */
public class ProductTest {

	/**
	 * True for Voice Portal (VPMS) codes.
	 */
	public static boolean isVpms(String seCode) {
		// Leading spaces and case are ignored, and null gives false.
		return seCode != null && seCode.trim().toUpperCase().startsWith("VPMS");
	}

	/**
	 * True for Modular Messaging (MM) codes.
	 */
	public static boolean isMM(String seCode) {
		return seCode != null && seCode.trim().toUpperCase().startsWith("MM");
	}
}
