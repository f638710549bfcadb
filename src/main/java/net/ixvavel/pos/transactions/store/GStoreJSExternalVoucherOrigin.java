/*
 * Deletes, updates or inserts one ExternalVoucherOrigin row for a session-bound JSON request, with
 * the action code choosing which. The framework fills the bean and the action through the setters
 * and then calls executeSql with a connection. Before any SQL runs, values from the responder
 * properties overwrite the scope fields of the bean. Each path looks up the current row by its
 * four-column key, acts on it, and replies with a JSStoreResult that carries the requested action.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.ExternalVoucherOrigin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSExternalVoucherOrigin;

public class GStoreJSExternalVoucherOrigin extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Request payload. When it is null, nothing is read or written and the reply holds only the
	 * action.
	 */
	private GJSExternalVoucherOrigin jsExternalVoucherOrigin;
	/**
	 * -1 deletes, 1 updates an existing row and 2 inserts a new one. Any other value runs the
	 * lookup but stores nothing.
	 */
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

	public GJSExternalVoucherOrigin getJsExternalVoucherOrigin() {
		return jsExternalVoucherOrigin;
	}

	public void setJsExternalVoucherOrigin(GJSExternalVoucherOrigin jsExternalVoucherOrigin) {
		this.jsExternalVoucherOrigin = jsExternalVoucherOrigin;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		// If is-planet is set (it defaults to false), only the tenant is forced, so the company
		// and department sent by the client are kept. Otherwise all three come from the responder,
		// and each defaults to 1 when absent.
		boolean isPlanet = response.getProperty("is-planet", false);
		if (jsExternalVoucherOrigin != null) {
			jsExternalVoucherOrigin.setTenantNo(response.getIntProperty("tenant-no", 1));
			if (!isPlanet) {
				jsExternalVoucherOrigin.setCompanyNo(response.getIntProperty("company-no", 1));
				jsExternalVoucherOrigin.setDepartmentNo(response.getIntProperty("department-no", 1));
			}
		}
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(action);
		if (jsExternalVoucherOrigin != null && action != null) {
			// Runs before toExternalVoucherOrigin, so the converted bean sees the bean's state
			// after this call.
			jsExternalVoucherOrigin.stringToDouble();
			if (action == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(ExternalVoucherOrigin.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  voucher_origin_cd = ? ";
					// The where clause has four placeholders. setPrimaryKey is handed index 1 (qp)
					// as its first position, so the column order here must match what it binds.
					ps = c.prepareStatement(sql + where);

					ExternalVoucherOrigin requestObj = jsExternalVoucherOrigin.toExternalVoucherOrigin();
					int qp = 1;
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					ExternalVoucherOrigin oldObj = null;
					// Only the first matching row is read, because the key columns are meant to
					// identify at most one.
					if (r.next()) {
						oldObj = new ExternalVoucherOrigin();
						ct.getResult(oldObj, r, 1);
					}
					// The select's statement and cursor are released before the delete runs on the
					// same connection. The finally block closes them again if an exception skips
					// this line.
					close(ps);close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Stored is reported true even when no row matched, so deleting a missing key
					// is not an error for the caller.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// SQL errors are printed and rethrown, so respond is never reached and the
					// caller gets no result.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				try {
					CacheTable ct = response.getCache().getCacheTable(ExternalVoucherOrigin.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  voucher_origin_cd = ? ";
					ps = c.prepareStatement(sql + where);

					ExternalVoucherOrigin requestObj = jsExternalVoucherOrigin.toExternalVoucherOrigin();
					int qp = 1;
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					ExternalVoucherOrigin oldObj = null;
					if (r.next()) {
						oldObj = new ExternalVoucherOrigin();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);close(r);
					// Update needs an existing row. With no match the reply carries
					// -doesNotExists, and stored is not set.
					if (action == 1) {
						if (oldObj != null) {
							ExternalVoucherOrigin newObj = (ExternalVoucherOrigin) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(true);
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert requires that no row holds the key. A duplicate yields -exists
						// instead of a second row.
						if (oldObj == null) {
							ExternalVoucherOrigin newObj = (ExternalVoucherOrigin) ct.insert(c, requestObj, true);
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
		response.respond(result);
	}
}
