package de.mibetix.catalog;

/**
 * A column that belongs to the table's primary key; it is never nullable.
 */
public class PrimaryKeyColumn extends TableColumn {

   private static final long serialVersionUID = 1L;

   public PrimaryKeyColumn(String name, SqlType sqlType) {
      // Always not nullable, whatever nullable attribute the file gives.
      super(name, sqlType, false);
   }
}
