/*
 * Answers whether a drawer takes bookings on a day with one count query: the drawer row must exist
 * and no drawer_day_closures row of that drawer may fall within the day. Tenant, POS code and
 * drawer number must be set before executeSQL; an unset day means today. The answer is kept in
 * open for executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawer;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.SqlUtils;

/**
 * Tells whether a drawer takes bookings on a day: the drawer exists and has no drawer day closure
 * for that day.
 */
public class TIsDrawerOpen extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private Integer drawerNo;

   private Date day;

   private Boolean open = null;

   public TIsDrawerOpen() {
      this.setClient(false);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      // Missing keys fail here, before the try, so they reach the caller as they are and are not
      // wrapped again.
      if (tenantNo == null) {
         throw new TransactException(14, "no tenantNo given");
      }
      if (posCd == null) {
         throw new TransactException(14, "no posCd given");
      }
      if (drawerNo == null) {
         throw new TransactException(14, "no drawerNo given");
      }
      // A closure counts for the whole calendar day: from its midnight inclusive to the next
      // midnight exclusive.
      Date fromDay = DateUtils.stripTime(day == null ? new Date() : day);
      // A day at 14:30 strips to its midnight and toDay is the next midnight, so a closure stamped
      // at 23:59 of that day counts and one stamped at the next midnight does not.
      Date toDay = DateUtils.addDays(fromDay, 1);
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         CacheTable ct = cache.getCacheTable(PosDrawer.class.getName());
         // The drawer table name comes from the cache's metadata for PosDrawer, while the closure
         // table is named directly in the SQL.
         String sql = "SELECT count(*) FROM " + ct.getTableName() + " d";
         sql += " WHERE d.tenant_no = ? AND d.pos_cd = ? AND d.drawer_no = ?";
         sql += " AND NOT EXISTS (SELECT 1 FROM drawer_day_closures c";
         sql += "   WHERE c.tenant_no = d.tenant_no AND c.pos_cd = d.pos_cd AND c.drawer_no = d.drawer_no";
         sql += "   AND c.closure_day >= ? AND c.closure_day < ?)";
         ps = connection.prepareStatement(sql);
         int qp = 1;
         ps.setInt(qp++, tenantNo);
         ps.setString(qp++, posCd);
         ps.setInt(qp++, drawerNo);
         ps.setTimestamp(qp++, new Timestamp(fromDay.getTime()));
         ps.setTimestamp(qp++, new Timestamp(toDay.getTime()));
         r = ps.executeQuery();
         // The count is 0 when the drawer does not exist or when a closure falls in the day, so
         // both give false; count(*) always yields one row, and a key matching several drawer rows
         // still gives true.
         open = r.next() && r.getInt(1) > 0;
         return open;
      } catch (Exception e) {
         // Any failure of the query, SQL errors included, is wrapped with code 14.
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
      return open;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }

   public void setDrawerNo(Integer drawerNo) {
      this.drawerNo = drawerNo;
   }

   public void setDay(Date day) {
      this.day = day;
   }
}
