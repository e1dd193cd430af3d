/*
 * Static factories that wrap varargs values in unmodifiable collections, for use as constant sets
 * and lists.
 */
package com.jaltatia.spirit.datatransport.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Utility for constants holding.
 */
public final class ConstUtils 
{
   public static <T> Set<T> setOf(final T... data)
   {
      // Duplicates collapse into one element, and the iteration order is not defined.
      return Collections.unmodifiableSet(new HashSet<T>(Arrays.asList(data)));
   }
   
   public static <T> SortedSet<T> sortedSetOf(final T... data)
   {
      // Elements are kept in natural order, so they must be mutually comparable, and a null
      // element throws.
      return Collections.unmodifiableSortedSet(new TreeSet<T>(Arrays.asList(data)));
   }
   
   /**
    * Taking first on its own makes at least one element required.
    */
   public static <E extends Enum<E>> Set<E> enumSetOf(E first, E... rest)
   {
      return Collections.unmodifiableSet(EnumSet.of(first, rest));
   }
   
   public static <T> List<T> listOf(final T... data)
   {
      // Arrays.asList backs the list with the passed array, so later writes to that array show
      // through.
      return Collections.unmodifiableList(Arrays.asList(data));
   }
   
 private ConstUtils()
   {
      // Prevent instantiation
   }
}
