package net.ixvavel.pos.transactions;

/**
 * Loads cards from the planet by card number for one tenant. MatchCustomerConditions sets it up
 * with the tenant only.
 */
public class LoadCardsByCardNo {

   /**
    * Null until setTenantNo is called; nothing else assigns it.
    */
   private Integer tenantNo;

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }
}
