/*
 * Loads the external voucher origin list through the inherited transaction after filling its
 * filter map from request properties. execute reads the is-planet flag and tenant, and reads
 * company and department only for non-planet requests. setParameter then writes these into the
 * inherited filter columns before control passes to the superclass execute.
 */
package net.ixvavel.pos.transactions;

import java.util.HashMap;

import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.load.GLoadJSExternalVoucherOriginList;

public class LoadJSExternalVoucherOriginList extends GLoadJSExternalVoucherOriginList {

	private static final long serialVersionUID = 1L;
	
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private boolean isPlanet;
	
	
    @Override
    public void execute(Session session, IResponder response) throws Exception {
        
    	this.isPlanet = response.getProperty("is-planet", new Boolean(false));
    	// The tenant defaults to 1, while company and department default to 0 for non-planet
    	// requests; planet requests leave both untouched.
    	this.tenantNo = response.getIntProperty("tenant-no", 1);

        if (!this.isPlanet) {
            this.companyNo = response.getIntProperty("company-no", 0);
            this.departmentNo = response.getIntProperty("department-no", 0);
        }
        setParameter();
        super.execute(session, response);
    }
	
    /**
     * Creates the filter map if missing, then always sets tenantNo. companyNo and departmentNo are
     * added only when companyNo is non-null, so a planet request with no prior setter call filters
     * by tenant alone.
     */
    public void setParameter() {
      
	if (this.getFilterColumns() == null) {
            this.setFilterColumns(new HashMap<String,Object>());
        }
    	         
	this.getFilterColumns().put("tenantNo", this.tenantNo);        
	if(this.companyNo != null){
    	    this.getFilterColumns().put("companyNo", this.companyNo);
    	    this.getFilterColumns().put("departmentNo", this.departmentNo);	
        }
    }
	
	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}
	
	public Integer getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}
}
