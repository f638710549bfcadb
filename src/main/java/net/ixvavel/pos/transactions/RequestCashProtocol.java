/*
 * Reads every cash-count row of one drawer snapshot, adds their amounts to a counted sum in cents,
 * and asks SalesPaymentCalculation for the cash the POS expects at that moment. Both sums and
 * their difference go into a JSSessionCashProtocolResult. The four setters for tenant, POS, drawer
 * and snapshot time must be called before executeSQL. executeSQL stores its result in a field, so
 * a later executeCache can return it without a query. Every failure becomes TransactException code
 * 14.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosCashSnapshot;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSSessionCashProtocolResult;

/**
 * The cash protocol of one cash-count snapshot of a drawer: the counted sum, the cash the POS
 * calculated at the snapshot time and their difference (counted minus calculated), as in
 * ReadCashProtocolList. Level 0, the one asked for, gives these sums.
 */
public class RequestCashProtocol extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private Integer drawerNo;

   private Date snapShotTs;

   private int level;

   /**
    * This field is assigned only as the last step of a successful executeSQL, so a failed run
    * leaves the earlier value, or null, in place.
    */
   private JSSessionCashProtocolResult result = null;

   public RequestCashProtocol() {
      this.setClient(false);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      // Each of the four keys is checked before any statement is prepared, and a missing one fails
      // with code 14 and a message that names it.
      if (tenantNo == null) {
         throw new TransactException(14, "no tenantNo given");
      }
      if (posCd == null) {
         throw new TransactException(14, "no posCd given");
      }
      if (drawerNo == null) {
         throw new TransactException(14, "no drawerNo given");
      }
      if (snapShotTs == null) {
         throw new TransactException(14, "no snapShotTs given");
      }
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         // The cache's description of the PosCashSnapshot table supplies the column list and the
         // table name, and getResult below fills the bean from column 1 on.
         CacheTable ct = cache.getCacheTable(PosCashSnapshot.class.getName());
         ps = connection.prepareStatement("SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName()
               + " WHERE tenant_no = ? AND pos_cd = ? AND drawer_no = ? AND snapshot_ts = ?");
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         ps.setInt(3, drawerNo);
         // The Date becomes a Timestamp with the same milliseconds, so snapshot_ts is matched to
         // one exact instant and not to a whole day.
         ps.setTimestamp(4, new Timestamp(snapShotTs.getTime()));
         r = ps.executeQuery();
         JSSessionCashProtocolResult cashProtocolResult = new JSSessionCashProtocolResult();
         // The sum starts at 0.0, so a snapshot with no rows gives a counted sum of 0 rather than
         // null.
         Double totalAmount = 0.0;
         while (r.next()) {
            PosCashSnapshot pscp = new PosCashSnapshot();
            ct.getResult(pscp, r, 1);
            // Each amount is added and rounded to cents (factor 100), and a null amount counts as
            // 0. For example, rows of 12.50 and 7.25 give 19.75.
            totalAmount = DoubleUtils.add(totalAmount, pscp.getCashAmount(), 100L);
            // Each row overwrites the name, so the name from the last row read is kept. With no
            // rows it stays unset.
            cashProtocolResult.setEmployeeNm(pscp.getEmployeeNm());
         }
         cashProtocolResult.setSnapshotTs(snapShotTs);
         cashProtocolResult.setSumCashProtocol(totalAmount);
         cashProtocolResult.setTenantNo(tenantNo);
         cashProtocolResult.setPosCd(posCd);
         cashProtocolResult.setDrawerNo(drawerNo);
         // The expected cash is worked out for the same tenant, POS, drawer and snapshot time, on
         // the same connection.
         cashProtocolResult.setSumCashPos(SalesPaymentCalculation.getDSayCashValue(connection, cache, tenantNo, posCd, drawerNo, snapShotTs));
         // Example: a counted 19.75 and a calculated 20.00 give -0.25, rounded to cents.
         cashProtocolResult.setCashProtocolDiff(DoubleUtils.substract(cashProtocolResult.getSumCashProtocol(), cashProtocolResult.getSumCashPos(), 100L));
         cashProtocolResult.doubleToString();
         result = cashProtocolResult;
         return result;
      } catch (Exception e) {
         // Any exception, from SQL or from the cash calculation, is wrapped with code 14. The
         // finally block still closes the result set and then the statement.
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the protocol of the last executeSQL run, or null before it.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return result;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }

   public void setDrawerNo(Integer drawerNo) {
      this.drawerNo = drawerNo;
   }

   public void setSnapShotTs(Date snapShotTs) {
      this.snapShotTs = snapShotTs;
   }

   public void setLevel(int level) {
      this.level = level;
   }
}
