/*
 * Reads the drawer rows of one tenant and POS code into a map from drawer number to drawer,
 * ordered by drawer number. Both setters must be called before executeSQL; the map is kept for
 * executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawer;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;

/**
 * Reads all drawers of one tenant and POS code, keyed by drawer number in drawer order.
 */
public class TReadDrawers extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private HashMap<Integer, PosDrawer> drawers = null;

   public TReadDrawers() {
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
         CacheTable ct = cache.getCacheTable(PosDrawer.class.getName());
         String sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
         sql += " WHERE tenant_no = ? AND pos_cd = ? ORDER BY drawer_no";
         ps = connection.prepareStatement(sql);
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         r = ps.executeQuery();
         // A LinkedHashMap keeps the ORDER BY drawer_no order for callers that iterate it; a
         // repeated drawer number would keep its first place and the last row's values.
         HashMap<Integer, PosDrawer> result = new LinkedHashMap<Integer, PosDrawer>();
         while (r.next()) {
            PosDrawer pd = new PosDrawer();
            // The select list holds only the drawer columns, so they start at column 1.
            ct.getResult(pd, r, 1);
            result.put(pd.getDrawerNo(), pd);
         }
         // Assigned only after all rows are read, so a failing read keeps the previous map; no
         // matching rows give an empty map, not null.
         drawers = result;
         return drawers;
      } catch (Exception e) {
         // Errors are wrapped with code 14.
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the drawers of the last executeSQL run, or null before it.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return drawers;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }
}
