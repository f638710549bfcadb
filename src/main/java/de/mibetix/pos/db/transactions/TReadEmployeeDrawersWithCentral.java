/*
 * Lists the drawers of a POS that an employee may select. A drawer qualifies if it is not marked
 * unselectable and is either assigned to one of the employee's groups or is central. It must also
 * have an account code that is a selectable simple account of type 3 in the given company and
 * department. executeSQL runs one nested query and stores the resulting Vector, and executeCache
 * later returns that stored value. All five key fields must be set before executeSQL runs.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.EmployeeGroupMember;
import de.mibetix.pos.beans.EmployeeGroupPosDrawer;
import de.mibetix.pos.beans.PosDrawer;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class TReadEmployeeDrawersWithCentral extends Transaction {

	private Integer tenantNo;
	private String posCd;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer employeeNo;

	/**
	 * Holds the last result of executeSQL so executeCache can return it. It stays null until
	 * executeSQL has completed.
	 */
	private Serializable returnValue = null;

	private static final long serialVersionUID = 1L;

	public TReadEmployeeDrawersWithCentral() {
	}

	/**
	 * Rejects any missing key field before querying, then maps each row into a PosDrawer in the
	 * order the database returns them. An empty result gives an empty Vector rather than null.
	 * Failures are rethrown as TransactException code 14.
	 */
	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
		if (this.tenantNo == null) {
			throw new TransactException(14, "no tenantNo given");
		}
		if (this.posCd == null) {
			throw new TransactException(14, "no posCd given");
		}
		if (this.companyNo == null) {
			throw new TransactException(14, "no companyNo given");
		}
		if (this.departmentNo == null) {
			throw new TransactException(14, "no departmentNo given");
		}
		if (this.employeeNo == null) {
			throw new TransactException(14, "no employeeNo given");
		}
		PreparedStatement ps = null;
		ResultSet r = null;
		PosDrawer pD = null;
		Vector<PosDrawer> drawers = new Vector<PosDrawer>();
		try {
			// get all tables
			CacheTable ct = cache.getCacheTable(PosDrawer.class.getName());
			cache.getCacheTable(PosDrawer.class.getName());
			CacheTable ctEgPd = cache.getCacheTable(EmployeeGroupPosDrawer.class.getName());
			CacheTable ctEgm = cache.getCacheTable(EmployeeGroupMember.class.getName());
			// The inner select, aliased tmp, picks the POS's selectable drawers that are reachable
			// by group or are central. The outer where then keeps only those whose acct_cd appears
			// among the simple accounts of the requested type.
			String sql = " select " ;
			sql += ct.getColumnList("tmp") ;
			sql += " from " ; 
			sql += " (" ;
			sql += " 		select " +ct.getColumnList("t");
			sql += " 		from " +ct.getTableName() + " t";
			// tenant_no
			sql += " 		where tenant_no = ? ";
			// pos_cd
			sql += "		 and pos_cd = ? ";
			// ignore unselectable
			sql += "		 and coalesce(unselectable,0)  = 0 ";
			// is the drawer assigned to a group of the employee
			sql += " 		and (drawer_no IN ";
			// The group subquery is limited by tenant, POS and company. Its nested membership
			// subquery is limited by tenant, company and employee only.
			sql += "			(	SELECT drawer_no FROM  " +ctEgPd.getTableName();
			sql += " 				where tenant_no = ? ";
			sql += " 				and pos_cd = ? ";
			sql += " 				and company_no = ? ";
			// is the employee in the group?
			sql += " 				and employee_group_cd IN (SELECT employee_group_cd  FROM " + ctEgm.getTableName();
			sql += "  								WHERE tenant_no = ? ";
			sql += " 								and company_no = ? ";
			sql += " 								and employee_no = ? ";
			sql += " 								)	";
			sql += "				) ";
			// Central drawers bypass the group check. They must still pass the selectable check
			// and the account filter outside the brackets.
			sql += " 		or (t.central = 1 AND coalesce(t.unselectable,0)  = 0))"; // central und selectable
			sql += " ) tmp ";
			// only drawers whose account is a selectable simple account of type 3
			sql += " where coalesce(tmp.acct_cd,'') IN (SELECT simple_acct_cd FROM simple_accounts WHere tenant_no = ? AND company_no = ? AND department_no = ? AND simple_acct_type = 3  AND coalesce(unselectable,0) = 0 )  ";
			ps = connection.prepareStatement(sql);
			// There are eleven placeholders, bound in text order: tenant and POS for the drawer
			// table, then tenant, POS and company for group drawers, then tenant, company and
			// employee for membership, then tenant, company and department for accounts.
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, this.companyNo);
			ps.setInt(qp++, this.tenantNo);
			ps.setInt(qp++, this.companyNo);
			ps.setInt(qp++, this.employeeNo);
			ps.setInt(qp++, this.tenantNo);
			ps.setInt(qp++, this.companyNo);
			ps.setInt(qp++, this.departmentNo);
			r = ps.executeQuery();
			while (r.next()) {
				pD = new PosDrawer();
				ct.getResult(pD, r, 1);
				drawers.add(pD);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			this.close(r);
			this.close(ps);
		}

		this.returnValue = drawers;
		return drawers;
	}

	/**
	 * Same null-tolerant close helpers as in the other transactions. Their silence keeps an
	 * exception from the query from being masked during cleanup.
	 */
	protected void close(PreparedStatement ps) {
		if (ps != null)
			try {
				ps.close();
			} catch (SQLException ex) {
			}
	}

	protected void close(ResultSet r) {
		if (r != null)
			try {
				r.close();
			} catch (SQLException ex) {
			}
	}

	/**
	 * @return the tenantNo
	 */
	public Integer getTenantNo() {
		return this.tenantNo;
	}

	/**
	 * @param tenantNo
	 *            the tenantNo to set
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * @return the posCd
	 */
	public String getPosCd() {
		return this.posCd;
	}

	/**
	 * @param posCd
	 *            the posCd to set
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	/**
	 * @return the departmentNo
	 */
	public Integer getDepartmentNo() {
		return this.departmentNo;
	}

	/**
	 * @param departmentNo
	 *            the departmentNo to set
	 */
	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	/**
	 * Returns the Vector stored by the last executeSQL on this instance without touching the
	 * cache, or null if executeSQL has not run.
	 */
	public Serializable executeCache(Cache c) throws TransactException {
		return this.returnValue;
	}

	/**
	 * @return the companyNo
	 */
	public Integer getCompanyNo() {
		return this.companyNo;
	}

	/**
	 * @param companyNo
	 *            the companyNo to set
	 */
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	/**
	 * @return the employeeNo
	 */
	public Integer getEmployeeNo() {
		return this.employeeNo;
	}

	/**
	 * @param employeeNo
	 *            the employeeNo to set
	 */
	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}
}
