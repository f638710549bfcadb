/*
 * Supplies the four columns that identify one business unit, read from the context provider on
 * each call, so a changed context gives a changed filter. The insertion order fixes the order of
 * the WHERE terms and of the bound values.
 */
package de.mibetix.pos.db;

import java.util.LinkedHashMap;

/**
 * Filters the businessunits table to the business unit of the given context.
 */
public class BusinessunitImpl implements ITableFilter {

   private final IPosContextProvider posContextProvider;

   public BusinessunitImpl(IPosContextProvider posContextProvider) {
      this.posContextProvider = posContextProvider;
   }

   @Override
   public LinkedHashMap<String, Object> getColumnValues() {
      LinkedHashMap<String, Object> v = new LinkedHashMap<String, Object>();
      v.put("tenant_no", this.posContextProvider.getTenantNo());
      v.put("company_no", this.posContextProvider.getCompanyNo());
      v.put("department_no", this.posContextProvider.getDepartmentNo());
      v.put("businessunit_no", this.posContextProvider.getBusinessunitNo());
      return v;
   }
}
