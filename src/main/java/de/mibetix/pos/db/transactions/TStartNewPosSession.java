/*
 * Creates and inserts a new session row for one drawer: it reads the drawer's highest session id,
 * builds a session with the next id and the current time, and inserts it through the cache's table
 * metadata. Tenant, POS code and drawer number must be set first; the stored row is kept for
 * executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosSession;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.SqlUtils;

/**
 * Opens a new session on a drawer, starting now. Its id is the drawer's highest session id plus
 * one, or 1 for the first session.
 */
public class TStartNewPosSession extends Transaction {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private Integer drawerNo;

   private PosSession posSession = null;

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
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
      try {
         CacheTable ct = cache.getCacheTable(PosSession.class.getName());
         ps = connection.prepareStatement("SELECT max(pos_session_id) FROM " + ct.getTableName()
               + " WHERE tenant_no = ? AND pos_cd = ? AND drawer_no = ?");
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         ps.setInt(3, drawerNo);
         r = ps.executeQuery();
         // max() gives one row even with no sessions; its NULL reads as 0 from getInt, so the
         // first session gets 1 and a drawer with sessions 1 to 3 gets 4.
         int newId = r.next() ? r.getInt(1) + 1 : 1;
         PosSession s = new PosSession();
         s.setTenantNo(tenantNo);
         s.setPosCd(posCd);
         s.setDrawerNo(drawerNo);
         s.setPosSessionId(newId);
         // The start time is the server clock at the moment of the run, not a requested time.
         s.setSessionStartTs(new Date());
         // The insert's own result, cast to PosSession, is what the caller gets back.
         posSession = (PosSession) ct.insert(connection, s, false);
         return posSession;
      } catch (TransactException e) {
         // A TransactException from the insert passes on with its own code; only other failures
         // are wrapped with code 14.
         throw e;
      } catch (Exception e) {
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the session opened by the last executeSQL run, or null before it.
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
