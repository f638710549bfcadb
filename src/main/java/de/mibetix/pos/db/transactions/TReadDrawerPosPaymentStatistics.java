/*
 * Builds a payment report for one drawer of a POS. It loads the tenant's simple accounts and the
 * POS's drawers, then reads every payment of the drawer up to the end date. Each payment goes into
 * one of two PosPaymentStatistic objects: one for payments before the window and one for the
 * requested window or session. The cash total from the earlier payments becomes the opening cash
 * value of the window. The result is a PaymentStatisticReport with a single DayStatistic keyed by
 * the start date. Callers must set the filter fields through the setters before executeSQL runs.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.DayStatistic;
import net.mibetix.pos.beans.PaymentStatisticReport;
import net.mibetix.pos.beans.PosPaymentStatistic;

/**
 * reads the payments of a drawer and returns a PaymentStatisticReport
 */
public class TReadDrawerPosPaymentStatistics extends TRead {

	/**
	 * Inputs for executeSQL. tenantNo, posCd and drawerNo are checked there and must be non-null.
	 * companyNo and departmentNo are unboxed by getSimpleAccts, so a null there fails as a
	 * TransactException.
	 */
	private Integer tenantNo;
	private String posCd;
	private Integer drawerNo;
	private Integer companyNo;
	private Integer departmentNo;
	/**
	 * This is the reporting window. If posSessionId names a session that is found, executeSQL
	 * overwrites both bounds with that session's start and end.
	 */
	private Date fromDate;
	private Date toDate;
	private Integer posSessionId;

	private static final long serialVersionUID = 1L;

	/**
	 * These maps are filled at the start of executeSQL and shared by both statistics and the
	 * returned report. Accounts are keyed by simple account code and drawers by drawer number.
	 */
	HashMap<String, SimpleAccount> simpleAccts;
	HashMap<Integer, PosDrawer> drawers;

