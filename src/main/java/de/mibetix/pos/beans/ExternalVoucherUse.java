package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * One row per voucher event, identified within the transaction layer by tenant, POS code and use
 * id (see getKey); every other field is payload that isEqual and copy must also list.
 */
public class ExternalVoucherUse extends TRow {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes 1 to 5 are the values intended for voucherState; nothing in this class checks that a
	 * stored state lies in this range, so callers must keep it there.
	 */
	public static final int DISTRIBUTED = 1;

	public static final int DISTRIBUTION_CANCELED = 2;

	public static final int USED = 3;

	/**
	 * USED_ELSEWHERE is its own code, separate from USED, so a row can record use at another till
	 * while the used* fields still hold that till's location.
	 */
	public static final int USED_ELSEWHERE = 4;

	public static final int USAGE_CANCELED = 5;

	private Integer tenantNo;

	private String posCd;

	/**
	 * Part of the key together with tenantNo and posCd, so the id only has to be unique within one
	 * POS, not across the tenant.
	 */
	private Integer externalVoucherUseId;

	private Date externalVoucherUseTs;

	private Double externalVoucherValue;

	/**
	 * The three rebate fields are stored independently; no method here derives one from another or
	 * checks that they add up.
	 */
	private Double extVoucherValueRebate;

	private Double extVoucherValueRebateDist;

	private Double extVoucherValueRebateEff;

	private String cancelReason;

	private String externalVoucherCd;

	private String usedPosCd;

	private Integer usedDrawerNo;

	private Integer usedPosSessionId;

	private Integer usedPosPaymentId;

	private Integer usedSalesInvId;

	private String usedSalesInvCd;

	/**
	 * Holds the externalVoucherUseId of another row; that row is looked up through the same key,
	 * so tenantNo and posCd must match for the reference to resolve.
	 */
	private Integer cancelForExternalVoucherUseId;

	private Integer companyNo;

	private Integer departmentNo;

	private  Integer businessunitNo;

	private  String businessunitNm;

	private Integer customerNo;

	private String customerSalutation;

	private String customerTitle;

	private String customerFirstNm;

	private String customerContactNm;

	private String customerStreet;

	private String customerCountryCd;

	private String customerPostalCd;

	private String customerCity;

	private  String voucherOrigin;

	private  String internalVoucherOrigin;

	private  Integer employeeNo;

	private  String employeeNm;

	/**
	 * Stored as a nullable Integer, so a row may carry no state; compare with Utils.equals or a
	 * null check rather than unboxing.
	 */
	private  Integer voucherState;

	/**
	 * get TENANT_NO: used for TENANT_NO
	 * 
	 * @return Integer
	 */
	public Integer getTenantNo() {
		return tenantNo;
	}

	/**
	 * set TENANT_NO: used for TENANT_NO
	 * 
	 * @param tenantNo
	 */
	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * get POS_CD: used for POS_CD
	 * 
	 * @return String
	 */
	public String getPosCd() {
		return this.posCd;
	}

	/**
	 * set POS_CD: used for POS_CD
	 * 
	 * @param posCd
	 */
	public void setPosCd(final String posCd) {
		this.posCd = posCd;
	}

	/**
	 * get EXTERNAL_VOUCHER_USE_ID: used for EXTERNAL_VOUCHER_USE_ID
	 * 
	 * @return Integer
	 */
	public Integer getExternalVoucherUseId() {
		return externalVoucherUseId;
	}

	/**
	 * set EXTERNAL_VOUCHER_USE_ID: used for EXTERNAL_VOUCHER_USE_ID
	 * 
	 * @param externalVoucherUseId
	 */
	public void setExternalVoucherUseId(final Integer externalVoucherUseId) {
		this.externalVoucherUseId = externalVoucherUseId;
	}

	/**
	 * get EXTERNAL_VOUCHER_USE_TS: used for EXTERNAL_VOUCHER_USE_TS
	 * 
	 * @return Date
	 */
	public Date getExternalVoucherUseTs() {
		return externalVoucherUseTs;
	}

	/**
	 * set EXTERNAL_VOUCHER_USE_TS: used for EXTERNAL_VOUCHER_USE_TS
	 * 
	 * @param externalVoucherUseTs
	 */
	public void setExternalVoucherUseTs(final Date externalVoucherUseTs) {
		this.externalVoucherUseTs = externalVoucherUseTs;
	}

