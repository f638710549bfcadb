package net.taldatec.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Null-safe closing of JDBC resources; errors on close are ignored.
 */
public class SqlUtils {

   private SqlUtils() {
   }

   /**
    * Null is skipped and an SQLException from close is dropped, so this can sit in a finally block
    * without replacing an earlier exception.
    */
   public static void close(ResultSet r) {
      if (r != null) {
         try {
            r.close();
         } catch (SQLException e) {
            // never mind
         }
      }
   }

   public static void close(Statement s) {
      if (s != null) {
         try {
            s.close();
         } catch (SQLException e) {
            // never mind
         }
      }
   }
}
