/*
 * Inserts, updates or deletes one AboCardCondition row as a transaction that needs a session.
 * jsAboCardCondition and action must be set before executeSql runs. executeSql first forces the
 * tenant number from the responder. It then looks up the existing row by tenant_no and
 * abo_card_condition_cd through the CacheTable registered for the class, and deletes, updates or
 * inserts depending on action. A JSStoreResult carrying the action, a stored flag, the stored
 * object or a message code goes back through the responder.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.AboCardCondition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSAboCardCondition;

public class GStoreJSAboCardCondition extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;

  private GJSAboCardCondition jsAboCardCondition;

  /**
   * Chooses the operation: -1 deletes, 1 updates an existing row and 2 inserts a new one; any
   * other value runs the lookup but stores nothing.
   */
  private Integer action;

  @Override
  public boolean requiresSession() {
    return true;
  }

  private String sessionHash;

  @Override
  public String getSessionHash() {
    return (this.sessionHash);
  }

  @Override
  public void setSessionHash(final String sessionHash) {
    this.sessionHash = sessionHash;
  }

  public GJSAboCardCondition getJsAboCardCondition() {
    return jsAboCardCondition;
  }

  public void setJsAboCardCondition(GJSAboCardCondition jsAboCardCondition) {
    this.jsAboCardCondition = jsAboCardCondition;
  }

  public Integer getAction() {
    return action;
  }

  public void setAction(Integer action) {
    this.action = action;
  }

  @Override
  public void executeSql(final Session session, final IResponder response, final Connection c) throws Exception {
    Boolean isPlanet = response.getProperty("is-planet", false);

    if (jsAboCardCondition != null) {
      // The tenant always comes from the responder's tenant-no property, defaulting to 1, and
      // overrides whatever the client sent, so the key lookup below is scoped to that tenant.
      jsAboCardCondition.setTenantNo(response.getIntProperty("tenant-no", 1));
    }
    JSStoreResult result = new JSStoreResult();
    PreparedStatement ps = null;
    ResultSet r = null;
      // The action is echoed before any checks, so a null bean or a null action yields a result
      // with only the action set.
      result.setAction(action);
    if(jsAboCardCondition != null && action != null) {
                    jsAboCardCondition.stringToDouble();
            if (action == -1) {
        try {
                            CacheTable ct = response.getCache().getCacheTable(AboCardCondition.class.getName());

            String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
            String where = "";
                          where += "  " + "where " + " " + "tenant_no" + " = ? ";
              where += "  " + "AND " + " " + "abo_card_condition_cd" + " = ? ";

            ps = c.prepareStatement(sql + where);
            AboCardCondition requestObj = jsAboCardCondition.toAboCardCondition();

            int qp = 1;

                          // The two placeholders rely on setPrimaryKey binding the key fields of
                          // requestObj from index qp in the WHERE clause's order, tenant_no then
                          // abo_card_condition_cd.
                          ct.setPrimaryKey(ps, qp, requestObj);
              r = ps.executeQuery();
              AboCardCondition oldObj = null;

              if(r.next()) {
                oldObj = new AboCardCondition();
                // Fills oldObj from the row starting at column 1, matching the column order
                // produced by getColumnList.
                ct.getResult(oldObj, r, 1);
              }
              // The lookup statement and result set are closed before the delete runs on the same
              // connection; the finally block closes them again.
              close(ps);
              close(r);
              if (oldObj != null) {
                  ct.delete(c, oldObj);
              }
              // Stored is reported true even when no row matched and nothing was deleted, so
              // deleting a missing key looks like success.
              result.setStored(new Boolean(true));

          } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
          } finally {
              close(r);
              close(ps);
          }

        } else {
          try {
                            CacheTable ct = response.getCache().getCacheTable(AboCardCondition.class.getName());

            String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
            String where = "";
                          where += "  " + "where " + " " + "tenant_no" + " = ? ";
              where += "  " + "AND " + " " + "abo_card_condition_cd" + " = ? ";

            ps = c.prepareStatement(sql + where);
            AboCardCondition requestObj = jsAboCardCondition.toAboCardCondition();

            int qp = 1;

                          ct.setPrimaryKey(ps, qp, requestObj);
              r = ps.executeQuery();
              AboCardCondition oldObj = null;

              if(r.next()) {
                oldObj = new AboCardCondition();
                ct.getResult(oldObj, r, 1);
              }
              // The lookup resources are released before the update or insert writes on the same
              // connection.
              close(ps);
              close(r);
              // Example: action 1 with no existing row sends messageCd -doesNotExists and leaves
              // stored unset, while action 2 on an existing key sends -exists.
              if (action == 1) {
              if (oldObj != null) {
                  AboCardCondition newObj = (AboCardCondition) ct.update(c, requestObj, oldObj);
                result.setStoredObject(newObj);
                result.setStored(new Boolean(true));
              } else {
                result.setMessageCd("-doesNotExists");
              }
            } else if (action == 2) {
              if (oldObj == null) {
                  // The object returned by the cache table's insert, not requestObj, is sent back
                  // as the stored object.
                  AboCardCondition newObj = (AboCardCondition) ct.insert(c, requestObj, true);
                  result.setStoredObject(newObj);
                result.setStored(new Boolean(true));
              } else {
                result.setMessageCd("-exists");
              }
            }
          } catch (SQLException ex) {
            // SQL errors are printed and rethrown, so respond below is skipped and the caller
            // receives the exception instead of a result.
            ex.printStackTrace();
            throw ex;
          } finally {
              close(r);
              close(ps);
          }
        }
      }
    response.respond(result);
  }

}
