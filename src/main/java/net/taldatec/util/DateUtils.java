/*
 * Day, month and year arithmetic goes through a Calendar in the default zone, so it follows
 * calendar rules rather than fixed millisecond counts; addMillis alone adds raw milliseconds.
 */
package net.taldatec.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar arithmetic on java.util.Date in the default time zone. A null date gives null.
 */
public class DateUtils {

   private DateUtils() {
   }

   private static Date add(Date d, int field, int amount) {
      if (d == null) {
         return null;
      }
      Calendar c = Calendar.getInstance();
      c.setTime(d);
      // Calendar.add carries into larger fields and clamps the day: adding one month to January 31
      // gives the last day of February.
      c.add(field, amount);
      return c.getTime();
   }

   /** The same day at 00:00:00.000. */
   public static Date stripTime(Date d) {
      if (d == null) {
         return null;
      }
      Calendar c = Calendar.getInstance();
      c.setTime(d);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      return c.getTime();
   }

   public static Date addDays(Date d, Integer days) {
      // days is unboxed at this call, before add checks the date, so a null count throws
      // NullPointerException even for a null date; addMonths behaves the same way.
      return add(d, Calendar.DAY_OF_MONTH, days);
   }

   public static Date addMonths(Date d, Integer months) {
      return add(d, Calendar.MONTH, months);
   }

   public static Date addYears(Date d, int years) {
      return add(d, Calendar.YEAR, years);
   }

   public static Date addMillis(Date d, long millis) {
      return d == null ? null : new Date(d.getTime() + millis);
   }

   public static boolean sameDay(Date a, Date b) {
      if (a == null || b == null) {
         // Two nulls count as the same day, while one null and one date do not.
         return a == b;
      }
      return stripTime(a).getTime() == stripTime(b).getTime();
   }

   /** The first day of the date's month at 00:00. */
   public static Date getFirstOfMonth(Date d) {
      if (d == null) {
         return null;
      }
      Calendar c = Calendar.getInstance();
      c.setTime(stripTime(d));
      c.set(Calendar.DAY_OF_MONTH, 1);
      return c.getTime();
   }
}
