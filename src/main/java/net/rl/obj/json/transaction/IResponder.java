package net.rl.obj.json.transaction;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * What a JSON transaction gets from the server: the settings, the cache, database connections,
 * the agent that runs object transactions, and the answer.
 */
public interface IResponder {

   /** The setting of the given name as text, or null. */
   String getProperty(String name);

   /** The setting of the given name in the default's type, or the default. */
   <T> T getProperty(String name, T defaultValue);

   /**
    * Returns the setting as an int, or defaultValue where it is not set.
    */
   int getIntProperty(String name, int defaultValue);

   Cache getCache();

   /**
    * A connection opened here is to be given back through closeConnection, as
    * AbstractJsonSqlTransaction does in a finally block.
    */
   Connection openConnection() throws ClassNotFoundException, SQLException, NamingException;

   void closeConnection(Connection c);

   /** Runs the transaction's executeSQL in one database transaction and returns its result. */
   Serializable executeAgent(Transaction t) throws TransactException;

   /** Sets the answer, which the server sends as JSON. */
   void respond(Object o);
}
