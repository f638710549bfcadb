/*
 * Holds one column of a catalog table: its name, its parsed SqlType and whether it may hold null.
 * All three fields are final, and PrimaryKeyColumn extends it with nullable fixed to false.
 */
package de.mibetix.catalog;

import java.io.Serializable;

/**
 * A column of a catalog table with its SQL type.
 */
public class TableColumn implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String name;
   private final SqlType sqlType;
   private final boolean nullable;

   public TableColumn(String name, SqlType sqlType, boolean nullable) {
      this.name = name;
      this.sqlType = sqlType;
      this.nullable = nullable;
   }

   public String getName() {
      return this.name;
   }

   public SqlType getSqlType() {
      return this.sqlType;
   }

   public boolean isNullable() {
      return this.nullable;
   }
}
