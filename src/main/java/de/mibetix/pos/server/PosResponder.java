/*
 * Connects one JSON request to its PosServer: settings, cache, connections, the rating engine and
 * agent runs are all passed on to the server. Its only state is the answer the transaction gives
 * to respond, which JsonHandler reads back after execute.
 */
package de.mibetix.pos.server;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import de.mibetix.planet.IPlanetEngineProvider;
import de.mibetix.planet.PlanetEngine;
import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;
import net.rl.obj.json.transaction.IResponder;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * The responder of one JSON request: the server's settings, cache and database, and the answer
 * that the transaction gives.
 */
class PosResponder implements IResponder, IRatingEngineProvider, IPlanetEngineProvider {

   private final PosServer server;
   /**
    * Null until respond is called; a later respond overwrites an earlier one.
    */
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
      // A missing setting returns the default; a null default returns the raw string.
      if (v == null || defaultValue == null) {
         return v == null ? defaultValue : (T) v;
      }
      if (defaultValue instanceof Boolean) {
         // The default's type picks the parsing: with default Boolean.FALSE, "true " trims to TRUE
         // and "yes" gives FALSE; with an Integer default, "abc" throws NumberFormatException.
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
      // Trims before parsing, so " 42" gives 42; a non-numeric value throws NumberFormatException.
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

   @Override
   public void closeConnection(Connection c) {
      this.server.closeConnection(c);
   }

   @Override
   public PosRatingEngine getRatingEngine() {
      return this.server.getRatingEngine();
   }

   /** The rights of the logins, where this server is the planet. */
   @Override
   public PlanetEngine getPlanetEngine() {
      // Creates a new PlanetEngine on every call while is-planet is true; otherwise returns null.
      return this.getProperty("is-planet", Boolean.FALSE) ? new PlanetEngine(this) : null;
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
