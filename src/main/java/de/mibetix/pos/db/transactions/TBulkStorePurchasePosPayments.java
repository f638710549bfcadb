/*
 * Runs on the caller's connection. It checks the fields, finds the drawer's open session with
 * TCheckForOpenPosSession, settles which purchase invoice the payments belong to, and then inserts
 * each queued payment into that session. Type 0 goes through bookDraft, which copies the draft
 * into a new PurchaseInv, inserts it and deletes the draft. Any other type goes through
 * readBooked, which only checks that the invoice exists. New ids are the current maximum plus one.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.db.replication.SimpleBeanCopier;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.SqlUtils;
import net.rl.obj.json.transaction.Session;

/**
 * Books the payments of a purchase note in the open session of the drawer. With close, a draft
 * note (type 0) is booked first as a purchase invoice of the next id and the draft removed; a
 * booked note (type 1) is paid as it is. The result is the id of the purchase invoice, or null
 * when the drawer has no open session or the note does not exist.
 */
public class TBulkStorePurchasePosPayments extends Transaction {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   private Integer drawerNo;

   private Integer companyNo;

   private Integer departmentNo;

   private Integer purchaseNoteId;

   private Integer purchaseNoteType;

   private Session jsSession;

   private boolean close;

   /**
    * Payments queued by addNewPosPayment; executeSQL overwrites their keys, timestamps, invoice id
    * and employee name before inserting them.
    */
   private Vector<PosPayment> newPosPayments = new Vector<PosPayment>();

   private Integer purchaseInvId = null;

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
      if (purchaseNoteId == null) {
         throw new TransactException(14, "no purchaseNoteId given");
      }
      // Cleared before any early return, so executeCache yields null when no session or note is
      // found.
      purchaseInvId = null;
      TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
      tCheck.setTenantNo(tenantNo);
      tCheck.setPosCd(posCd);
      tCheck.setDrawerNo(drawerNo);
      // Called directly on this connection and cache, so the session read uses the same connection
      // as the inserts below.
      PosSession posSession = (PosSession) tCheck.executeSQL(connection, cache);
      if (posSession == null) {
         return null;
      }
      // equals is called on the constant 0, so a null type does not throw; for example, a type of
      // null or 1 goes to readBooked.
      Integer invId = new Integer(0).equals(purchaseNoteType) ? this.bookDraft(connection, cache) : this.readBooked(connection, cache);
      if (invId == null) {
         return null;
      }
      CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
      // One timestamp serves the whole batch, so every payment's payment and booking times agree.
      Date now = new Date();
      for (PosPayment p : newPosPayments) {
         p.setTenantNo(tenantNo);
         p.setPosCd(posCd);
         p.setDrawerNo(drawerNo);
         p.setPosSessionId(posSession.getPosSessionId());
         // The maximum is queried again for each payment, after the previous one was inserted, so
         // ids keep counting up within the session. For example, with payments 1 and 2 already
         // there, two new payments get 3 and 4.
         p.setPosPaymentId(this.nextId(connection, "SELECT max(pos_payment_id) FROM " + ct.getTableName()
               + " WHERE tenant_no = ? AND pos_cd = ? AND drawer_no = ? AND pos_session_id = ?", tenantNo, posCd, drawerNo,
               posSession.getPosSessionId()));
         p.setPaymentTs(now);
         p.setPaymentBookingTs(now);
         p.setPurchaseInvId(invId);
         p.setEmployeeNm(jsSession == null ? null : jsSession.getEmployeeNm());
         ct.insert(connection, p, false);
      }
      purchaseInvId = invId;
      return purchaseInvId;
   }

   /** Books the draft as purchase invoice unless close is off; the id of the invoice or null. */
   private Integer bookDraft(Connection connection, Cache cache) throws TransactException {
      DPurchaseInv key = new DPurchaseInv();
      key.setTenantNo(tenantNo);
      key.setPosCd(posCd);
      key.setPurchaseInvId(purchaseNoteId);
      TRead tr = new TRead();
      tr.setKey(key);
      tr.setRow(new DPurchaseInv());
      DPurchaseInv draft = (DPurchaseInv) tr.executeSQL(connection, cache);
      // The draft is read even when close is off, but it is booked only when it exists and close
      // is on. Otherwise the null tells executeSQL to book no payments.
      if (draft == null || !close) {
         return null;
      }
      CacheTable ct = cache.getCacheTable(PurchaseInv.class.getName());
      PurchaseInv pi;
      try {
         // Copies properties with the same name and type, so PurchaseInv fields without a
         // same-typed draft counterpart keep their defaults. An introspection failure becomes a
         // TransactException.
         pi = (PurchaseInv) SimpleBeanCopier.copyBeanObject(draft, new PurchaseInv());
      } catch (java.beans.IntrospectionException e) {
         throw new TransactException(14, e);
      }
      // Invoice ids are counted per tenant and POS. For example, a highest id of 41 gives 42, and
      // the code becomes "42".
      int id = this.nextId(connection, "SELECT max(purchase_inv_id) FROM " + ct.getTableName() + " WHERE tenant_no = ? AND pos_cd = ?", tenantNo,
            posCd);
      pi.setPurchaseInvId(id);
      pi.setPurchaseInvCd(String.valueOf(id));
      pi.setPurchaseInvTs(new Date());
      // companyNo serves only as a fallback when the draft carries none.
      if (pi.getCompanyNo() == null) {
         pi.setCompanyNo(companyNo);
      }
      ct.insert(connection, pi, false);
      cache.getCacheTable(DPurchaseInv.class.getName()).delete(connection, draft);
      return id;
   }

   /** The id of the booked note, or null when there is none. */
   private Integer readBooked(Connection connection, Cache cache) throws TransactException {
      PurchaseInv key = new PurchaseInv();
      key.setTenantNo(tenantNo);
      key.setPosCd(posCd);
      key.setPurchaseInvId(purchaseNoteId);
      TRead tr = new TRead();
      tr.setKey(key);
      tr.setRow(new PurchaseInv());
      return tr.executeSQL(connection, cache) == null ? null : purchaseNoteId;
   }

   /** The highest id that the query finds with the given parameters, plus one; 1 for none. */
   private int nextId(Connection connection, String sql, Object... params) throws TransactException {
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         ps = connection.prepareStatement(sql);
         for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
         }
         r = ps.executeQuery();
         // max() returns one row even for no matches, with SQL NULL, which getInt reads as 0, so
         // the first id is 1.
         return r.next() ? r.getInt(1) + 1 : 1;
      } catch (Exception e) {
         // Any failure, SQL or otherwise, becomes a TransactException, and the finally block
         // closes the result set and the statement either way.
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Returns the purchase invoice id of the last executeSQL run, or null.
    */
   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return purchaseInvId;
   }

   public void addNewPosPayment(PosPayment posPayment) {
      this.newPosPayments.add(posPayment);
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

   public void setCompanyNo(Integer companyNo) {
      this.companyNo = companyNo;
   }

   public void setDepartmentNo(Integer departmentNo) {
      this.departmentNo = departmentNo;
   }

   public void setPurchaseNoteId(Integer purchaseNoteId) {
      this.purchaseNoteId = purchaseNoteId;
   }

   public void setPurchaseNoteType(Integer purchaseNoteType) {
      this.purchaseNoteType = purchaseNoteType;
   }

   public void setJsSession(Session jsSession) {
      this.jsSession = jsSession;
   }

   public void setClose(boolean close) {
      this.close = close;
   }
}
