/*
 * Carries one sales-voucher-use record between the SalesVoucherUse bean and a serializable form
 * that adds a text copy of the effective rebate amount. toJsSalesVoucherUse builds a new instance
 * from a SalesVoucherUse, setSalesVoucherUseValues refills an existing instance, and
 * toSalesVoucherUse builds a SalesVoucherUse back. All three copy the plain fields one to one and
 * leave the text field out. doubleToString and stringToDouble move the rebate between number and
 * text, so loaded data needs doubleToString before its text is read, and edited text needs
 * stringToDouble before toSalesVoucherUse. getKey joins the four identifying fields into one
 * string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesVoucherUse;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * The serialVersionUID is fixed at 1, so Java serialization treats every shape of this class as
 * the same version and does not reject a stream written before a field was added or removed.
 */
public class GJSSalesVoucherUse implements Serializable {
	private static final long serialVersionUID = 1L;

	// values for voucherState
	final static public int DISTRIBUTED = 1; 
	final static public int DISTRIBUTION_CANCELED = 2; 
	final static public int USED = 3; 
	final static public int USED_ELSEWHERE = 4; 
	final static public int USAGE_CANCELED = 5;
	final static public int DISABLED = 6; 

	private Integer tenantNo;
	private String posCd;
	private Integer salesVoucherId;
	private Integer salesVoucherUseId;
	private Date salesVoucherUseTs;
	private String cancelReason;
    private String usedByExternalPosRef;
	private String usedPosCd;
	private Integer usedDrawerNo;
	private Integer usedPosSessionId;
	private Integer usedPosPaymentId;
	private Integer usedSalesInvId;
	private String usedSalesInvCd;
	/**
	 * The numeric side of the rebate pair, and the only side the conversion methods copy; its text
	 * twin below matches it only after doubleToString has run.
	 */
	private Double salesVoucherValueRebateEff;
	private Integer customerNo;
	private java.lang.String customerSalutation;
	private java.lang.String customerTitle;
	private java.lang.String customerFirstNm;
	private java.lang.String customerContactNm;
	private java.lang.String customerStreet;
	private java.lang.String customerCountryCd;
	private java.lang.String customerPostalCd;
	private java.lang.String customerCity;
	private Integer customerContractNo;
	private String customerContractNm;

	private Integer employeeNo;
	private String employeeNm;
	/**
	 * Meant to hold one of the constants above. The setter checks nothing, so any Integer,
	 * including null, can be stored here and is passed on unchanged by the conversion methods.
	 */
	private Integer voucherState;
	private Boolean isLatest;
	private Long updateCnt;

	/**
	 * Text form of salesVoucherValueRebateEff, written only by doubleToString or its setter and
	 * read only by stringToDouble. No conversion method touches it, so it keeps its old content
	 * when setSalesVoucherUseValues brings in a new number.
	 */
	private String salesVoucherValueRebateEffDesc;


	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getPosCd() {
		return posCd;
	}
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getSalesVoucherId() {
		return salesVoucherId;
	}
	public void setSalesVoucherId(Integer salesVoucherId) {
		this.salesVoucherId = salesVoucherId;
	}

	public Integer getSalesVoucherUseId() {
		return salesVoucherUseId;
	}
	public void setSalesVoucherUseId(Integer salesVoucherUseId) {
		this.salesVoucherUseId = salesVoucherUseId;
	}

	public Date getSalesVoucherUseTs() {
		return salesVoucherUseTs;
	}
	public void setSalesVoucherUseTs(Date salesVoucherUseTs) {
		this.salesVoucherUseTs = salesVoucherUseTs;
	}

	public String getCancelReason() {
		return cancelReason;
	}
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

    public String getUsedByExternalPosRef() {
        return usedByExternalPosRef;
    }

    public void setUsedByExternalPosRef(String usedByExternalPosRef) {
        this.usedByExternalPosRef = usedByExternalPosRef;
    }

