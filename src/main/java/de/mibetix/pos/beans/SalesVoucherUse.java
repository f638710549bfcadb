/*
 * Holds one recorded use of a sales voucher as a flat row of nullable wrapper fields, and inherits
 * its row behaviour from TRow. The getters and setters store and return values exactly as given,
 * with no checks or conversion. isEqual compares every field one by one, and copy transfers every
 * field from one instance to another. getKey joins four identifying fields into a
 * semicolon-separated string for TRow. The six public int constants are distinct codes 1 to 6; the
 * class never reads them, and voucherState is a plain Integer that is never checked against them.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Every field is a wrapper type, so any of them can be null, and a fresh instance keeps all thirty
 * fields null until the setters or copy fill them.
 */
public class SalesVoucherUse extends TRow {

    private static final long serialVersionUID = 1L;

    /**
     * The codes run from 1 to 6 with no zero, so a voucherState of 0 or null matches none of them;
     * any code added later must differ from all of these.
     */
    final public static int DISTRIBUTED = 1;

    final public static int DISTRIBUTION_CANCELED = 2;

    final public static int USED = 3;

    final public static int USED_ELSEWHERE = 4;

    final public static int USAGE_CANCELED = 5;

    final public static int DISABLED = 6;

    /**
     * This is the first part of getKey; how a null part is written into the key is left to
     * getKeyMember.
     */
    private Integer         tenantNo;

    private String          posCd;

    private Integer         salesVoucherId;

    /**
     * This is the last of the four key fields; together with tenantNo, posCd and salesVoucherId it
     * forms the string that getKey returns.
     */
    private Integer         salesVoucherUseId;

    /**
     * This is a mutable Date held by reference: the getter and setter pass the same object in and
     * out, so a caller that changes the returned Date also changes this row.
     */
    private Date            salesVoucherUseTs;

    private String          cancelReason;

    private String          usedByExternalPosRef;

    private String          usedPosCd;

    private Integer         usedDrawerNo;

    private Integer         usedPosSessionId;

    private Integer         usedPosPaymentId;

    private Integer         usedSalesInvId;

    private String          usedSalesInvCd;

    private Double          salesVoucherValueRebateEff;

    private Integer         customerNo;

    private String          customerSalutation;

    private String          customerTitle;

    private String          customerFirstNm;

    private String          customerContactNm;

    private String          customerStreet;

    private String          customerCountryCd;

    private String          customerPostalCd;

    private String          customerCity;

    private Integer         customerContractNo;

    private String          customerContractNm;

    private Integer         employeeNo;

    private String          employeeNm;

    private Integer         voucherState;

    private Boolean         isLatest;

    /**
     * This counter is included in isEqual and copy but not in getKey, so two rows that differ only
     * here share a key yet compare unequal.
     */
    private Long            updateCnt;


    // Getter // Setter -------

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    public void setTenantNo(Integer value) {
        this.tenantNo = value;
    }

    public String getPosCd() {
        return this.posCd;
    }

    public void setPosCd(String value) {
        this.posCd = value;
    }


    public Integer getSalesVoucherId() {
        return this.salesVoucherId;
    }

    public void setSalesVoucherId(Integer value) {
        this.salesVoucherId = value;
    }


    public Integer getSalesVoucherUseId() {
        return this.salesVoucherUseId;
    }

    public void setSalesVoucherUseId(Integer value) {
        this.salesVoucherUseId = value;
    }


    public Date getSalesVoucherUseTs() {
        return this.salesVoucherUseTs;
    }

    public void setSalesVoucherUseTs(Date value) {
        this.salesVoucherUseTs = value;
    }


    public String getCancelReason() {
        return this.cancelReason;
    }

    public void setCancelReason(String value) {
        this.cancelReason = value;
    }


    public String getUsedByExternalPosRef() {
        return this.usedByExternalPosRef;
    }

    public void setUsedByExternalPosRef(String value) {
        this.usedByExternalPosRef = value;
    }


    public String getUsedPosCd() {
        return this.usedPosCd;
    }

    public void setUsedPosCd(String value) {
        this.usedPosCd = value;
    }


    public Integer getUsedDrawerNo() {
        return this.usedDrawerNo;
    }

    public void setUsedDrawerNo(Integer value) {
        this.usedDrawerNo = value;
    }


    public Integer getUsedPosSessionId() {
        return this.usedPosSessionId;
    }

    public void setUsedPosSessionId(Integer value) {
        this.usedPosSessionId = value;
    }


    public Integer getUsedPosPaymentId() {
        return this.usedPosPaymentId;
    }

    public void setUsedPosPaymentId(Integer value) {
        this.usedPosPaymentId = value;
    }

    public Integer getUsedSalesInvId() {
        return this.usedSalesInvId;
    }

    public void setUsedSalesInvId(Integer value) {
        this.usedSalesInvId = value;
    }


    public String getUsedSalesInvCd() {
        return this.usedSalesInvCd;
    }

    public void setUsedSalesInvCd(String value) {
        this.usedSalesInvCd = value;
    }


    public Double getSalesVoucherValueRebateEff() {
        return this.salesVoucherValueRebateEff;
    }

