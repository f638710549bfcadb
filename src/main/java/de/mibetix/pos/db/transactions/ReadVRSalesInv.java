/*
 * Builds the view on the caller's connection. First TRead reads the header by key. Then positions,
 * payments and POS payments are each read with the invoice's tenant, POS and invoice id. The field
 * vr keeps the last result for executeCache and is cleared when the header is missing.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.beans.SalesInvPosition;
import de.mibetix.pos.db.AbstractTableReader;

import java.io.Serializable;
import java.sql.Connection;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.mibetix.pos.beans.VRSalesInv;

/**
 * Reads a booked sales invoice by the key of setKey as one view: header, positions, the payments
 * taken over from the draft and the POS payments booked on it. The result is null when there is no
 * such invoice.
 */
public class ReadVRSalesInv extends TRead {

   private static final long serialVersionUID = 1L;

   private VRSalesInv vr = null;

   public ReadVRSalesInv() {
      this.setClient(false);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      SalesInv si = (SalesInv) super.executeSQL(connection, cache);
      // Clearing vr keeps executeCache from answering with an earlier invoice's view.
      if (si == null) {
         vr = null;
         return null;
      }
      final VRSalesInv result = new VRSalesInv();
      result.setSalesInv(si);
      // All three readers below get this same map of tenant, POS and invoice id values.
      LinkedHashMap<String, Object> invoice = new LinkedHashMap<String, Object>();
      invoice.put("tenant_no", si.getTenantNo());
      invoice.put("pos_cd", si.getPosCd());
      invoice.put("sales_inv_id", si.getSalesInvId());
      new AbstractTableReader(cache, SalesInvPosition.class.getName(), () -> invoice) {
         @Override
         public boolean processRow(TRow row) {
            result.getSalesInvPositions().put(((SalesInvPosition) row).getSalesInvPositionId(), (SalesInvPosition) row);
            return true;
         }
      }.getRows(connection);
      new AbstractTableReader(cache, SalesInvPayment.class.getName(), () -> invoice) {
         @Override
         public boolean processRow(TRow row) {
            result.getSalesInvPayments().put(((SalesInvPayment) row).getSalesInvPaymentId(), (SalesInvPayment) row);
            return true;
         }
      }.getRows(connection);
      new AbstractTableReader(cache, PosPayment.class.getName(), () -> invoice) {
         @Override
         public boolean processRow(TRow row) {
            PosPayment p = (PosPayment) row;
            // POS payment ids restart within each drawer and session, so the key joins drawer,
            // session and payment id. For example, drawer 2, session 15, payment 3 gives "2;15;3".
            result.getPosPayments().put(p.getDrawerNo() + ";" + p.getPosSessionId() + ";" + p.getPosPaymentId(), p);
            return true;
         }
      }.getRows(connection);
      // vr is set only once all three readers have run.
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