	/**
	 * get EXTERNAL_VOUCHER_VALUE: used for EXTERNAL_VOUCHER_VALUE
	 * 
	 * @return Double
	 */
	public Double getExternalVoucherValue() {
		return externalVoucherValue;
	}

	/**
	 * set EXTERNAL_VOUCHER_VALUE: used for EXTERNAL_VOUCHER_VALUE
	 * 
	 * @param externalVoucherValue
	 */
	public void setExternalVoucherValue(final Double externalVoucherValue) {
		this.externalVoucherValue = externalVoucherValue;
	}

	/**
	 * get EXT_VOUCHER_VALUE_REBATE: used for EXT_VOUCHER_VALUE_REBATE
	 * 
	 * @return Double
	 */
	public Double getExtVoucherValueRebate() {
		return extVoucherValueRebate;
	}

	/**
	 * set EXT_VOUCHER_VALUE_REBATE: used for EXT_VOUCHER_VALUE_REBATE
	 * 
	 * @param extVoucherValueRebate
	 */
	public void setExtVoucherValueRebate(final Double extVoucherValueRebate) {
		this.extVoucherValueRebate = extVoucherValueRebate;
	}

	/**
	 * get EXT_VOUCHER_VALUE_REBATE_DIST: used for EXT_VOUCHER_VALUE_REBATE_DIST
	 * 
	 * @return Double
	 */
	public Double getExtVoucherValueRebateDist() {
		return extVoucherValueRebateDist;
	}

	/**
	 * set EXT_VOUCHER_VALUE_REBATE_DIST: used for EXT_VOUCHER_VALUE_REBATE_DIST
	 * 
	 * @param extVoucherValueRebateDist
	 */
	public void setExtVoucherValueRebateDist(final Double extVoucherValueRebateDist) {
		this.extVoucherValueRebateDist = extVoucherValueRebateDist;
	}

	/**
	 * get EXT_VOUCHER_VALUE_REBATE_EFF: used for EXT_VOUCHER_VALUE_REBATE_EFF
	 * 
	 * @return Double
	 */
	public Double getExtVoucherValueRebateEff() {
		return extVoucherValueRebateEff;
	}

	/**
	 * set EXT_VOUCHER_VALUE_REBATE_EFF: used for EXT_VOUCHER_VALUE_REBATE_EFF
	 * 
	 * @param extVoucherValueRebateEff
	 */
	public void setExtVoucherValueRebateEff(final Double extVoucherValueRebateEff) {
		this.extVoucherValueRebateEff = extVoucherValueRebateEff;
	}

	/**
	 * get CANCEL_REASON: used for CANCEL_REASON
	 * 
	 * @return String
	 */
	public String getCancelReason() {
		return cancelReason;
	}

	/**
	 * set CANCEL_REASON: used for CANCEL_REASON
	 * 
	 * @param cancelReason
	 */
	public void setCancelReason(final String cancelReason) {
		this.cancelReason = cancelReason;
	}

	/**
	 * get EXTERNAL_VOUCHER_CD: used for EXTERNAL_VOUCHER_CD
	 * 
	 * @return String
	 */
	public String getExternalVoucherCd() {
		return externalVoucherCd;
	}

	/**
	 * set EXTERNAL_VOUCHER_CD: used for EXTERNAL_VOUCHER_CD
	 * 
	 * @param externalVoucherCd
	 */
	public void setExternalVoucherCd(final String externalVoucherCd) {
		this.externalVoucherCd = externalVoucherCd;
	}

	/**
	 * get USED_POS_CD: used for USED_POS_CD
	 * 
	 * @return String
	 */
	public String getUsedPosCd() {
		return usedPosCd;
	}

	/**
	 * set USED_POS_CD: used for USED_POS_CD
	 * 
	 * @param usedPosCd
	 */
	public void setUsedPosCd(final String usedPosCd) {
		this.usedPosCd = usedPosCd;
	}

	/**
	 * get USED_DRAWER_NO: used for USED_DRAWER_NO
	 * 
	 * @return Integer
	 */
	public Integer getUsedDrawerNo() {
		return usedDrawerNo;
	}

