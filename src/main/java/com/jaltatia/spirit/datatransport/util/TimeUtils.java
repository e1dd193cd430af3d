package com.jaltatia.spirit.datatransport.util;

import com.jaltatia.spirit.util.Contract;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A collection of static utility methods and values pertaining to message date and times.  This is
 * a utility class and should never be constructed.
 */
public final class TimeUtils {
   /** Milliseconds in a second */
   public static final int MILLISECONDS_PER_SECOND = 1000;  
   /** Seconds in a minute */
   static final int SECONDS_PER_MINUTE = 60;
   /** Minutes in an hours */
   static final int MINUTES_PER_HOUR = 60;
   
   /** privately construct */
   private TimeUtils() {
   }
   
   /**
    * Get the number of time units between two dates
    * 
    * @param oldTime smaller Date
    * @param youngTime larger Date
    * @param timeUnits units an answer should be given in
    * 
    * @return number of time units between given times
    */
   public static long timeBetween(Date oldTime, Date youngTime, TimeUnit timeUnits) {
      // All arguments must be non-null; a null one breaks the contract before any arithmetic.
      Contract.requireNotNull(oldTime);
      Contract.requireNotNull(youngTime);
      Contract.requireNotNull(timeUnits);
      
      // convert truncates toward zero and does not check order, so reversed dates give a negative
      // result. For example, 1500 ms in seconds is 1.
      return timeUnits.convert(youngTime.getTime() - oldTime.getTime(), TimeUnit.MILLISECONDS);
   }

   /**
    * Retrieve the amount of time that has elapsed between the given date and now.
    * 
    * @param oldTime date to size delta from
    * @param timeUnits units the answer should be given in
    * 
    * @return number of time units between given date and now
    */
   public static long timeSince(Date oldTime, TimeUnit timeUnits) {
     
      // Uses the current time as the later date, so an oldTime in the future gives a negative
      // value.
      return timeBetween(oldTime, new Date(), timeUnits);
   }
   
  
   /**
    * Create a new date by offsetting the given origin by the given offset amount of time.
    * 
    * @param origin starting point
    * @param offset amount of offset from the starting point
    * @param timeUnits units original time is described as
    * 
    * @return a newly allocated Date 
    */
   public static Date createDateAtOffset(Date origin, long offset, TimeUnit timeUnits) {
      Contract.requireNotNull(origin);
      Contract.requireNotNull(timeUnits);
      
      // toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE, but adding that to the origin can
      // still overflow. A negative offset moves the date earlier; for example, offset 2 in SECONDS
      // adds 2000 ms.
      return new Date(origin.getTime() + timeUnits.toMillis(offset));
   }
}
