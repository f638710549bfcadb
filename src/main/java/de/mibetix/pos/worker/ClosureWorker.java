package de.mibetix.pos.worker;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.PosClosure;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;
import de.mibetix.pos.db.beans.PosContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.SqlUtils;

/**
 * Maintains the pos_closures rows for one tenant and pos: each sale either extends the open
 * closure of its day or starts the next closure id.
 */
public class ClosureWorker implements IPosContextProvider {
	
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private String posCd;
	private PosContext posContext;
	
	public ClosureWorker() {
		// empty
	}

	/**
	 * @param posContext
	 */
	public ClosureWorker(PosContext posContext) {
		if (posContext != null) {
			this.setPosContext(posContext);
			this.tenantNo = posContext.getTenantNo();
			this.companyNo = posContext.getCompanyNo();
			this.departmentNo = posContext.getDepartmentNo();
			this.businessunitNo = posContext.getBusinessunitNo();
			this.posCd = posContext.getPosCd();
		}
	}

	/**
	 * @param tenantNo
	 * @param companyNo
	 * @param departmentNo
	 * @param businessunitNo
	 * @param posCd
	 */
	public ClosureWorker(Integer tenantNo, Integer companyNo, Integer departmentNo, Integer businessunitNo, String posCd) {
		this.tenantNo = tenantNo;
		this.companyNo = companyNo;
		this.departmentNo = departmentNo;
		this.businessunitNo = businessunitNo;
		this.posCd = posCd;
	}

	/**
	 * Reads the business unit through the table reader; processRow returns false, so only the
	 * first row delivered is kept and bu stays null when none is found.
	 */
	private class BusinessunitReader extends AbstractTableReader {

		private Businessunit bu;
		
		/**
		 * @param c
		 * @param cache
		 * @param posContextProvider
		 * @throws TransactException 
		 */
		public BusinessunitReader(Connection c, Cache cache, IPosContextProvider posContextProvider) throws TransactException {
			super(cache, Businessunit.class.getName(), new BusinessunitImpl(posContextProvider));
			super.getRows(c);
		}

