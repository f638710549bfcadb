package net.ixvavel.pos.transactions.salesvouchers.beans;

import de.mibetix.pos.beans.ExternalVoucherOrigin;

/**
 * Maps row beans to the client beans of the sales voucher transactions.
 */
public class BeanMapper {

    /**
     * Copies the origin into jsExternalVoucherOrigin, or into a new bean when it is null, and
     * returns that bean.
     */
    public static JSExternalVoucherOrigin mapJSExternalVoucherOrigin(JSExternalVoucherOrigin jsExternalVoucherOrigin,
                                                                     ExternalVoucherOrigin externalVoucherOrigin) {
        // A passed bean is changed in place and returned; all six fields are overwritten, nulls
        // included. A null origin throws NullPointerException after the bean is chosen.
        JSExternalVoucherOrigin js = jsExternalVoucherOrigin != null ? jsExternalVoucherOrigin : new JSExternalVoucherOrigin();
        js.setTenantNo(externalVoucherOrigin.getTenantNo());
        js.setCompanyNo(externalVoucherOrigin.getCompanyNo());
        js.setDepartmentNo(externalVoucherOrigin.getDepartmentNo());
        js.setVoucherOriginCd(externalVoucherOrigin.getVoucherOriginCd());
        js.setVoucherOriginNm(externalVoucherOrigin.getVoucherOriginNm());
        js.setUnselectable(externalVoucherOrigin.getUnselectable());
        return js;
    }

}
