package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.BusinessunitProperty;
import de.mibetix.pos.rating.PosRatingEngine;

import net.mibetix.pos.beans.JSApplicationSetting;

/**
 * Fills the application settings from the properties of the rating engine's business unit.
 */
public class GetApplicationSetting {

   /**
    * Sets the voucher-card and archive flags from the business unit properties USES_VOUCHER_CARDS
    * and BOOKED_ARCHIVE; a flag is on when its property value is "1". Returns the given setting.
    */
   public JSApplicationSetting setBusinessunitProperties(PosRatingEngine ratingEngine, JSApplicationSetting jsApplicationSetting) {
      // The passed setting is changed in place and returned, not copied.
      jsApplicationSetting.setUsesVoucherCards(isSet(ratingEngine, "USES_VOUCHER_CARDS"));
      jsApplicationSetting.setBookedArchive(isSet(ratingEngine, "BOOKED_ARCHIVE"));
      return jsApplicationSetting;
   }

   private boolean isSet(PosRatingEngine ratingEngine, String property) {
      BusinessunitProperty p = ratingEngine.getBusinessunitProperty(property);
      // A missing property, or any value other than exactly "1", such as "true" or " 1", leaves
      // the flag off.
      return p != null && "1".equals(p.getPropertyValue());
   }
}
