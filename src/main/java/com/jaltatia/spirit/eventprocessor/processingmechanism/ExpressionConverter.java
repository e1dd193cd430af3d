package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.util.Contract;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a utility class used to convert processing expressions of *one format* into expressions of *another format*.
 */
public class ExpressionConverter {

  
  /** The regex pattern used to match oid identifiers */
  private static final Pattern IDENTIFIER_PATTERN                      = Pattern.compile("oid\\Q.\\E[0-9]+[\\Q.\\E[0-9]+]+");
  
  /**  The regex pattern used to match oid identifiers at the start of a regex string */
  private static final Pattern OID_START_IDENTIFIER_PATTERN            = Pattern.compile("^oid\\Q.\\E[0-9]+[\\Q.\\E[0-9]+]+");
  
  /**  The regex pattern used to match oid identifiers at the start of a regex string after processing */
  private static final Pattern OID_START_REVERSION_IDENTIFIER_PATTERN  = Pattern.compile("^oid[\\Q.\\E_[0-9]+]+");
  
  /** As an alternative to escaping decimal points within oid identifiers, they can be language fixed too */
  private static final String  SUBSTITUTION_STRING                     = "\\._";
  
  /** The string would normally need these decimal points escaped to avoid them being treated as wildcards */
  private static final String  SUBSTITUTION_PATTERN                    = "\\Q.\\E";
  
  /** 
   * An ordinary quote match since we need to avoid processing oids within these,
   * similar to the way we ignore string literals 
   */             
  private static final Pattern OID_IDENTIFIER_PATTERN                  = Pattern.compile("\"[^\"]*\"");
  
  /**
   * same thing as an easy regex just to reverse the substitution made since we alone use it at the 
   * start of the string (oid identifier).
   */
  private static final String  REVERSION_STRING                        = ".";


  /**
   * Instead of trying to split the JexlEvents, which can be costly, check they are not in a quoted section and convert
   * everything else.
   * 
   * @param jexlExpression - the expression to process. 
   * @return the expression processed into the accepted string format
   */
  public static String convertOidIdentifiers(final String jexlExpression) {
    Contract.requireNotNull(jexlExpression);
    
    String s = jexlExpression;
    
    Matcher oidIdentifierMatcher = OID_IDENTIFIER_PATTERN.matcher(s);
    
    StringBuffer sb = new StringBuffer();

    // The first find only tests for a quoted literal; reset restarts the scan so the loop sees
    // that first literal again.
    if (oidIdentifierMatcher.find()) {
      oidIdentifierMatcher.reset();
      while (oidIdentifierMatcher.find()) {
        String currentMatch = oidIdentifierMatcher.group();
        // Text before each quoted literal is converted and the literal is copied unchanged, so
        // oids inside string literals keep their dots. indexOf finds the first occurrence in the
        // remaining text, which is where the literal just matched begins.
        String segment = s.substring(0, s.indexOf(currentMatch));
        s = s.substring(s.indexOf(currentMatch) + currentMatch.length());
        String fixedSegment = convertIdentifier(segment, false);
        sb.append(fixedSegment);  
        sb.append(currentMatch); 
      }
      // Whatever follows the last quoted literal is converted too; with no literal at all the
      // whole expression is converted in one piece.
      sb.append(convertIdentifier(s, false));
    } else {      
      sb.append(convertIdentifier(s, false));
    }
    
    return sb.toString();
  }

  
  /**
   * Convert a JEXL expression that uses OID variables to {@link Pattern} format.
   * Please refer to {@link Pattern} for details.
   * @param identifier a JEXL expression
   * @param startsWithOid whether only an oid identifier at the start of the expression is converted
   * @return {@link Pattern} format expression
   */
  public static String convertIdentifier(final String identifier, final boolean startsWithOid) {
    Contract.requireNotNull(identifier);
    
    String id = identifier;
    
    Matcher identifierMatcher;
    
    if (startsWithOid) {
      identifierMatcher = OID_START_IDENTIFIER_PATTERN.matcher(id);
    } else {
      identifierMatcher = IDENTIFIER_PATTERN.matcher(id);
    }
    
    StringBuffer sb = new StringBuffer();

    // Each dot in a matched oid becomes the two characters "._" (the replacement string "\\._"
    // yields a literal dot then underscore), e.g. oid.1.3 becomes oid._1._3.
    while (identifierMatcher.find()) {
      String currentMatch = identifierMatcher.group();
      
      int indexOfCurrentMatch = id.indexOf(currentMatch);
      
      // When the match is at the very start nothing precedes it, so no prefix is appended.
      if (indexOfCurrentMatch > 0) {
        sb.append(id.substring(0,id.indexOf(currentMatch)));
      }
      
      id = id.substring(id.indexOf(currentMatch) + currentMatch.length());
      
      String  fixedMatch = currentMatch.replaceAll(SUBSTITUTION_PATTERN, SUBSTITUTION_STRING);
      sb.append(fixedMatch);  
        
    }
    
    sb.append(id);
    
    return sb.toString();
  }
  
  
  /**
   * Convert a {@link Pattern} format expression back to 
   * a JEXL expression that uses OID variables. 
   * Please refer to {@link Pattern} for details.
   * @param identifier a {@link Pattern} format expression
   * @return JEXL expression
   */
  public static String revertIdentifier(final String identifier) {
    Contract.requireNotNull(identifier);
    
    Matcher identifierMatcher = OID_START_REVERSION_IDENTIFIER_PATTERN.matcher(identifier);
    
    // Only a whole string in the converted oid form is reverted; anything else, including a plain
    // key with no oid, is returned as given.
    if (identifierMatcher.matches()) {
      // The first argument is a regex, so "\\._" matches a dot followed by an underscore;
      // oid._1._3 becomes oid.1.3.
      return identifier.replaceAll(SUBSTITUTION_STRING, REVERSION_STRING);  
    } else {
      return identifier; 
    }
  }
}
