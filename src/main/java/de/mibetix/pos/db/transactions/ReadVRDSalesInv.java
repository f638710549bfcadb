/*
 * Builds the view in steps on the caller's connection. First TRead reads the header by key. Then
 * positions and payments are read with the invoice's tenant, POS and invoice id, taxes with the
 * tenant alone, and the work records by a direct query. The field vr holds the last result so
 * executeCache can return it without reading again; it is cleared whenever the header is missing.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.Tax;
import de.mibetix.pos.db.AbstractTableReader;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;
import net.mibetix.pos.beans.VRDSalesInv;

/**
 * Reads a draft sales invoice by the key of setKey as one view: header, positions, payments, the
 * operating employees of each position (the work records of its delivery note position) and the
 * taxes of the tenant. The result is null when there is no such draft.
 */
public class ReadVRDSalesInv extends TRead {

   private static final long serialVersionUID = 1L;

   private VRDSalesInv vr = null;

   public ReadVRDSalesInv() {
      this.setClient(false);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      DSalesInv si = (DSalesInv) super.executeSQL(connection, cache);
      // Clearing vr here keeps executeCache from returning a view of an earlier invoice.
      if (si == null) {
         vr = null;
         return null;
      }
      final VRDSalesInv result = new VRDSalesInv();
      result.setDSalesInv(si);
      // Holds the key columns shared by the position and payment readers; the LinkedHashMap keeps
      // them in insertion order.
      LinkedHashMap<String, Object> invoice = new LinkedHashMap<String, Object>();
      invoice.put("tenant_no", si.getTenantNo());
      invoice.put("pos_cd", si.getPosCd());
      invoice.put("sales_inv_id", si.getSalesInvId());
      new AbstractTableReader(cache, DSalesInvPosition.class.getName(), () -> invoice) {
         @Override
         public boolean processRow(TRow row) {
            result.getxDSalesDlnPositions().put(((DSalesInvPosition) row).getSalesInvPositionId(), (DSalesInvPosition) row);
            return true;
         }
      }.getRows(connection);
      new AbstractTableReader(cache, DSalesInvPayment.class.getName(), () -> invoice) {
         @Override
         public boolean processRow(TRow row) {
            result.getDSalesInvPayments().put(((DSalesInvPayment) row).getSalesInvPaymentId(), (DSalesInvPayment) row);
            return true;
         }
      }.getRows(connection);
      // Taxes are read by tenant only, not per invoice, so every tax of the tenant lands in the
      // view.
      LinkedHashMap<String, Object> tenant = new LinkedHashMap<String, Object>();
      tenant.put("tenant_no", si.getTenantNo());
      new AbstractTableReader(cache, Tax.class.getName(), () -> tenant) {
         @Override
         public boolean processRow(TRow row) {
            result.addTax((Tax) row);
            return true;
         }
      }.getRows(connection);

      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         // Sorting by position id and then by employee number hands addOperatingEmployeeNo each
         // position's employees in ascending order. For example, rows (2,7), (1,9), (1,4) arrive
         // as (1,4), (1,9), (2,7).
         String sql = "SELECT sales_inv_position_id, operating_employee_no FROM d_sales_inv_pos_work_records";
         sql += " WHERE tenant_no = ? AND pos_cd = ? AND sales_inv_id = ?";
         sql += " ORDER BY sales_inv_position_id, operating_employee_no";
         ps = connection.prepareStatement(sql);
         ps.setInt(1, si.getTenantNo());
         ps.setString(2, si.getPosCd());
         ps.setInt(3, si.getSalesInvId());
         r = ps.executeQuery();
         while (r.next()) {
            result.addOperatingEmployeeNo(r.getInt(1), r.getInt(2));
         }
      } catch (SQLException e) {
         // SQL failures surface as TransactException, and the finally block still closes the
         // result set and the statement.
         throw new TransactException(8, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
      // vr is set only after every read has finished, so the view returned is complete.
      vr = result;
      return vr;
   }

   /**
    * Returns the view of the last executeSQL run, or null.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return vr;
   }
}
