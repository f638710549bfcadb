/*
 * Sums the cash effect of all type 1 payments booked on one drawer of a point of sale up to and
 * including a cut-off time. executeSQL checks the keys, reads direction, type, payment, change and
 * tip of each matching row, and folds the rows one by one into a running total through
 * SalesPaymentCalculation. It returns that total as a Double.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.ixvavel.tools.DoubleUtils;

/**
 * <DT><B> Description: </B>
 * <DD>Liest alle verbuchten Bewegungen an Bar innerhalb einer Kasse</DD>
 * <DD>publicType : CachableTransaction</DD>
 * <DD>tableName : -</DD>
 */
public class TReadDrawerPosPaymentCash extends TRead {
  private Integer tenantNo;
  private String posCd;
  private Integer drawerNo;
  private Date toDate;
  private Integer posSessionId;
  private static final long serialVersionUID = 1L;

  public TReadDrawerPosPaymentCash() {
    // Sets the base class client flag to false for every instance.
    super.setClient(false);
  }

  /**
   * All four keys are required; a missing one throws TransactException with code 14 before any
   * query is built.
   */
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    if (tenantNo == null) throw new TransactException(14, "no tenantNo given");
    if (posCd == null) throw new TransactException(14, "no posCd given");
    if (drawerNo == null) throw new TransactException(14, "no drawerNo given");
    if (toDate == null) throw new TransactException(14, "no toDate given");

    CacheTable ctPosPayment = cache.getCacheTable(PosPayment.class.getName());
    PreparedStatement ps = null;
    ResultSet r = null;

    SalesPaymentCalculation scc = new SalesPaymentCalculation();
    double cashValue = 0;

    long startTs = System.currentTimeMillis();

    try {

      String sql = " select ";
      sql += " pp.payment_direction, pp.payment_type, pp.payment, pp.payment_change, pp.payment_tip ";
      sql += " FROM ";
      sql += ctPosPayment.getTableName() + " pp ";
      sql += " WHERE pp.tenant_no=? ";
      sql += "   AND pp.pos_cd=? ";
      // Placeholders are bound in the order they appear: tenant, pos code, drawer, then cut-off.
      if (drawerNo != null) sql += "   AND pp.drawer_no=? ";
      // The cut-off is inclusive, so a payment booked exactly at toDate is counted; payments of
      // any other type are left out.
      sql += " and pp.payment_ts  <= ?  ";
      sql += " AND pp.payment_type =  1 ";

      System.err.println("SQL : " + sql);

      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, tenantNo);
      ps.setString(qp++, posCd);
      if (drawerNo != null) {
        ps.setInt(qp++, drawerNo);
      }
      // toDate is passed as a JDBC Timestamp with its full time of day, so the caller decides
      // where the day ends.
      ps.setTimestamp(qp++, new Timestamp(toDate.getTime()));
      r = ps.executeQuery();

      while (r.next()) {

        Integer direction = r.getInt(1);
        Integer type = r.getInt(2);
        // Each amount is rounded with DoubleUtils.round and 100L before use; a SQL NULL column
        // reads as 0.
        double payment = DoubleUtils.round(r.getDouble(3), 100L);
        double change = DoubleUtils.round(r.getDouble(4), 100L);
        double tip = DoubleUtils.round(r.getDouble(5), 100L);

        // The running total goes in and the updated total comes back; with no matching rows the
        // loop never runs and 0 is returned.
        cashValue = scc.getCalcCashPayments(cashValue, direction, type, payment, change, tip);

      }
    }
    catch (Exception ex) {
      // Any failure, SQL or otherwise, is printed and rethrown wrapped with code 14.
      ex.printStackTrace();
      throw new TransactException(14, ex);
    }
    finally {
      close(r);
      close(ps);
    }

    long endTs = System.currentTimeMillis();

    // Query time and result go to standard error on every call.
    System.err.println("PAYMENTS: " + (endTs - startTs) + "ms" + " value: " + cashValue);

    // The double is boxed to Double to meet the Serializable return type.
    return cashValue;
  }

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

  public Integer getDrawerNo() {
    return drawerNo;
  }

  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

  public Date getToDate() {
    return toDate;
  }

  public void setToDate(Date toDate) {
    this.toDate = toDate;
  }

  public Integer getPosSessionId() {
    return posSessionId;
  }

  public void setPosSessionId(Integer posSessionId) {
    this.posSessionId = posSessionId;
  }

}
