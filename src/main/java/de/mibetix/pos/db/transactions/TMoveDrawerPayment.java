/*
 * Moves a cash amount from one drawer of a point of sale to another. It books an outgoing payment
 * on the source drawer and a matching incoming payment on the target drawer, each inside an open
 * session. executeSQL checks the required keys and reads all drawers. It then confirms that the
 * source drawer is open on the value day with a running session, that the target drawer is open,
 * and that the source holds enough cash for that day; it opens a target session when none runs and
 * ends it again after booking. Refusals come back as strings starting with a minus sign, and the
 * booked payments are kept in tseSigningRequest for handleTrustTseSigning to sign.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;
import de.mibetix.pos.db.beans.TseSigningRequest;
import de.mibetix.pos.worker.PaymentWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ITrustConsumer;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TUpdate;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;

/**
 * <DT><B> Description: </B>
 * <DD>Bewegt Zählgeld zwischen Kassen</DD>
 * <DD>publicType : CachableTransaction</DD>
 * <DD>tableName : -</DD>
 */
public class TMoveDrawerPayment extends Transaction implements ITrustConsumer {
  private Integer tenantNo;
  private String posCd;
  private Integer drawerNo;
  private Integer employeeNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;
  private Integer employeeId;
  private String employeeNm;
  private Integer moveToDrawerNo;
  private Double payment;
  private String paymentRef;
  private String currencyCd;
  /**
   * Result of the last executeSQL run: null for a fresh instance after a successful move,
   * otherwise one of the minus-prefixed refusal codes; executeCache hands the same value back.
   */
  private Serializable returnValue = null;
  /**
   * Day the move is booked for; executeSQL fills it with the current time when left null, and it
   * drives the open-drawer checks, the day cash limit and the payment timestamps.
   */
  private java.util.Date paymentValueDateTs;

  private static final long serialVersionUID = 1L;

  /**
   * Passed on to PaymentWorker when the collected payments are signed.
   */
  private ITrustProvider trustProvider;

  /**
   * Filled by executeSQL with the outgoing payment and, when booked, the incoming one, in that
   * order; handleTrustTseSigning reads element 0 as the outgoing payment and element 1 as the
   * incoming one.
   */
  private TseSigningRequest tseSigningRequest;

  public TseSigningRequest getTseSigningRequest() {
    return tseSigningRequest;
  }

  /**
   * Each key check below throws TransactException with code 14 before anything is read or written.
   */
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    if (tenantNo == null) throw new TransactException(14, "no tenantNo given");
    if (posCd == null) throw new TransactException(14, "no posCd given");

    if (drawerNo == null) throw new TransactException(14, "no drawerNo given");
    if (moveToDrawerNo == null) {
      throw new TransactException(14, "no moveToDrawerNo given");
    }
    if (departmentNo == null) throw new TransactException(14, "no departmentNo given");
    if (businessunitNo == null) {
      throw new TransactException(14, "no businessunitNo given");
    }
    if (companyNo == null) throw new TransactException(14, "no companyNo given");

    TReadDrawers trDrawers = new TReadDrawers();
    trDrawers.setPosCd(this.posCd);
    trDrawers.setTenantNo(this.tenantNo);
    HashMap<Integer, PosDrawer> drawers;

    // Defaulting here, before any check, makes the open-drawer tests, the cash limit and both
    // payment timestamps use the same instant; the default is also kept in the field.
    if (this.paymentValueDateTs == null) {
      this.paymentValueDateTs = new Date();
    }

    // lese alle Drawer
    drawers = (HashMap<Integer, PosDrawer>) trDrawers.executeSQL(connection, cache);

    // The drawers map read above is keyed by drawer number, and both drawerNo and moveToDrawerNo
    // are looked up in it later for account codes and names. A null answer from the open check
    // counts as closed through coalesce.
    TIsDrawerOpen trIsDrawerOpen = new TIsDrawerOpen();
    trIsDrawerOpen.setPosCd(this.posCd);
    trIsDrawerOpen.setTenantNo(this.tenantNo);
    trIsDrawerOpen.setDrawerNo(this.drawerNo);
    trIsDrawerOpen.setDay(this.paymentValueDateTs);

    // Prüfe ob der Drawer heute noch offen ist
    Boolean isDrawerOpen = Utils.coalesce((Boolean) trIsDrawerOpen.executeSQL(connection, cache), new Boolean(false));

    // Prüfe ob der QuellDrawer eine Session hat
    TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
    tCheck.setPosCd(this.posCd);
    tCheck.setTenantNo(this.tenantNo);
    tCheck.setDrawerNo(this.drawerNo);

