package net.taldatec.transaction;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tables of the schema by bean class name. On the server it holds the metadata; a client's
 * copy also holds the rows, which the committed transactions keep up to date.
 */
public class Cache implements Serializable, Cloneable {

   private static final long serialVersionUID = 1L;

   /**
    * A linked map, so tables keep the order in which they were added.
    */
   private LinkedHashMap<String, CacheTable> cacheTables = new LinkedHashMap<String, CacheTable>();

   public CacheTable addCacheTable(String rowClassName, String tableName, boolean clientOnly) {
      CacheTable ct = new CacheTable(rowClassName, tableName);
      // A second table with the same row class name replaces the first.
      this.cacheTables.put(rowClassName, ct);
      return ct;
   }

   public CacheTable getCacheTable(String rowClassName) {
      return this.cacheTables.get(rowClassName);
   }

   public Map<String, CacheTable> getCacheTables() {
      return this.cacheTables;
   }

   /** The cached row of a table by its key, or null. */
   public TRow getRow(String rowClassName, String key) {
      CacheTable ct = this.cacheTables.get(rowClassName);
      return ct == null ? null : ct.getRow(key);
   }

   /** A copy whose tables share the metadata and rows but have their own row maps. */
   @Override
   public Object clone() throws CloneNotSupportedException {
      Cache c = (Cache) super.clone();
      // Rows are shared: putting or removing rows in the clone leaves the original's map alone,
      // but changing a row object shows in both.
      c.cacheTables = new LinkedHashMap<String, CacheTable>();
      for (Map.Entry<String, CacheTable> e : this.cacheTables.entrySet()) {
         c.cacheTables.put(e.getKey(), e.getValue().copy());
      }
      return c;
   }
}
