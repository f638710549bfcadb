/*
 * Describes a foreign key from one cache table to another and builds its ALTER TABLE statement.
 * Column pairs must be added in order, because the i-th column is matched to the i-th referenced
 * column.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A foreign key from one cache table to another, column pair by column pair.
 */
public class CacheForeignKey implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String name;
   private final CacheTable table;
   private final CacheTable referencedTable;
   private final List<String> columns = new ArrayList<String>();
   private final List<String> referencedColumns = new ArrayList<String>();
   private String replication;

   public CacheForeignKey(String name, CacheTable table, CacheTable referencedTable) {
      this.name = name;
      this.table = table;
      this.referencedTable = referencedTable;
   }

   /**
    * Both lists grow together, so they keep the same length and stay paired by position.
    */
   public void addForeignKeyColumn(String column, String referencedColumn) {
      this.columns.add(column);
      this.referencedColumns.add(referencedColumn);
   }

   public String getReplication() {
      return this.replication;
   }

   public void setReplication(String replication) {
      this.replication = replication;
   }

   /**
    * Example: name FK_A on table A with pairs (x, u) and (y, v) referencing B gives "ALTER TABLE A
    * ADD CONSTRAINT FK_A FOREIGN KEY (x, y) REFERENCES B (u, v)".
    */
   public String getCreateSQL() {
      return "ALTER TABLE " + this.table.getTableName() + " ADD CONSTRAINT " + this.name + " FOREIGN KEY (" + String.join(", ", this.columns)
            + ") REFERENCES " + this.referencedTable.getTableName() + " (" + String.join(", ", this.referencedColumns) + ")";
   }
}
