/*
 * Holds one payment booked in a drawer session as a TRow: its amounts, times, type and direction,
 * the invoices it pays, its contra account or drawer, display names, voucher rebate values and a
 * reference to the payment it cancels. The key is tenant number, POS code, drawer number, session
 * id and payment id, so the same payment id can appear in another session or drawer without a key
 * clash. isEqual checks all thirty-two fields, not only the key, so it tells whether any stored
 * value differs. copy moves all of them from one row to another.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A payment into or out of a drawer in a POS session (direction 1 in, 2 out), with what it pays,
 * its contra account or drawer and the cancelled payment. Row of table pos_payments.
 */
public class PosPayment extends TRow
{
  /**
   * Kept fixed so Java serialization accepts streams written earlier while the fields stay
   * compatible.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer drawerNo;

  /**
   * The first four key parts are the same four values that make up a PosSession key, so together
   * they name the session this payment belongs to.
   */
  private Integer posSessionId;

  /**
   * Last key part; it separates payments within one tenant, POS code, drawer and session.
   */
  private Integer posPaymentId;

  /**
   * Both times are mutable Date objects held by reference: the setter stores the caller's
   * instance, the getter hands it out, and copy makes two rows share it, so changing one changes
   * the other.
   */
  private Date paymentTs;

  private Date paymentBookingTs;

  private Integer paymentType;

  /**
   * Stored as a plain Integer; nothing in this class limits it to the two values the class comment
   * names.
   */
  private Integer paymentDirection;

  /**
   * Amounts are Double wrappers, so each one may be null when unset, and this class neither rounds
   * nor derives any of them from the others.
   */
  private Double payment;

  private Double paymentChange;

  private Double paymentTip;

  private String paymentRef;

  private String paymentHint;

  private String currencyCd;

  /**
   * The sales and purchase invoice ids are independent nullable fields; nothing here demands that
   * only one of them is set.
   */
  private Integer salesInvId;

  private Integer purchaseInvId;

  private Integer salesCreditPoints;

  /**
   * The contra side is kept as two pairs, account code and name, and drawer number and name; this
   * class stores both pairs and checks neither against the other.
   */
  private String contraAcctCd;

  private String contraAcctNm;

  private Integer contraDrawerNo;

  private String contraDrawerNm;

  /**
   * Names are stored next to the numbers they describe and are compared by isEqual like any other
   * field, so a changed name alone makes two rows unequal.
   */
  private String drawerNm;

  private String employeeNm;

  /**
   * Plain Integer references to other records; they are not part of the key.
   */
  private Integer externalVoucherUsesId;

  private Integer posSalesTipId;

  /**
   * Three rebate values for a sales voucher, stored as given; none is computed from the others in
   * this class.
   */
  private Double salesVoucherValueRebate;

  private Double salesVoucherValueRebateDist;

  private Double salesVoucherValueRebateEff;

  /**
   * These three hold the drawer, session and payment id parts of the cancelled payment's key;
   * tenant number and POS code are not stored a second time for it.
   */
  private Integer cancelForDrawerNo;

  private Integer cancelForPosSessionId;

  private Integer cancelForPosPaymentId;

  /**
   * Every field starts null, including the key parts, until the setters fill them.
   */
  public PosPayment()
  {
  }

  public Integer getTenantNo()
  {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo)
  {
    this.tenantNo = tenantNo;
  }

  public String getPosCd()
  {
    return this.posCd;
  }

  public void setPosCd(String posCd)
  {
    this.posCd = posCd;
  }

  public Integer getDrawerNo()
  {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer drawerNo)
  {
    this.drawerNo = drawerNo;
  }

  public Integer getPosSessionId()
  {
    return this.posSessionId;
  }

  public void setPosSessionId(Integer posSessionId)
  {
    this.posSessionId = posSessionId;
  }

  public Integer getPosPaymentId()
  {
    return this.posPaymentId;
  }

  public void setPosPaymentId(Integer posPaymentId)
  {
    this.posPaymentId = posPaymentId;
  }