    // A session that already has an end timestamp counts as no session, so only a still-running
    // source session lets the move go on.
    PosSession existingPosSession = (PosSession) tCheck.executeSQL(connection, cache);
    if (existingPosSession != null && existingPosSession.getSessionEndTs() != null) {
      existingPosSession = null; // Session ist schon geschlossen.
    }

    // Both conditions are needed; otherwise the outer else reports why, with a closed drawer
    // taking precedence over a missing session.
    if (existingPosSession != null && isDrawerOpen) {

      // und der ZielDrawer ist auch offen
      TIsDrawerOpen trIsOtherDrawerOpen = new TIsDrawerOpen();
      trIsOtherDrawerOpen.setPosCd(this.posCd);
      trIsOtherDrawerOpen.setTenantNo(this.tenantNo);
      trIsOtherDrawerOpen.setDrawerNo(this.moveToDrawerNo);
      trIsOtherDrawerOpen.setDay(this.paymentValueDateTs);
      // As for the source drawer, a null answer counts as closed.
      Boolean isOtherDrawerOpen = Utils.coalesce(
          (Boolean) trIsOtherDrawerOpen.executeSQL(connection, cache),
          new Boolean(false));

      PosPayment outPayment = null;
      PosPayment inPaymnetOnOtherDrawer = null;

      // The cash limit and the session checks come first, so a refusal returns before any payment
      // row exists.
      if (isOtherDrawerOpen) {

        // Cache Drawer nur für diesen Drawer ermitteln,
        // da die Tageswerte in der
        // KassenTabelle als Cash gelten !
        double dayCashValue = getDayCashValue(connection, cache, tenantNo, posCd, drawerNo, paymentValueDateTs);

        // The amount must not exceed the source drawer's cash for the value day: with 120.00 in
        // the drawer, moving 150.00 returns -cashOutToHigh, while moving exactly 120.00 passes
        // because the test is strictly greater.
        if (Utils.coalesce(Double.valueOf(payment.doubleValue()), new Double(0)) > dayCashValue) {
          returnValue = "-cashOutToHigh";
          return returnValue;
        }

        // Set only when this run opens the target session itself, so that session is ended again
        // after the incoming payment is booked while a session opened elsewhere stays open.
        boolean closeSession = false;

        // Prüfe ob der ZielDrawer eine Session hat
        TCheckForOpenPosSession tNewDrawerCheck = new TCheckForOpenPosSession();
        tNewDrawerCheck.setPosCd(this.posCd);
        tNewDrawerCheck.setTenantNo(this.tenantNo);
        tNewDrawerCheck.setDrawerNo(this.moveToDrawerNo);

        // Same rule as for the source: an ended session is treated as absent and replaced by a new
        // one.
        PosSession newDrawerPosSession = (PosSession) tNewDrawerCheck.executeSQL(connection, cache);
        if (newDrawerPosSession != null && newDrawerPosSession.getSessionEndTs() != null) {
          newDrawerPosSession = null; // Session ist schon geschlossen.
        }

        // A new session is started for the target drawer only when none is running.
        if (newDrawerPosSession == null) {
          TStartNewPosSession tStartNewPosSession = new TStartNewPosSession();
          tStartNewPosSession.setDrawerNo(this.moveToDrawerNo);
          tStartNewPosSession.setPosCd(this.posCd);
          tStartNewPosSession.setTenantNo(this.tenantNo);
          Serializable result = tStartNewPosSession.executeSQL(connection, cache);
          // A non-PosSession result leaves newDrawerPosSession null. That leads to
          // "-unableToOpenPosSession" before any payment is inserted.
          if (result != null && result instanceof PosSession) {
            newDrawerPosSession = (PosSession) result;
          }
          closeSession = true;
        }

        if (newDrawerPosSession == null) {
          returnValue = "-unableToOpenPosSession";
          return returnValue;
        }

        // Out auf Quell-Kasse
        PosPayment posPayment = new PosPayment();
        // Direction 2 marks the outgoing side on the source drawer; the contra account is the
        // target drawer's account, so each side points at the other.
        posPayment.setPaymentDirection(2);
        posPayment.setPayment(this.payment);
        posPayment.setPaymentRef(this.paymentRef);
        posPayment.setContraAcctCd(drawers.get(this.moveToDrawerNo).getAcctCd());
        posPayment.setCurrencyCd(currencyCd);

        // createPayment completes the bean with type, keys, timestamps, session and employee name
        // and returns the same object; nothing is stored yet.
        posPayment = createPayment(connection, cache, tenantNo, posCd, drawerNo, existingPosSession, posPayment,
            employeeNm, this.paymentValueDateTs);

        // The contra account name is looked up by account code and falls back to '-' when not
        // found.
        posPayment.setContraAcctNm(readSimpleAccountName(connection, cache, posPayment.getContraAcctCd()));
        posPayment.setContraDrawerNo(this.moveToDrawerNo);
        posPayment.setContraDrawerNm(drawers.get(this.moveToDrawerNo).getDrawerNm());

        // addPayment gives the payment the next free id within its drawer and session and inserts
        // it; the bean it returns is what goes into the signing request.
        outPayment = addPayment(connection, cache, posPayment);

        // sammele für die TSE-Signierung
        tseSigningRequest = new TseSigningRequest();
        tseSigningRequest.setPosPayments(new Vector<>());
        tseSigningRequest.getPosPayments().add(outPayment);

        if (newDrawerPosSession != null) {

          // Bookings on the target drawer happen only in a session without an end timestamp.
          if (newDrawerPosSession.getSessionEndTs() == null) {

            // In auf Ziel-Kasse
            PosPayment posPaymentOtherDrawer = new PosPayment();
            // Direction 1 is the incoming mirror of the outgoing payment: same amount, reference
            // and currency, with the source drawer as contra.
            posPaymentOtherDrawer.setPaymentDirection(1);
            posPaymentOtherDrawer.setPayment(this.payment);
            posPaymentOtherDrawer.setPaymentRef(this.paymentRef);
            posPaymentOtherDrawer.setContraAcctCd(drawers.get(this.drawerNo).getAcctCd());
            posPaymentOtherDrawer.setCurrencyCd(this.currencyCd);
            posPaymentOtherDrawer.setContraDrawerNo(this.drawerNo);
            posPaymentOtherDrawer.setContraDrawerNm(drawers.get(this.drawerNo).getDrawerNm());

            posPaymentOtherDrawer = createPayment(connection, cache, tenantNo, posCd, this.moveToDrawerNo,
                newDrawerPosSession, posPaymentOtherDrawer, employeeNm, this.paymentValueDateTs);

            // Here the contra name comes from the source drawer's account, resolved through
            // readSimpleAccountNmForDrawer, which yields '-' for a missing drawer.
            posPaymentOtherDrawer.setContraAcctNm(readSimpleAccountNmForDrawer(connection, cache, drawers
                .get(this.drawerNo)));

            inPaymnetOnOtherDrawer = addPayment(connection, cache, posPaymentOtherDrawer);

            // Session aktualisieren, eine eigens geöffnete Session wieder schließen
            try {
              // The session is changed on a clone so TUpdate receives both the old row and the new
              // one; a session opened in this run also gets its end time set to now, while an
              // already running one is written back unchanged.
              PosSession newPosSession = (PosSession) newDrawerPosSession.clone();

              TUpdate tu = new TUpdate();
              if (closeSession) {
                newPosSession.setSessionEndTs(new Date());
              }
              tu.setRow(newPosSession);
              tu.setOldRow(newDrawerPosSession);
              tu.executeSQL(connection, cache);
            }
            catch (CloneNotSupportedException e) {
              // A failing clone aborts the whole move as a TransactException with code 14.
              throw new TransactException(14, e);
            }
          }

          // The incoming payment goes second in the request, the position handleTrustTseSigning
          // reads it from.
          tseSigningRequest.getPosPayments().add(inPaymnetOnOtherDrawer);
        }
      }
      else {
        // Reached when the target drawer is not open for the value day.
        if (!isOtherDrawerOpen) returnValue = "-DrawerIsClosed";
      }
    }
    else {
      // Source side refused: when the source drawer is not open, the closed-drawer code replaces
      // -noPosSession.
      returnValue = "-noPosSession";

      if (!isDrawerOpen) returnValue = "-DrawerIsClosed";
    }