    public void setSalesVoucherValueRebateEff(Double value) {
        this.salesVoucherValueRebateEff = value;
    }


    public Integer getCustomerNo() {
        return this.customerNo;
    }

    public void setCustomerNo(Integer value) {
        this.customerNo = value;
    }

    public String getCustomerSalutation() {
        return this.customerSalutation;
    }

    public void setCustomerSalutation(String value) {
        this.customerSalutation = value;
    }

    public String getCustomerTitle() {
        return this.customerTitle;
    }

    public void setCustomerTitle(String value) {
        this.customerTitle = value;
    }

    public String getCustomerFirstNm() {
        return this.customerFirstNm;
    }

    public void setCustomerFirstNm(String value) {
        this.customerFirstNm = value;
    }

    public String getCustomerContactNm() {
        return this.customerContactNm;
    }

    public void setCustomerContactNm(String value) {
        this.customerContactNm = value;
    }

    public String getCustomerStreet() {
        return this.customerStreet;
    }

    public void setCustomerStreet(String value) {
        this.customerStreet = value;
    }

    public String getCustomerCountryCd() {
        return this.customerCountryCd;
    }

    public void setCustomerCountryCd(String value) {
        this.customerCountryCd = value;
    }

    public String getCustomerPostalCd() {
        return this.customerPostalCd;
    }

    public void setCustomerPostalCd(String value) {
        this.customerPostalCd = value;
    }

    public String getCustomerCity() {
        return this.customerCity;
    }

    public void setCustomerCity(String value) {
        this.customerCity = value;
    }


    public Integer getCustomerContractNo() {
        return this.customerContractNo;
    }

    public void setCustomerContractNo(Integer value) {
        this.customerContractNo = value;
    }


    public String getCustomerContractNm() {
        return this.customerContractNm;
    }

    public void setCustomerContractNm(String value) {
        this.customerContractNm = value;
    }


    public Integer getEmployeeNo() {
        return this.employeeNo;
    }

    public void setEmployeeNo(Integer value) {
        this.employeeNo = value;
    }


    public String getEmployeeNm() {
        return this.employeeNm;
    }

    public void setEmployeeNm(String value) {
        this.employeeNm = value;
    }


    public Integer getVoucherState() {
        return this.voucherState;
    }

    public void setVoucherState(Integer value) {
        this.voucherState = value;
    }

    public Boolean getIsLatest() {
        return this.isLatest;
    }

    public void setIsLatest(Boolean value) {
        this.isLatest = value;
    }

    public Long getUpdateCnt() {
        return this.updateCnt;
    }

    public void setUpdateCnt(Long value) {
        this.updateCnt = value;
    }

    // Java Methoden ----

    @Override
    public Object clone() throws CloneNotSupportedException {
        // All copying is left to TRow's clone, and nothing here adjusts fields afterwards; whether
        // the clone shares the Date object with this row depends on that inherited method.
        return super.clone();
    }

    /**
     * 
     * Prüft, ob beide Beans gleiche Werte haben
     * 
     * @param test
     * @return true, wenn beide Beans gleiche Werte haben, sonst false
     */
    public boolean isEqual(SalesVoucherUse test) {
        // All thirty fields are compared in declaration order, and the method returns false at the
        // first pair that fails Utils.equals, so it returns true only when every pair passes. test
        // must not be null, because its getter is already called in this first check. isLatest and
        // updateCnt also take part, so two rows with the same data but a different counter are
        // reported unequal.
        if (!Utils.equals(getTenantNo(), test.getTenantNo())) {
            return false;
        }
        if (!Utils.equals(getPosCd(), test.getPosCd())) {
            return false;
        }
        if (!Utils.equals(getSalesVoucherId(), test.getSalesVoucherId())) {
            return false;
        }
        if (!Utils.equals(getSalesVoucherUseId(), test.getSalesVoucherUseId())) {
            return false;
        }
        if (!Utils.equals(getSalesVoucherUseTs(), test.getSalesVoucherUseTs())) {
            return false;
        }
        if (!Utils.equals(getCancelReason(), test.getCancelReason())) {
            return false;
        }
        if (!Utils.equals(getUsedByExternalPosRef(), test.getUsedByExternalPosRef())) {
            return false;
        }
        if (!Utils.equals(getUsedPosCd(), test.getUsedPosCd())) {
            return false;
        }
        if (!Utils.equals(getUsedDrawerNo(), test.getUsedDrawerNo())) {
            return false;
        }
        if (!Utils.equals(getUsedPosSessionId(), test.getUsedPosSessionId())) {
            return false;
        }
        if (!Utils.equals(getUsedPosPaymentId(), test.getUsedPosPaymentId())) {
            return false;
        }
        if (!Utils.equals(getUsedSalesInvId(), test.getUsedSalesInvId())) {
            return false;
        }
        if (!Utils.equals(getUsedSalesInvCd(), test.getUsedSalesInvCd())) {
            return false;
        }
        if (!Utils.equals(getSalesVoucherValueRebateEff(), test.getSalesVoucherValueRebateEff())) {
            return false;
        }
        if (!Utils.equals(getCustomerNo(), test.getCustomerNo())) {
            return false;
        }
        if (!Utils.equals(getCustomerSalutation(), test.getCustomerSalutation())) {
            return false;
        }
        if (!Utils.equals(getCustomerTitle(), test.getCustomerTitle())) {
            return false;
        }
        if (!Utils.equals(getCustomerFirstNm(), test.getCustomerFirstNm())) {
            return false;
        }
        if (!Utils.equals(getCustomerContactNm(), test.getCustomerContactNm())) {
            return false;
        }
        if (!Utils.equals(getCustomerStreet(), test.getCustomerStreet())) {
            return false;
        }
        if (!Utils.equals(getCustomerCountryCd(), test.getCustomerCountryCd())) {
            return false;
        }
        if (!Utils.equals(getCustomerPostalCd(), test.getCustomerPostalCd())) {
            return false;
        }
        if (!Utils.equals(getCustomerCity(), test.getCustomerCity())) {
            return false;
        }
        if (!Utils.equals(getCustomerContractNo(), test.getCustomerContractNo())) {
            return false;
        }
        if (!Utils.equals(getCustomerContractNm(), test.getCustomerContractNm())) {
            return false;
        }
        if (!Utils.equals(getEmployeeNo(), test.getEmployeeNo())) {
            return false;
        }
        if (!Utils.equals(getEmployeeNm(), test.getEmployeeNm())) {
            return false;
        }
        if (!Utils.equals(getVoucherState(), test.getVoucherState())) {
            return false;
        }
        if (!Utils.equals(getIsLatest(), test.getIsLatest())) {
            return false;
        }
        // A field added to the class is ignored by this comparison until a check for it is added
        // here.
        if (!Utils.equals(getUpdateCnt(), test.getUpdateCnt())) {
            return false;
        }
        return true;
    }

