/*
 * Reads a point-of-sale payment and fills it in with its business unit, company, contra-account
 * name and drawer name. It also signs one or two payments through the trust provider and stores
 * each response as a payment transaction row. The tenant, POS code, company, department and
 * business unit live in fields that the setters must fill before any call, and the worker passes
 * itself as the IPosContextProvider for the payment read. When signing, each payment row is loaded
 * by calcPaymentTseData and turned into signed amounts, serialized to JSON and sent to
 * tseTransact, and the response is inserted under an id of the current maximum plus one. The
 * signing entry points catch every exception and only print it.
 */
package de.mibetix.pos.worker;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Company;
import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentTransaction;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.IPosContextProvider;
import de.mibetix.pos.db.PosPaymentImpl;
import de.mibetix.pos.tse.TsePosPayment;
import de.mibetix.pos.tse.TsePosPaymentList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.TseResponse;
import net.taldatec.util.SqlUtils;
import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.VRPaymentInv;

/**
 * Instances hold per-POS context in mutable fields and are not guarded against concurrent changes
 * to that context.
 */
public class PaymentWorker implements IPosContextProvider {

    /**
     * Must be set before signing, because posNm is resolved through getTrustProvider() first; a
     * missing provider raises a NullPointerException, which the signing entry points catch and
     * print.
     */
    private ITrustProvider trustProvider;

    /**
     * Used as a key part in every lookup and as an unboxed int in JDBC parameters, so a null value
     * fails with a NullPointerException in the SQL paths.
     */
    private Integer tenantNo;
    private String posCd;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;

    /**
     * Runs its query while it is being constructed and writes each row it receives into the given
     * VRPaymentInv, so the constructor call is the whole read.
     */
    private class PosPaymentReader extends AbstractTableReader {

	private VRPaymentInv vr;

	@SuppressWarnings("boxing")
	public PosPaymentReader(Connection c, Cache cache, IPosContextProvider posContextProvider, VRPaymentInv vr,
		Integer posSessionId, Integer drawerNo, Integer paymentId)
		throws TransactException {
	    // The PosPaymentImpl carries the session, drawer and payment id, plus the worker's
	    // context, that select the payment row.
	    super(cache, PosPayment.class.getName(), new PosPaymentImpl(posContextProvider, posSessionId, drawerNo,
		    paymentId));
	    // Must come before getRows, because processRow writes into vr during that call.
	    this.vr = vr;
	    super.getRows(c);
	}

	@Override
	public boolean processRow(TRow row) {
	    try {
		// A row of another type throws ClassCastException here, which the catch below prints,
		// leaving getPaymentInv() unset.
		PosPayment p = (PosPayment) row;
		this.vr.setPaymentInv(p);
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	    return false;
	}

    }

    /**
     * Loads the payment into a new VRPaymentInv, then adds business unit and company from this
     * worker's context. The account name and drawer name are filled in from master data only when
     * the payment row lacks them. If the payment is not found, getPaymentInv() stays unset and the
     * later lookups are skipped.
     */
    public VRPaymentInv readVrPosPayment(Connection connection, Cache cache, Integer posSessionId, Integer drawerNo,
	    Integer paymentId)
	    throws TransactException {
	VRPaymentInv vrPaymentInv = new VRPaymentInv();
	// The reader object itself is discarded; its only lasting effect is the payment stored in
	// vrPaymentInv.
	new PosPaymentReader(connection, cache, this, vrPaymentInv, posSessionId, drawerNo, paymentId);
	// Business unit and company are read before the null check, so they are set even when no
	// payment was found.
	vrPaymentInv.setBu(getBusinessunit(connection, cache, this.tenantNo, this.companyNo, this.departmentNo,
		this.businessunitNo));
	vrPaymentInv.setCompany(getCompany(connection, cache, this.tenantNo, this.companyNo));
	if (vrPaymentInv.getPaymentInv() == null)
	    return vrPaymentInv;
	// The account lookup needs a code to key on, so an empty name with an empty code is left as it
	// is.
	if (Utils.isEmptyOrNull(vrPaymentInv.getPaymentInv().getContraAcctNm())
		&& !Utils.isEmptyOrNull(vrPaymentInv.getPaymentInv().getContraAcctCd())) {
	    SimpleAccount sa = readSimpleAccount(connection, cache, vrPaymentInv.getPaymentInv().getContraAcctCd());
	    if (sa != null)
		vrPaymentInv.getPaymentInv().setContraAcctNm(sa.getSimpleAcctNm());
	}
	if (Utils.isEmptyOrNull(vrPaymentInv.getPaymentInv().getDrawerNm())) {
	    // The drawer key combines the payment's own drawer number with this worker's tenant and
	    // POS code.
	    PosDrawer pd = readDrawer(connection, cache, vrPaymentInv.getPaymentInv().getDrawerNo());
	    if (pd != null)
		vrPaymentInv.getPaymentInv().setDrawerNm(pd.getDrawerNm());
	}

	return vrPaymentInv;
    }

