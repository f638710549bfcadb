/*
 * Builds a sorted set of permission codes from two sources. The first is the public static String
 * constants of UserGroupPermission whose names start with PERMISSION_, read by reflection. The
 * second is the distinct codes stored for the employee groups that have members in the given
 * company. The TreeSet merges duplicates from the two sources and orders the codes by natural
 * string order.
 */
package net.ixvavel.pos.transactions.employees.impl;

import de.mibetix.pos.beans.EmployeeGroupMember;
import de.mibetix.pos.beans.UserGroupPermission;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.TreeSet;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;

/**
 * Collects permission codes for the employee administration.
 */
public class PermissionsWorker {

   /**
    * Every permission code there is for a company: the PERMISSION_ codes of UserGroupPermission
    * and the codes granted to the employee groups of the company, sorted.
    */
   public TreeSet<String> getAllPermissionCds(Connection c, Cache cache, int tenantNo, int companyNo) throws TransactException {
      TreeSet<String> codes = new TreeSet<String>();
      // getFields returns only public fields, inherited ones included. The static and String
      // checks leave out instance fields and constants of other types.
      for (Field f : UserGroupPermission.class.getFields()) {
         if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && f.getName().startsWith("PERMISSION_")) {
            try {
               // get(null) works only because the field is static. No instance is needed.
               codes.add((String) f.get(null));
            } catch (IllegalAccessException e) {
               throw new TransactException(14, e);
            }
         }
      }
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         // The subquery picks the employee groups that have at least one member in the company,
         // and DISTINCT returns each of their permission codes once.
         String sql = "SELECT DISTINCT p.permission_cd FROM " + cache.getCacheTable(UserGroupPermission.class.getName()).getTableName() + " p";
         sql += " WHERE p.tenant_no = ? AND p.user_group_cd IN (SELECT m.employee_group_cd FROM "
               + cache.getCacheTable(EmployeeGroupMember.class.getName()).getTableName() + " m WHERE m.tenant_no = ? AND m.company_no = ?)";
         ps = c.prepareStatement(sql);
         // The tenant number is bound twice: position 1 is for the permission table and position 2
         // is inside the subquery.
         ps.setInt(1, tenantNo);
         ps.setInt(2, tenantNo);
         ps.setInt(3, companyNo);
         r = ps.executeQuery();
         while (r.next()) {
            // A code that already came from the constants stays a single entry in the set.
            codes.add(r.getString(1));
         }
         return codes;
      } catch (Exception e) {
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }
}