	public String getUsedPosCd() {
		return usedPosCd;
	}
	public void setUsedPosCd(String usedPosCd) {
		this.usedPosCd = usedPosCd;
	}

	public Integer getUsedDrawerNo() {
		return usedDrawerNo;
	}
	public void setUsedDrawerNo(Integer usedDrawerNo) {
		this.usedDrawerNo = usedDrawerNo;
	}

	public Integer getUsedPosSessionId() {
		return usedPosSessionId;
	}
	public void setUsedPosSessionId(Integer usedPosSessionId) {
		this.usedPosSessionId = usedPosSessionId;
	}

	public Integer getUsedPosPaymentId() {
		return usedPosPaymentId;
	}
	public void setUsedPosPaymentId(Integer usedPosPaymentId) {
		this.usedPosPaymentId = usedPosPaymentId;
	}

	public Integer getUsedSalesInvId() {
		return usedSalesInvId;
	}
	public void setUsedSalesInvId(Integer usedSalesInvId) {
		this.usedSalesInvId = usedSalesInvId;
	}

	public String getUsedSalesInvCd() {
		return usedSalesInvCd;
	}
	public void setUsedSalesInvCd(String usedSalesInvCd) {
		this.usedSalesInvCd = usedSalesInvCd;
	}

	public Double getSalesVoucherValueRebateEff() {
		return salesVoucherValueRebateEff;
	}
	public void setSalesVoucherValueRebateEff(Double salesVoucherValueRebateEff) {
		this.salesVoucherValueRebateEff = salesVoucherValueRebateEff;
	}

	public String getSalesVoucherValueRebateEffDesc() {
		return salesVoucherValueRebateEffDesc;
	}
	/**
	 * Writes the text field, not the number, despite the parameter name.
	 */
	public void setSalesVoucherValueRebateEffDesc(String salesVoucherValueRebateEff) {
		this.salesVoucherValueRebateEffDesc = salesVoucherValueRebateEff;
	}	

	public Integer getCustomerNo() {
		return customerNo;
	}
	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

	public java.lang.String getCustomerSalutation() {
		return customerSalutation;
	}
	public void setCustomerSalutation(java.lang.String customerSalutation) {
		this.customerSalutation = customerSalutation;
	}

	public java.lang.String getCustomerTitle() {
		return customerTitle;
	}
	public void setCustomerTitle(java.lang.String customerTitle) {
		this.customerTitle = customerTitle;
	}

	public java.lang.String getCustomerFirstNm() {
		return customerFirstNm;
	}
	public void setCustomerFirstNm(java.lang.String customerFirstNm) {
		this.customerFirstNm = customerFirstNm;
	}

	public java.lang.String getCustomerContactNm() {
		return customerContactNm;
	}
	public void setCustomerContactNm(java.lang.String customerContactNm) {
		this.customerContactNm = customerContactNm;
	}

	public java.lang.String getCustomerStreet() {
		return customerStreet;
	}
	public void setCustomerStreet(java.lang.String customerStreet) {
		this.customerStreet = customerStreet;
	}

	public java.lang.String getCustomerCountryCd() {
		return customerCountryCd;
	}
	public void setCustomerCountryCd(java.lang.String customerCountryCd) {
		this.customerCountryCd = customerCountryCd;
	}

	public java.lang.String getCustomerPostalCd() {
		return customerPostalCd;
	}
	public void setCustomerPostalCd(java.lang.String customerPostalCd) {
		this.customerPostalCd = customerPostalCd;
	}

	public java.lang.String getCustomerCity() {
		return customerCity;
	}
	public void setCustomerCity(java.lang.String customerCity) {
		this.customerCity = customerCity;
	}

	public Integer getCustomerContractNo() {
		return customerContractNo;
	}
	public void setCustomerContractNo(Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}

	public String getCustomerContractNm() {
		return customerContractNm;
	}
	public void setCustomerContractNm(String customerContractNm) {
		this.customerContractNm = customerContractNm;
	}

