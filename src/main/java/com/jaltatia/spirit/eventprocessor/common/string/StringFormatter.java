package com.jaltatia.spirit.eventprocessor.common.string;

import com.jaltatia.spirit.util.Contract;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * Static utility class used to fetch (localized) message strings from a
 * resource bundle. Formatting arguments passed in are inserted into the
 * placeholders of the retrieved string, which must be given in {@link MessageFormat} format.
 * 
 */
public final class StringFormatter {

    /**
     * Resource bundle name of where the logging strings map to
     */
    public static final String STRING_CODES_RESOURCE_NAME = "spirit.eventprocessor.StringCodes";
        
	private StringFormatter() {}

	/**
	 * Loaded once, when the class is initialized, for the default locale. If the bundle is
	 * missing, MissingResourceException surfaces as a class initialization error.
	 */
	private static final ResourceBundle DEFAULT_BUNDLE = ResourceBundle
			.getBundle(STRING_CODES_RESOURCE_NAME);

	/**
	 * Formats a string identified by <code>code</code> in (embedded) resource
	 * bundle.
	 *
	 * @param code
	 *            used as the enumeration for the string defined in a resource
	 *            bundle. Must not be <code>null</code>.
	 * @param args
	 *            array of values to be inserted into the formatted string.
	 *            Exactly {@link StringCode#getNumArgs()} in number.
	 * @return formatted string using the code's identification and the passed
	 *         in arguments
	 */
	public static String formatString(StringCode code, Object... args) {
		return realFormatString(DEFAULT_BUNDLE, code, args);
	}

	/**
	 * Formats a string identified by <code>code</code> in a localized
	 * {@link ResourceBundle}.
	 *
	 * @param lang
	 *            {@link Locale} representing the language that the localized
	 *            {@link ResourceBundle} is associated with. Must not be
	 *            <code>null</code>.
	 * @param code
	 *            used as the enumeration for the string defined in a resource
	 *            bundle. Must not be <code>null</code>.
	 * @param args
	 *            array of values to be inserted into the formatted string.
	 *            Exactly {@link StringCode#getNumArgs()} in number.
	 * @return formatted string using the code's identification and the passed
	 *         in arguments
	 */
	public static String formatString(Locale lang, StringCode code,
			Object... args) {
		// Looks up the bundle on every call; ResourceBundle's own cache avoids reloading it, and
		// lookup falls back to parent locales.
		ResourceBundle bundle = ResourceBundle.getBundle(
		        STRING_CODES_RESOURCE_NAME, lang);
		return realFormatString(bundle, code, args);
	}

	protected static String realFormatString(ResourceBundle bundle,
			StringCode code, Object... args) {
		// The number of arguments passed in must match the number the code expects.
		Contract.require(code.getNumArgs() == args.length);

		// Throws MissingResourceException when the bundle has no entry for the code's key.
		String str = bundle.getString(code.getCode());
		return MessageFormat.format(str, args);
	}

}