  public Date getPaymentTs()
  {
    return this.paymentTs;
  }

  public void setPaymentTs(Date paymentTs)
  {
    this.paymentTs = paymentTs;
  }

  public Date getPaymentBookingTs()
  {
    return this.paymentBookingTs;
  }

  public void setPaymentBookingTs(Date paymentBookingTs)
  {
    this.paymentBookingTs = paymentBookingTs;
  }

  public Integer getPaymentType()
  {
    return this.paymentType;
  }

  public void setPaymentType(Integer paymentType)
  {
    this.paymentType = paymentType;
  }

  public Integer getPaymentDirection()
  {
    return this.paymentDirection;
  }

  public void setPaymentDirection(Integer paymentDirection)
  {
    this.paymentDirection = paymentDirection;
  }

  public Double getPayment()
  {
    return this.payment;
  }

  public void setPayment(Double payment)
  {
    this.payment = payment;
  }

  public Double getPaymentChange()
  {
    return this.paymentChange;
  }

  public void setPaymentChange(Double paymentChange)
  {
    this.paymentChange = paymentChange;
  }

  public Double getPaymentTip()
  {
    return this.paymentTip;
  }

  public void setPaymentTip(Double paymentTip)
  {
    this.paymentTip = paymentTip;
  }

  public String getPaymentRef()
  {
    return this.paymentRef;
  }

  public void setPaymentRef(String paymentRef)
  {
    this.paymentRef = paymentRef;
  }

  public String getPaymentHint()
  {
    return this.paymentHint;
  }

  public void setPaymentHint(String paymentHint)
  {
    this.paymentHint = paymentHint;
  }

  public String getCurrencyCd()
  {
    return this.currencyCd;
  }

  public void setCurrencyCd(String currencyCd)
  {
    this.currencyCd = currencyCd;
  }

  public Integer getSalesInvId()
  {
    return this.salesInvId;
  }

  public void setSalesInvId(Integer salesInvId)
  {
    this.salesInvId = salesInvId;
  }

  public Integer getPurchaseInvId()
  {
    return this.purchaseInvId;
  }

  public void setPurchaseInvId(Integer purchaseInvId)
  {
    this.purchaseInvId = purchaseInvId;
  }

  public Integer getSalesCreditPoints()
  {
    return this.salesCreditPoints;
  }

  public void setSalesCreditPoints(Integer salesCreditPoints)
  {
    this.salesCreditPoints = salesCreditPoints;
  }

  public String getContraAcctCd()
  {
    return this.contraAcctCd;
  }

  public void setContraAcctCd(String contraAcctCd)
  {
    this.contraAcctCd = contraAcctCd;
  }

  public String getContraAcctNm()
  {
    return this.contraAcctNm;
  }

  public void setContraAcctNm(String contraAcctNm)
  {
    this.contraAcctNm = contraAcctNm;
  }

  public Integer getContraDrawerNo()
  {
    return this.contraDrawerNo;
  }

  public void setContraDrawerNo(Integer contraDrawerNo)
  {
    this.contraDrawerNo = contraDrawerNo;
  }

  public String getContraDrawerNm()
  {
    return this.contraDrawerNm;
  }

  public void setContraDrawerNm(String contraDrawerNm)
  {
    this.contraDrawerNm = contraDrawerNm;
  }

  public String getDrawerNm()
  {
    return this.drawerNm;
  }

  public void setDrawerNm(String drawerNm)
  {
    this.drawerNm = drawerNm;
  }

  public String getEmployeeNm()
  {
    return this.employeeNm;
  }

  public void setEmployeeNm(String employeeNm)
  {
    this.employeeNm = employeeNm;
  }

  public Integer getExternalVoucherUsesId()
  {
    return this.externalVoucherUsesId;
  }

  public void setExternalVoucherUsesId(Integer externalVoucherUsesId)
  {
    this.externalVoucherUsesId = externalVoucherUsesId;
  }

  public Integer getPosSalesTipId()
  {
    return this.posSalesTipId;
  }

