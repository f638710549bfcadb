/*
 * Deletes, updates or inserts one SalesVoucherValue row for a session-bound JSON request, as
 * chosen by the action code. The bean and the action arrive through the setters. executeSql first
 * forces the tenant and, when is-planet is not set, the company and department from the responder
 * properties. It then looks up the row by tenant, company, department and sales_voucher_value_id,
 * acts on it, and replies with a JSStoreResult that always carries the action.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesVoucherValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSalesVoucherValue;

public class GStoreJSSalesVoucherValue extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Payload from the request. If it is null, no query runs and the reply holds only the action.
	 */
	private GJSSalesVoucherValue jsSalesVoucherValue;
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

	public GJSSalesVoucherValue getJsSalesVoucherValue() {
		return jsSalesVoucherValue;
	}

	public void setJsSalesVoucherValue(GJSSalesVoucherValue jsSalesVoucherValue) {
		this.jsSalesVoucherValue = jsSalesVoucherValue;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		// With is-planet true only tenant-no is applied, so the client chooses company and
		// department. Otherwise each of the three falls back to 1 when its property is missing.
		boolean isPlanet = response.getProperty("is-planet", false);
		if (jsSalesVoucherValue != null) {
			jsSalesVoucherValue.setTenantNo(response.getIntProperty("tenant-no", 1));
			if (!isPlanet) {
				jsSalesVoucherValue.setCompanyNo(response.getIntProperty("company-no", 1));
				jsSalesVoucherValue.setDepartmentNo(response.getIntProperty("department-no", 1));
			}
		}
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(action);
		if (jsSalesVoucherValue != null && action != null) {
			// Done before toSalesVoucherValue, so the converted object sees the bean after this
			// call.
			jsSalesVoucherValue.stringToDouble();
			if (action == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(SalesVoucherValue.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  sales_voucher_value_id = ? ";
					// Four placeholders in key order. setPrimaryKey is given 1 as the index of the
					// first one.
					ps = c.prepareStatement(sql + where);

					SalesVoucherValue requestObj = jsSalesVoucherValue.toSalesVoucherValue();
					int qp = 1;
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					SalesVoucherValue oldObj = null;
					// Only the first row is read into oldObj. A null oldObj means the key is not
					// stored.
					if (r.next()) {
						oldObj = new SalesVoucherValue();
						ct.getResult(oldObj, r, 1);
					}
					// The select's statement and cursor are closed before the write runs on the
					// same connection. The finally block closes them again when an exception skips
					// this line.
					close(ps);close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Set even if nothing was deleted, so the caller cannot tell whether a row
					// existed.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printed, then rethrown, so the failure reaches the caller and respond is
					// skipped.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				try {
					CacheTable ct = response.getCache().getCacheTable(SalesVoucherValue.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  sales_voucher_value_id = ? ";
					ps = c.prepareStatement(sql + where);

					SalesVoucherValue requestObj = jsSalesVoucherValue.toSalesVoucherValue();
					int qp = 1;
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					SalesVoucherValue oldObj = null;
					if (r.next()) {
						oldObj = new SalesVoucherValue();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);close(r);
					// Example: with action 1 and no stored row, the reply has stored unset and
					// message code -doesNotExists. With action 2 and a stored row, it gets
					// -exists.
					if (action == 1) {
						if (oldObj != null) {
							// requestObj carries the new field values and oldObj the row as
							// stored. The returned object becomes storedObject.
							SalesVoucherValue newObj = (SalesVoucherValue) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(true);
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						if (oldObj == null) {
							SalesVoucherValue newObj = (SalesVoucherValue) ct.insert(c, requestObj, true);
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
		// Sent for every outcome that does not throw, including actions other than -1, 1 and 2.
		response.respond(result);
	}
}
