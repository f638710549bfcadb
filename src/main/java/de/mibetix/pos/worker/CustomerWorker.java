package de.mibetix.pos.worker;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.db.beans.PosContext;

import java.sql.Connection;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.mibetix.pos.beans.JSContact;

/**
 * Reads the local (POS) customers of one point of sale.
 */
public class CustomerWorker {

   private final PosContext posContext;

   public CustomerWorker(PosContext posContext) {
      this.posContext = posContext;
   }

   /**
    * Reads the local contact with its customer role in the context's company. Returns null when
    * no contact number is given or the POS has no such contact; a contact without a role comes
    * without role data. JSContact carries the customer group by number only, so customerGroupNames
    * is not needed for it.
    */
   public JSContact searchPosContactByContactNo(Cache cache, Connection c, Integer contactNo, HashMap<Integer, String> customerGroupNames)
         throws TransactException {
      if (contactNo == null) {
         return null;
      }
      // Only the key fields are set. The tenant always comes from the POS context, never from the
      // caller.
      Contact contactKey = new Contact();
      contactKey.setTenantNo(this.posContext.getTenantNo());
      contactKey.setContactNo(contactNo);
      // The read below turns code 11 into null, so a missing contact returns null here and is not
      // an error.
      Contact contact = (Contact) read(cache, c, contactKey, new Contact());
      if (contact == null) {
         return null;
      }
      JSContact jsContact = new JSContact();
      jsContact.setJSContact(contact);

      CustomerRole roleKey = new CustomerRole();
      // Unlike the contact, the role is also keyed by company, so it is read in the context's
      // company.
      roleKey.setTenantNo(this.posContext.getTenantNo());
      roleKey.setCompanyNo(this.posContext.getCompanyNo());
      roleKey.setContactNo(contactNo);
      // The role key uses the contact number as its customer number as well.
      roleKey.setCustomerNo(contactNo);
      CustomerRole role = (CustomerRole) read(cache, c, roleKey, new CustomerRole());
      if (role != null) {
         jsContact.setJSCustomerRoleData(role);
      }
      return jsContact;
   }

   /**
    * Reads a row by key; null when there is none (code 11).
    */
   private static TRow read(Cache cache, Connection c, TRow key, TRow target) throws TransactException {
      try {
         // The cache table is chosen by the class name of the key row.
         return cache.getCacheTable(key.getClass().getName()).read(c, key, target);
      } catch (TransactException e) {
         // Only code 11 becomes null; every other TransactException goes to the caller.
         if (e.getCode() == 11) {
            return null;
         }
         throw e;
      }
   }
}
