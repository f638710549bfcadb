/*
 * Carries the use of an external voucher to the JSON clients in one direction only.
 * setExternalVoucherUseValues copies all twenty-five fields from an ExternalVoucherUse, and the
 * getters read them out. There are no setters and no conversion back. A bean built with the
 * default constructor therefore keeps every field null until that method runs, and that method is
 * the only way to change its values.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ExternalVoucherUse;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable mirror of the fields of an ExternalVoucherUse that show how and where an external
 * voucher was used.
 */
public class GJSExternalVoucherUse implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  /**
   * externalVoucherUseTs is a java.util.Date; the copy method stores the reference it gets from
   * the source's getter.
   */
  private Date externalVoucherUseTs;
  private String externalVoucherCd;
  /**
   * The amounts are Double and may be null. Unlike the beans with Desc fields, this bean keeps no
   * text version of them.
   */
  private Double externalVoucherValue;
  private String cancelReason;
  private String usedPosCd;
  private Integer usedDrawerNo;
  private Integer usedPosSessionId;
  private Integer usedPosPaymentId;
  private Integer usedSalesInvId;
  private String usedSalesInvCd;
  private Double extVoucherValueRebateEff;
  /**
   * The customer's name and address are copied as separate fields, with no joining or formatting.
   */
  private Integer customerNo;
  private String customerSalutation;
  private String customerTitle;
  private String customerFirstNm;
  private String customerContactNm;
  private String customerStreet;
  private String customerCountryCd;
  private String customerPostalCd;
  private String customerCity;
  private Integer employeeNo;
  private String employeeNm;
  /**
   * voucherState is kept as the plain number from the source; its values are neither checked nor
   * translated here.
   */
  private Integer voucherState;

  /**
   * Each getter returns the stored value as it is, null included.
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public String getPosCd() {
    return this.posCd;
  }

  public Date getExternalVoucherUseTs() {
    return this.externalVoucherUseTs;
  }

  public String getExternalVoucherCd() {
    return this.externalVoucherCd;
  }

  public Double getExternalVoucherValue() {
    return this.externalVoucherValue;
  }

  public String getCancelReason() {
    return this.cancelReason;
  }

  public String getUsedPosCd() {
    return this.usedPosCd;
  }

  public Integer getUsedDrawerNo() {
    return this.usedDrawerNo;
  }

  public Integer getUsedPosSessionId() {
    return this.usedPosSessionId;
  }

  public Integer getUsedPosPaymentId() {
    return this.usedPosPaymentId;
  }

  public Integer getUsedSalesInvId() {
    return this.usedSalesInvId;
  }

  public String getUsedSalesInvCd() {
    return this.usedSalesInvCd;
  }

  public Double getExtVoucherValueRebateEff() {
    return this.extVoucherValueRebateEff;
  }

  public Integer getCustomerNo() {
    return this.customerNo;
  }

  public String getCustomerSalutation() {
    return this.customerSalutation;
  }

  public String getCustomerTitle() {
    return this.customerTitle;
  }

  public String getCustomerFirstNm() {
    return this.customerFirstNm;
  }

  public String getCustomerContactNm() {
    return this.customerContactNm;
  }

  public String getCustomerStreet() {
    return this.customerStreet;
  }

  public String getCustomerCountryCd() {
    return this.customerCountryCd;
  }

  public String getCustomerPostalCd() {
    return this.customerPostalCd;
  }

  public String getCustomerCity() {
    return this.customerCity;
  }

  public Integer getEmployeeNo() {
    return this.employeeNo;
  }

  public String getEmployeeNm() {
    return this.employeeNm;
  }

  public Integer getVoucherState() {
    return this.voucherState;
  }

  /**
   * Overwrites every field of this bean from the given ExternalVoucherUse.
   */
  public void setExternalVoucherUseValues(ExternalVoucherUse i) {
    // Assigns the fields directly because the bean has no setters. A null argument throws
    // NullPointerException here, before any field changes. If a later getter fails, the fields
    // assigned before it are already overwritten.
    this.tenantNo = i.getTenantNo();
    this.posCd = i.getPosCd();
    this.externalVoucherUseTs = i.getExternalVoucherUseTs();
    this.externalVoucherCd = i.getExternalVoucherCd();
    this.externalVoucherValue = i.getExternalVoucherValue();
    this.cancelReason = i.getCancelReason();
    this.usedPosCd = i.getUsedPosCd();
    this.usedDrawerNo = i.getUsedDrawerNo();
    this.usedPosSessionId = i.getUsedPosSessionId();
    this.usedPosPaymentId = i.getUsedPosPaymentId();
    this.usedSalesInvId = i.getUsedSalesInvId();
    this.usedSalesInvCd = i.getUsedSalesInvCd();
    this.extVoucherValueRebateEff = i.getExtVoucherValueRebateEff();
    this.customerNo = i.getCustomerNo();
    this.customerSalutation = i.getCustomerSalutation();
    this.customerTitle = i.getCustomerTitle();
    this.customerFirstNm = i.getCustomerFirstNm();
    this.customerContactNm = i.getCustomerContactNm();
    this.customerStreet = i.getCustomerStreet();
    this.customerCountryCd = i.getCustomerCountryCd();
    this.customerPostalCd = i.getCustomerPostalCd();
    this.customerCity = i.getCustomerCity();
    this.employeeNo = i.getEmployeeNo();
    this.employeeNm = i.getEmployeeNm();
    this.voucherState = i.getVoucherState();
  }

}
