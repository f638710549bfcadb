/*
 * Holds the keys, code, name and unselectable flag of one external voucher origin for the client.
 * It has setters only, and BeanMapper.mapJSExternalVoucherOrigin copies each value across from the
 * row bean.
 */
package net.ixvavel.pos.transactions.salesvouchers.beans;

import java.io.Serializable;

/**
 * An external voucher origin as the client gets it.
 */
public class JSExternalVoucherOrigin implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private String voucherOriginCd;
    private String voucherOriginNm;
    /**
     * Because this is a Boolean, a null from the row bean passes through unchanged.
     */
    private Boolean unselectable;


    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    public void setVoucherOriginCd(String voucherOriginCd) {
        this.voucherOriginCd = voucherOriginCd;
    }

    public void setVoucherOriginNm(String voucherOriginNm) {
        this.voucherOriginNm = voucherOriginNm;
    }

    public void setUnselectable(Boolean unselectable) {
        this.unselectable = unselectable;
    }

}
