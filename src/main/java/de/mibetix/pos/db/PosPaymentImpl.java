/*
 * Supplies five column/value pairs to an AbstractTableReader: tenant and POS code are read from
 * the context on each call, while session, drawer and payment id are fixed at construction.
 */
package de.mibetix.pos.db;

import java.util.LinkedHashMap;

/**
 * Filters the pos_payments table to one payment of the given context's POS: session, drawer and
 * payment id.
 */
public class PosPaymentImpl implements ITableFilter {

   private final IPosContextProvider posContextProvider;
   private final Integer posSessionId;
   private final Integer drawerNo;
   private final Integer posPaymentId;

   public PosPaymentImpl(IPosContextProvider posContextProvider, Integer posSessionId, Integer drawerNo, Integer posPaymentId) {
      this.posContextProvider = posContextProvider;
      this.posSessionId = posSessionId;
      this.drawerNo = drawerNo;
      this.posPaymentId = posPaymentId;
   }

   @Override
   public LinkedHashMap<String, Object> getColumnValues() {
      LinkedHashMap<String, Object> v = new LinkedHashMap<String, Object>();
      // Insertion order sets the WHERE order tenant_no, pos_cd, drawer_no, pos_session_id,
      // pos_payment_id, which differs from the constructor's argument order.
      v.put("tenant_no", this.posContextProvider.getTenantNo());
      v.put("pos_cd", this.posContextProvider.getPosCd());
      v.put("drawer_no", this.drawerNo);
      v.put("pos_session_id", this.posSessionId);
      v.put("pos_payment_id", this.posPaymentId);
      return v;
   }
}
