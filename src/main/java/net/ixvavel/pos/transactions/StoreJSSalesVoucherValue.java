/*
 * Inserts, updates or deletes one sales voucher value row for the tenant, company and department
 * taken from the responder, and answers with a store result. executeSql stamps that scope onto the
 * request bean and requires an action. For action 2 it assigns a new id. It then reads the current
 * row by primary key through the cached table mapping: action -1 deletes the row if found, 1
 * updates it if found, and 2 inserts it if absent. getNextId supplies the new id as the scope's
 * highest id plus one.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SalesVoucherValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSalesVoucherValue;

public class StoreJSSalesVoucherValue extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	public boolean requiresSession() {
		return true;
	}
	private String sessionHash;

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}


	private GJSSalesVoucherValue jsSalesVoucherValue;

	public GJSSalesVoucherValue getJsSalesVoucherValue() {
		return jsSalesVoucherValue;
	}

	public void setJsSalesVoucherValue(GJSSalesVoucherValue jsSalesVoucherValue) {
		this.jsSalesVoucherValue = jsSalesVoucherValue;
	}


	/**
	 * Selects the operation: -1 delete, 1 update, 2 insert. Any other value still runs the key
	 * lookup but neither writes nor marks the result stored.
	 */
	private Integer action;

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}


	public void executeSql (Session session, IResponder response, Connection c) throws Exception {

		// Property defaults apply when a property is absent: not planet, and tenant, company and
		// department 1. On a planet only the tenant comes from the responder; company and
		// department stay as the request bean carried them.
		final boolean isPlanet = (Boolean) response.getProperty("is-planet", false);

		jsSalesVoucherValue.setTenantNo(response.getIntProperty("tenant-no", 1));

		if (!isPlanet){
			jsSalesVoucherValue.setCompanyNo(response.getIntProperty("company-no", 1));
			jsSalesVoucherValue.setDepartmentNo(response.getIntProperty("department-no", 1));
		}

		if (this.getAction() == null) {
			throw new TransactException(14, "missing action");

		}

		// For inserts the id is replaced before the lookup, so the existence check below looks for
		// the freshly computed id. For example, if the scope's highest id is 41, the bean gets 42.
		if (this.getAction() != null && this.getAction() == 2) {
			this.getJsSalesVoucherValue().setSalesVoucherValueId(this.getNextId(c, "SELECT MAX(sales_voucher_value_id) FROM sales_voucher_values WHERE tenant_no = ? AND company_no = ? AND department_no = ? ", this.getJsSalesVoucherValue().getTenantNo(),this.getJsSalesVoucherValue().getCompanyNo(),this.getJsSalesVoucherValue().getDepartmentNo()));
		}

		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.action);

		if (this.jsSalesVoucherValue != null && this.action != null) {


			// The rebate is read only after stringToDouble has run on the bean. A rebate of
			// exactly 0.0 is stored as null, so zero and no rebate end up the same.
			this.jsSalesVoucherValue.stringToDouble();
			if (jsSalesVoucherValue.getSalesVoucherValueRebate() != null && jsSalesVoucherValue.getSalesVoucherValueRebate() == 0.0)
				jsSalesVoucherValue.setSalesVoucherValueRebate(null);


			if (this.action == -1) {

				try {

					final CacheTable ct = response.getCache().getCacheTable(SalesVoucherValue.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();

					// The WHERE clause names the four key columns; setPrimaryKey binds the request
					// object's key starting at parameter qp = 1.
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  sales_voucher_value_id = ? ";
					ps = c.prepareStatement(sql + where);



					SalesVoucherValue requestObj = this.jsSalesVoucherValue.toSalesVoucherValue();

					int qp = 1;
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();

					SalesVoucherValue oldObj = null;

					if (r.next()) {
						oldObj = new SalesVoucherValue();
						// Column values are read from result set index 1 onward, in the order of
						// the column list used in the select.
						ct.getResult (oldObj,r, 1 );

					}
					// The statement and result set are closed before the write, so the delete runs
					// without the open cursor. The finally block covers exits that skip these
					// lines.
					close(ps);
					close(r);


					if (oldObj != null) {
						ct.delete(c, oldObj);
					}

					// Deleting a row that does not exist still reports stored as true.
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

					final CacheTable ct = response.getCache().getCacheTable(SalesVoucherValue.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();

					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  sales_voucher_value_id = ? ";
					ps = c.prepareStatement(sql + where);



					SalesVoucherValue requestObj = this.jsSalesVoucherValue.toSalesVoucherValue();

					int qp = 1;
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();

					SalesVoucherValue oldObj = null;

					if (r.next()) {
						oldObj = new SalesVoucherValue();
						ct.getResult (oldObj,r, 1 );

					}
					close(ps);
					close(r);


					// Update needs an existing row and passes both the new and the old object to
					// ct.update. A missing row yields messageCd -doesNotExists with stored left
					// unset.
					if (this.action == 1) {

						if (oldObj != null) {
							final SalesVoucherValue newObj = (SalesVoucherValue) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (this.action == 2) {
						// Insert refuses an existing key with -exists; otherwise the object
						// returned by ct.insert is sent back.
						if (oldObj == null) {
							final SalesVoucherValue newObj = (SalesVoucherValue) ct.insert(c, requestObj, true);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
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

		// The result echoes the action even when nothing was written.
		response.respond(result);

	}

	/**
	 * Runs a MAX query with the three scope numbers bound in order and returns one more than the
	 * maximum. When no rows match, MAX yields SQL NULL, getInt reads it as 0, and the id becomes
	 * 1. All three numbers must be non-null because they are unboxed for setInt.
	 */
	private Integer getNextId(Connection connection, String sql, Integer tenantNo, Integer companyNo, Integer departmentNo) throws SQLException {
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			ps = connection.prepareStatement(sql);
			ps.setInt(1, tenantNo);
			ps.setInt(2, companyNo);
			ps.setInt(3, departmentNo);
			r = ps.executeQuery();
			Integer nextId = new Integer(1);
			if (r.next()) {
				nextId = new Integer(r.getInt(1) + 1);
			}
			return nextId;
		} finally {
			close(r);
			close(ps);
		}
	}


}
