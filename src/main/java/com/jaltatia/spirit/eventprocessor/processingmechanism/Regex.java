package com.jaltatia.spirit.eventprocessor.processingmechanism;

import com.jaltatia.spirit.util.Contract;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains various convenience methods for dealing with regular expressions.
 */

public class Regex {
  /**
   * Store the Pattern instances which have already been compiled.
   */
  private static final Map<String, Pattern> COMPILED_PATTERNS = Collections
      .synchronizedMap(new HashMap<String, Pattern>());

  public static void resetCache() {
    COMPILED_PATTERNS.clear();
  }

  /**
   * Returns a <code>boolean</code> indicating whether this {@code matches} that which is specified as a regex.
   * 
   * @param matches Non-null.
   * @param regex Non-null.
   * @return A <code>boolean</code> indicating whether this {@code matches} that which is specified as a regex.
   */
  public static boolean matches(final String matches, final String regex) {
    Contract.requireNotNull(matches);
    Contract.requireNotNull(regex);
    // Between get and put two threads can both compile the same regex; the later put wins, which
    // is harmless. The cache grows with every distinct regex until resetCache.
    Pattern pattern = COMPILED_PATTERNS.get(regex);
    if (pattern == null) {
      Pattern pat = Pattern.compile(regex);
      COMPILED_PATTERNS.put(regex, pat);
      pattern = pat;
    }

    // Force compile-time up-casting in order to avoid the compile-time erasure ambiguity in the Java Matcher class.
    CharSequence value = matches.subSequence(0, matches.length());

    Matcher matcher = pattern.matcher(value);
    return matcher.matches();
  }

  /**
   * Walks inads.AlarmMsg1, inads.AlarmMsg2 and so on, stopping at the first missing or null entry,
   * so a gap hides all later numbered tokens.
   */
  private final static class InadsAlarmMsgTokenIterator<T> implements Iterator<T> {

    private final Map<String, T> map;
    private int                  i = 1;
    private T                    nextItem;

    public InadsAlarmMsgTokenIterator(final Map<String, T> map) {
      this.map = map;
      nextItem = this.map.get("inads.AlarmMsg" + i++);
    }

    /**
     * Returns <code>true</code> if there is a next element in the sequence. The first call to {@code next()} method
     * will retrieve the first element.
     * 
     * @return whether a next element exists
     */
    public boolean hasNext() {
      return nextItem != null;
    }

    public T next() {
      Contract.assertTrue(hasNext());
      T retVal = nextItem;
      nextItem = this.map.get("inads.AlarmMsg" + i++);
      return retVal;
    }

    /**
     * This is an iterator which cannot be used to remove elements. Call of this method always throws a new
     * {@code UnsupportedOperationException}.
     * 
     */
    public void remove() {
      throw new UnsupportedOperationException("This iterator cannot be used for removing objects.");
    }
  }

  /**
   * Returns a <code>boolean</code> whether ANY of the tokens within the specified {@code matches} map match the
   * specified {@code regex}.
   * 
   * @param matches
   * @param regex
   * @return A <code>boolean</code> whether ANY of the tokens within the specified {@code matches} map match the
   *         specified {@code regex}
   */
  public static boolean matches(final AnyAlarmMsg matches, final String regex) {
    Contract.requireNotNull(matches);
    Contract.requireNotNull(regex);

    Iterator<Object> it = new InadsAlarmMsgTokenIterator<Object>(matches.getContext());
    while (it.hasNext()) {
      Object value = it.next();
      // Non-string token values are skipped rather than converted to text.
      if (value instanceof String) {
        if (matches((String) value, regex)) {
          return true;
        }
      }
    }

    return false;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(getClass().getName());
    sb.append("\nCurrently caching ");
    sb.append(COMPILED_PATTERNS.size());
    sb.append(" regular expressions.");
    return sb.toString();
  }

}
