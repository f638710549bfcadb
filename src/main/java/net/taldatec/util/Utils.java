package net.taldatec.util;

/**
 * Small null-safe helpers used by the beans and transactions.
 */
public class Utils {

   private Utils() {
   }

   /** Null-safe equality: two nulls are equal, a null and a value are not. */
   public static boolean equals(Object a, Object b) {
      if (a == null) {
         return b == null;
      }
      if (b == null) {
         return false;
      }
      // Dates compare by their millisecond value only, so a Timestamp and a Date of the same
      // instant are equal here, although Timestamp.equals would say they are not.
      if (a instanceof java.util.Date && b instanceof java.util.Date) {
         return ((java.util.Date) a).getTime() == ((java.util.Date) b).getTime();
      }
      return a.equals(b);
   }

   /** The value, or the default where the value is null. */
   public static <T> T coalesce(T value, T defaultValue) {
      return value != null ? value : defaultValue;
   }

   public static boolean isEmptyOrNull(String s) {
      // A string of only whitespace counts as empty.
      return s == null || s.trim().length() == 0;
   }

   public static boolean isEmptyOrNull(Integer i) {
      // Only null counts as empty; zero is a value.
      return i == null;
   }

   /** True only for Boolean.TRUE; null counts as false. */
   public static boolean isTrue(Object b) {
      return Boolean.TRUE.equals(b);
   }
}
