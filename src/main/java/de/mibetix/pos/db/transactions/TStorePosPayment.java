/*
 * Stores one POS payment through the cache layer, but only when the drawer is open for the value
 * date and the drawer has an open POS session. executeSQL checks the required keys and runs the
 * day closure check. It then refuses cash payouts larger than the day's cash balance, numbers the
 * payment within its session, fills in its remaining fields, inserts it and writes an audit entry.
 * Payments without a sales or purchase invoice are kept in tseSigningRequest, which
 * handleTrustTseSigning later hands to a PaymentWorker for signing. The outcome stays in
 * returnValue, which executeCache returns again.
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
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ITrustConsumer;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.Session;
import net.mibetix.tools.AuditLog;

public class TStorePosPayment extends Transaction implements ITrustConsumer {

  private Integer  tenantNo;
  private String   posCd;
  private Integer  drawerNo;
  private Session  jsSession;

  private Integer  companyNo;
  private Integer  departmentNo;
  private Integer  businessunitNo;
  private PosPayment posPayment;
  /**
   * Null after a successful store, otherwise one of "-cashOutToHigh", "-noPosSession" or
   * "-DrawerIsClosed"; executeCache only reports this value, so executeSQL must run first.
   */
  private Serializable returnValue = null;
  /**
   * Optional; executeSQL fills it with the current time when unset. It picks the day for the
   * drawer check and the cash balance, and it becomes the payment timestamp.
   */
  private Date paymentValueDateTs;
  
  private ITrustProvider trustProvider;
  /**
   * Set only after an insert of a payment that has neither a sales nor a purchase invoice id; read
   * by handleTrustTseSigning.
   */
  private TseSigningRequest tseSigningRequest;

  private static final long serialVersionUID = 1L;

  @Override
  public Serializable executeSQL(
      Connection connection, 
      Cache cache)
      throws TransactException {

    // Each missing key aborts with code 14 before any database work is done.
    if (tenantNo == null) { throw new TransactException(14, "no tenantNo given"); }
    if (posCd == null) { throw new TransactException(14, "no posCd given"); }
    if (departmentNo == null) { throw new TransactException(14, "no departmentNo given"); }
    if (companyNo == null) { throw new TransactException(14, "no companyNo given"); }
    if (businessunitNo == null) { throw new TransactException(14, "no businessunitNo given"); }
    if (posPayment == null) { throw new TransactException(14, "no posPayment given"); }
    if (drawerNo == null) { throw new TransactException(14, "no drawerNo given"); }
    
    // The default is written back into the field, so another run on the same instance reuses this
    // date.
    if (paymentValueDateTs == null) {
      paymentValueDateTs = new Date(); 
    }
    
    TIsDrawerOpen trIsDrawerOpen = new TIsDrawerOpen();
    trIsDrawerOpen.setPosCd(posCd);
    trIsDrawerOpen.setTenantNo(tenantNo);
    trIsDrawerOpen.setDrawerNo(drawerNo);
    trIsDrawerOpen.setDay(paymentValueDateTs);
    // A null answer from the drawer check counts as a closed drawer.
    Boolean isDrawerOpen = Utils.coalesce((Boolean)trIsDrawerOpen.executeSQL(connection, cache), new Boolean(false));

    // Ermitteln des PosSessionIds
    TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
    tCheck.setPosCd(posCd);
    tCheck.setTenantNo(tenantNo);
    tCheck.setDrawerNo(drawerNo);
    PosSession existingPosSession = (PosSession) tCheck.executeSQL(connection, cache);

    // A session that already has an end timestamp is treated as if no session existed.
    if (existingPosSession != null && existingPosSession.getSessionEndTs() != null) {
      existingPosSession = null;
    }
    
    // Runs before the session and drawer decision, so it happens even when the payment is then
    // rejected.
    addTodaysDayClosureIfRequired(connection, cache, tenantNo, posCd);

    if (existingPosSession != null  && isDrawerOpen) {
      PreparedStatement ps = null;

      // Balance up to the end of the value day; needed only for the payout limit below.
      double dayCashValue = getDayCashValue(connection, cache, tenantNo, posCd, drawerNo, paymentValueDateTs);
      // Only cash payouts without an invoice link are limited, and a null amount counts as 0. With
      // a balance of 50.0, a payout of 60.0 returns "-cashOutToHigh" and nothing is inserted,
      // while a payout of exactly 50.0 passes.
      if (posPayment.getPaymentType().intValue() == 1) {  // 1  = CASH
        if (posPayment.getSalesInvId() == null && posPayment.getPurchaseInvId() == null) {
          if (posPayment.getPaymentDirection().intValue() == 2) { // 2 OUT 
            if(Utils.coalesce(posPayment.getPayment(), new Double(0)).doubleValue() > dayCashValue) {
              returnValue = "-cashOutToHigh";
              return returnValue;
            }
          }
        }
      }

      ResultSet r = null;
      try {
        int qp = 1;
        CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
        StringBuilder sql = new StringBuilder();
        // Payment ids are counted separately for each tenant, POS, drawer and session.
        sql.append("select max(pos_payment_id) from ").append(ct.getTableName()).append(" where tenant_no = ? AND pos_cd = ? AND drawer_no = ? AND pos_session_id = ? ");
        ps = connection.prepareStatement(sql.toString());
        ps.setInt(qp++, this.tenantNo.intValue());
        ps.setString(qp++, this.posCd);
        ps.setInt(qp++, drawerNo.intValue());
        ps.setInt(qp++, existingPosSession.getPosSessionId().intValue());
        r = ps.executeQuery();

        // max() always yields one row; for an empty session it is SQL NULL, getInt reads 0 and the
        // first id becomes 1, while an existing max of 7 gives 8.
        Integer newPosPaymentId = new Integer(1);
        if (r.next()) {
          newPosPaymentId = new Integer(r.getInt(1) + 1);
        }

        posPayment.setTenantNo(tenantNo);
        posPayment.setPosCd(posCd);
        posPayment.setDrawerNo(drawerNo);
        
        Date now = new Date();
        // The field was defaulted above, so the value date is used here; the booking timestamp is
        // always the current time.
        if (paymentValueDateTs != null) {
          posPayment.setPaymentTs(paymentValueDateTs);
        } else {
          posPayment.setPaymentTs(now);
        }
        posPayment.setPaymentBookingTs(now);
        
        posPayment.setPosSessionId(existingPosSession.getPosSessionId());
        posPayment.setPosPaymentId(newPosPaymentId);

        posPayment.setEmployeeNm(jsSession.getEmployeeNm());
        
        // Looked up by tenant, company, department and contra account code; "-" is stored when no
        // name is found.
        posPayment.setContraAcctNm(readSimpleAccountName(connection, cache, posPayment.getContraAcctCd()));

        // The bean returned by insert, not the input bean, feeds signing and the audit entry.
        PosPayment newsipay = (PosPayment) cache.getCacheTable(PosPayment.class.getName()).insert(connection, posPayment, false);
        
        // Payments linked to an invoice are not queued for signing here.
        if (newsipay.getSalesInvId()==null && newsipay.getPurchaseInvId()==null) {
          tseSigningRequest = new TseSigningRequest();
          tseSigningRequest.setPosPayments(new Vector<PosPayment>());
          tseSigningRequest.getPosPayments().add(newsipay);
        }
        
        // The record key is "sessionId.paymentId", for example "12.8".
        AuditLog.writeAuditLog(this.jsSession, cache, connection, newsipay.getTenantNo().intValue(),
            newsipay.getPosCd(), 0, 0, ct.getTableName(),
            newsipay.getPosSessionId() + "." + newsipay.getPosPaymentId(), 
            "addPayment", "");

      } catch (Exception e) {
        // Any failure, SQL or other, is rethrown with code 14; the finally block still closes the
        // result set and statement.
        throw new TransactException(14, e);
      } finally {
        close(r);
        close(ps);
      }

    } else {
      // When both the drawer is closed and no session is open, the drawer message wins.
      returnValue = "-noPosSession";
      if (!isDrawerOpen) {
        returnValue = "-DrawerIsClosed";
      }
    }

    return returnValue;
  }

  /**
   * Returns the account name, or "-" when the account or its name is missing.
   */
  private String readSimpleAccountName(
      Connection connection, 
      Cache cache, 
      String simpleAcctCd)
      throws TransactException {

    SimpleAccount sa = readSimpleAccount(connection, cache, simpleAcctCd);
    if (sa != null && sa.getSimpleAcctNm() != null) {
      return sa.getSimpleAcctNm();
    }

    return "-";
  }

  /**
   * Builds a key from tenant, company and department of this transaction plus the given code and
   * reads it through the cache table; errors become code 14.
   */
  private SimpleAccount readSimpleAccount(
      Connection connection, 
      Cache cache, 
      String simpleAcctCd)
      throws TransactException {

    try {

      SimpleAccount buKey = new SimpleAccount();
      buKey.setTenantNo(tenantNo);
      buKey.setCompanyNo(companyNo);
      buKey.setDepartmentNo(departmentNo);
      buKey.setSimpleAcctCd(simpleAcctCd);

      SimpleAccount bu = (SimpleAccount) cache.getCacheTable(SimpleAccount.class.getName()).read(connection, buKey, new SimpleAccount());
      return bu;
    } catch (Exception e) {
      throw new TransactException(14, e);
    }

  }

  /**
   * Resolves the name of the drawer's own account through its account code, or "-" for a null
   * drawer.
   */
  private String readSimpleAccountNmForDrawer(
      Connection connection, 
      Cache cache, 
      PosDrawer posDrawer)
      throws TransactException {

    if (posDrawer != null) {
      return readSimpleAccountName(connection, cache, posDrawer.getAcctCd());  
    } else {
      return "-";
    }
    
  }

  /**
   * Reads the drawer by this transaction's tenant and POS and the given drawer number; errors
   * become code 14.
   */
  private PosDrawer readDrawer(
      Connection connection, 
      Cache cache, 
      Integer drawerNo)
      throws TransactException {

    try {

      PosDrawer buKey = new PosDrawer();
      buKey.setTenantNo(tenantNo);
      buKey.setPosCd(posCd);
      buKey.setDrawerNo(drawerNo);

      PosDrawer bu = (PosDrawer) cache.getCacheTable(PosDrawer.class.getName()).read(connection, buKey, new PosDrawer());
      return bu;
    } catch (Exception e) {
      throw new TransactException(14, e);
    }

  }


  /**
   * ermittelt den kassenstand für ein bestimmtes Datum und für eine bestimmte Kasse. Stichtag ist Datum+ das angegebene Datum.
   * 
   * @param connection
   * @param cache
   * @param tenantNo
   * @param posCd
   * @param drawerNo
   * @param paymentValueTs
   * @return
   * @throws TransactException
   */
  private double getDayCashValue(
      Connection connection, 
      Cache cache, 
      Integer tenantNo, 
      String posCd, 
      Integer drawerNo, 
      Date paymentValueTs)
      throws TransactException {

    // The cutoff is one second before the next midnight: a value time of 14:30 is stripped to
    // 00:00, moved to 00:00 of the next day, then back to 23:59:59 of the value day.
    Date fromTs = paymentValueTs;
    if (fromTs == null) {
      fromTs = new Date(); 
    }

    fromTs = DateUtils.stripTime(fromTs);
    Date toTs = DateUtils.addDays(fromTs, 1);
    toTs = DateUtils.addMillis(toTs, -1 * 1000);

    return SalesPaymentCalculation.getDSayCashValue(connection, cache, tenantNo, posCd, drawerNo, toTs);
  }

  /**
   * Close errors are swallowed so cleanup in a finally block cannot replace the exception already
   * in flight.
   */
  protected void close(
      PreparedStatement ps) {

    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {
      }
    }
  }

  protected void close(
      ResultSet r) {

    if (r != null) {
      try {
        r.close();
      } catch (SQLException e) {
      }
    }
  }


  /**
   * Delegates to TCreateTodaysDayClosure on the same connection and cache that the payment insert
   * uses.
   */
  public void addTodaysDayClosureIfRequired(
      Connection connection, 
      Cache cache, 
      Integer tenantNo, 
      String posCd) throws TransactException {
    
    TCreateTodaysDayClosure createTodaysDayClosure = new TCreateTodaysDayClosure(connection, cache, tenantNo, posCd);
    
    createTodaysDayClosure.createPosDayClosureIfRequired();
  }
  

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(
      Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return this.posCd;
  }

  public void setPosCd(
      String posCd) {
    this.posCd = posCd;
  }

  public Session getJsSession() {
    return this.jsSession;
  }

  public void setJsSession(
      Session jsSession) {
    this.jsSession = jsSession;
  }

  public PosPayment getPosPayment() {
    return posPayment;
  }

  public void setPosPayment(
      PosPayment posPayment) {
    this.posPayment = posPayment;
  }

  /**
   * Does no work of its own; it repeats the result left by executeSQL.
   */
  @Override
  public Serializable executeCache(
      Cache cache)
      throws TransactException {
    return returnValue;
  }

  public Integer getDrawerNo() {
    return drawerNo;
  }

  public void setDrawerNo(
      Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(
      Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(
      Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Date getPaymentValueDateTs() {
    return this.paymentValueDateTs;
  }

  public void setPaymentValueDateTs(
      Date paymentValueDateTs) {
    this.paymentValueDateTs = paymentValueDateTs;
  }

  public ITrustProvider getTrustProvider() {
    return this.trustProvider;
  }

  @Override
  public void setTrustProvider(
      ITrustProvider trustProvider) {
    this.trustProvider = trustProvider;
  }

  /**
   * Returns true whenever a request is pending, even with an empty list, and signs only its first
   * payment, identified by drawer, session and payment id under the label "Payment". Returns false
   * when nothing is pending.
   */
  @Override
  public boolean handleTrustTseSigning(
      Connection connection, 
      Cache cache) throws Exception {
    
    if (this.tseSigningRequest != null) {
      if (this.tseSigningRequest.getPosPayments() != null && this.tseSigningRequest.getPosPayments().size() > 0) {
        PaymentWorker paymentWorker = new PaymentWorker();
        paymentWorker.setTenantNo(tenantNo);
        paymentWorker.setPosCd(posCd);
        paymentWorker.setCompanyNo(companyNo);
        paymentWorker.setDepartmentNo(departmentNo);
        paymentWorker.setTrustProvider(trustProvider);
        paymentWorker.signPaymentWithTse(connection, cache, 
            this.tseSigningRequest.getPosPayments().get(0).getDrawerNo(),
            this.tseSigningRequest.getPosPayments().get(0).getPosSessionId(),
            this.tseSigningRequest.getPosPayments().get(0).getPosPaymentId(),
            "Payment"
        );

      }
      return true;
    } else {
      return false; 
    }
  }

  /**
   * Dropping the request keeps a later handleTrustTseSigning call from signing the same payment
   * again.
   */
  @Override
  public void clearTrustTseSigningRequests() {
    this.tseSigningRequest = null;
  }

  public Integer getBusinessunitNo() {
    return this.businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

}
