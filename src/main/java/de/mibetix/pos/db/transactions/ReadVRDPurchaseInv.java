package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DPurchaseInv;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.mibetix.pos.beans.VRDPurchaseInv;

/**
 * Reads a draft purchase invoice by the key of setKey as one view; null when there is none.
 */
public class ReadVRDPurchaseInv extends TRead {

   private static final long serialVersionUID = 1L;

   private VRDPurchaseInv vr = null;

   public ReadVRDPurchaseInv() {
      this.setClient(false);
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      // The cast needs the row set on this read to be a DPurchaseInv.
      DPurchaseInv pi = (DPurchaseInv) super.executeSQL(connection, cache);
      // Reset first, so that a missing draft leaves null and executeCache does not return an
      // earlier run's view.
      vr = null;
      if (pi != null) {
         vr = new VRDPurchaseInv();
         vr.setDPurchaseInv(pi);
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