	/**
	 * set USED_DRAWER_NO: used for USED_DRAWER_NO
	 * 
	 * @param usedDrawerNo
	 */
	public void setUsedDrawerNo(final Integer usedDrawerNo) {
		this.usedDrawerNo = usedDrawerNo;
	}

	/**
	 * get USED_POS_SESSION_ID: used for USED_POS_SESSION_ID
	 * 
	 * @return Integer
	 */
	public Integer getUsedPosSessionId() {
		return usedPosSessionId;
	}

	/**
	 * set USED_POS_SESSION_ID: used for USED_POS_SESSION_ID
	 * 
	 * @param usedPosSessionId
	 */
	public void setUsedPosSessionId(final Integer usedPosSessionId) {
		this.usedPosSessionId = usedPosSessionId;
	}

	/**
	 * get USED_POS_PAYMENT_ID: used for USED_POS_PAYMENT_ID
	 * 
	 * @return Integer
	 */
	public Integer getUsedPosPaymentId() {
		return usedPosPaymentId;
	}

	/**
	 * set USED_POS_PAYMENT_ID: used for USED_POS_PAYMENT_ID
	 * 
	 * @param usedPosPaymentId
	 */
	public void setUsedPosPaymentId(final Integer usedPosPaymentId) {
		this.usedPosPaymentId = usedPosPaymentId;
	}

	/**
	 * get USED_SALES_INV_ID: used for USED_SALES_INV_ID
	 * 
	 * @return Integer
	 */
	public Integer getUsedSalesInvId() {
		return usedSalesInvId;
	}

	/**
	 * set USED_SALES_INV_ID: used for USED_SALES_INV_ID
	 * 
	 * @param usedSalesInvId
	 */
	public void setUsedSalesInvId(final Integer usedSalesInvId) {
		this.usedSalesInvId = usedSalesInvId;
	}

	/**
	 * get USED_SALES_INV_CD: used for USED_SALES_INV_CD
	 * 
	 * @return String
	 */
	public String getUsedSalesInvCd() {
		return usedSalesInvCd;
	}

	/**
	 * set USED_SALES_INV_CD: used for USED_SALES_INV_CD
	 * 
	 * @param usedSalesInvCd
	 */
	public void setUsedSalesInvCd(final String usedSalesInvCd) {
		this.usedSalesInvCd = usedSalesInvCd;
	}

	/**
	 * get CANCEL_FOR_EXTERNAL_VOUCHER_USE_ID: used for
	 * CANCEL_FOR_EXTERNAL_VOUCHER_USE_ID
	 * 
	 * @return Integer
	 */
	public Integer getCancelForExternalVoucherUseId() {
		return cancelForExternalVoucherUseId;
	}

	/**
	 * set CANCEL_FOR_EXTERNAL_VOUCHER_USE_ID: used for
	 * CANCEL_FOR_EXTERNAL_VOUCHER_USE_ID
	 * 
	 * @param cancelForExternalVoucherUseId
	 */
	public void setCancelForExternalVoucherUseId(final Integer cancelForExternalVoucherUseId) {
		this.cancelForExternalVoucherUseId = cancelForExternalVoucherUseId;
	}

	/**
	 * get COMPANY_NO: used for COMPANY_NO
	 * 
	 * @return Integer
	 */
	public Integer getCompanyNo() {
		return companyNo;
	}

	/**
	 * set COMPANY_NO: used for COMPANY_NO
	 * 
	 * @param companyNo
	 */
	public void setCompanyNo(final Integer companyNo) {
		this.companyNo = companyNo;
	}

	/**
	 * get DEPARTMENT_NO: used for DEPARTMENT_NO
	 * 
	 * @return Integer
	 */
	public Integer getDepartmentNo() {
		return departmentNo;
	}

