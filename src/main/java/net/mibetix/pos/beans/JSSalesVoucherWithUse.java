/*
 * Gathers a sales voucher and its uses for the client. For a stored voucher, setSalesVoucherValues
 * copies the record, uses are appended through addJSSalesVoucherUse and the latest use is set on
 * its own. For an external voucher, the code and value come in through their setters, and each
 * external use can be turned into a JSSalesVoucherUse by mapExternalVoucherUseToSalesVoucherUse.
 * doubleToString belongs at the end, after all amounts and uses are in place.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.SalesVoucher;

import java.io.Serializable;
import java.util.Vector;

import net.ixvavel.pos.beans.GJSExternalVoucherUse;
import net.ixvavel.tools.DoubleUtils;

/**
 * A sales voucher with all its uses in time order and the latest one; an external voucher is shown
 * with its code, its value and its uses alone.
 */
public class JSSalesVoucherWithUse implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private String posCd;
    private Integer salesVoucherId;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    private Integer salesVoucherNo;
    private String salesVoucherCd;
    private Double voucherValue;
    private Integer voucherType;
    private Double salesVoucherValueRebate;
    private Double salesVoucherValueRebateDist;
    /**
     * These texts stay null until doubleToString runs.
     */
    private String voucherValueDesc;
    private String salesVoucherValueRebateDesc;
    private String salesVoucherValueRebateDistDesc;
    /**
     * Kept in the order of the add calls; nothing here sorts, so callers must add the uses in time
     * order.
     */
    private Vector<JSSalesVoucherUse> jsSalesVoucherUses = new Vector<JSSalesVoucherUse>();
    /**
     * Set apart from the vector and not derived from it; doubleToString reaches this use only if
     * the same object was also added to the vector.
     */
    private JSSalesVoucherUse latestSalesVoucherUse;
    private GJSExternalVoucherUse externalVoucherUse;

    public Integer getTenantNo() {
        return tenantNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public Integer getSalesVoucherId() {
        return salesVoucherId;
    }

    public void setSalesVoucherCd(String salesVoucherCd) {
        this.salesVoucherCd = salesVoucherCd;
    }

    public void setVoucherValue(Double voucherValue) {
        this.voucherValue = voucherValue;
    }

    public void addJSSalesVoucherUse(JSSalesVoucherUse jsSalesVoucherUse) {
        this.jsSalesVoucherUses.add(jsSalesVoucherUse);
    }

    public void setLatestSalesVoucherUse(JSSalesVoucherUse latestSalesVoucherUse) {
        this.latestSalesVoucherUse = latestSalesVoucherUse;
    }

    public void setExternalVoucherUse(GJSExternalVoucherUse externalVoucherUse) {
        this.externalVoucherUse = externalVoucherUse;
    }

    /**
     * Takes every field of the voucher.
     */
    public void setSalesVoucherValues(SalesVoucher salesVoucher) {
        // The voucher must not be null; the texts are not touched here, so doubleToString has to
        // run after this.
        this.tenantNo = salesVoucher.getTenantNo();
        this.posCd = salesVoucher.getPosCd();
        this.salesVoucherId = salesVoucher.getSalesVoucherId();
        this.companyNo = salesVoucher.getCompanyNo();
        this.departmentNo = salesVoucher.getDepartmentNo();
        this.businessunitNo = salesVoucher.getBusinessunitNo();
        this.salesVoucherNo = salesVoucher.getSalesVoucherNo();
        this.salesVoucherCd = salesVoucher.getSalesVoucherCd();
        this.voucherValue = salesVoucher.getVoucherValue();
        this.voucherType = salesVoucher.getVoucherType();
        this.salesVoucherValueRebate = salesVoucher.getSalesVoucherValueRebate();
        this.salesVoucherValueRebateDist = salesVoucher.getSalesVoucherValueRebateDist();
    }

    /**
     * The use of an external voucher as a use of this voucher: where, when, by whom and for whom it
     * was used, its state and its effective rebate.
     */
    public JSSalesVoucherUse mapExternalVoucherUseToSalesVoucherUse(GJSExternalVoucherUse externalUse) {
        // The mapped use is only returned, not added; the caller adds it with addJSSalesVoucherUse
        // to place it in the history.
        JSSalesVoucherUse use = new JSSalesVoucherUse();
        use.setTenantNo(externalUse.getTenantNo());
        use.setPosCd(externalUse.getPosCd());
        // The id comes from this object and not from the external use, so it is null unless
        // setSalesVoucherValues ran first.
        use.setSalesVoucherId(this.salesVoucherId);
        use.setSalesVoucherUseTs(externalUse.getExternalVoucherUseTs());
        use.setCancelReason(externalUse.getCancelReason());
        use.setUsedPosCd(externalUse.getUsedPosCd());
        use.setUsedDrawerNo(externalUse.getUsedDrawerNo());
        use.setUsedPosSessionId(externalUse.getUsedPosSessionId());
        use.setUsedPosPaymentId(externalUse.getUsedPosPaymentId());
        use.setUsedSalesInvId(externalUse.getUsedSalesInvId());
        use.setUsedSalesInvCd(externalUse.getUsedSalesInvCd());
        // The effective rebate of the external use becomes the effective rebate of the sales
        // voucher use, with the same amount.
        use.setSalesVoucherValueRebateEff(externalUse.getExtVoucherValueRebateEff());
        use.setCustomerNo(externalUse.getCustomerNo());
        use.setCustomerSalutation(externalUse.getCustomerSalutation());
        use.setCustomerTitle(externalUse.getCustomerTitle());
        use.setCustomerFirstNm(externalUse.getCustomerFirstNm());
        use.setCustomerContactNm(externalUse.getCustomerContactNm());
        use.setCustomerStreet(externalUse.getCustomerStreet());
        use.setCustomerCountryCd(externalUse.getCustomerCountryCd());
        use.setCustomerPostalCd(externalUse.getCustomerPostalCd());
        use.setCustomerCity(externalUse.getCustomerCity());
        use.setEmployeeNo(externalUse.getEmployeeNo());
        use.setEmployeeNm(externalUse.getEmployeeNm());
        use.setVoucherState(externalUse.getVoucherState());
        // doubleToString reaches the new use only once it is in the vector.
        return use;
    }

    /**
     * Fills the texts of the value and the rebates of the voucher and of its uses; a null amount
     * shows as "0,00".
     */
    public void doubleToString() {
        this.voucherValueDesc = DoubleUtils.defaultIfNull(this.voucherValue, "0,00");
        this.salesVoucherValueRebateDesc = DoubleUtils.defaultIfNull(this.salesVoucherValueRebate, "0,00");
        this.salesVoucherValueRebateDistDesc = DoubleUtils.defaultIfNull(this.salesVoucherValueRebateDist, "0,00");
        // Each use in the vector handles its own amounts; with an empty vector, only the voucher's
        // three texts get filled.
        for (JSSalesVoucherUse use : this.jsSalesVoucherUses) {
            use.doubleToString();
        }
    }
}
