/*
 * Selects the uses of one voucher in one state for the tenant and POS, newest id first. Only the
 * top row is filled into a SalesVoucherUse through the cache table's column mapping. The result is
 * kept in salesVoucherUse so executeCache can return it. tenantNo, posCd and salesVoucher are
 * required, and a missing one fails with code 14.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesVoucher;
import de.mibetix.pos.beans.SalesVoucherUse;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;

/**
 * Reads the latest use of a sales voucher in one voucher state (e.g. 4 used elsewhere, 6
 * disabled), within the tenant and POS; null when there is none.
 */
public class TGetSalesVoucherUse extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private SalesVoucher salesVoucher;

   /**
    * A primitive int, not checked; if the setter is never called it stays 0 and the query looks
    * for state 0.
    */
   private int salesVoucherState;

   private SalesVoucherUse salesVoucherUse = null;

   public TGetSalesVoucherUse() {
      this.setClient(false);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      if (tenantNo == null) {
         throw new TransactException(14, "no tenantNo given");
      }
      if (posCd == null) {
         throw new TransactException(14, "no posCd given");
      }
      // Required because only the voucher's id is used, read through getSalesVoucherId when
      // binding.
      if (salesVoucher == null) {
         throw new TransactException(14, "no salesVoucher given");
      }
      // Cleared first, so a run without a match does not leave an earlier use for executeCache.
      salesVoucherUse = null;
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         CacheTable ct = cache.getCacheTable(SalesVoucherUse.class.getName());
         String sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
         sql += " WHERE tenant_no = ? AND pos_cd = ? AND sales_voucher_id = ? AND voucher_state = ?";
         // Descending id puts the latest use first; for use ids 3, 7 and 12, the use with id 12 is
         // returned.
         sql += " ORDER BY sales_voucher_use_id DESC";
         ps = connection.prepareStatement(sql);
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         ps.setInt(3, salesVoucher.getSalesVoucherId());
         ps.setInt(4, salesVoucherState);
         r = ps.executeQuery();
         // Only the first, newest row is read; any older uses in the same state are ignored.
         if (r.next()) {
            salesVoucherUse = new SalesVoucherUse();
            ct.getResult(salesVoucherUse, r, 1);
         }
         return salesVoucherUse;
      } catch (Exception e) {
         // Any failure is wrapped with code 14.
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the use of the last executeSQL run, or null.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return salesVoucherUse;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }

   public void setSalesVoucher(SalesVoucher salesVoucher) {
      this.salesVoucher = salesVoucher;
   }

   public void setSalesVoucherState(int salesVoucherState) {
      this.salesVoucherState = salesVoucherState;
   }
}
