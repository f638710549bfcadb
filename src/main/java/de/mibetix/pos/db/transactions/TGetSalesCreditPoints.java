/*
 * Builds a single sum query that joins payments to their invoices and filters by tenant, POS and
 * customer. An EXISTS over the invoice positions gets one condition for each optional filter field
 * that is set. The placeholders are then bound in the same order the conditions were appended. The
 * total is kept in points, so executeCache can return it after the run.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.beans.SalesInvPosition;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;

/**
 * Sums the sales credit points of a customer's contract condition on this POS: the points on the
 * payments of the customer's sales invoices that have a position under the contract, condition and
 * validity start; paid out (direction 2) adds, taken in (direction 1) subtracts.
 */
public class TGetSalesCreditPoints extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private Integer customerNo;

   private Integer customerContractNo;

   private String conditionCd;

   private Date ccConditionValidFrom;

   /**
    * Stays null until executeSQL runs; after a run it holds a number, 0 when nothing matched.
    */
   private Integer points = null;

   public TGetSalesCreditPoints() {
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
      if (customerNo == null) {
         throw new TransactException(14, "no customerNo given");
      }
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         // Only direction 1 is negated; any other direction adds. For example, payments of 50
         // (direction 2) and 20 (direction 1) give 30.
         String sql = "SELECT sum(CASE WHEN p.payment_direction = 1 THEN -p.sales_credit_points ELSE p.sales_credit_points END)";
         sql += " FROM " + cache.getCacheTable(SalesInvPayment.class.getName()).getTableName() + " p";
         sql += " JOIN " + cache.getCacheTable(SalesInv.class.getName()).getTableName() + " s";
         sql += "   ON s.tenant_no = p.tenant_no AND s.pos_cd = p.pos_cd AND s.sales_inv_id = p.sales_inv_id";
         // Payments without points are left out rather than counted as zero.
         sql += " WHERE s.tenant_no = ? AND s.pos_cd = ? AND s.customer_no = ? AND p.sales_credit_points IS NOT NULL";
         // EXISTS counts each payment once, however many positions match; a join to the positions
         // would add a payment's points once for every matching position.
         sql += " AND EXISTS (SELECT 1 FROM " + cache.getCacheTable(SalesInvPosition.class.getName()).getTableName() + " sp";
         sql += "   WHERE sp.tenant_no = s.tenant_no AND sp.pos_cd = s.pos_cd AND sp.sales_inv_id = s.sales_inv_id";
         // A null filter is left out of the query rather than matched against NULL. With all three
         // null, every invoice of the customer that has at least one position counts.
         if (customerContractNo != null) {
            sql += " AND sp.customer_contract_no = ?";
         }
         if (conditionCd != null) {
            sql += " AND sp.cc_condition_cd = ?";
         }
         if (ccConditionValidFrom != null) {
            sql += " AND sp.cc_condition_valid_from = ?";
         }
         sql += ")";
         ps = connection.prepareStatement(sql);
         // qp must follow the order in which the conditions were appended; with only conditionCd
         // set, it goes to parameter 4.
         int qp = 1;
         ps.setInt(qp++, tenantNo);
         ps.setString(qp++, posCd);
         ps.setInt(qp++, customerNo);
         if (customerContractNo != null) {
            ps.setInt(qp++, customerContractNo);
         }
         if (conditionCd != null) {
            ps.setString(qp++, conditionCd);
         }
         if (ccConditionValidFrom != null) {
            // The Timestamp keeps the time of day, so cc_condition_valid_from must match to the
            // millisecond.
            ps.setTimestamp(qp++, new Timestamp(ccConditionValidFrom.getTime()));
         }
         r = ps.executeQuery();
         // SUM over no rows yields SQL NULL, which getInt reads as 0, so a customer without
         // matching payments gets 0.
         points = r.next() ? r.getInt(1) : 0;
         return points;
      } catch (Exception e) {
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the points of the last executeSQL run, or null before it.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return points;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }

   public void setCustomerNo(Integer customerNo) {
      this.customerNo = customerNo;
   }

   public void setCustomerContractNo(Integer customerContractNo) {
      this.customerContractNo = customerContractNo;
   }

   public void setConditionCd(String conditionCd) {
      this.conditionCd = conditionCd;
   }

   public void setCcConditionValidFrom(Date ccConditionValidFrom) {
      this.ccConditionValidFrom = ccConditionValidFrom;
   }
}