	/**
	 * set DEPARTMENT_NO: used for DEPARTMENT_NO
	 * 
	 * @param departmentNo
	 */
	public void setDepartmentNo(final Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getBusinessunitNo() {
		return businessunitNo;
	}

	public void setBusinessunitNo(final Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	public String getBusinessunitNm() {
		return businessunitNm;
	}

	public void setBusinessunitNm(final String businessunitNm) {
		this.businessunitNm = businessunitNm;
	}

	/**
	 * get CUSTOMER_NO: used for CUSTOMER_NO
	 * 
	 * @return Integer
	 */
	public Integer getCustomerNo() {
		return customerNo;
	}

	/**
	 * set CUSTOMER_NO: used for CUSTOMER_NO
	 * 
	 * @param customerNo
	 */
	public void setCustomerNo(final Integer customerNo) {
		this.customerNo = customerNo;
	}

	/**
	 * get CUSTOMER_SALUTATION: used for CUSTOMER_SALUTATION
	 * 
	 * @return String
	 */
	public String getCustomerSalutation() {
		return customerSalutation;
	}

	/**
	 * set CUSTOMER_SALUTATION: used for CUSTOMER_SALUTATION
	 * 
	 * @param customerSalutation
	 */
	public void setCustomerSalutation(final String customerSalutation) {
		this.customerSalutation = customerSalutation;
	}

	/**
	 * get CUSTOMER_TITLE: used for CUSTOMER_TITLE
	 * 
	 * @return String
	 */
	public String getCustomerTitle() {
		return customerTitle;
	}

	/**
	 * set CUSTOMER_TITLE: used for CUSTOMER_TITLE
	 * 
	 * @param customerTitle
	 */
	public void setCustomerTitle(final String customerTitle) {
		this.customerTitle = customerTitle;
	}

	/**
	 * get CUSTOMER_FIRST_NM: used for CUSTOMER_FIRST_NM
	 * 
	 * @return String
	 */
	public String getCustomerFirstNm() {
		return customerFirstNm;
	}

	/**
	 * set CUSTOMER_FIRST_NM: used for CUSTOMER_FIRST_NM
	 * 
	 * @param customerFirstNm
	 */
	public void setCustomerFirstNm(final String customerFirstNm) {
		this.customerFirstNm = customerFirstNm;
	}

	/**
	 * get CUSTOMER_CONTACT_NM: used for CUSTOMER_CONTACT_NM
	 * 
	 * @return String
	 */
	public String getCustomerContactNm() {
		return customerContactNm;
	}

	/**
	 * set CUSTOMER_CONTACT_NM: used for CUSTOMER_CONTACT_NM
	 * 
	 * @param customerContactNm
	 */
	public void setCustomerContactNm(final String customerContactNm) {
		this.customerContactNm = customerContactNm;
	}

	/**
	 * get CUSTOMER_STREET: used for CUSTOMER_STREET
	 * 
	 * @return String
	 */
	public String getCustomerStreet() {
		return customerStreet;
	}

	/**
	 * set CUSTOMER_STREET: used for CUSTOMER_STREET
	 * 
	 * @param customerStreet
	 */
	public void setCustomerStreet(final String customerStreet) {
		this.customerStreet = customerStreet;
	}

	/**
	 * get CUSTOMER_COUNTRY_CD: used for CUSTOMER_COUNTRY_CD
	 * 
	 * @return String
	 */
	public String getCustomerCountryCd() {
		return customerCountryCd;
	}

	/**
	 * set CUSTOMER_COUNTRY_CD: used for CUSTOMER_COUNTRY_CD
	 * 
	 * @param customerCountryCd
	 */
	public void setCustomerCountryCd(final String customerCountryCd) {
		this.customerCountryCd = customerCountryCd;
	}

	/**
	 * get CUSTOMER_POSTAL_CD: used for CUSTOMER_POSTAL_CD
	 * 
	 * @return String
	 */
	public String getCustomerPostalCd() {
		return customerPostalCd;
	}

	/**
	 * set CUSTOMER_POSTAL_CD: used for CUSTOMER_POSTAL_CD
	 * 
	 * @param customerPostalCd
	 */
	public void setCustomerPostalCd(final String customerPostalCd) {
		this.customerPostalCd = customerPostalCd;
	}

	/**
	 * get CUSTOMER_CITY: used for CUSTOMER_CITY
	 * 
	 * @return String
	 */
	public String getCustomerCity() {
		return customerCity;
	}

	/**
	 * set CUSTOMER_CITY: used for CUSTOMER_CITY
	 * 
	 * @param customerCity
	 */
	public void setCustomerCity(final String customerCity) {
		this.customerCity = customerCity;
	}

	public String getVoucherOrigin() {
		return voucherOrigin;
	}

	public void setVoucherOrigin(final String voucherOrigin) {
		this.voucherOrigin = voucherOrigin;
	}

	public String getInternalVoucherOrigin() {
		return internalVoucherOrigin;
	}

	public void setInternalVoucherOrigin(final String internalVoucherOrigin) {
		this.internalVoucherOrigin = internalVoucherOrigin;
	}

	public Integer getEmployeeNo() {
		return employeeNo;
	}

	public void setEmployeeNo(final Integer employeeNo) {
		this.employeeNo = employeeNo;
	}

	public String getEmployeeNm() {
		return employeeNm;
	}

	public void setEmployeeNm(final String employeeNm) {
		this.employeeNm = employeeNm;
	}

	public Integer getVoucherState() {
		return voucherState;
	}

	public void setVoucherState(final Integer voucherState) {
		this.voucherState = voucherState;
	}

	/**
	 * A shallow clone: the Date in externalVoucherUseTs is shared with the copy, so changing that
	 * Date in place changes both rows.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Compares every field, not only the key, so two rows with the same key but different payload
	 * are unequal. A null other throws NullPointerException on the first comparison. Any new field
	 * must be added here and in copy, or changes to it go unnoticed.
	 */
	public boolean isEqual(final ExternalVoucherUse other) {
		if (!Utils.equals(getTenantNo(), other.getTenantNo())) {
			return false;
		}
		if (!Utils.equals(getPosCd(), other.getPosCd())) {
			return false;
		}
		if (!Utils.equals(getExternalVoucherUseId(), other.getExternalVoucherUseId())) {
			return false;
		}
		// Dates are compared through Utils.equals, so two timestamps differing only in
		// milliseconds count as different.
		if (!Utils.equals(getExternalVoucherUseTs(), other.getExternalVoucherUseTs())) {
			return false;
		}
		// Doubles are compared by exact value, so amounts from different rounding paths, such as
		// 9.999999 and 10.0, are not equal.
		if (!Utils.equals(getExternalVoucherValue(), other.getExternalVoucherValue())) {
			return false;
		}
		if (!Utils.equals(getExtVoucherValueRebate(), other.getExtVoucherValueRebate())) {
			return false;
		}
		if (!Utils.equals(getExtVoucherValueRebateDist(), other.getExtVoucherValueRebateDist())) {
			return false;
		}
		if (!Utils.equals(getExtVoucherValueRebateEff(), other.getExtVoucherValueRebateEff())) {
			return false;
		}
		if (!Utils.equals(getCancelReason(), other.getCancelReason())) {
			return false;
		}
		if (!Utils.equals(getExternalVoucherCd(), other.getExternalVoucherCd())) {
			return false;
		}
		if (!Utils.equals(getUsedPosCd(), other.getUsedPosCd())) {
			return false;
		}
		if (!Utils.equals(getUsedDrawerNo(), other.getUsedDrawerNo())) {
			return false;
		}
		if (!Utils.equals(getUsedPosSessionId(), other.getUsedPosSessionId())) {
			return false;
		}
		if (!Utils.equals(getUsedPosPaymentId(), other.getUsedPosPaymentId())) {
			return false;
		}
		if (!Utils.equals(getUsedSalesInvId(), other.getUsedSalesInvId())) {
			return false;
		}
		if (!Utils.equals(getUsedSalesInvCd(), other.getUsedSalesInvCd())) {
			return false;
		}
		if (!Utils.equals(getCancelForExternalVoucherUseId(), other
				.getCancelForExternalVoucherUseId())) {
			return false;
		}
		if (!Utils.equals(getCompanyNo(), other.getCompanyNo())) {
			return false;
		}
		if (!Utils.equals(getDepartmentNo(), other.getDepartmentNo())) {
			return false;
		}
		if (!Utils.equals(getBusinessunitNo(), other.getBusinessunitNo())) {
			return false;
		}
		if (!Utils.equals(getBusinessunitNm(), other.getBusinessunitNm())) {
			return false;
		}
		if (!Utils.equals(getCustomerNo(), other.getCustomerNo())) {
			return false;
		}
		if (!Utils.equals(getCustomerSalutation(), other.getCustomerSalutation())) {
			return false;
		}
		if (!Utils.equals(getCustomerTitle(), other.getCustomerTitle())) {
			return false;
		}
		if (!Utils.equals(getCustomerFirstNm(), other.getCustomerFirstNm())) {
			return false;
		}
		if (!Utils.equals(getCustomerContactNm(), other.getCustomerContactNm())) {
			return false;
		}
		if (!Utils.equals(getCustomerStreet(), other.getCustomerStreet())) {
			return false;
		}
		if (!Utils.equals(getCustomerCountryCd(), other.getCustomerCountryCd())) {
			return false;
		}
		if (!Utils.equals(getCustomerPostalCd(), other.getCustomerPostalCd())) {
			return false;
		}
		if (!Utils.equals(getCustomerCity(), other.getCustomerCity())) {
			return false;
		}
		if (!Utils.equals(getVoucherOrigin(), other.getVoucherOrigin())) {
			return false;
		}
		if (!Utils.equals(getInternalVoucherOrigin(), other.getInternalVoucherOrigin())) {
			return false;
		}
		if (!Utils.equals(getEmployeeNo(), other.getEmployeeNo())) {
			return false;
		}
		if (!Utils.equals(getEmployeeNm(), other.getEmployeeNm())) {
			return false;
		}
		if (!Utils.equals(getVoucherState(), other.getVoucherState())) {
			return false;
		}
		return true;
	}

	/**
	 * Copies field by field from one row to the other without using this; the Date and all values
	 * are passed by reference. The order of the setters does not matter, and to and from may be
	 * the same object.
	 */
	public void copy(final ExternalVoucherUse to, final ExternalVoucherUse from) {
		to.setTenantNo(from.getTenantNo());
		to.setPosCd(from.getPosCd());
		to.setExternalVoucherUseId(from.getExternalVoucherUseId());
		to.setExternalVoucherUseTs(from.getExternalVoucherUseTs());
		to.setExternalVoucherValue(from.getExternalVoucherValue());
		to.setExtVoucherValueRebate(from.getExtVoucherValueRebate());
		to.setExtVoucherValueRebateDist(from.getExtVoucherValueRebateDist());
		to.setExtVoucherValueRebateEff(from.getExtVoucherValueRebateEff());
		to.setCancelReason(from.getCancelReason());
		to.setExternalVoucherCd(from.getExternalVoucherCd());
		to.setUsedPosCd(from.getUsedPosCd());
		to.setUsedDrawerNo(from.getUsedDrawerNo());
		to.setUsedPosSessionId(from.getUsedPosSessionId());
		to.setUsedPosPaymentId(from.getUsedPosPaymentId());
		to.setUsedSalesInvId(from.getUsedSalesInvId());
		to.setUsedSalesInvCd(from.getUsedSalesInvCd());
		to.setCancelForExternalVoucherUseId(from.getCancelForExternalVoucherUseId());
		to.setCompanyNo(from.getCompanyNo());
		to.setDepartmentNo(from.getDepartmentNo());
		to.setBusinessunitNo(from.getBusinessunitNo());
		to.setBusinessunitNm(from.getBusinessunitNm());
		to.setCustomerNo(from.getCustomerNo());
		to.setCustomerSalutation(from.getCustomerSalutation());
		to.setCustomerTitle(from.getCustomerTitle());
		to.setCustomerFirstNm(from.getCustomerFirstNm());
		to.setCustomerContactNm(from.getCustomerContactNm());
		to.setCustomerStreet(from.getCustomerStreet());
		to.setCustomerCountryCd(from.getCustomerCountryCd());
		to.setCustomerPostalCd(from.getCustomerPostalCd());
		to.setCustomerCity(from.getCustomerCity());
		to.setVoucherOrigin(from.getVoucherOrigin());
		to.setInternalVoucherOrigin(from.getInternalVoucherOrigin());
		to.setEmployeeNo(from.getEmployeeNo());
		to.setEmployeeNm(from.getEmployeeNm());
		to.setVoucherState(from.getVoucherState());
	}

	/**
	 * The key is tenant, POS code and use id joined by semicolons, for example "1;POS1;42" if
	 * getKeyMember renders the values as shown. Changing this set or its order changes which
	 * stored rows count as the same record.
	 */
	@Override
	public String getKey() {
		String key = "";
		key += getKeyMember(this.getTenantNo());
		key += ";" + getKeyMember(this.getPosCd());
		key += ";" + getKeyMember(this.getExternalVoucherUseId());
		return key;
	}
}