    /**
     * Looks up the drawer through the cache table using a key bean of tenant, POS code and drawer
     * number, with a fresh PosDrawer passed as the read target; any failure is rethrown as
     * TransactException with code 14.
     */
    private PosDrawer readDrawer(Connection connection, Cache cache, Integer drawerNo) throws TransactException {
	try {
	    PosDrawer buKey = new PosDrawer();
	    buKey.setTenantNo(this.tenantNo);
	    buKey.setPosCd(this.posCd);
	    buKey.setDrawerNo(drawerNo);
	    PosDrawer bu = (PosDrawer) cache.getCacheTable(PosDrawer.class.getName()).read(connection, buKey,
		    new PosDrawer());
	    return bu;

	}
	catch (Exception e) {
	    throw new TransactException(14, e);
	}
    }


    private Integer getNextId(Connection connection, String sql, Integer tenatNo, String posCd) throws TransactException {
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
		    ps = connection.prepareStatement(sql);
		    int qp = 1;
		    ps.setInt(qp++, this.tenantNo);
		    ps.setString(qp++, posCd);
		    r = ps.executeQuery();
		    @SuppressWarnings("boxing")
		    Integer newPaymentInvId = 1;
		    if (r.next())
		    newPaymentInvId = r.getInt(1) + 1;
		    return newPaymentInvId;
		}
		catch (Exception e) {
		    throw new TransactException(14, e);
		}
		finally {
		    SqlUtils.close(r);
		    SqlUtils.close(ps);
		}
    }


    /**
     * Same cache-read pattern as readDrawer, keyed by tenant, company, department and business
     * unit number taken from the arguments.
     */
    private Businessunit getBusinessunit(Connection connection, Cache cache, Integer tenantNo, Integer companyNo,
	    Integer departmentNo, Integer businessunitNo) throws TransactException {
	try {
	    Businessunit buKey = new Businessunit();
	    buKey.setTenantNo(tenantNo);
	    buKey.setCompanyNo(companyNo);
	    buKey.setDepartmentNo(departmentNo);
	    buKey.setBusinessunitNo(businessunitNo);
	    Businessunit bu = (Businessunit) cache.getCacheTable(Businessunit.class.getName()).read(connection, buKey,
		    new Businessunit());
	    return bu;
	}
	catch (Exception e) {
	    throw new TransactException(14, e);
	}
    }

    /**
     * Cache read of the company keyed by tenant and company number only.
     */
    private Company getCompany(Connection connection, Cache cache, Integer tenantNo, Integer companyNo)
	    throws TransactException {
	try {
	    Company buKey = new Company();
	    buKey.setTenantNo(tenantNo);
	    buKey.setCompanyNo(companyNo);
	    Company bu = (Company) cache.getCacheTable(Company.class.getName()).read(connection, buKey, new Company());
	    return bu;
	}
	catch (Exception e) {
	    throw new TransactException(14, e);
	}
    }

