package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * The rows of one cache table as a view: the plain view shows each row as it is and filters
 * nothing. The result is the list of the table's rows.
 */
public class TView extends Transaction {

   private static final long serialVersionUID = 1L;

   private final String rowClassName;

   public TView(CacheTable ct) {
      this.rowClassName = ct.getRowClassName();
      this.setClient(true);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      // The rows are copied into an ArrayList so the result is Serializable whatever readAll
      // returns.
      return new ArrayList<TRow>(cache.getCacheTable(this.rowClassName).readAll(connection));
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      // This is a copy, and it follows the iteration order of the table's map.
      return new ArrayList<TRow>(cache.getCacheTable(this.rowClassName).getRows().values());
   }

   /** The view row of a table row. */
   public TRow makeVR(Cache cache, TRow row) {
      // The plain view returns the row itself; subclasses build their own view row.
      return row;
   }

   public boolean matchesFilter(TRow vr) {
      return true;
   }
}
