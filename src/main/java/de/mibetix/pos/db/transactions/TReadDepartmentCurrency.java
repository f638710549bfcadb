/*
 * Looks up the full currency row of a department by joining departments to the currency table on
 * tenant and currency code, filtered by tenant, company and department number. All three setters
 * must be called before executeSQL; the row read is kept for executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.Currency;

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
 * Reads the currency a department works in (departments.currency_cd); null when the department
 * names none.
 */
public class TReadDepartmentCurrency extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private Integer companyNo;

   private Integer departmentNo;

   private Currency currency = null;

   public TReadDepartmentCurrency() {
      this.setClient(false);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      if (tenantNo == null) {
         throw new TransactException(14, "no tenantNo given");
      }
      if (companyNo == null) {
         throw new TransactException(14, "no companyNo given");
      }
      if (departmentNo == null) {
         throw new TransactException(14, "no departmentNo given");
      }
      // Reset first, so a run that finds nothing does not leave the previous run's currency for
      // executeCache.
      currency = null;
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         CacheTable ct = cache.getCacheTable(Currency.class.getName());
         String sql = "SELECT " + ct.getColumnList("c") + " FROM " + ct.getTableName() + " c";
         // A department whose currency_cd is null, or names no currency row of its tenant, matches
         // nothing here, which gives the null answer.
         sql += " JOIN departments d ON d.tenant_no = c.tenant_no AND d.currency_cd = c.currency_cd";
         sql += " WHERE d.tenant_no = ? AND d.company_no = ? AND d.department_no = ?";
         ps = connection.prepareStatement(sql);
         ps.setInt(1, tenantNo);
         ps.setInt(2, companyNo);
         ps.setInt(3, departmentNo);
         r = ps.executeQuery();
         if (r.next()) {
            currency = new Currency();
            // The currency columns are the only ones selected, so they are read from column 1;
            // only the first matching row is used.
            ct.getResult(currency, r, 1);
         }
         return currency;
      } catch (Exception e) {
         // Any failure, SQL errors included, is wrapped with code 14.
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the currency of the last executeSQL run, or null.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return currency;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public void setCompanyNo(Integer companyNo) {
      this.companyNo = companyNo;
   }

   public void setDepartmentNo(Integer departmentNo) {
      this.departmentNo = departmentNo;
   }
}
