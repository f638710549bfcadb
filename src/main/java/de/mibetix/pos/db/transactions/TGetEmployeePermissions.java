/*
 * Builds one SQL query for the distinct permission codes whose user group is one of the employee's
 * groups in the tenant and company. When drawerNo is set, it appends a drawer filter and binds
 * seven more parameters in matching order. The rows fill an ordered map that is also kept in
 * permissions for executeCache. tenantNo, companyNo and employeeNo are required; missing ones fail
 * with code 14 before any SQL runs.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.EmployeeGroupMember;
import de.mibetix.pos.beans.EmployeeGroupPosDrawer;
import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.UserGroupPermission;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;

/**
 * Reads the permission codes of an employee, each mapped to 1 (enabled): the permissions of the
 * employee's groups. At a drawer, as in TReadEmployeeDrawersWithCentral, only the groups assigned
 * to that drawer count, or all of them when the drawer is central.
 */
public class TGetEmployeePermissions extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private Integer companyNo;

   private Integer employeeNo;

   private Integer drawerNo;

   /**
    * Insertion-ordered, so callers iterate the codes in the query's ORDER BY order; stays null
    * until an executeSQL run succeeds.
    */
   private LinkedHashMap<String, Integer> permissions = null;

   public TGetEmployeePermissions() {
      this.setClient(false);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      if (tenantNo == null) {
         throw new TransactException(14, "no tenantNo given");
      }
      // posCd is not checked; it is bound only when drawerNo is set, and a null posCd then matches
      // no drawer or drawer group, so only the group filter decides.
      if (companyNo == null) {
         throw new TransactException(14, "no companyNo given");
      }
      if (employeeNo == null) {
         throw new TransactException(14, "no employeeNo given");
      }
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         // DISTINCT drops a code granted by several of the employee's groups; for example, two
         // groups that both grant the same code give one row.
         String sql = "SELECT DISTINCT p.permission_cd FROM "
               + cache.getCacheTable(UserGroupPermission.class.getName()).getTableName() + " p";
         sql += " WHERE p.tenant_no = ? AND p.user_group_cd IN (SELECT m.employee_group_cd FROM "
               + cache.getCacheTable(EmployeeGroupMember.class.getName()).getTableName() + " m";
         sql += "   WHERE m.tenant_no = ? AND m.company_no = ? AND m.employee_no = ?)";
         // The EXISTS does not depend on p. For a central drawer it is true for every row, so all
         // groups count; otherwise only groups linked to this drawer through the group-drawer
         // table pass.
         if (drawerNo != null) {
            sql += " AND (EXISTS (SELECT 1 FROM " + cache.getCacheTable(PosDrawer.class.getName()).getTableName() + " d";
            sql += "     WHERE d.tenant_no = ? AND d.pos_cd = ? AND d.drawer_no = ? AND d.central = 1)";
            sql += "   OR p.user_group_cd IN (SELECT g.employee_group_cd FROM "
                  + cache.getCacheTable(EmployeeGroupPosDrawer.class.getName()).getTableName() + " g";
            sql += "     WHERE g.tenant_no = ? AND g.pos_cd = ? AND g.company_no = ? AND g.drawer_no = ?))";
         }
         sql += " ORDER BY p.permission_cd";
         ps = connection.prepareStatement(sql);
         // qp follows the placeholders in query order: 4 without a drawer, 11 with one, where
         // positions 5 to 7 feed the central check and 8 to 11 the group-drawer subquery.
         int qp = 1;
         ps.setInt(qp++, tenantNo);
         ps.setInt(qp++, tenantNo);
         ps.setInt(qp++, companyNo);
         ps.setInt(qp++, employeeNo);
         if (drawerNo != null) {
            ps.setInt(qp++, tenantNo);
            ps.setString(qp++, posCd);
            ps.setInt(qp++, drawerNo);
            ps.setInt(qp++, tenantNo);
            ps.setString(qp++, posCd);
            ps.setInt(qp++, companyNo);
            ps.setInt(qp++, drawerNo);
         }
         r = ps.executeQuery();
         LinkedHashMap<String, Integer> result = new LinkedHashMap<String, Integer>();
         // Each code maps to 1. An employee without permissions gets an empty map, not null.
         while (r.next()) {
            result.put(r.getString(1), 1);
         }
         permissions = result;
         return permissions;
      } catch (Exception e) {
         // Any failure, including SQL errors, is wrapped with code 14.
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the permissions of the last executeSQL run, or null before it.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return permissions;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }

   public void setCompanyNo(Integer companyNo) {
      this.companyNo = companyNo;
   }

   public void setEmployeeNo(Integer employeeNo) {
      this.employeeNo = employeeNo;
   }

   public void setDrawerNo(Integer drawerNo) {
      this.drawerNo = drawerNo;
   }
}
