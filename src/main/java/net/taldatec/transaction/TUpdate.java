package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Updates one row: row holds the new values, oldRow (optional) the row as it was read, whose key
 * finds the row to change.
 */
public class TUpdate extends Transaction {

   private static final long serialVersionUID = 1L;

   private TRow row;

   private TRow oldRow;

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      // oldRow may be null and is passed on unchanged.
      return cache.getCacheTable(this.row.getClass().getName()).update(connection, this.row, this.oldRow);
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      CacheTable ct = cache.getCacheTable(this.row.getClass().getName());
      // Removing the entry under the old key first drops the stale entry when the key has changed.
      // Without oldRow, only an entry with the same key is replaced.
      if (this.oldRow != null) {
         ct.removeRow(this.oldRow.getKey());
      }
      ct.putRow(this.row);
      return this.row;
   }

   public TRow getRow() {
      return this.row;
   }

   public void setRow(TRow row) {
      this.row = row;
   }

   public TRow getOldRow() {
      return this.oldRow;
   }

   public void setOldRow(TRow oldRow) {
      this.oldRow = oldRow;
   }
}
