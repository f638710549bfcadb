package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PurchaseInv;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.mibetix.pos.beans.VRPurchaseInv;

/**
 * Reads a booked purchase invoice by the key of setKey as one view; null when there is none.
 */
public class ReadVRPurchaseInv extends TRead {

   private static final long serialVersionUID = 1L;

   private VRPurchaseInv vr = null;

   public ReadVRPurchaseInv() {
      this.setClient(false);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      // The cast needs the row set on this read to be a PurchaseInv.
      PurchaseInv pi = (PurchaseInv) super.executeSQL(connection, cache);
      // Reset first, so that a missing invoice leaves null and executeCache does not return an
      // earlier run's view.
      vr = null;
      if (pi != null) {
         vr = new VRPurchaseInv();
         vr.setPurchaseInv(pi);
      }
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
