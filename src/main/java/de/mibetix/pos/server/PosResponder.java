package de.mibetix.pos.server;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import net.rl.obj.json.transaction.IResponder;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * The responder of one JSON request: the server's settings, cache and database, and the answer
 * that the transaction gives.
 */
class PosResponder implements IResponder {

   private final PosServer server;
   private Object answer;

   PosResponder(PosServer server) {
      this.server = server;
   }

   Object getAnswer() {
      return this.answer;
   }

   @Override
   public String getProperty(String name) {
      return this.server.getSettings().getProperty(name);
   }

   @Override
   @SuppressWarnings("unchecked")
   public <T> T getProperty(String name, T defaultValue) {
      String v = this.getProperty(name);
      if (v == null || defaultValue == null) {
         return v == null ? defaultValue : (T) v;
      }
      if (defaultValue instanceof Boolean) {
         return (T) Boolean.valueOf(v.trim());
      }
      if (defaultValue instanceof Integer) {
         return (T) Integer.valueOf(v.trim());
      }
      return (T) v;
   }

   @Override
   public int getIntProperty(String name, int defaultValue) {
      String v = this.getProperty(name);
      return v == null ? defaultValue : Integer.parseInt(v.trim());
   }

   @Override
   public Cache getCache() {
      return this.server.getCache();
   }

   @Override
   public Connection openConnection() throws SQLException {
      return this.server.openConnection();
   }

   /** Commits what the transaction left open (setting auto-commit does) and closes. */
   @Override
   public void closeConnection(Connection c) {
      if (c != null) {
         try {
            c.setAutoCommit(true);
            c.close();
         } catch (SQLException e) {
            // never mind
         }
      }
   }

   @Override
   public Serializable executeAgent(Transaction t) throws TransactException {
      return this.server.executeAgent(t);
   }

   @Override
   public void respond(Object o) {
      this.answer = o;
   }
}
