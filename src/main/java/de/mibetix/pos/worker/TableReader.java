package de.mibetix.pos.worker;

import de.mibetix.pos.db.AbstractTableReader;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;

/**
 * Reads the rows of the table of the given bean's class that match a filter, keyed by their row
 * key.
 */
public class TableReader<T extends TRow> {

   /**
    * Rows are ordered by their key string, and a later row with an equal key replaces the earlier
    * one.
    */
   private final TreeMap<String, T> table = new TreeMap<String, T>();

   /**
    * Reads the rows whose columns equal the filter values (column name = value).
    */
   public TableReader(Connection c, Cache cache, T bean, Hashtable<String, Object> filterValues) throws TransactException {
      // The filter is copied, so the lambda holds its own map and not the caller's table. A null
      // filterValues throws NullPointerException.
      final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>(filterValues);
      new AbstractTableReader(cache, bean.getClass().getName(), () -> values) {
         @Override
         @SuppressWarnings("unchecked")
         public boolean processRow(TRow row) {
            // Unchecked cast: every row is taken to be of the bean's class T.
            TableReader.this.table.put(row.getKey(), (T) row);
            return true;
         }
      }.getRows(c);
   }

   /**
    * Reads the rows of one tenant.
    */
   public TableReader(Connection c, Cache cache, T bean, Integer tenantNo) throws TransactException {
      this(c, cache, bean, tenantFilter(tenantNo));
   }

   private static Hashtable<String, Object> tenantFilter(Integer tenantNo) {
      Hashtable<String, Object> filter = new Hashtable<String, Object>();
      // Hashtable takes no null values, so a null tenantNo throws NullPointerException.
      filter.put("tenant_no", tenantNo);
      return filter;
   }

   public TreeMap<String, T> getTable() {
      return this.table;
   }
}
