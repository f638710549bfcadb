/*
 * Inserts one row bean into the cache table chosen by the bean's runtime class name, so the row's
 * concrete class decides the table.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Inserts one row; the result is the inserted row.
 */
public class TInsert extends Transaction {

   private static final long serialVersionUID = 1L;

   private TRow row;

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      return cache.getCacheTable(this.row.getClass().getName()).insert(connection, this.row, false);
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      cache.getCacheTable(this.row.getClass().getName()).putRow(this.row);
      // The cache path returns the bean it passed to putRow, while the SQL path returns whatever
      // CacheTable.insert gives back.
      return this.row;
   }

   public TRow getRow() {
      return this.row;
   }

   public void setRow(TRow row) {
      this.row = row;
   }
}