	public Integer getCompanyNo() {
		return this.companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getDepartmentNo() {
		return this.departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public TReadDrawerPosPaymentStatistics() {
		super.setClient(false);
	}

	/**
	 * Checks the inputs, resolves the window from the session if one is given, loads the lookup
	 * maps, and reads and sorts the payments. It then wraps the requested statistic with its
	 * opening cash into the report. Any SQL or mapping failure is rethrown as TransactException
	 * code 14.
	 */
	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

		if (tenantNo == null) {
			throw new TransactException(14, "no tenantNo given");
		}

		if (posCd == null) {
			throw new TransactException(14, "no posCd given");
		}

		if (drawerNo == null) {
			throw new TransactException(14, "no drawerNo given");
		}

		// A found session replaces any dates set by the caller. An unknown session id leaves those
		// dates in place, so the null checks below still apply to them.
		if (posSessionId != null) {
			PosSession posS = this.getPosSession(connection, cache, this.posSessionId);
			if (posS != null) {
				this.fromDate = posS.getSessionStartTs();
				this.toDate = posS.getSessionEndTs();
				// session has not yet ended
				if (this.toDate == null) {
					this.toDate = new Date();
				}
			}
		}

		// The dates are checked only after the session step, so either explicit dates or a found
		// session can satisfy them.
		if (toDate == null) {
			throw new TransactException(14, "no toDate given");
		}

		if (fromDate == null) {
			throw new TransactException(14, "no fromDate given");
		}

		this.simpleAccts = this.getSimpleAccts(connection, cache);
		this.drawers = this.getDrawers(connection, cache);

		CacheTable ctPosPayment = cache.getCacheTable(PosPayment.class.getName());

		PreparedStatement ps = null;
		ResultSet r = null;

		new SalesPaymentCalculation();

		PosPaymentStatistic beforePaymentStat = new PosPaymentStatistic();
		beforePaymentStat.setDrawerList(this.drawers);

		PosPaymentStatistic requestedPaymentStat = new PosPaymentStatistic();
		requestedPaymentStat.setDrawerList(this.drawers);

		long startTs = System.currentTimeMillis();
		try {
			String sql;
			sql = " select ";
			sql += " pos_session_id ";
			sql += " ,pos_payment_id ";
			sql += " ,payment_ts ";
			sql += " ,drawer_no ";
			sql += " ,payment_type ";
			sql += " ,payment_direction ";
			sql += " ,payment ";
			sql += " ,payment_change ";
			sql += " ,payment_tip ";
			sql += " ,sales_inv_id ";
			sql += " ,purchase_inv_id ";
			sql += " ,sales_credit_points ";
			sql += " ,contra_acct_cd ";
			sql += " ,external_voucher_uses_id ";
			sql += " ,payment_ref ";
			sql += " FROM ";
			sql += ctPosPayment.getTableName() + " pp ";
			sql += " WHERE pp.tenant_no=? ";
			sql += "   AND pp.pos_cd=? ";
			// drawerNo was already checked to be non-null, so this filter is always added. The
			// placeholders added here and the qp sequence below must stay in step.
			if (this.drawerNo != null) {
				sql += "   AND pp.drawer_no=? ";
			}
			// There is only an upper bound. Payments earlier than fromDate are read too, so their
			// cash can be carried forward as the opening value.
			sql += " and pp.payment_ts  <= ?  ";

			sql += " ORDER BY pp.tenant_no,pp.pos_cd,";
			if (this.drawerNo != null) {
				sql += " pp.drawer_no, ";
			}
			sql += " payment_ts DESC ";

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			if (this.drawerNo != null) {
				ps.setInt(qp++, this.drawerNo);
			}

			ps.setTimestamp(qp++, new Timestamp(this.toDate.getTime()));

			r = ps.executeQuery();
			// rp walks the columns in the order of the select list above. Reordering that list
			// requires reordering these reads.
			int rp = 1;
			while (r.next()) {
				rp = 1;
				PosPayment pp = new PosPayment();

				pp.setPosSessionId(r.getInt(rp++));
				pp.setPosPaymentId(r.getInt(rp++));

				pp.setPaymentTs(new Date(r.getTimestamp(rp++).getTime()));
				pp.setDrawerNo(r.getInt(rp++));

				pp.setPaymentType(r.getInt(rp++));
				pp.setPaymentDirection(r.getInt(rp++));

				pp.setPayment(r.getDouble(rp++));
				pp.setPaymentChange(r.getDouble(rp++));
				pp.setPaymentTip(r.getDouble(rp++));

				// Nullable columns are tested with getObject first, because getInt would turn SQL
				// NULL into 0. rp is advanced outside the if so later columns keep their
				// positions.
				if (r.getObject(rp) != null)
					pp.setSalesInvId(r.getInt(rp));
				rp++;
				if (r.getObject(rp) != null)
					pp.setPurchaseInvId(r.getInt(rp));
				rp++;
				if (r.getObject(rp) != null)
					pp.setSalesCreditPoints(r.getInt(rp));
				rp++;
				if (r.getObject(rp) != null)
					pp.setContraAcctCd(r.getString(rp));
				rp++;
				if (r.getObject(rp) != null)
					pp.setExternalVoucherUsesId(r.getInt(rp));
				rp++;
				if (r.getObject(rp) != null)
					pp.setPaymentRef(r.getString(rp));
				rp++;

				// The session match takes priority over the date. For example, with fromDate at
				// 08:00, a 07:30 payment in the requested session counts as requested, while a
				// 07:30 payment from another session goes to beforePaymentStat.
				if (this.posSessionId != null && pp.getPosSessionId().intValue() == this.posSessionId.intValue()) {
					requestedPaymentStat.add(pp, null, null, null);
				} else if (pp.getPaymentTs().before(this.fromDate)) {
					beforePaymentStat.add(pp, null, null, null);
				} else {
					requestedPaymentStat.add(pp, null, null, null);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			this.close(r);
			this.close(ps);
		}
		long endTs = System.currentTimeMillis();
		System.err.println("PAYMENTS: " + (endTs - startTs) + "ms");

		// Only one entry is put here, keyed by fromDate. It covers the whole window, not a single
		// calendar day.
		TreeMap<Date, DayStatistic> dayStats = new TreeMap<Date, DayStatistic>();

		DayStatistic dayStat;

		PosPaymentStatistic prevPPS = beforePaymentStat;
		dayStat = new DayStatistic();
		dayStat.setPaymentDt(this.fromDate);
		dayStats.put(this.fromDate, dayStat);
		// The opening cash of the window is the earlier statistic's own opening value plus its day
		// cash value. For example, 0 before and 150.00 of cash payments before fromDate gives an
		// opening value of 150.00.
		requestedPaymentStat.setBeforeCashValue(DoubleUtils.add(prevPPS.getBeforeCashValue(),
				prevPPS.getDayCashValue(), 100L));

		dayStat.setPosPaymentStat(requestedPaymentStat);

		PaymentStatisticReport psr = new PaymentStatisticReport();

		psr.setDrawers(this.drawers);
		psr.setSimpleAccts(this.simpleAccts);
		psr.setDayStats(dayStats);
		psr.setFromDt(this.fromDate);
		psr.setToDt(this.toDate);

		return psr;

	}

	/**
	 * Returns the session with this id for the current tenant and drawer, or null when no row
	 * matches. Only the first row is mapped.
	 */
	private PosSession getPosSession(Connection connection, Cache cache, Integer posSessionId)
			throws TransactException {

		PreparedStatement ps = null;
		ResultSet r = null;

		CacheTable ctPosSession = cache.getCacheTable(PosSession.class.getName());

		try {
			String sql;
			sql = " select ";
			sql += ctPosSession.getColumnList("sa") + " ";
			sql += " from " + ctPosSession.getTableName() + " sa ";
			sql += " WHERE tenant_no=? ";
			sql += "   AND drawer_no =? ";
			sql += "   AND pos_session_id = ? ";

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setInt(qp++, this.drawerNo);
			ps.setInt(qp++, posSessionId);

			r = ps.executeQuery();
			while (r.next()) {
				PosSession pip = new PosSession();
				ctPosSession.getResult(pip, r, 1);
				return pip;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			this.close(r);
			this.close(ps);
		}

		return null;

	}

	/**
	 * Loads all simple accounts of the tenant, company and department, keyed by simple account
	 * code. If two rows share a code, the later row replaces the earlier one. An empty result
	 * gives an empty map.
	 */
	private HashMap<String, SimpleAccount> getSimpleAccts(Connection connection, Cache cache) throws TransactException {

		HashMap<String, SimpleAccount> simpleAccts = new HashMap<String, SimpleAccount>();

		PreparedStatement ps = null;
		ResultSet r = null;

		CacheTable ctSimpleAcct = cache.getCacheTable(SimpleAccount.class.getName());

		try {
			String sql;
			sql = " select ";
			sql += ctSimpleAcct.getColumnList("sa") + " ";
			sql += " from " + ctSimpleAcct.getTableName() + " sa ";
			sql += " WHERE tenant_no=? ";
			sql += "   AND company_no=? ";
			sql += "   AND department_no=? ";

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setInt(qp++, this.companyNo);
			ps.setInt(qp++, this.departmentNo);

			r = ps.executeQuery();
			while (r.next()) {
				SimpleAccount pip = new SimpleAccount();
				ctSimpleAcct.getResult(pip, r, 1);
				simpleAccts.put(pip.getSimpleAcctCd(), pip);
			}
			return simpleAccts;

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			this.close(r);
			this.close(ps);
		}

	}

	/**
	 * Loads every drawer of the tenant's POS keyed by drawer number. This includes drawers other
	 * than the one being reported on, so the statistics and report can resolve any drawer number.
	 */
	private HashMap<Integer, PosDrawer> getDrawers(Connection connection, Cache cache) throws TransactException {

		HashMap<Integer, PosDrawer> drawers = new HashMap<Integer, PosDrawer>();

		PreparedStatement ps = null;
		ResultSet r = null;

		CacheTable ctPosDrawers = cache.getCacheTable(PosDrawer.class.getName());

		try {
			String sql;
			sql = " select ";
			sql += ctPosDrawers.getColumnList("sa") + " ";
			sql += " from " + ctPosDrawers.getTableName() + " sa ";
			sql += " WHERE tenant_no=? ";
			sql += "   AND pos_cd=? ";

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);

			r = ps.executeQuery();
			while (r.next()) {
				PosDrawer pip = new PosDrawer();
				ctPosDrawers.getResult(pip, r, 1);
				drawers.put(pip.getDrawerNo(), pip);
			}
			return drawers;

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			this.close(r);
			this.close(ps);
		}

	}

	/**
	 * The close helpers accept null and ignore SQLException, so cleanup in a finally block cannot
	 * replace an exception already thrown.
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
	 * @return the drawerNo
	 */
	public Integer getDrawerNo() {
		return this.drawerNo;
	}

	/**
	 * @param drawerNo
	 *            the drawerNo to set
	 */
	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	public Date getFromDate() {
		return this.fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		return this.toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public Integer getPosSessionId() {
		return this.posSessionId;
	}

	public void setPosSessionId(Integer posSessionId) {
		this.posSessionId = posSessionId;
	}

}