		@Override
		public boolean processRow(TRow row) {
			try {
				this.bu = (Businessunit) row;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		
	}
	
	/**
	 * @param connection
	 * @param cache
	 * @param timestamp
	 * @param salesInvId
	 * @throws TransactException
	 */
	public void createPosClosureEntry(Connection connection, Cache cache, Date timestamp, Integer salesInvId) throws TransactException {

		// The row read here is kept unchanged as the old image for the update at the end; only the
		// clone is modified.
		PosClosure lastClosureEntry1 = this.readLastPosClosure(connection, cache);
		PosClosure lastClosureEntry = null;
		
		if (lastClosureEntry1 != null) {
			// work on a clone so the unchanged original can be passed to the update
			try {
				lastClosureEntry = (PosClosure) lastClosureEntry1.clone();
			}
			catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		BusinessunitReader rbu = new BusinessunitReader(connection, cache, this);
		// createNewClosure dereferences bu, so a missing business unit makes any new closure fail
		// with a NullPointerException.
		Businessunit bu = rbu.bu;
		
		// next closure entry
		PosClosure newClosureEntry = null;
		if (lastClosureEntry == null) {
			// first closure of this pos
			newClosureEntry = this.createNewClosure(bu, 1, DateUtils.stripTime(timestamp), salesInvId);
		}
		else {
			// True only when the sale lies more than one day after the closure day, e.g. closure
			// day 3rd, sale at 4th 10:00 gives 4th 00:00 + 1 day... more precisely
			// addDays(3rd,1)=4th 00:00 before 4th 10:00, so a sale on the following day also opens
			// a new closure.
			if (!DateUtils.sameDay(lastClosureEntry.getClosureDay(), timestamp) && DateUtils.addDays(lastClosureEntry.getClosureDay(), 1).before(timestamp)) {
				// sale day is after last closure
				newClosureEntry = this.createNewClosure(bu, lastClosureEntry.getClosureId() + 1, timestamp, salesInvId);
				// mak den letzten abgeschlossen
				if (lastClosureEntry.getClosureToTs() == null) lastClosureEntry.setClosureToTs(DateUtils.addDays(lastClosureEntry.getClosureDay(), 1));
			}
			else {
				// A sale on the day after an open closure that is not later than its following
				// midnight matches neither branch and leaves both entries untouched.
				if (DateUtils.sameDay(lastClosureEntry.getClosureDay(), timestamp)) {
					if (lastClosureEntry.getClosureToTs() != null) {
						// last closure is already terminated, create new closure
						newClosureEntry = this.createNewClosure(bu, lastClosureEntry.getClosureId() + 1, lastClosureEntry.getClosureToTs(), salesInvId);
					}
					else {
						// A null salesInvId only touches nothing on an open same-day closure.
						if (salesInvId != null) {
							// sett last sales_inv_id
							lastClosureEntry.setLastSalesInvId(salesInvId);
							if (lastClosureEntry.getFirstSalesInvId() == null) lastClosureEntry.setFirstSalesInvId(salesInvId);
						}
					}
				}
			}
		}

		if (newClosureEntry != null) {
			// Overrides nothing but lastSalesInvId; firstSalesInvId was already set in
			// createNewClosure, so both match for a new closure.
			if (salesInvId != null) newClosureEntry.setLastSalesInvId(salesInvId);
			cache.getCacheTable(PosClosure.class.getName()).insert(connection, newClosureEntry, false);
		}
		
		// Runs on every call with an existing closure, even when nothing changed on the clone.
		if (lastClosureEntry != null) {
			cache.getCacheTable(PosClosure.class.getName()).update(connection, lastClosureEntry, lastClosureEntry1);
		}
		
	}

	/**
	 * @param connection
	 * @return the last pos_closure entry
	 * @throws TransactException
	 */
	private PosClosure readLastPosClosure(Connection connection, Cache cache) throws TransactException {
		
		try {
			Integer maxClosureId = this.getMaxPosClosureId(connection);
			// Null means this tenant and pos have no closures yet.
			if (maxClosureId == null) return null;
			PosClosure closureKey = new PosClosure();
			closureKey.setTenantNo(this.getTenantNo());
			closureKey.setPosCd(this.getPosCd());
			closureKey.setClosureId(maxClosureId);
			return (PosClosure) cache.getCacheTable(PosClosure.class.getName()).read(connection, closureKey, new PosClosure());
		}
		catch(SQLException e) {
			throw new TransactException(14, e);
		}
		
	}
	
	/**
	 * @param connection
	 * @return the max pos_closure_id
	 * @throws SQLException 
	 */
	private Integer getMaxPosClosureId(Connection connection) throws SQLException {
		return getLastId(connection, "select max(closure_id) from pos_closures where tenant_no=? and pos_cd=?");
	}

	/**
	 * @param bu
	 * @param closureId
	 * @param fromTimestamp
	 * @param salesInvId
	 * @return the new closure
	 */
	private PosClosure createNewClosure(Businessunit bu, Integer closureId, java.util.Date fromTimestamp, Integer salesInvId) {
		PosClosure newClosureEntry = new PosClosure();
		newClosureEntry.setTenantNo(this.getTenantNo());
		newClosureEntry.setPosCd(this.getPosCd());
		newClosureEntry.setClosureId(closureId);
		// closureTs records the creation time, while closureDay and closureFromTs come from the
		// given timestamp.
		newClosureEntry.setClosureTs(new java.util.Date());
		newClosureEntry.setClosureDay(DateUtils.stripTime(fromTimestamp));
		newClosureEntry.setClosureFromTs(fromTimestamp);
		newClosureEntry.setFirstSalesInvId(salesInvId);

		// businessunit-data
		newClosureEntry.setBuNm1(bu.getBuNm1());
		newClosureEntry.setBuNm2(bu.getBuNm2());
		newClosureEntry.setBuBankAcctHolder(bu.getBuBankAcctHolder());
		newClosureEntry.setBuBankNm(bu.getBuBankNm());
		newClosureEntry.setBuBic(bu.getBuBic());
		newClosureEntry.setBuCity(bu.getBuCity());
		newClosureEntry.setBuCountryCd(bu.getBuCountryCd());
		newClosureEntry.setBuEmail(bu.getBuEmail());
		newClosureEntry.setBuEuTaxId(bu.getBuEuTaxId());
		newClosureEntry.setBuIban(bu.getBuIban());
		newClosureEntry.setBuPhone(bu.getBuPhone());
		newClosureEntry.setBuStreet(bu.getBuStreet());
		newClosureEntry.setBuTaxId(bu.getBuTaxId());
		newClosureEntry.setBuWeb(bu.getBuWeb());
		
		return newClosureEntry;
	}
	
	private Integer getLastId(Connection connection, String sql) throws SQLException {
		
		PreparedStatement ps = null;
		ResultSet r = null;
		
		try {
			ps = connection.prepareStatement(sql);
			// Expects exactly two parameters, tenant_no then pos_cd; a null tenantNo throws a
			// NullPointerException on unboxing.
			ps.setInt(1, this.tenantNo);
			ps.setString(2, this.posCd);
			r = ps.executeQuery();
			Integer lastId = null;
			// max() always yields one row; on an empty table it is NULL, which leaves lastId null.
			if (r.next() && r.getObject(1) != null) lastId = new Integer(r.getInt(1));
			return lastId;
		}
		finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}
	}
	
	/**
	 * @return the companyNo
	 */
	@Override
	public Integer getCompanyNo() {
		return companyNo;
	}

	/**
	 * @param companyNo the companyNo to set
	 */
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	/**
	 * @return the departmentNo
	 */
	@Override
	public Integer getDepartmentNo() {
		return departmentNo;
	}

	/**
	 * @param departmentNo the departmentNo to set
	 */
	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	/**
	 * @return the posCd
	 */
	@Override
	public String getPosCd() {
		return posCd;
	}

	/**
	 * @param posCd the posCd to set
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	/**
	 * @param tenantNo the tenantNo to set
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * @return the tenantNo
	 */
	@Override
	public Integer getTenantNo() {
		return tenantNo;
	}

	/**
	 * @param businessunitNo the businessunitNo to set
	 */
	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	/**
	 * @return the businessunitNo
	 */
	@Override
	public Integer getBusinessunitNo() {
		return businessunitNo;
	}

	/**
	 * @return the posContext
	 */
	public PosContext getPosContext() {
		return posContext;
	}

	/**
	 * @param posContext the posContext to set
	 */
	public void setPosContext(PosContext posContext) {
		this.posContext = posContext;
	}
	
}