  public void setPosSalesTipId(Integer posSalesTipId)
  {
    this.posSalesTipId = posSalesTipId;
  }

  public Double getSalesVoucherValueRebate()
  {
    return this.salesVoucherValueRebate;
  }

  public void setSalesVoucherValueRebate(Double salesVoucherValueRebate)
  {
    this.salesVoucherValueRebate = salesVoucherValueRebate;
  }

  public Double getSalesVoucherValueRebateDist()
  {
    return this.salesVoucherValueRebateDist;
  }

  public void setSalesVoucherValueRebateDist(Double salesVoucherValueRebateDist)
  {
    this.salesVoucherValueRebateDist = salesVoucherValueRebateDist;
  }

  public Double getSalesVoucherValueRebateEff()
  {
    return this.salesVoucherValueRebateEff;
  }

  public void setSalesVoucherValueRebateEff(Double salesVoucherValueRebateEff)
  {
    this.salesVoucherValueRebateEff = salesVoucherValueRebateEff;
  }

  public Integer getCancelForDrawerNo()
  {
    return this.cancelForDrawerNo;
  }

  public void setCancelForDrawerNo(Integer cancelForDrawerNo)
  {
    this.cancelForDrawerNo = cancelForDrawerNo;
  }

  public Integer getCancelForPosSessionId()
  {
    return this.cancelForPosSessionId;
  }

  public void setCancelForPosSessionId(Integer cancelForPosSessionId)
  {
    this.cancelForPosSessionId = cancelForPosSessionId;
  }

  public Integer getCancelForPosPaymentId()
  {
    return this.cancelForPosPaymentId;
  }

  public void setCancelForPosPaymentId(Integer cancelForPosPaymentId)
  {
    this.cancelForPosPaymentId = cancelForPosPaymentId;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Returns the inherited clone result unchanged; no field, not even a Date, is copied here.
    return super.clone();
  }

