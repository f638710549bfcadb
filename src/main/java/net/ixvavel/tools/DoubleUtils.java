package net.ixvavel.tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * Money arithmetic rounded to a factor (100 = cents), and the decimal-comma text ("12,50") that
 * the *Desc fields of the JSON beans carry. A null amount counts as 0 in the arithmetic.
 */
public class DoubleUtils {

   /**
    * The German symbols give the decimal comma whatever the default locale is.
    */
   private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.GERMANY);

   private DoubleUtils() {
   }

   private static double v(Double d) {
      return d == null ? 0.0 : d.doubleValue();
   }

   public static Double round(Double d, long factor) {
      // Math.round rounds half up toward positive infinity: 0.125 at factor 100 gives 0.13, but
      // -0.125 gives -0.12.
      return Math.round(v(d) * factor) / (double) factor;
   }

   public static Double add(Double a, Double b, long factor) {
      return round(v(a) + v(b), factor);
   }

   public static Double substract(Double a, Double b, long factor) {
      return round(v(a) - v(b), factor);
   }

   public static Double multiply(Double a, double b, long factor) {
      return round(v(a) * b, factor);
   }

   public static Integer multiply(Integer a, double b, long factor) {
      // Rounded to the factor first, then to a whole number: 3 times 1.5 gives 4.5, then 5.
      return (int) Math.round(round((a == null ? 0 : a) * b, factor));
   }

   /** a / b rounded; a division by 0 gives 0. */
   public static Double divide(Double a, Double b, long factor) {
      return v(b) == 0.0 ? 0.0 : round(v(a) / v(b), factor);
   }

   public static int doubleToEuroCt(double d) {
      return (int) Math.round(d * 100);
   }

   /** The amount as "1234,50", or the default where it is null. */
   public static String defaultIfNull(Double d, String defaultValue) {
      if (d == null) {
         return defaultValue;
      }
      // A new format per call, as DecimalFormat is not thread-safe. Rounding here is half-even,
      // unlike round: 0.125 gives "0,12".
      return new DecimalFormat("0.00", SYMBOLS).format(d);
   }

   /** Parses "1234,50" (decimal comma); an empty or null text gives the default. */
   public static Double defaultIfNull(String s, Double defaultValue) throws ParseException {
      if (s == null || s.trim().length() == 0) {
         return defaultValue;
      }
      DecimalFormat f = new DecimalFormat("0.00", SYMBOLS);
      // With grouping off a period ends the parse, so "12.50" fails instead of reading as 12 or
      // 1250.
      f.setGroupingUsed(false);
      java.text.ParsePosition pos = new java.text.ParsePosition(0);
      String t = s.trim();
      Number n = f.parse(t, pos);
      // The whole trimmed text must be consumed: "12,5x" fails at offset 4.
      if (n == null || pos.getIndex() != t.length()) {
         throw new ParseException("not a number: " + s, pos.getErrorIndex() < 0 ? pos.getIndex() : pos.getErrorIndex());
      }
      return n.doubleValue();
   }
}
