/*
 * Selects every mapped column of the voucher table for tenant, POS and code, using the column list
 * and table name from the cache table. The first row is then filled into a SalesVoucher through
 * the same cache table. The result is kept in salesVoucher so executeCache can return it. tenantNo
 * and posCd are required, and a missing one fails with code 14.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesVoucher;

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
 * Reads the sales voucher of a tenant and POS by its code, ignoring case; null when there is none.
 */
public class TGetSalesVoucher extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   /**
    * Not checked; a null code binds SQL NULL, which matches no row, so the result is null.
    */
   private String voucherCd;

   private SalesVoucher salesVoucher = null;

   public TGetSalesVoucher() {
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
      // Cleared first, so a run that finds nothing does not leave an earlier voucher for
      // executeCache.
      salesVoucher = null;
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         CacheTable ct = cache.getCacheTable(SalesVoucher.class.getName());
         String sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
         sql += " WHERE tenant_no = ? AND pos_cd = ? AND LOWER(sales_voucher_cd) = LOWER(?)";
         ps = connection.prepareStatement(sql);
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         ps.setString(3, voucherCd);
         r = ps.executeQuery();
         // Only the first row is read; without ORDER BY, which one wins when two codes differ only
         // in case is up to the database.
         if (r.next()) {
            salesVoucher = new SalesVoucher();
            ct.getResult(salesVoucher, r, 1);
         }
         return salesVoucher;
      } catch (Exception e) {
         // Any failure is wrapped with code 14.
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the voucher of the last executeSQL run, or null.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return salesVoucher;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }

   public void setVoucherCd(String voucherCd) {
      this.voucherCd = voucherCd;
   }
}
