/*
 * Holds one foreign key of a catalog table: the referenced table name, an optional replication
 * setting and its column pairs. XmlCatalog fills the pairs through the map that
 * getForeignKeyColumns returns, keyed by local column name in file order.
 */
package de.mibetix.catalog;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A foreign key of a catalog table to the table named refName.
 */
public class ForeignKey implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String refName;
   /**
    * Null when XmlCatalog finds no replication attribute on the foreignkey element.
    */
   private final String replication;
   private final LinkedHashMap<String, ForeignKeyColumn> foreignKeyColumns = new LinkedHashMap<String, ForeignKeyColumn>();

   public ForeignKey(String refName, String replication) {
      this.refName = refName;
      this.replication = replication;
   }

   public String getRefName() {
      return this.refName;
   }

   public String getReplication() {
      return this.replication;
   }

   public Map<String, ForeignKeyColumn> getForeignKeyColumns() {
      return this.foreignKeyColumns;
   }
}
