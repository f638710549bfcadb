package net.mibetix.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.util.Date;

import net.rl.obj.json.transaction.Session;
import net.taldatec.transaction.Cache;

/**
 * Records who changed which row. The schema holds no table for an audit trail, so each entry is
 * written as one line to stderr.
 */
public class AuditLog {

   /**
    * Logs one change: the user of the session, the POS, the table, the key of the row and the
    * action, e.g. "addPayment" on pos_payments key "12.8".
    */
   public static void writeAuditLog(Session session, Cache cache, Connection connection, int tenantNo, String posCd,
         int companyNo, int departmentNo, String tableName, String key, String action, String remark) {
      // A null session logs user=null and employee=null instead of failing.
      System.err.println(new Date() + " AUDIT tenant=" + tenantNo + " pos=" + posCd + " company=" + companyNo
            + " department=" + departmentNo + " user=" + (session == null ? null : session.getLoginNm()) + " employee="
            + (session == null ? null : session.getEmployeeNm()) + " table=" + tableName + " key=" + key + " action="
            + action + " " + remark);
   }

   /**
    * Writes the fields of the bean and of its superclasses as "name=value" lines to stderr.
    */
   public static void dumpBean(Object bean) {
      // A null bean prints just "null" with no fields.
      StringBuilder b = new StringBuilder(bean == null ? "null" : bean.getClass().getName());
      // The loop climbs the superclasses up to, but not including, Object, so inherited fields
      // follow the class's own.
      for (Class<?> c = bean == null ? null : bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
         for (Field f : c.getDeclaredFields()) {
            // Static fields are left out, so only the state of this instance is listed.
            if (Modifier.isStatic(f.getModifiers())) {
               continue;
            }
            try {
               f.setAccessible(true);
               b.append("\n  ").append(f.getName()).append('=').append(f.get(bean));
            } catch (ReflectiveOperationException | RuntimeException e) {
               b.append("\n  ").append(f.getName()).append("=?");
            }
         }
      }
      System.err.println(b);
   }
}
