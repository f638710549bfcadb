package de.mibetix.pos.db;

/**
 * Gives the point of sale that a worker or engine acts for: tenant, company, department, business
 * unit and POS code.
 */
public interface IPosContextProvider {

   /**
    * The numbers are boxed. Whatever filter uses them binds a null as NULL.
    */
   Integer getTenantNo();

   Integer getCompanyNo();

   Integer getDepartmentNo();

   Integer getBusinessunitNo();

   String getPosCd();
}
