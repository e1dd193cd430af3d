package com.jaltatia.spirit.agent.util;

import com.jaltatia.spirit.util.SPIRITProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class TextUtil 
{
	/** Char to use to pad string */
	public static final char SPACER_CHAR 			= '.';

	/** Error code separator in full error text */
	public static final String ERROR_CODE_SEPERATOR = "-::-";

	/**
	 * Check if string is empty, meaning that it is either <code>null</code> or 
	 * string's length trimmed equals 0.
	 * 
	 * @param fieldValue String to check
	 * @return true if string is null or point to a string that has zero-length.
	 */
	public static boolean isEmpty(String fieldValue) 
	{
		return(fieldValue == null || fieldValue.trim().length() == 0);
	}

	/**
	 * Trims leading and trailing whitespaces from a string.
	 * 
	 * @param strToTrim The string that needs to be trimmed of leading and trailing blanks.
	 * @return The trimmed string, null if null is passed as parameter.
	 */
	public static String trim(String strToTrim) 
	{
		if (strToTrim == null) return null;
		return strToTrim.trim();
	}

	/**
	 *  Truncates a string to the specified maximium length
	 *   
	 *  @param strToTruncate The string to be truncated.
	 *  @param maxLength The maximum allowable length.
	 *  @return The truncated string.
	 */
	public static String truncate(String strToTruncate, int maxLength) 
	{
		String truncatedStr = "";

		if (strToTruncate != null)
		{
			int lengthStrToTruncate = strToTruncate.length();

			// Strings already shorter than maxLength are returned as they are; a negative
			// maxLength makes substring throw.
			truncatedStr = (lengthStrToTruncate < maxLength) ? strToTruncate : strToTruncate.substring(0, maxLength);
		}
		return truncatedStr;
	}

	/**
	 * Pads a string to the specified maximum length 
	 * 
	 *  @param strToPad The string to be padded.
	 *  @param maxLength The maximum allowable length.
	 *  @return The padded string.
	 */
	public static String pad(String strToPad, int maxLength)
	{
		String paddedStr = "";

		// A null strToPad throws here, unlike truncate, which maps null to an empty string.
		int lengthStrToPad = strToPad.length();		

		if (lengthStrToPad > maxLength)
		{
			paddedStr = truncate(strToPad, maxLength);		
		}
		else
		{
			StringBuffer strBuf = new StringBuffer(strToPad);

			// Appends one SPACER_CHAR per missing position, e.g. "ab" with maxLength 5 gives
			// "ab...".
			for (int index = 0; index < maxLength - lengthStrToPad; index++)
			{
				strBuf.append(SPACER_CHAR);	
			}
			paddedStr = strBuf.toString();
		}
		return paddedStr;
	}

	/**
	 * Pads a string with in the '0' position to the specified maximum length 
	 * 
	 * @param data Input string to be padded with '0'
	 * @param length The maximum allowable length.
	 * @return The padded string.
	 */
	public static String zeroLeftPad(String data, int length)
	{
		if (data != null) {
			int		size = data.length();
			if (size < length) {
				int		zerosToAdd = (length - size);
				// Builds the string one prepend at a time, e.g. "7" with length 3 gives "007";
				// strings already that long are returned unchanged.
				for (int count = zerosToAdd; count > 0; count--) {
					data = "0" + data;
				}
			}
		}
		return(data);
	}

	/**
	 * Pads a string with a supplied character to the specified maximum length 
	 * 
	 *  @param strToPad The string to be padded.
	 *  @param maxLength The maximum allowable length.
	 *  @return The padded string.
	 */
	public static String pad(String strToPad, int maxLength, String spacerString)
	{
		String paddedStr = "";

		int lengthStrToPad = strToPad.length();		

		if (lengthStrToPad > maxLength)
		{
			paddedStr = truncate(strToPad, maxLength);		
		}
		else
		{
			StringBuffer strBuf = new StringBuffer(strToPad);

			// One whole spacerString is appended per missing position, so a spacer longer than one
			// char makes the result longer than maxLength.
			for (int index = 0; index < maxLength - lengthStrToPad; index++)
			{
				strBuf.append(spacerString);				
			}
			paddedStr = strBuf.toString();
		}
		return paddedStr;
	}

	/**
	* Returns a modified string where single quote characters are converted
	* to double quote characters.
	* 
	* E.g. '  will be replaced with  ''
	* 
	* @param strToCheck string to check
	* 
	* @return modified string
	*/	
	public static String quoteToDoubleQuote(String strToCheck) 
	{
		String strToReturn = null;
		String delim = "'";

		if (strToCheck != null) 
		{
			// A lone quote gives a single token, so the count check below would return it
			// undoubled; this branch turns it into "''".
			if (strToCheck.equals(delim)) 
			{
				strToReturn = strToCheck + delim;
			} 
			else 
			{
				StringTokenizer tokens = new StringTokenizer(strToCheck,
						delim,
						true);
				// Delimiters are returned as tokens, so one token means the text holds no quote
				// and can be returned as is.
				if (tokens.countTokens() == 1) 
				{
					strToReturn = strToCheck;
				} 
				else
				{
					StringBuffer sb = new StringBuffer();

					while (tokens.hasMoreTokens()) 
					{
						String str = tokens.nextToken();
						sb.append(str);

						// Each quote token is written twice, e.g. "it's" becomes "it''s".
						if (str.equals(delim)) sb.append(delim);
					}
					strToReturn = sb.toString();
				}
			}
		}

		return strToReturn;
	}

	/**
	 * Adds an uppercase character followed by a space after each work of
	 * a table column. It is assumed the table columns will always be of the
	 * form TABLE_COLUMN_NAME.
	 * 
	 * E.g. TABLE_COLUMN_NAME  will return Table Column Name
	 * 
	 * REFACTOR! - this method should take any string not just
	 * a table name an it should maintain and acronyms or special 
	 * characters, cases etc. which may need different treatment 
	 * depending upon the locale
	 * 
	 * @param tableColumn table column name
	 * 
	 * @return formatted description of table name
	 */		
	public static String addUpperCaseAndSpace(String tableColumn)
	{
		final String DELIMITER_TABLE_NAME_WORD = "_";
		String formatText = null;		

		if (tableColumn != null)
		{
			// Lower-case the column name, then capitalise each word
			tableColumn = tableColumn.toLowerCase();					

			// Consecutive underscores give no empty token, so charAt(0) below always has a
			// character; a trailing space follows every word, e.g. "TABLE_NAME" gives "Table Name
			// ".
			StringTokenizer st = new StringTokenizer(tableColumn, DELIMITER_TABLE_NAME_WORD);
			int numTokens = st.countTokens();
			StringBuffer description = new StringBuffer();

			for (int i = 0; i < numTokens; i++)
			{
				String token = st.nextToken();

				description.append(String.valueOf(token.charAt(0)).toUpperCase());
				description.append(token.substring(1));
				description.append(' ');
			}
			formatText = description.toString();
		} 
		else
		{
			formatText = "";
		}

		return(formatText);
	}

	/**
	 * Get an Integer object representation of the text text input translated
	 * into an integer
	 * @param inputText string to translate
	 * @return The Integer Object
	 */
	public static Integer textToInteger(String inputText) 
			throws NumberFormatException 
	{
		Integer resultInt = null;

		// Blank or null input gives null rather than an exception; non-numeric text still throws
		// NumberFormatException.
		if (!isEmpty(inputText)) 
		{
			inputText = inputText.trim();		
			resultInt = new Integer(inputText);
		}
		return resultInt;
	}

	/**
	 * Parse text value using token and return the required text string
	 * @param text input text
	 * @param textPosition required position
	 * @param delim token
	 * @return Text of the required position
	 */
	public static String parse(String text, int textPosition, String delim)
	{
		String result = "";
		int index = 0;

		if (text != null && text.length() > 0)
		{
			List textList = new ArrayList();
			// Empty fields between adjacent delimiters are skipped, so positions count non-empty
			// tokens only; e.g. "a,,b" position 1 is "b".
			StringTokenizer tokenizer = new StringTokenizer(text, delim);

			while (tokenizer.hasMoreTokens()) 
			{
				String nextText = tokenizer.nextToken();
				textList.add(index, nextText);
				index++;
			}

			// Out-of-range positions give an empty string; a negative position throws from get.
			if (textPosition > (textList.size() - 1))
			{
				result = "";
			}
			else
			{
				result = (String) textList.get(textPosition);
			}
		}
		return result;
	}

	/**
	 * Checks whether every character of the string is a digit.
	 *
	 * @param  str  String to check
	 * @return      true if all characters are digits
	 */
	public static boolean isDigit(String str) 
	{
		// An empty string returns true; null throws.
		boolean result = true;

		int size = str.length();

		for (int i = 0; i < size; i++) 
		{
			if (! Character.isDigit(str.charAt(i)))
			{
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Checks if String is null and returns empty if so
	 * Else it just returns the string trimmed.
	 * Very much like NVL function
	 * @param  str String to check
	 * @return String
	 */
	public static String convertNullString(String str)
	{
		String value = "";

		if (str == null)
		{
			value = "";
		}
		else
		{
			value = str;
		}

		return value.trim();		
	}

	/**
	 * get error code from fullErrorText
	 * @param fullErrorText
	 * @return the text before the separator, or null if none
	 */
	public static String getErrorCode(String fullErrorText) 
	{
		int index;
		String error = null;
		if (! isEmpty(fullErrorText)) 
		{
			// Only the first separator splits the text, so later separators stay in the message
			// part.
			index = fullErrorText.indexOf(ERROR_CODE_SEPERATOR);

			if (index != -1) 
			{
				error = fullErrorText.substring(0, index);
			}
		}

		return error;
	}

	/**
	 * get error message from fullerrortext
	 * @param fullErrorText
	 * @return the text after the separator, or null if none
	 */
	public static String getErrorMessage(String fullErrorText) 
	{
		int index;
		String error = null;

		if (! isEmpty(fullErrorText)) 
		{
			index = fullErrorText.indexOf(ERROR_CODE_SEPERATOR);

			if (index != - 1) 
			{
				error = fullErrorText.substring(index + ERROR_CODE_SEPERATOR.length());
			}
		}
		return error;
	}


	/**
	 * 
	 * @param errorCode
	 * @param errorMessage
	 * @return errorCode + "-::-" + errorMessage
	 */
	public static String createFullErrorText(String errorCode, String errorMessage)
	{
		// Null parts are concatenated as the text "null".
		return errorCode + ERROR_CODE_SEPERATOR + errorMessage;
	}


	/**
	 * Replace all occurrences of a pattern within a String.
	 * 
	 * @param origStr - The original String
	 * @param searchStr - The search pattern that should be replaced
	 * @param replaceStr - The replace pattern that replaces the search pattern
	 * @return - The String with the replacements
	 */
	public static String replaceStr(String origStr, String searchStr, String replaceStr)
	{
		// results
		StringBuffer resultStr = new StringBuffer();

		// find each search string in origStr and replace with replaceStr
		int len = origStr.length();
		int newPos;
		int lastPos = 0;
		// An empty searchStr is found at lastPos forever, so this loop never ends for it; matches
		// do not overlap because the search resumes after each match.
		for (newPos = origStr.indexOf(searchStr, lastPos); newPos != -1; newPos = origStr.indexOf(searchStr, lastPos))
		{
			// append up-to-but-not-including newPos AND replaceStr
			resultStr.append(origStr.substring(lastPos, newPos));			
			resultStr.append(replaceStr);

			// update lastPos
			lastPos = newPos + searchStr.length();
		}

		// append after last match (if there was one)
		if (lastPos < len)
		{
			resultStr.append(origStr.substring(lastPos, len));
		}

		return resultStr.toString();
	}

	/**
	 * Given a string, chop that string into the required length
	 * @param textToChop
	 * @param chopLength 
	 * @return list of strings, of chopLength length
	 * 
	 * eg if string is ABC and chopLength is 1 the returned list will be {A,B,C}
	 */
	public static List chop(String textToChop, int chopLength)
	{
		List chopList = new ArrayList();

		char[] characters = textToChop.toCharArray();

		// A chopLength of zero throws ArithmeticException; e.g. "ABCDE" with chopLength 2 gives
		// {AB, CD, E}.
		for (int i = 0; i < characters.length; i++)
		{
			//determine if current pass (i) is used for chopping the String
			if ((i + 1) % chopLength == 0)
			{
				chopList.add(textToChop.substring((i - (chopLength - 1)),(i + 1)));     
			} 
			else
			{
				//determine if this is the last loop, if so add the array 
				// list 
				if ((i + 1) == characters.length)
				{
					// The leftover tail starts after the full chunks already added.
					chopList.add(textToChop.substring(chopList.size() * chopLength));

				}
			}
		}
		return chopList;
	}

	/**
	 * Method converts String array to List
	 * @param array - String Array
	 * @return array as list
	 */
	public static List arrayToList(String[] array)
	{
		ArrayList list = new ArrayList();

		if (array != null)
		{

			for (int i = 0; i < array.length; i++)
			{
				list.add(array[i]);
			}
		}
		return list;
	}	

	/**
	 * Replace application of a list of regular expressions to the supplied input
	 * @param input String
	 * @param values regular expression to input translation map
	 * @return converted input string with regular expressions applied.
	 */
	public static String replace(String input, Map values)
	{
		String output = input;

		// Keys are regular expressions and values are replaceAll replacements, so '$' and '\' in
		// values have group meaning; results depend on the map's iteration order when patterns
		// overlap.
		Iterator keys = values.keySet().iterator();

		while (keys.hasNext())
		{
			String key = (String) keys.next();
			String value = (String) values.get(key);

			output = output.replaceAll(key, value);
		}

		return output;
	}
	
	public static String convertSPIRITPropertiesToXML(SPIRITProperties props)
			throws IOException
    {
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		// A null comment writes no comment into the XML.
		props.storeToXML(os,null);		
		os.close();

		// Uses the platform default charset, which may differ from the encoding declared in the
		// XML.
		return os.toString();		
	}
	
	/**
	 * Checks the values of two StringTokenized instances checking
	 * if the Integer value of the first 
	 * @param token1 StringTokenized instance which holds the standand version details
	 * @param token2 StringTokenized instance which holds the version details of the agnet
	 * @return boolean value which indicates whether the agent version is higher than the standard version
	 */
	public static boolean isNumericTokenizedGreaterEqual(StringTokenizer token1, StringTokenizer token2)
	{
		// Tokens are compared pairwise, e.g. "5.2" against "5.10" compares 2 with 10 and gives
		// false.
		boolean isNumericTokenizedGreater = true;
		try
		{
		while(token1.hasMoreElements())
		{
			String token1Str = token1.nextToken();
			String token2Str = token2.nextToken();
			int stringResult = compareValues(token1Str, token2Str);
			if(stringResult < 0)
			{
				isNumericTokenizedGreater = false;
				break;
			}
			else if(stringResult > 0)
			{
				return true;
			}
		}
		// Extra trailing parts in token2 make it count as higher, e.g. "5.2" against "5.2.1" gives
		// false.
		if(token2.hasMoreElements()){
			isNumericTokenizedGreater = false;
		}
		}
		catch(NoSuchElementException e)
		{
			// token2 ran out first; keep the result so far
		}
		return isNumericTokenizedGreater;
	}
	
	/**
	 * Compares the Integer values of two Strings
	 * 
	 * @param inputText1
	 * @param inputText2
	 * @return integer value which indicates the first is greater than the second or not
	 * zero indicates the two values are equal
	 * non-zero indicates the two values are not equal
	 */
	private static int compareValues(String inputText1, String inputText2)
	{
		Integer value1 = textToInteger(inputText1);
		Integer value2 = textToInteger(inputText2);
		// An empty token makes textToInteger return null, so this throws NullPointerException.
		return value1.compareTo(value2);
	}
}
