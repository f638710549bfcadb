/*
 * Request bean for loading external voucher origins, carrying a company number, a department
 * number and the justSelectable flag.
 */
package net.ixvavel.pos.transactions.salesvouchers.requestbeans;

import java.io.Serializable;

public class LoadExternalVoucherOriginsRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer companyNo;
    private Integer departmentNo;
    /**
     * Three-valued flag: ExternalVoucherOriginWorker treats null like false, and when it is true
     * it leaves out origins marked unselectable.
     */
    private Boolean justSelectable;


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

    public Boolean getJustSelectable() {
        return justSelectable;
    }

    public void setJustSelectable(Boolean justSelectable) {
        this.justSelectable = justSelectable;
    }

}
