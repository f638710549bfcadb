package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

/**
 * A transaction whose results arrive one by one at a listener, on the server through the async
 * stream and on the client from its cache.
 */
public abstract class AsyncTransaction extends Transaction {

   private static final long serialVersionUID = 1L;

   public abstract void executeSQL(Connection connection, Cache cache, IAsyncResultListener listener) throws TransactException;

   public abstract void executeCache(Cache cache, IAsyncResultListener listener) throws TransactException;

   /** All results at once, as a Vector. */
   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      Vector<Serializable> results = new Vector<Serializable>();
      // Vector.add always returns true, so the listener always returns false; results are kept in
      // arrival order.
      this.executeSQL(connection, cache, r -> !results.add(r));
      return results;
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      Vector<Serializable> results = new Vector<Serializable>();
      this.executeCache(cache, r -> !results.add(r));
      return results;
   }
}
