package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * A unit of work that the client sends to the server. executeSQL runs on the server against the
 * database; executeCache runs against a client's cache, either instead of the server (a client
 * transaction) or to replay a change that the server committed.
 */
public abstract class Transaction implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Not transient, so the session is written along with the transaction whenever the transaction
    * is serialized.
    */
   private TSession session;

   /**
    * Defaults to false: a transaction counts as a server transaction until setClient(true) is
    * called.
    */
   private boolean client = false;

   public abstract Serializable executeSQL(Connection connection, Cache cache) throws TransactException;

   public abstract Serializable executeCache(Cache cache) throws TransactException;

   public TSession getSession() {
      return this.session;
   }

   public void setSession(TSession session) {
      this.session = session;
   }

   /** True where the transaction runs on the client's cache instead of on the server. */
   public boolean isClient() {
      return this.client;
   }

   public void setClient(boolean client) {
      this.client = client;
   }
}
