package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesInvPayment;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;

/**
 * Tells whether a voucher card code is known on this POS: a voucher card payment (type 13), sold
 * or taken in, whose reference is the code, ignoring case, in the sales invoice payments or the
 * POS payments of the tenant and POS.
 */
public class TCheckVoucherCardFromPayment extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private String paymentRef;

   private Boolean exists = null;

   public TCheckVoucherCardFromPayment() {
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
      // Set to false before the queries, so a failed run leaves false rather than the earlier
      // answer.
      exists = false;
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         // Both tables are counted even after a hit; the answer is true when either has a match.
         for (String table : new String[] { cache.getCacheTable(SalesInvPayment.class.getName()).getTableName(),
               cache.getCacheTable(PosPayment.class.getName()).getTableName() }) {
            ps = connection.prepareStatement("SELECT count(*) FROM " + table
                  + " WHERE tenant_no = ? AND pos_cd = ? AND payment_type = 13 AND LOWER(payment_ref) = LOWER(?)");
            ps.setInt(1, tenantNo);
            ps.setString(2, posCd);
            // paymentRef is not checked. With null, LOWER(NULL) compares as unknown, no row
            // matches and the answer is false.
            ps.setString(3, paymentRef);
            r = ps.executeQuery();
            if (r.next() && r.getInt(1) > 0) {
               exists = true;
            }
            // Closed per table because ps and r are reused for the next one; the finally block
            // covers a failure in the middle of the loop.
            SqlUtils.close(r);
            SqlUtils.close(ps);
         }
         return exists;
      } catch (Exception e) {
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the answer of the last executeSQL run, or null before it.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return exists;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }

   public void setPaymentRef(String paymentRef) {
      this.paymentRef = paymentRef;
   }
}
