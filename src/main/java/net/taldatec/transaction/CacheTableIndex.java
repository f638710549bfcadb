/*
 * Holds one index definition and renders it as SQL; the column list is kept as passed, so later
 * changes to it show in getCreateSQL.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.util.List;

/**
 * An index over some columns of a cache table.
 */
public class CacheTableIndex implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String name;
   private final String tableName;
   private final List<String> columns;

   public CacheTableIndex(String name, String tableName, List<String> columns) {
      this.name = name;
      this.tableName = tableName;
      this.columns = columns;
   }

   public String getCreateSQL() {
      // Columns come out in list order, comma-separated: ix, t and [a, b] give CREATE INDEX ix ON
      // t (a, b).
      return "CREATE INDEX " + this.name + " ON " + this.tableName + " (" + String.join(", ", this.columns) + ")";
   }
}