    // On success nothing above changes returnValue, so a fresh instance returns null here.
    return returnValue;
  }

  /**
   * Computes the drawer's cash for the value day with the cut-off one second before the next
   * midnight: a value time of 14:30 is cut to 00:00 of that day, moved one day on and then back
   * 1000 ms, giving 23:59:59 of the same day.
   */
  private double getDayCashValue(Connection connection, Cache cache, Integer tenantNo, String posCd,
      Integer drawerNo, Date paymentValueTs) throws TransactException {

    Date fromTs;
    fromTs = paymentValueTs;

    // A null time falls back to now, so a direct call still yields today's figure.
    if (fromTs == null) fromTs = new Date();

    fromTs = DateUtils.stripTime(fromTs);

    Date toTs = DateUtils.addDays(fromTs, 1);
    toTs = DateUtils.addMillis(toTs, -1000L);

    // The cut-off and drawer are handed to SalesPaymentCalculation, which produces the actual
    // amount.
    return SalesPaymentCalculation.getDSayCashValue(connection, cache, tenantNo, posCd, drawerNo, toTs);
  }

  /**
   * Returns '-' when the account is not found or has no name, so callers never receive null.
   */
  private String readSimpleAccountName(Connection connection, Cache cache, String simpleAcctCd)
      throws TransactException {
    SimpleAccount sa = readSimpleAccount(connection, cache, simpleAcctCd);
    if (sa != null && sa.getSimpleAcctNm() != null) return sa.getSimpleAcctNm();
    return "-";
  }

  /**
   * Reads one simple account through the cache table, keyed by tenant, company, department and
   * account code; any failure from the cache or the database is wrapped as TransactException with
   * code 14.
   */
  private SimpleAccount readSimpleAccount(Connection connection, Cache cache, String simpleAcctCd)
      throws TransactException {

    try {
      SimpleAccount buKey = new SimpleAccount();
      buKey.setTenantNo(tenantNo);
      buKey.setCompanyNo(this.companyNo);
      buKey.setDepartmentNo(this.departmentNo);
      buKey.setSimpleAcctCd(simpleAcctCd);

      SimpleAccount bu = (SimpleAccount) cache.getCacheTable(SimpleAccount.class.getName()).read(connection, buKey,
          new SimpleAccount());
      return bu;
    }
    catch (Exception e) {
      throw new TransactException(14, e);
    }
  }

  /**
   * A null drawer yields '-' without a lookup.
   */
  private String readSimpleAccountNmForDrawer(Connection connection, Cache cache, PosDrawer posDrawer)
      throws TransactException {
    if (posDrawer != null) return readSimpleAccountName(connection, cache, posDrawer.getAcctCd());
    return "-";
  }

  /**
   * Reads one drawer through the cache table by tenant, pos code and drawer number, wrapping any
   * failure as TransactException with code 14.
   */
  private PosDrawer readDrawer(Connection connection, Cache cache, Integer drawerNo) throws TransactException {

    try {
      PosDrawer buKey = new PosDrawer();
      buKey.setTenantNo(tenantNo);
      buKey.setPosCd(posCd);
      buKey.setDrawerNo(drawerNo);

      PosDrawer bu = (PosDrawer) cache.getCacheTable(PosDrawer.class.getName()).read(connection, buKey, new PosDrawer());
      return bu;
    }
    catch (Exception e) {
      throw new TransactException(14, e);
    }
  }

  /**
   * Ids are numbered per tenant, pos code, drawer and session: the next id is one above the
   * highest stored, so with ids 1 to 4 present the new payment gets 5. The aggregate query always
   * returns a row; with no payments yet MAX yields SQL NULL, which getInt reads as 0, so the first
   * payment gets id 1.
   */
  private PosPayment addPayment(Connection connection, Cache cache, PosPayment posPayment)
      throws TransactException {
    PreparedStatement ps = null;
    PosPayment newsipay = null;
    ResultSet r = null;
    try {
      CacheTable ct = cache.getCacheTable(PosPayment.class.getName());

      String sql = "select max(pos_payment_id) from " + ct.getTableName()
          + " where tenant_no = ? AND pos_cd = ? AND drawer_no = ? AND pos_session_id = ? ";

      ps = connection.prepareStatement(sql);

      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      // Drawer number and session id are read from the bean, so createPayment must have filled it
      // before this call.
      ps.setInt(qp++, posPayment.getDrawerNo());
      ps.setInt(qp++, posPayment.getPosSessionId());

      r = ps.executeQuery();

      Integer newPosPaymentId = new Integer(1);
      if (r.next()) {
        newPosPaymentId = new Integer(r.getInt(1) + 1);
      }
      // Closed here before the insert; the finally block repeats the close for the error path, and
      // closing an already closed JDBC object has no effect.
      close(r);
      close(ps);

      posPayment.setPosPaymentId(newPosPaymentId);

      CacheTable cacheTable = cache.getCacheTable(PosPayment.class.getName());
      // The row is inserted through the cache table with the new id, and the returned bean is
      // handed back to the caller.
      newsipay = (PosPayment) cacheTable.insert(connection, posPayment, false);

    }
    catch (SQLException e) {
      // Only SQLException is wrapped here; other exceptions from the cache table pass through as
      // thrown.
      throw new TransactException(14, e);
    }
    finally {
      close(r);
      close(ps);
    }
    return newsipay;
  }

  /**
   * Fills the given bean in place and returns it with type 1, tenant, pos code, drawer, session id
   * and employee name. The payment time is the value time when given, else now, while the booking
   * time is always the moment of this call, so a back-dated move keeps its real booking time.
   */
  private PosPayment createPayment(Connection connection, Cache cache, Integer tenantNo, String posCd,
      Integer drawerNo, PosSession posSession, PosPayment posPayment, String employeeNm, Date paymentTs)
      throws TransactException {

    posPayment.setPaymentType(1);

    posPayment.setTenantNo(tenantNo);
    posPayment.setPosCd(posCd);
    posPayment.setDrawerNo(drawerNo);
    Date now = new Date();
    if (paymentTs != null) {
      posPayment.setPaymentTs(paymentTs);
    }
    else {
      posPayment.setPaymentTs(now);
    }
    posPayment.setPaymentBookingTs(now);
    posPayment.setPosSessionId(posSession.getPosSessionId());

    posPayment.setEmployeeNm(employeeNm);

    return posPayment;

  }

  /**
   * Errors on close are ignored, so cleanup never replaces an exception already on its way out.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      }
      catch (SQLException e) { // nothing to do on close
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      }
      catch (SQLException e) { // nothing to do on close
      }
    }
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  /**
   * Returns the value stored by the last executeSQL run without touching the database.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return returnValue;
  }

  public Integer getDrawerNo() {
    return drawerNo;
  }

  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

  public Integer getEmployeeNo() {
    return employeeNo;
  }

  public void setEmployeeNo(Integer employeeNo) {
    this.employeeNo = employeeNo;
  }

  public String getEmployeeNm() {
    return employeeNm;
  }

  public void setEmployeeNm(String employeeNm) {
    this.employeeNm = employeeNm;
  }

  public Integer getMoveToDrawerNo() {
    return moveToDrawerNo;
  }

  public void setMoveToDrawerNo(Integer moveToDrawerNo) {
    this.moveToDrawerNo = moveToDrawerNo;
  }

  public Double getPayment() {
    return payment;
  }

  public void setPayment(Double payment) {
    this.payment = payment;
  }

  public String getPaymentRef() {
    return paymentRef;
  }

  public void setPaymentRef(String paymentRef) {
    this.paymentRef = paymentRef;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public String getCurrencyCd() {
    return currencyCd;
  }

  public void setCurrencyCd(String currencyCd) {
    this.currencyCd = currencyCd;
  }

  public java.util.Date getPaymentValueDateTs() {
    return paymentValueDateTs;
  }

  public void setPaymentValueDateTs(java.util.Date paymentValueDateTs) {
    this.paymentValueDateTs = paymentValueDateTs;
  }

  public ITrustProvider getTrustProvider() {
    return trustProvider;
  }

  public void setTrustProvider(ITrustProvider trustProvider) {
    this.trustProvider = trustProvider;
  }

  public Integer getBusinessunitNo() {
    return businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

  /**
   * Signs the collected payments through PaymentWorker, the first as outgoing and an optional
   * second as incoming. Returns true whenever a request exists, even an empty one, and false when
   * none has been created or it was cleared.
   */
  public boolean handleTrustTseSigning(Connection connection, Cache cache) throws Exception {
    if (tseSigningRequest != null) {

      if (tseSigningRequest.getPosPayments() != null && tseSigningRequest.getPosPayments().size() > 0) {

        PosPayment inPaymnetOnOtherDrawer = null;

        if (tseSigningRequest.getPosPayments().size() > 1) {
          inPaymnetOnOtherDrawer = (PosPayment) tseSigningRequest.getPosPayments().elementAt(1);
        }

        PaymentWorker paymentWorker = new PaymentWorker();
        paymentWorker.setTenantNo(this.tenantNo);
        paymentWorker.setPosCd(this.posCd);
        paymentWorker.setCompanyNo(this.companyNo);
        paymentWorker.setDepartmentNo(this.departmentNo);
        paymentWorker.setTrustProvider(trustProvider);

        paymentWorker.signPaymentsWithTse(connection, cache,
            (PosPayment) tseSigningRequest.getPosPayments().elementAt(0), inPaymnetOnOtherDrawer, "Payment");
      }
      return true;
    }
    return false;
  }

  /**
   * After this, handleTrustTseSigning returns false until executeSQL books a new move.
   */
  public void clearTrustTseSigningRequests() {
    tseSigningRequest = null;
  }

  public Integer getEmployeeId() {
    return employeeId;
  }

  public void setEmployeeId(Integer employeeId) {
    this.employeeId = employeeId;
  }

}
