/*
 * Runs a single count query against the draft invoice table, whose name comes from the cache, for
 * the given tenant and POS. The number is kept in cnt, so executeCache can return it without
 * querying again. Both inputs are required, and a missing one fails with code 14 before any SQL
 * runs.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInv;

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
 * Counts the draft sales invoices of a tenant and POS that are not deleted, i.e. the receipts
 * still parked before a day closure.
 */
public class TGetExistingDraftSalesInvCnt extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private Integer cnt = null;

   public TGetExistingDraftSalesInvCnt() {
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
         CacheTable ct = cache.getCacheTable(DSalesInv.class.getName());
         // coalesce treats a NULL deleted flag as not deleted; rows with deleted NULL, 0 and 1
         // give a count of 2.
         ps = connection.prepareStatement("SELECT count(*) FROM " + ct.getTableName()
               + " WHERE tenant_no = ? AND pos_cd = ? AND coalesce(deleted,0) = 0");
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         r = ps.executeQuery();
         // count(*) returns one row even when nothing matches, so the fallback to 0 only covers an
         // empty result set.
         cnt = r.next() ? r.getInt(1) : 0;
         return cnt;
      } catch (Exception e) {
         // SQL errors and any other failure are wrapped with code 14.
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
