/*
 * Removes the row named by the key bean, from the database in executeSQL or from the cache in
 * executeCache; both paths find the cache table by the bean's runtime class name and return null.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Deletes the row with the key of the given bean.
 */
public class TDelete extends Transaction {

   private static final long serialVersionUID = 1L;

   private TRow key;

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      cache.getCacheTable(this.key.getClass().getName()).delete(connection, this.key);
      return null;
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      cache.getCacheTable(this.key.getClass().getName()).removeRow(this.key.getKey());
      return null;
   }

   public TRow getKey() {
      return this.key;
   }

   public void setKey(TRow key) {
      this.key = key;
   }
}
