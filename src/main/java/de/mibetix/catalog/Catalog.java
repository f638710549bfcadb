package de.mibetix.catalog;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of tables, as one &lt;catalog&gt; element of a catalog file declares them.
 */
public class Catalog implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String name;
   /**
    * LinkedHashMap keeps file order; a repeated table name replaces the earlier table but keeps
    * its first position.
    */
   private final LinkedHashMap<String, Table> tables = new LinkedHashMap<String, Table>();

   public Catalog(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   /** The tables by name, in file order. */
   public Map<String, Table> getTables() {
      return this.tables;
   }
}