	public Integer getEmployeeNo() {
		return employeeNo;
	}
	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}

	public String getEmployeeNm() {
		return employeeNm;
	}
	public void setEmployeeNm(String employeeNm) {
		this.employeeNm = employeeNm;
	}

	public Integer getVoucherState() {
		return voucherState;
	}
	public void setVoucherState(Integer voucherState) {
		this.voucherState = voucherState;
	}

	public Boolean getIsLatest() {
		return isLatest;
	}
	public void setIsLatest(Boolean isLatest) {
		this.isLatest = isLatest;
	}

	public Long getUpdateCnt() {
		return updateCnt;
	}
	public void setUpdateCnt(Long updateCnt) {
		this.updateCnt = updateCnt;
	}	

	/**
	 * Joins tenant number, POS code, voucher id and use id with semicolons; for example 1, "A", 7
	 * and 2 give "1;A;7;2". String concatenation turns a null part into the text "null", so a
	 * record with no use id yet gives "1;A;7;null", and two such records under the same voucher
	 * share one key.
	 */
	public String getKey() {
		String key = "";
		key += this.getTenantNo();
		key += ";" + this.getPosCd();
		key += ";" + this.getSalesVoucherId();
		key += ";" + this.getSalesVoucherUseId();
		return key;
	}

	/**
	 * Makes a fresh instance and copies every field of the given bean except the rebate text,
	 * which stays null until doubleToString runs. A null argument fails with a
	 * NullPointerException at the first getter call.
	 */
	public static GJSSalesVoucherUse toJsSalesVoucherUse(SalesVoucherUse pSalesVoucherUse) {
		GJSSalesVoucherUse lJsSalesVoucherUse = new GJSSalesVoucherUse();
		lJsSalesVoucherUse.setTenantNo(pSalesVoucherUse.getTenantNo());
		lJsSalesVoucherUse.setPosCd(pSalesVoucherUse.getPosCd());
		lJsSalesVoucherUse.setSalesVoucherId(pSalesVoucherUse.getSalesVoucherId());
		lJsSalesVoucherUse.setSalesVoucherUseId(pSalesVoucherUse.getSalesVoucherUseId());
		lJsSalesVoucherUse.setSalesVoucherUseTs(pSalesVoucherUse.getSalesVoucherUseTs());
		lJsSalesVoucherUse.setCancelReason(pSalesVoucherUse.getCancelReason());
        lJsSalesVoucherUse.setUsedByExternalPosRef(pSalesVoucherUse.getUsedByExternalPosRef());
		lJsSalesVoucherUse.setUsedPosCd(pSalesVoucherUse.getUsedPosCd());
		lJsSalesVoucherUse.setUsedDrawerNo(pSalesVoucherUse.getUsedDrawerNo());
		lJsSalesVoucherUse.setUsedPosSessionId(pSalesVoucherUse.getUsedPosSessionId());
		lJsSalesVoucherUse.setUsedPosPaymentId(pSalesVoucherUse.getUsedPosPaymentId());
		lJsSalesVoucherUse.setUsedSalesInvId(pSalesVoucherUse.getUsedSalesInvId());
		lJsSalesVoucherUse.setUsedSalesInvCd(pSalesVoucherUse.getUsedSalesInvCd());
		lJsSalesVoucherUse.setSalesVoucherValueRebateEff(pSalesVoucherUse.getSalesVoucherValueRebateEff());
		lJsSalesVoucherUse.setCustomerNo(pSalesVoucherUse.getCustomerNo());
		lJsSalesVoucherUse.setCustomerSalutation(pSalesVoucherUse.getCustomerSalutation());
		lJsSalesVoucherUse.setCustomerTitle(pSalesVoucherUse.getCustomerTitle());
		lJsSalesVoucherUse.setCustomerFirstNm(pSalesVoucherUse.getCustomerFirstNm());
		lJsSalesVoucherUse.setCustomerContactNm(pSalesVoucherUse.getCustomerContactNm());
		lJsSalesVoucherUse.setCustomerStreet(pSalesVoucherUse.getCustomerStreet());
		lJsSalesVoucherUse.setCustomerCountryCd(pSalesVoucherUse.getCustomerCountryCd());
		lJsSalesVoucherUse.setCustomerPostalCd(pSalesVoucherUse.getCustomerPostalCd());
		lJsSalesVoucherUse.setCustomerCity(pSalesVoucherUse.getCustomerCity());
		lJsSalesVoucherUse.setCustomerContractNo(pSalesVoucherUse.getCustomerContractNo());
		lJsSalesVoucherUse.setCustomerContractNm(pSalesVoucherUse.getCustomerContractNm());
    	lJsSalesVoucherUse.setEmployeeNo(pSalesVoucherUse.getEmployeeNo());
		lJsSalesVoucherUse.setEmployeeNm(pSalesVoucherUse.getEmployeeNm());
		lJsSalesVoucherUse.setVoucherState(pSalesVoucherUse.getVoucherState());
		lJsSalesVoucherUse.setIsLatest(pSalesVoucherUse.getIsLatest());
		lJsSalesVoucherUse.setUpdateCnt(pSalesVoucherUse.getUpdateCnt());
		return lJsSalesVoucherUse;
	}

	/**
	 * Does the same copy as toJsSalesVoucherUse but into this instance, so callers that hold a
	 * reference to it see the new values. The rebate text is left as it was and may not match the
	 * new number until doubleToString is called again.
	 */
	public void setSalesVoucherUseValues(SalesVoucherUse pSalesVoucherUse) {
		this.setTenantNo(pSalesVoucherUse.getTenantNo());
		this.setPosCd(pSalesVoucherUse.getPosCd());
		this.setSalesVoucherId(pSalesVoucherUse.getSalesVoucherId());
		this.setSalesVoucherUseId(pSalesVoucherUse.getSalesVoucherUseId());
		this.setSalesVoucherUseTs(pSalesVoucherUse.getSalesVoucherUseTs());
		this.setCancelReason(pSalesVoucherUse.getCancelReason());
        this.setUsedByExternalPosRef(pSalesVoucherUse.getUsedByExternalPosRef());
		this.setUsedPosCd(pSalesVoucherUse.getUsedPosCd());
		this.setUsedDrawerNo(pSalesVoucherUse.getUsedDrawerNo());
		this.setUsedPosSessionId(pSalesVoucherUse.getUsedPosSessionId());
		this.setUsedPosPaymentId(pSalesVoucherUse.getUsedPosPaymentId());
		this.setUsedSalesInvId(pSalesVoucherUse.getUsedSalesInvId());
		this.setUsedSalesInvCd(pSalesVoucherUse.getUsedSalesInvCd());
		this.setSalesVoucherValueRebateEff(pSalesVoucherUse.getSalesVoucherValueRebateEff());
		this.setCustomerNo(pSalesVoucherUse.getCustomerNo());
		this.setCustomerSalutation(pSalesVoucherUse.getCustomerSalutation());
		this.setCustomerTitle(pSalesVoucherUse.getCustomerTitle());
		this.setCustomerFirstNm(pSalesVoucherUse.getCustomerFirstNm());
		this.setCustomerContactNm(pSalesVoucherUse.getCustomerContactNm());
		this.setCustomerStreet(pSalesVoucherUse.getCustomerStreet());
		this.setCustomerCountryCd(pSalesVoucherUse.getCustomerCountryCd());
		this.setCustomerPostalCd(pSalesVoucherUse.getCustomerPostalCd());
		this.setCustomerCity(pSalesVoucherUse.getCustomerCity());
		this.setCustomerContractNo(pSalesVoucherUse.getCustomerContractNo());
		this.setCustomerContractNm(pSalesVoucherUse.getCustomerContractNm());
    	this.setEmployeeNo(pSalesVoucherUse.getEmployeeNo());
		this.setEmployeeNm(pSalesVoucherUse.getEmployeeNm());
		this.setVoucherState(pSalesVoucherUse.getVoucherState());
		this.setIsLatest(pSalesVoucherUse.getIsLatest());
		this.setUpdateCnt(pSalesVoucherUse.getUpdateCnt());
	}
	
	/**
	 * Reverse copy into a new SalesVoucherUse. The rebate text has no counterpart there, so edits
	 * made to it are lost unless stringToDouble ran first.
	 */
	public SalesVoucherUse toSalesVoucherUse() {
		SalesVoucherUse lSalesVoucherUse = new SalesVoucherUse();
		lSalesVoucherUse.setTenantNo(this.getTenantNo());
		lSalesVoucherUse.setPosCd(this.getPosCd());
		lSalesVoucherUse.setSalesVoucherId(this.getSalesVoucherId());
		lSalesVoucherUse.setSalesVoucherUseId(this.getSalesVoucherUseId());
		lSalesVoucherUse.setSalesVoucherUseTs(this.getSalesVoucherUseTs());
		lSalesVoucherUse.setCancelReason(this.getCancelReason());
        lSalesVoucherUse.setUsedByExternalPosRef(this.getUsedByExternalPosRef());
		lSalesVoucherUse.setUsedPosCd(this.getUsedPosCd());
		lSalesVoucherUse.setUsedDrawerNo(this.getUsedDrawerNo());
		lSalesVoucherUse.setUsedPosSessionId(this.getUsedPosSessionId());
		lSalesVoucherUse.setUsedPosPaymentId(this.getUsedPosPaymentId());
		lSalesVoucherUse.setUsedSalesInvId(this.getUsedSalesInvId());
		lSalesVoucherUse.setUsedSalesInvCd(this.getUsedSalesInvCd());
		lSalesVoucherUse.setSalesVoucherValueRebateEff(this.getSalesVoucherValueRebateEff());
		lSalesVoucherUse.setCustomerNo(this.getCustomerNo());
		lSalesVoucherUse.setCustomerSalutation(this.getCustomerSalutation());
		lSalesVoucherUse.setCustomerTitle(this.getCustomerTitle());
		lSalesVoucherUse.setCustomerFirstNm(this.getCustomerFirstNm());
		lSalesVoucherUse.setCustomerContactNm(this.getCustomerContactNm());
		lSalesVoucherUse.setCustomerStreet(this.getCustomerStreet());
		lSalesVoucherUse.setCustomerCountryCd(this.getCustomerCountryCd());
		lSalesVoucherUse.setCustomerPostalCd(this.getCustomerPostalCd());
		lSalesVoucherUse.setCustomerCity(this.getCustomerCity());
		lSalesVoucherUse.setCustomerContractNo(this.getCustomerContractNo());
		lSalesVoucherUse.setCustomerContractNm(this.getCustomerContractNm());
    	lSalesVoucherUse.setEmployeeNo(this.getEmployeeNo());
		lSalesVoucherUse.setEmployeeNm(this.getEmployeeNm());
		lSalesVoucherUse.setVoucherState(this.getVoucherState());
		lSalesVoucherUse.setIsLatest(this.getIsLatest());
		lSalesVoucherUse.setUpdateCnt(this.getUpdateCnt());

		return lSalesVoucherUse;
	}
	
	/**
	 * Builds the rebate text through DoubleUtils.defaultIfNull, passing the comma-decimal text
	 * "0,00" as the second argument.
	 */
	public void doubleToString() {
		this.setSalesVoucherValueRebateEffDesc(DoubleUtils.defaultIfNull(this.getSalesVoucherValueRebateEff(), "0,00"));
	}


	/**
	 * Parses the rebate text back into the number through the overload that takes 0.00 as its
	 * second argument. Text that cannot be parsed surfaces as the declared ParseException and
	 * leaves the number unchanged, because the setter runs only after that call returns.
	 */
	public void stringToDouble() throws ParseException {
		this.setSalesVoucherValueRebateEff(DoubleUtils.defaultIfNull(this.getSalesVoucherValueRebateEffDesc(), 0.00));
	}	

}
