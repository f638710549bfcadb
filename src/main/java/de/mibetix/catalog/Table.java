/*
 * Holds one catalog table as XmlCatalog reads it: its columns, constants and foreign keys, each
 * kept in a LinkedHashMap so iteration follows file order. The getters hand out these maps
 * themselves, and the parser fills the table by putting entries into them.
 */
package de.mibetix.catalog;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table of a catalog: its columns in order, named constants and foreign keys.
 */
public class Table implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String name;
   /**
    * Null when XmlCatalog finds no replication attribute on the table element.
    */
   private final String replication;
   private final LinkedHashMap<String, TableColumn> tableColumns = new LinkedHashMap<String, TableColumn>();
   private final LinkedHashMap<String, String> constants = new LinkedHashMap<String, String>();
   private final LinkedHashMap<String, ForeignKey> foreignKeys = new LinkedHashMap<String, ForeignKey>();

   public Table(String name, String replication) {
      this.name = name;
      this.replication = replication;
   }

   public String getName() {
      return this.name;
   }

   public String getReplication() {
      return this.replication;
   }

   public Map<String, TableColumn> getTableColumns() {
      return this.tableColumns;
   }

   /**
    * Looks up one column by its exact name and returns null for a name the table lacks.
    */
   public TableColumn getTableColumn(String name) {
      return this.tableColumns.get(name);
   }

   public Map<String, String> getConstants() {
      return this.constants;
   }

   public Map<String, ForeignKey> getForeignKeys() {
      return this.foreignKeys;
   }
}