    /**
     * Kopiert die Inhalte der Bean
     * 
     * @param to
     * @param from
     */
    public void copy(SalesVoucherUse to, SalesVoucherUse from) {
        // The method reads only from and writes only to, and touches the instance it is called on
        // only if that instance is passed as one of them. Each setter stores the reference it
        // receives, so afterwards both rows share the same Date object for salesVoucherUseTs, and
        // a later change to that Date shows through both. Neither argument may be null, and
        // passing the same object twice leaves it unchanged.
        to.setTenantNo(from.getTenantNo());
        to.setPosCd(from.getPosCd());
        to.setSalesVoucherId(from.getSalesVoucherId());
        to.setSalesVoucherUseId(from.getSalesVoucherUseId());
        to.setSalesVoucherUseTs(from.getSalesVoucherUseTs());
        to.setCancelReason(from.getCancelReason());
        to.setUsedByExternalPosRef(from.getUsedByExternalPosRef());
        to.setUsedPosCd(from.getUsedPosCd());
        to.setUsedDrawerNo(from.getUsedDrawerNo());
        to.setUsedPosSessionId(from.getUsedPosSessionId());
        to.setUsedPosPaymentId(from.getUsedPosPaymentId());
        to.setUsedSalesInvId(from.getUsedSalesInvId());
        to.setUsedSalesInvCd(from.getUsedSalesInvCd());
        to.setSalesVoucherValueRebateEff(from.getSalesVoucherValueRebateEff());
        to.setCustomerNo(from.getCustomerNo());
        to.setCustomerSalutation(from.getCustomerSalutation());
        to.setCustomerTitle(from.getCustomerTitle());
        to.setCustomerFirstNm(from.getCustomerFirstNm());
        to.setCustomerContactNm(from.getCustomerContactNm());
        to.setCustomerStreet(from.getCustomerStreet());
        to.setCustomerCountryCd(from.getCustomerCountryCd());
        to.setCustomerPostalCd(from.getCustomerPostalCd());
        to.setCustomerCity(from.getCustomerCity());
        to.setCustomerContractNo(from.getCustomerContractNo());
        to.setCustomerContractNm(from.getCustomerContractNm());
        to.setEmployeeNo(from.getEmployeeNo());
        to.setEmployeeNm(from.getEmployeeNm());
        to.setVoucherState(from.getVoucherState());
        to.setIsLatest(from.getIsLatest());
        // Like isEqual, this list must grow with every new field; otherwise that field keeps its
        // old value in to.
        to.setUpdateCnt(from.getUpdateCnt());
    }

    /**
     * The key is built from tenantNo, posCd, salesVoucherId and salesVoucherUseId in that order,
     * with a semicolon between parts and none at the start or end. If getKeyMember renders the
     * four parts as A, B, C and D, the result is A;B;C;D. Reordering these lines changes every key
     * produced. Setting any other field, such as voucherState or updateCnt, leaves the key
     * unchanged.
     */
    @Override
    public String getKey() {
        String key = "";
        key += getKeyMember(getTenantNo());
        key += ";" + getKeyMember(getPosCd());
        key += ";" + getKeyMember(getSalesVoucherId());
        key += ";" + getKeyMember(getSalesVoucherUseId());
        return key;
    }



}
