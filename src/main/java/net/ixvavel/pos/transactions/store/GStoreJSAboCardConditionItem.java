/*
 * Inserts, updates or deletes one AboCardConditionItem row as a transaction that needs a session.
 * The item and action must be set before executeSql runs. executeSql stamps the tenant number from
 * the responder and looks up the existing row by a five-part key: tenant_no,
 * abo_card_condition_cd, item_company_no, item_department_no and item_cd. It then acts on the row
 * according to action. The outcome, a JSStoreResult with the action, a stored flag, the stored
 * object or a message code, is sent through the responder.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.AboCardConditionItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSAboCardConditionItem;

public class GStoreJSAboCardConditionItem extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;

  private GJSAboCardConditionItem jsAboCardConditionItem;

  /**
   * Selects the operation: -1 deletes, 1 updates an existing row and 2 inserts a new one; any
   * other value only runs the lookup and responds without storing.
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

  public GJSAboCardConditionItem getJsAboCardConditionItem() {
    return jsAboCardConditionItem;
  }

  public void setJsAboCardConditionItem(GJSAboCardConditionItem jsAboCardConditionItem) {
    this.jsAboCardConditionItem = jsAboCardConditionItem;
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

    if (jsAboCardConditionItem != null) {
      // The tenant is taken from the responder's tenant-no property, with 1 as the default, and
      // replaces whatever the client supplied, so every lookup and write is scoped to that tenant.
      jsAboCardConditionItem.setTenantNo(response.getIntProperty("tenant-no", 1));
    }
    JSStoreResult result = new JSStoreResult();
    PreparedStatement ps = null;
    ResultSet r = null;
      // Set before the null checks, so a request missing the item or the action still gets a
      // result that carries just the action.
      result.setAction(action);
    if(jsAboCardConditionItem != null && action != null) {
                    jsAboCardConditionItem.stringToDouble();
            if (action == -1) {
        try {
                            CacheTable ct = response.getCache().getCacheTable(AboCardConditionItem.class.getName());

            String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
            String where = "";
                          where += "  " + "where " + " " + "tenant_no" + " = ? ";
              where += "  " + "AND " + " " + "abo_card_condition_cd" + " = ? ";
              where += "  " + "AND " + " " + "item_company_no" + " = ? ";
              where += "  " + "AND " + " " + "item_department_no" + " = ? ";
              where += "  " + "AND " + " " + "item_cd" + " = ? ";

            ps = c.prepareStatement(sql + where);
            AboCardConditionItem requestObj = jsAboCardConditionItem.toAboCardConditionItem();

            int qp = 1;

                          // The five placeholders depend on setPrimaryKey binding requestObj's key
                          // fields from index qp in the same order the WHERE clause lists them.
                          ct.setPrimaryKey(ps, qp, requestObj);
              r = ps.executeQuery();
              AboCardConditionItem oldObj = null;

              if(r.next()) {
                oldObj = new AboCardConditionItem();
                // Reads the found row into oldObj starting at column 1, which lines up with the
                // column list selected above.
                ct.getResult(oldObj, r, 1);
              }
              // Closes the lookup before the delete uses the same connection; the finally block
              // closes the statement and result set a second time.
              close(ps);
              close(r);
              if (oldObj != null) {
                  ct.delete(c, oldObj);
              }
              // Stored is set true whether or not a matching row existed, so a delete of an
              // unknown key reports success.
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
                            CacheTable ct = response.getCache().getCacheTable(AboCardConditionItem.class.getName());

            String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
            String where = "";
                          where += "  " + "where " + " " + "tenant_no" + " = ? ";
              where += "  " + "AND " + " " + "abo_card_condition_cd" + " = ? ";
              where += "  " + "AND " + " " + "item_company_no" + " = ? ";
              where += "  " + "AND " + " " + "item_department_no" + " = ? ";
              where += "  " + "AND " + " " + "item_cd" + " = ? ";

            ps = c.prepareStatement(sql + where);
            AboCardConditionItem requestObj = jsAboCardConditionItem.toAboCardConditionItem();

            int qp = 1;

                          ct.setPrimaryKey(ps, qp, requestObj);
              r = ps.executeQuery();
              AboCardConditionItem oldObj = null;

              if(r.next()) {
                oldObj = new AboCardConditionItem();
                ct.getResult(oldObj, r, 1);
              }
              // The lookup resources are released before the update or insert writes on the same
              // connection.
              close(ps);
              close(r);
              // Example: action 1 for a key with no row yields messageCd -doesNotExists and no
              // stored flag, while action 2 for a key that already has a row yields -exists.
              if (action == 1) {
              if (oldObj != null) {
                  // The update receives both the new values and the row as it was read, and the
                  // object it returns becomes the stored object.
                  AboCardConditionItem newObj = (AboCardConditionItem) ct.update(c, requestObj, oldObj);
                result.setStoredObject(newObj);
                result.setStored(new Boolean(true));
              } else {
                result.setMessageCd("-doesNotExists");
              }
            } else if (action == 2) {
              if (oldObj == null) {
                  // The inserted object returned by the cache table is sent back rather than
                  // requestObj.
                  AboCardConditionItem newObj = (AboCardConditionItem) ct.insert(c, requestObj, true);
                  result.setStoredObject(newObj);
                result.setStored(new Boolean(true));
              } else {
                result.setMessageCd("-exists");
              }
            }
          } catch (SQLException ex) {
            ex.printStackTrace();
            // A SQL failure is printed and rethrown, so respond below is not reached and the
            // exception propagates to the caller.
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
