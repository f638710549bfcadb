/*
 * Handles one ItemsMap mapping row, identified by a source item and a mapped item, for a
 * session-bound JSON request. The action code picks delete (-1), update (1) or insert (2). Before
 * any SQL, the tenant and, unless is-planet is set, the company and department numbers are taken
 * from the responder properties. Each path then selects the row by its seven-column key and
 * answers with a JSStoreResult that echoes the action.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.ItemsMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSItemsMap;

public class GStoreJSItemsMap extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Request payload. A null value, or a null action, skips all SQL, and only the action is
	 * returned.
	 */
	private GJSItemsMap jsItemsMap;
	private Integer action;
	private String sessionHash;

	@Override
	public boolean requiresSession() {
		return true;
	}

	@Override
	public String getSessionHash() {
		return sessionHash;
	}

	@Override
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public GJSItemsMap getJsItemsMap() {
		return jsItemsMap;
	}

	public void setJsItemsMap(GJSItemsMap jsItemsMap) {
		this.jsItemsMap = jsItemsMap;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		// Only the source company and department are forced from the responder, each defaulting to
		// 1. The map_company_no and map_department_no sent by the client always stay as given.
		boolean isPlanet = response.getProperty("is-planet", false);
		if (jsItemsMap != null) {
			jsItemsMap.setTenantNo(response.getIntProperty("tenant-no", 1));
			if (!isPlanet) {
				jsItemsMap.setCompanyNo(response.getIntProperty("company-no", 1));
				jsItemsMap.setDepartmentNo(response.getIntProperty("department-no", 1));
			}
		}
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(action);
		if (jsItemsMap != null && action != null) {
			// Must run before toItemsMap so that the converted ItemsMap is built from the bean
			// after this call.
			jsItemsMap.stringToDouble();
			if (action == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(ItemsMap.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  item_cd = ? ";
					where += "  AND  map_company_no = ? ";
					where += "  AND  map_department_no = ? ";
					where += "  AND  map_item_cd = ? ";
					// Seven placeholders: three for scope and item_cd, then three for the mapped
					// side. setPrimaryKey starts at index 1, so its binding order must follow this
					// clause.
					ps = c.prepareStatement(sql + where);

					ItemsMap requestObj = jsItemsMap.toItemsMap();
					int qp = 1;
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					ItemsMap oldObj = null;
					// A single next() reads at most one row. Any further rows with the same key
					// would be ignored.
					if (r.next()) {
						oldObj = new ItemsMap();
						ct.getResult(oldObj, r, 1);
					}
					// Closed before the delete, update or insert so that the select's resources
					// are freed first. The finally block repeats the closes for the exception
					// path.
					close(ps);close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// The reply says stored whether or not a matching mapping existed.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printed and rethrown. The reply is then never sent, and the caller handles
					// the failure.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				try {
					CacheTable ct = response.getCache().getCacheTable(ItemsMap.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  item_cd = ? ";
					where += "  AND  map_company_no = ? ";
					where += "  AND  map_department_no = ? ";
					where += "  AND  map_item_cd = ? ";
					ps = c.prepareStatement(sql + where);

					ItemsMap requestObj = jsItemsMap.toItemsMap();
					int qp = 1;
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					ItemsMap oldObj = null;
					if (r.next()) {
						oldObj = new ItemsMap();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);close(r);
					// For update, requestObj supplies the new values and oldObj the stored row.
					// The object returned by update is sent back to the client.
					if (action == 1) {
						if (oldObj != null) {
							ItemsMap newObj = (ItemsMap) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(true);
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert runs only when the lookup found nothing. Otherwise message code
						// -exists is set and stored stays unset.
						if (oldObj == null) {
							ItemsMap newObj = (ItemsMap) ct.insert(c, requestObj, true);
							result.setStoredObject(newObj);
							result.setStored(true);
						} else {
							result.setMessageCd("-exists");
						}
					}
				} catch (SQLException ex) {
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			}
		}
		// The reply for every action value. An action outside -1, 1 and 2 gets only the echoed
		// action.
		response.respond(result);
	}
}
