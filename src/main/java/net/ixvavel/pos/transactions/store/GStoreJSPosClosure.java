/*
 * Deletes, updates or inserts one PosClosure row for a JSON request that needs a session,
 * depending on the action code. The tenant number, and unless is-planet is set also the pos code,
 * are written into the bean from the responder properties before any SQL. Each path reads the
 * current row by tenant, pos code and closure id, then acts on it and replies with a JSStoreResult
 * that echoes the action.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosClosure;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSPosClosure;

public class GStoreJSPosClosure extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	private GJSPosClosure jsPosClosure;
	/**
	 * -1 removes the row, 1 changes an existing one and 2 adds a new one. Other values store
	 * nothing.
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

	public GJSPosClosure getJsPosClosure() {
		return jsPosClosure;
	}

	public void setJsPosClosure(GJSPosClosure jsPosClosure) {
		this.jsPosClosure = jsPosClosure;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		// Unlike the sibling transactions, the scope here is the tenant and the point of sale, not
		// company and department. pos-cd is read with no default, so the responder's value is used
		// as it stands.
		boolean isPlanet = response.getProperty("is-planet", false);
		if (jsPosClosure != null) {
			jsPosClosure.setTenantNo(response.getIntProperty("tenant-no", 1));
			if (!isPlanet) {
				jsPosClosure.setPosCd(response.getProperty("pos-cd"));
			}
		}
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(action);
		if (jsPosClosure != null && action != null) {
			// Called before toPosClosure, so the conversion works on the bean as this call leaves
			// it.
			jsPosClosure.stringToDouble();
			if (action == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(PosClosure.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  closure_id = ? ";
					// Three placeholders, bound by setPrimaryKey from index 1.
					ps = c.prepareStatement(sql + where);

					PosClosure requestObj = jsPosClosure.toPosClosure();
					int qp = 1;
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					PosClosure oldObj = null;
					// Reading one row is enough, because tenant, pos code and closure id form the
					// key.
					if (r.next()) {
						oldObj = new PosClosure();
						ct.getResult(oldObj, r, 1);
					}
					// Freed before the write on connection c. If an exception skips this line, the
					// finally block closes them.
					close(ps);close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Success is reported even when no closure matched, so a repeated delete also
					// reports success.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Only SQLException is logged here. It is rethrown, so no result is sent.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				try {
					CacheTable ct = response.getCache().getCacheTable(PosClosure.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  closure_id = ? ";
					ps = c.prepareStatement(sql + where);

					PosClosure requestObj = jsPosClosure.toPosClosure();
					int qp = 1;
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					PosClosure oldObj = null;
					if (r.next()) {
						oldObj = new PosClosure();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);close(r);
					// An update without a stored closure sets -doesNotExists. An insert over an
					// existing one sets -exists. In both cases stored is left unset.
					if (action == 1) {
						if (oldObj != null) {
							PosClosure newObj = (PosClosure) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(true);
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						if (oldObj == null) {
							PosClosure newObj = (PosClosure) ct.insert(c, requestObj, true);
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
		// Not reached when an exception escapes above.
		response.respond(result);
	}
}
