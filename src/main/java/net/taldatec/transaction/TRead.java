package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * A read. Used as it is, it reads one row by its key: setKey gives the key, setRow the empty bean
 * to fill; the result is the row, or null where there is none. Subclasses override executeSQL
 * (and executeCache) with their own queries.
 */
public class TRead extends Transaction {

   private static final long serialVersionUID = 1L;

   private TRow key;

   private TRow row;

   public TRead() {
      this.setClient(true);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      CacheTable ct = cache.getCacheTable(this.key.getClass().getName());
      try {
         return ct.read(connection, this.key, this.row);
      } catch (TransactException e) {
         // Code 11, row not found, becomes a null result; every other error propagates.
         if (e.getCode() == 11) {
            return null;
         }
         throw e;
      }
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      // The cache path does not use row; it looks the row up by its key string.
      return cache.getRow(this.key.getClass().getName(), this.key.getKey());
   }

   public TRow getKey() {
      return this.key;
   }

   public void setKey(TRow key) {
      this.key = key;
   }

   public TRow getRow() {
      return this.row;
   }

   public void setRow(TRow row) {
      this.row = row;
   }
}
