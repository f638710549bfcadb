/*
 * Runs one query on the caller's connection after requiring tenant, POS and drawer. It selects the
 * PosSession columns for that drawer where session_end_ts is null, newest id first, and maps only
 * the first row. The session found is kept in posSession so executeCache can return it.
 * TBulkStorePurchasePosPayments calls executeSQL directly and books its new payments into the
 * returned session.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosSession;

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
 * Reads the open session of a drawer: the one with the highest id among those without an end
 * timestamp, or null when the drawer has none.
 */
public class TCheckForOpenPosSession extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private Integer drawerNo;

   private PosSession posSession = null;

   public TCheckForOpenPosSession() {
      this.setClient(false);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      // These checks run before any statement is prepared, so a missing key fails with a message
      // naming it.
      if (tenantNo == null) {
         throw new TransactException(14, "no tenantNo given");
      }
      if (posCd == null) {
         throw new TransactException(14, "no posCd given");
      }
      if (drawerNo == null) {
         throw new TransactException(14, "no drawerNo given");
      }
      PreparedStatement ps = null;
      ResultSet r = null;
      // Reset before the query, so a run that finds nothing, or fails, leaves executeCache
      // returning null.
      posSession = null;
      try {
         CacheTable ct = cache.getCacheTable(PosSession.class.getName());
         String sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
         sql += " WHERE tenant_no = ? AND pos_cd = ? AND drawer_no = ? AND session_end_ts IS NULL";
         // Descending order plus reading a single row picks the highest open id; for example, open
         // sessions 4 and 7 give 7.
         sql += " ORDER BY pos_session_id DESC";
         ps = connection.prepareStatement(sql);
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         ps.setInt(3, drawerNo);
         r = ps.executeQuery();
         if (r.next()) {
            posSession = new PosSession();
            ct.getResult(posSession, r, 1);
         }
         return posSession;
      } catch (Exception e) {
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the session of the last executeSQL run, or null.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return posSession;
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
}
