/*
 * Applies a partial change to one row: both paths fetch the current row by key, let
 * CacheTable.modify build the changed row from setList and unSetList, and write that row back.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

/**
 * Changes some columns of the row with the given key: setList names the columns and their new
 * values, unSetList the columns to set to null.
 */
public class TModify extends Transaction {

   private static final long serialVersionUID = 1L;

   private TRow key;

   private HashMap<String, Object> setList = new HashMap<String, Object>();

   private Vector<String> unSetList = new Vector<String>();

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      CacheTable ct = cache.getCacheTable(this.key.getClass().getName());
      // The current row is read into a fresh bean from ct.newRow(), and the same bean is then
      // handed to update as the old row.
      TRow old = ct.read(connection, this.key, ct.newRow());
      return ct.update(connection, ct.modify(old, this.setList, this.unSetList), old);
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      CacheTable ct = cache.getCacheTable(this.key.getClass().getName());
      TRow old = ct.getRow(this.key.getKey());
      // A key that is not in the cache is not an error here; the cache path returns null and
      // changes nothing.
      if (old == null) {
         return null;
      }
      TRow row = ct.modify(old, this.setList, this.unSetList);
      ct.putRow(row);
      return row;
   }

   public TRow getKey() {
      return this.key;
   }

   public void setKey(TRow key) {
      this.key = key;
   }

   public HashMap<String, Object> getSetList() {
      return this.setList;
   }

   public Vector<String> getUnSetList() {
      return this.unSetList;
   }
}
