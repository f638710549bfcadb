package net.ixvavel.tools;

/**
 * Text helpers for the XML that the reports write.
 */
public class Utils {

   private Utils() {
   }

   /** Escapes the five XML special characters; null gives an empty string. */
   public static String quoteXML(String s) {
      if (s == null) {
         return "";
      }
      // Sized for text with nothing to escape. Each escaped character adds four or five
      // characters, so "a&b" grows from 3 to 7.
      StringBuilder b = new StringBuilder(s.length());
      for (char c : s.toCharArray()) {
         switch (c) {
         case '&': b.append("&amp;"); break;
         case '<': b.append("&lt;"); break;
         case '>': b.append("&gt;"); break;
         case '"': b.append("&quot;"); break;
         case '\'': b.append("&apos;"); break;
         default: b.append(c);
         }
      }
      return b.toString();
   }
}
