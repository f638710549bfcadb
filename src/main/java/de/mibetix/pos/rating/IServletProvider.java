package de.mibetix.pos.rating;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

import net.taldatec.transaction.Cache;

/**
 * The server a rating engine runs in: its cache (the table metadata) and its database. The rater
 * reads its master data through it where a call brings no responder. The signatures are those of
 * IResponder, so the server's responder can serve both.
 */
public interface IServletProvider {

  Cache getCache();

  /**
   * Every connection opened here goes back through closeConnection; the rater does that in a
   * finally block.
   */
  Connection openConnection() throws ClassNotFoundException, SQLException, NamingException;

  void closeConnection(Connection c);
}
