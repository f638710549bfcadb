package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesInv;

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
 * Counts the sales invoices of a tenant and POS that were booked open, i.e. left to be paid later
 * (booking state 5, the invoices the session details show as note type 2).
 */
public class TGetExistingOpenSalesInvCnt extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private Integer cnt = null;

   public TGetExistingOpenSalesInvCnt() {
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
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         // The table name comes from the cache mapping of SalesInv.
         CacheTable ct = cache.getCacheTable(SalesInv.class.getName());
         ps = connection.prepareStatement("SELECT count(*) FROM " + ct.getTableName()
               + " WHERE tenant_no = ? AND pos_cd = ? AND booking_state = 5");
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         r = ps.executeQuery();
         // count(*) always yields one row; the 0 covers an empty result set only.
         cnt = r.next() ? r.getInt(1) : 0;
         return cnt;
      } catch (Exception e) {
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the count of the last executeSQL run, or null before it.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return cnt;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }
}