  /**
   * Walks all thirty-two fields in declaration order and stops at the first difference, so a row
   * whose key matches but whose amount differs returns false; cmp must not be null, because its
   * getters are called directly.
   */
  public boolean isEqual(PosPayment cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getDrawerNo(), cmp.getDrawerNo()))
      return false;
    if (!Utils.equals(this.getPosSessionId(), cmp.getPosSessionId()))
      return false;
    if (!Utils.equals(this.getPosPaymentId(), cmp.getPosPaymentId()))
      return false;
    if (!Utils.equals(this.getPaymentTs(), cmp.getPaymentTs()))
      return false;
    if (!Utils.equals(this.getPaymentBookingTs(), cmp.getPaymentBookingTs()))
      return false;
    if (!Utils.equals(this.getPaymentType(), cmp.getPaymentType()))
      return false;
    if (!Utils.equals(this.getPaymentDirection(), cmp.getPaymentDirection()))
      return false;
    if (!Utils.equals(this.getPayment(), cmp.getPayment()))
      return false;
    if (!Utils.equals(this.getPaymentChange(), cmp.getPaymentChange()))
      return false;
    if (!Utils.equals(this.getPaymentTip(), cmp.getPaymentTip()))
      return false;
    if (!Utils.equals(this.getPaymentRef(), cmp.getPaymentRef()))
      return false;
    if (!Utils.equals(this.getPaymentHint(), cmp.getPaymentHint()))
      return false;
    if (!Utils.equals(this.getCurrencyCd(), cmp.getCurrencyCd()))
      return false;
    if (!Utils.equals(this.getSalesInvId(), cmp.getSalesInvId()))
      return false;
    if (!Utils.equals(this.getPurchaseInvId(), cmp.getPurchaseInvId()))
      return false;
    if (!Utils.equals(this.getSalesCreditPoints(), cmp.getSalesCreditPoints()))
      return false;
    if (!Utils.equals(this.getContraAcctCd(), cmp.getContraAcctCd()))
      return false;
    if (!Utils.equals(this.getContraAcctNm(), cmp.getContraAcctNm()))
      return false;
    if (!Utils.equals(this.getContraDrawerNo(), cmp.getContraDrawerNo()))
      return false;
    if (!Utils.equals(this.getContraDrawerNm(), cmp.getContraDrawerNm()))
      return false;
    if (!Utils.equals(this.getDrawerNm(), cmp.getDrawerNm()))
      return false;
    if (!Utils.equals(this.getEmployeeNm(), cmp.getEmployeeNm()))
      return false;
    if (!Utils.equals(this.getExternalVoucherUsesId(), cmp.getExternalVoucherUsesId()))
      return false;
    if (!Utils.equals(this.getPosSalesTipId(), cmp.getPosSalesTipId()))
      return false;
    if (!Utils.equals(this.getSalesVoucherValueRebate(), cmp.getSalesVoucherValueRebate()))
      return false;
    if (!Utils.equals(this.getSalesVoucherValueRebateDist(), cmp.getSalesVoucherValueRebateDist()))
      return false;
    if (!Utils.equals(this.getSalesVoucherValueRebateEff(), cmp.getSalesVoucherValueRebateEff()))
      return false;
    if (!Utils.equals(this.getCancelForDrawerNo(), cmp.getCancelForDrawerNo()))
      return false;
    if (!Utils.equals(this.getCancelForPosSessionId(), cmp.getCancelForPosSessionId()))
      return false;
    if (!Utils.equals(this.getCancelForPosPaymentId(), cmp.getCancelForPosPaymentId()))
      return false;
    return true;
  }

  /**
   * Ignores this and overwrites every field of to with the matching value of from, key fields
   * included, so to takes over the identity of from; Date and other object values are shared, not
   * duplicated.
   */
  public void copy(PosPayment to, PosPayment from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setDrawerNo(from.getDrawerNo());
    to.setPosSessionId(from.getPosSessionId());
    to.setPosPaymentId(from.getPosPaymentId());
    to.setPaymentTs(from.getPaymentTs());
    to.setPaymentBookingTs(from.getPaymentBookingTs());
    to.setPaymentType(from.getPaymentType());
    to.setPaymentDirection(from.getPaymentDirection());
    to.setPayment(from.getPayment());
    to.setPaymentChange(from.getPaymentChange());
    to.setPaymentTip(from.getPaymentTip());
    to.setPaymentRef(from.getPaymentRef());
    to.setPaymentHint(from.getPaymentHint());
    to.setCurrencyCd(from.getCurrencyCd());
    to.setSalesInvId(from.getSalesInvId());
    to.setPurchaseInvId(from.getPurchaseInvId());
    to.setSalesCreditPoints(from.getSalesCreditPoints());
    to.setContraAcctCd(from.getContraAcctCd());
    to.setContraAcctNm(from.getContraAcctNm());
    to.setContraDrawerNo(from.getContraDrawerNo());
    to.setContraDrawerNm(from.getContraDrawerNm());
    to.setDrawerNm(from.getDrawerNm());
    to.setEmployeeNm(from.getEmployeeNm());
    to.setExternalVoucherUsesId(from.getExternalVoucherUsesId());
    to.setPosSalesTipId(from.getPosSalesTipId());
    to.setSalesVoucherValueRebate(from.getSalesVoucherValueRebate());
    to.setSalesVoucherValueRebateDist(from.getSalesVoucherValueRebateDist());
    to.setSalesVoucherValueRebateEff(from.getSalesVoucherValueRebateEff());
    to.setCancelForDrawerNo(from.getCancelForDrawerNo());
    to.setCancelForPosSessionId(from.getCancelForPosSessionId());
    to.setCancelForPosPaymentId(from.getCancelForPosPaymentId());
  }

  @Override
  public String getKey()
  {
    // Five parts joined by four semicolons in the order tenant, POS code, drawer, session and
    // payment id, each rendered by getKeyMember; the amounts, times and every other field have no
    // influence on the key.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getDrawerNo());
    key += ";" + this.getKeyMember(this.getPosSessionId());
    key += ";" + this.getKeyMember(this.getPosPaymentId());
    return key;
  }
}