    /**
     * Signs a single payment. A null response, such as when the trust provider returns none,
     * stores nothing; any exception, including a failed insert, is printed and not rethrown, so
     * the caller cannot tell whether a transaction row was written.
     */
    public void signPaymentWithTse(Connection connection, Cache cache, Integer drawerNo, Integer posSessionId,
	    Integer paymentId, String tseTransactType) {
	System.err.println("TSE LOG TRANS 1");
	try {
	    TseResponse tseResponse = calcPaymentTseReponse(connection, drawerNo, posSessionId, paymentId,
		    tseTransactType);
	    if (tseResponse != null)
		insertPaymentTseTransaction(connection, cache, this.tenantNo, this.posCd, drawerNo, posSessionId,
			paymentId, tseTransactType, tseResponse);
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Signs one or two payments with a single trust-provider call. posPayment1 is dereferenced
     * unconditionally and must not be null; when posPayment2 is given, it gets its own transaction
     * row carrying the same response.
     */
    public void signPaymentsWithTse(Connection connection, Cache cache, PosPayment posPayment1, PosPayment posPayment2,
	    String tseTransactType) {
	System.err.println("TSE LOG TRANS 1");
	try {
	    TseResponse tseResponse = calcPaymentsTseReponse(connection, posPayment1, posPayment2, tseTransactType);
	    if (tseResponse != null) {
		insertPaymentTseTransaction(connection, cache, this.tenantNo, this.posCd, posPayment1.getDrawerNo(),
			posPayment1.getPosSessionId(), posPayment1.getPosPaymentId(), tseTransactType, tseResponse);
		if (posPayment2 != null)
		    insertPaymentTseTransaction(connection, cache, this.tenantNo, this.posCd, posPayment2.getDrawerNo(),
			    posPayment2.getPosSessionId(), posPayment2.getPosPaymentId(), tseTransactType, tseResponse);
	    }
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private Long getNextPaymentTransactionId(Connection connection) throws SQLException {
	return getNextLongId(connection,
		"select max(payment_transaction_id) from pos_payment_transactions where tenant_no=? and pos_cd=?");
    }

    /**
     * Returns the queried maximum plus one, bound to this worker's tenant and POS code. An
     * aggregate over no rows yields SQL NULL, which getLong reads as 0, giving 1; a maximum of 41
     * gives 42.
     */
    private Long getNextLongId(Connection connection, String sql) throws SQLException {
	PreparedStatement ps = null;
	ResultSet r = null;
	try {
	    ps = connection.prepareStatement(sql);
	    ps.setInt(1, this.tenantNo);
	    ps.setString(2, this.posCd);
	    r = ps.executeQuery();
	    @SuppressWarnings("boxing")
	    Long nextId = 1L;
	    if (r.next())
		nextId = r.getLong(1) + 1;
	    return nextId;
	}
	finally {
	    SqlUtils.close(r);
	    SqlUtils.close(ps);
	}
    }


    /**
     * Copies every field of the response into a new PosPaymentTransaction under the next id,
     * stamps it with the current time and inserts it through the cache table; any failure becomes
     * TransactException code 14 with a message.
     */
    private void insertPaymentTseTransaction(Connection c, Cache cache, Integer tenantNo, String posCd,
	    Integer drawerNo, Integer posSessionId, Integer paymentId,
	    String tseTransactType, TseResponse tseResponse) throws TransactException {

	try {
	    // The id is computed separately for each insert, so the two rows written by
	    // signPaymentsWithTse receive consecutive ids.
	    Long nextTransactionId = getNextPaymentTransactionId(c);
	    PosPaymentTransaction transaction = new PosPaymentTransaction();
	    transaction.setTenantNo(tenantNo);
	    transaction.setPosCd(posCd);
	    transaction.setDrawerNo(drawerNo);
	    transaction.setPosSessionId(posSessionId);
	    transaction.setPosPaymentId(paymentId);
	    transaction.setPaymentTransactionId(nextTransactionId);
	    transaction.setPaymentTransactionTs(new Date());
	    transaction.setTseCode(tseResponse.getCode());
	    transaction.setTseTransaction(tseResponse.getTseTransaction());
	    transaction.setTseStart(tseResponse.getTseStart());
	    transaction.setTseStop(tseResponse.getTseStop());
	    transaction.setTseSerial(tseResponse.getTseSerial());
	    transaction.setTseSignature(tseResponse.getTseSignature());
	    transaction.setTseTimeFormat(tseResponse.getTseTimeFormat());
	    transaction.setTseHashAlg(tseResponse.getTseHashAlg());
	    transaction.setTsePublicKey(tseResponse.getTsePublicKey());
	    transaction.setTsePosId(tseResponse.getPosId());
	    transaction.setTseFirstOrder(tseResponse.getFirstOrder());
	    transaction.setTseLogType(tseTransactType);
	    cache.getCacheTable(PosPaymentTransaction.class.getName()).insert(c, transaction, false);
	}
	catch (Exception e) {
	    throw new TransactException(14, "store Payment tseTransaction failed", e);
	}
    }

    private TseResponse calcPaymentTseReponse(Connection connection, Integer drawerNo, Integer posSessionId,
	    Integer paymentId,
	    String tseTransactType) throws Exception {
	PreparedStatement ps = null;
	ResultSet r = null;
	// Falls back to "TG" followed by tenant and POS code; tenant 3 with POS code "K1" gives
	// "TG3K1".
	String posNm = getTrustProvider().getPosNm();
	if (posNm == null)
	posNm = "TG" + this.tenantNo + this.posCd;
	System.err.println("TSE LOG TRANS 2 " + posNm);
	// Stays "{}" when the payment row is missing, and tseTransact is still called with that empty
	// object.
	String tseData = "{}";
	TsePosPayment tsePosPayment = calcPaymentTseData(connection, drawerNo, posSessionId, paymentId, tseTransactType);
	if (tsePosPayment != null)
	    tseData = this.trustProvider.objectToJson(tsePosPayment, TsePosPayment.class);
	System.err.println("TSE LOG TRANS 4 " + posNm + " payment=" + drawerNo + " " + posSessionId + " " + paymentId + " "
		+ tseData);
	// This is the only place the single-payment path contacts the trust provider; its response,
	// null or not, goes straight back to signPaymentWithTse.
	TseResponse tseResponse = this.trustProvider.tseTransact(posNm, tseData, tseTransactType);
	System.err.println("TSE LOG TRANS 5 " + posNm + " payment=" + drawerNo + " " + posSessionId + " " + paymentId + " "
		+ tseResponse);
	return tseResponse;
    }
    private TseResponse calcPaymentsTseReponse(Connection connection, PosPayment posPayment1, PosPayment posPayment2,
	    String tseTransactType) throws Exception {
	PreparedStatement ps = null;
	ResultSet r = null;
	String posNm = getTrustProvider().getPosNm();
	if (posNm == null)
	posNm = "TG" + this.tenantNo + this.posCd;
	System.err.println("TSE LOG TRANS 2 " + posNm);
	String tseData = "{}";
	// The list holds posPayment1's data first and then posPayment2's, and is serialized as one
	// JSON document for a single tseTransact call.
	TsePosPaymentList tsePosPaymentList = new TsePosPaymentList();
	TsePosPayment tsePosPayment = calcPaymentTseData(connection, posPayment1.getDrawerNo(), posPayment1.getPosSessionId(), posPayment1.getPosPaymentId(), tseTransactType);
	tsePosPaymentList.addPayment(tsePosPayment);

	if (posPayment2 != null) {
	    tsePosPayment = calcPaymentTseData(connection, posPayment2.getDrawerNo(), posPayment2.getPosSessionId(), posPayment2.getPosPaymentId(),
		    tseTransactType);
	    tsePosPaymentList.addPayment(tsePosPayment);
	}
	if (tsePosPaymentList != null)
	    tseData = this.trustProvider.objectToJson(tsePosPaymentList, TsePosPaymentList.class);
	System.err.println("TSE LOG TRANS 4 " + posNm + " payment=" + posPayment1.getDrawerNo() + " " + posPayment1.getPosSessionId() + " " + posPayment1.getPosPaymentId() + " "
		+ tseData);
	if (posPayment2 != null)
	    System.err.println("TSE LOG TRANS 4 " + posNm + " payment=" + posPayment2.getDrawerNo() + " " + posPayment2.getPosSessionId() + " " + posPayment2.getPosPaymentId() + " "
		    + tseData);
	TseResponse tseResponse = this.trustProvider.tseTransact(posNm, tseData, tseTransactType);
	System.err.println("TSE LOG TRANS 5 " + posNm + " payment=" + posPayment1.getDrawerNo() + " " + posPayment1.getPosSessionId() + " " + posPayment1.getPosPaymentId() + " "
		+ tseResponse);
	if (posPayment2 != null)
	    System.err.println("TSE LOG TRANS 5 " + posNm + " payment=" + posPayment2.getDrawerNo() + " " + posPayment2.getPosSessionId() + " " + posPayment2.getPosPaymentId() + " "
		    + tseResponse);
	return tseResponse;
    }

    /**
     * Loads direction, type, payment, change and tip for one payment row and converts each amount
     * with DoubleUtils.doubleToEuroCt, applying a sign. Returns null when no row matches; the
     * statement and result set are closed in the finally block on both paths.
     */
    private TsePosPayment calcPaymentTseData(Connection connection, Integer drawerNo, Integer posSessionId,
	    Integer paymentId, String tseTransactType) throws Exception {
	PreparedStatement ps = null;
	ResultSet r = null;
	String posNm = getTrustProvider().getPosNm();
	if (posNm == null)
	    posNm = "TG" + this.tenantNo + this.posCd;
	TsePosPayment tsePosPayment = null;
	try {
	    @SuppressWarnings("boxing")
	    String sql = "select payment_direction, payment_type," +
		    "payment , payment_change, payment_tip " +
		    "  from pos_payments " +
		    "where tenant_no=? " +
		    "and pos_cd =? " +
		    "and drawer_no = ? " +
		    "AND pos_session_id = ? " +
		    "AND pos_payment_id = ? ";
	    ps = connection.prepareStatement(sql);
	    ps.setInt(1, this.tenantNo);
	    ps.setString(2, this.posCd);
	    ps.setInt(3, drawerNo);
	    ps.setInt(4, posSessionId);
	    ps.setInt(5, paymentId);
	    r = ps.executeQuery();
	    if (r.next()) {
		tsePosPayment = new TsePosPayment();
		System.err.println("######## found Payment for " + drawerNo + " " + posSessionId + " " + paymentId);
		int direction = r.getInt(1);
		// Default signs for any direction other than 2: the payment is negated and change and tip
		// stay positive.
		int directionMltp = -1;
		int directionMltpReturn = 1;
		tsePosPayment.setPaymentType(r.getInt(2));
		// Direction 2 swaps the signs, so the payment stays positive while change and tip become
		// negative.
		if (direction == 2) {
		  directionMltp = 1;
		  directionMltpReturn = -1;
		}
		if (tsePosPayment.getPaymentType().intValue() == 6 ||
		    tsePosPayment.getPaymentType().intValue() == 10) { /* payment types 6 and 10 use the opposite signs */
		    // These branches set the signs explicitly rather than inverting the earlier ones. With
		    // direction 2 and type 6 the payment ends negative, and with direction 1 and type 10
		    // it ends positive.
		    if (direction == 2) {
			directionMltp = -1;
			directionMltpReturn = 1;
		    }
		    else {
			directionMltp = 1;
			directionMltpReturn = -1;
		    }
		}
		// Example: direction 1 and type 1 give multipliers -1 and 1, so the payment goes out
		// negated while change and tip keep the sign of their converted values.
		tsePosPayment.setPayment(directionMltp * DoubleUtils.doubleToEuroCt(r.getDouble(3)));
		// Change and tip always share one multiplier, which is the opposite of the payment's.
		tsePosPayment.setChange(directionMltpReturn * DoubleUtils.doubleToEuroCt(r.getDouble(4)));
		tsePosPayment.setTip(directionMltpReturn * DoubleUtils.doubleToEuroCt(r.getDouble(5)));
	    }
	    else {
		System.err.println("TSE LOG TRANS 3 " + posNm + " payment=" + drawerNo + " " + posSessionId + " " + paymentId
			+ " not found!");
		// Returning here still runs the finally block, so the result set and statement are closed.
		return null;
	    }
	}
	finally {
	    SqlUtils.close(r);
	    SqlUtils.close(ps);
	}
	return tsePosPayment;
    }

    /**
     * Cache read of a simple account keyed by this worker's tenant, company and department plus
     * the account code from the payment; used only to fill a missing contra-account name.
     */
    private SimpleAccount readSimpleAccount(Connection connection, Cache cache, String simpleAcctCd)
	    throws TransactException {
	try {
	    SimpleAccount buKey = new SimpleAccount();
	    buKey.setTenantNo(this.tenantNo);
	    buKey.setCompanyNo(this.companyNo);
	    buKey.setDepartmentNo(this.departmentNo);
	    buKey.setSimpleAcctCd(simpleAcctCd);
	    SimpleAccount bu =
		    (SimpleAccount) cache.getCacheTable(SimpleAccount.class.getName()).read(connection, buKey,
			    new SimpleAccount());
	    return bu;
	}
	catch (Exception e) {
	    throw new TransactException(14, e);
	}
    }

    /**
     * Also called by the calc methods to resolve the POS name, while the transact and JSON calls
     * use the field directly.
     */
    public ITrustProvider getTrustProvider() {
	return this.trustProvider;
    }

    public void setTrustProvider(ITrustProvider trustProvider) {
	this.trustProvider = trustProvider;
    }


    @Override
    public Integer getTenantNo() {
	return this.tenantNo;
    }

    /**
     * Context setters like this one must run before any read or signing call, since every key and
     * SQL parameter is taken from these fields at call time.
     */
    public void setTenantNo(Integer tenantNo) {
	this.tenantNo = tenantNo;
    }

    @Override
    public String getPosCd() {
	return this.posCd;
    }

    public void setPosCd(String posCd) {
	this.posCd = posCd;
    }

    @Override
    public Integer getCompanyNo() {
	return this.companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
	this.companyNo = companyNo;
    }

    @Override
    public Integer getDepartmentNo() {
	return this.departmentNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
	this.departmentNo = departmentNo;
    }

    @Override
    public Integer getBusinessunitNo() {
	return null;
    }

    /**
     * Stores the business unit number that readVrPosPayment passes to the business unit lookup.
     */
    public void setBusinessunitNo(Integer businessunitNo) {
	this.businessunitNo = businessunitNo;
    }

}
