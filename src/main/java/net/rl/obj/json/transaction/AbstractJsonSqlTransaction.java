package net.rl.obj.json.transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.taldatec.util.SqlUtils;

/**
 * A JSON transaction that works on one database connection: execute opens it, hands it to
 * executeSql and returns it to the responder, whatever happens.
 */
public abstract class AbstractJsonSqlTransaction implements IJsonTransaction {

   private static final long serialVersionUID = 1L;

   @Override
   public void execute(Session session, IResponder response) throws Exception {
      Connection c = response.openConnection();
      // The finally hands c back whether executeSql returns or throws, so a subclass must not use
      // c after executeSql ends.
      try {
         this.executeSql(session, response, c);
      } finally {
         response.closeConnection(c);
      }
   }

   public abstract void executeSql(Session session, IResponder response, Connection c) throws Exception;

   /**
    * Both close helpers leave the closing to SqlUtils.close.
    */
   protected void close(ResultSet r) {
      SqlUtils.close(r);
   }

   protected void close(PreparedStatement ps) {
      SqlUtils.close(ps);
   }
}
