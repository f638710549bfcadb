/*
 * Selects every mapped column of the drawer printer table for tenant, POS, drawer and printer
 * type. The first row is filled into a PosDrawerPrinter through the cache table's mapping and kept
 * in posDrawerPrinter for executeCache. tenantNo, posCd and drawerNo are required and fail with
 * code 14 when missing; printerType is optional.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawerPrinter;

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
 * Reads the printer set up for a drawer and printer type; null when there is none.
 */
public class TGetSelectedDrawerPrinter extends TRead {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private Integer drawerNo;

   /**
    * The only input that is not checked; it may stay null.
    */
   private Integer printerType;

   private PosDrawerPrinter posDrawerPrinter = null;

   public TGetSelectedDrawerPrinter() {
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
      if (drawerNo == null) {
         throw new TransactException(14, "no drawerNo given");
      }
      // Cleared first, so a run without a match does not leave an earlier printer for
      // executeCache.
      posDrawerPrinter = null;
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         CacheTable ct = cache.getCacheTable(PosDrawerPrinter.class.getName());
         String sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
         sql += " WHERE tenant_no = ? AND pos_cd = ? AND drawer_no = ? AND printer_type = ?";
         ps = connection.prepareStatement(sql);
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         ps.setInt(3, drawerNo);
         // setObject binds a null printerType as SQL NULL, where setInt would throw on unboxing.
         // Since printer_type = NULL matches no row, a null type yields a null result.
         ps.setObject(4, printerType, java.sql.Types.INTEGER);
         r = ps.executeQuery();
         // Only the first row is read; without ORDER BY, which printer wins among several for the
         // same drawer and type is up to the database.
         if (r.next()) {
            posDrawerPrinter = new PosDrawerPrinter();
            ct.getResult(posDrawerPrinter, r, 1);
         }
         return posDrawerPrinter;
      } catch (Exception e) {
         // Any failure is wrapped with code 14.
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the printer of the last executeSQL run, or null.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return posDrawerPrinter;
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

   public void setPrinterType(Integer printerType) {
      this.printerType = printerType;
   }
}
