package de.mibetix.pos.db.beans;

import java.io.Serializable;

/**
 * The payment state of a sales invoice as SalesPaymentCalculation works it out: the amount still
 * open (below zero when overpaid), the change, the vouchers used and sold, and what was already
 * paid.
 */
public class SalesPaymentCalculationResult implements Serializable {

  /**
   * Changing this number stops results serialized with the current value from being read back.
   */
  private static final long serialVersionUID = 1L;

  /**
   * All five values stay null until their setters are called; nothing here checks or rounds them.
   */
  private Double openValue;
  private Double changeValue;
  private Double vouchersValue;
  private Double vouchersSoldValue;
  private Double alreadyPaidValue;

  public void setOpenValue(Double openValue) {
    this.openValue = openValue;
  }

  public void setChangeValue(Double changeValue) {
    this.changeValue = changeValue;
  }

  public void setVouchersValue(Double vouchersValue) {
    this.vouchersValue = vouchersValue;
  }

  public Double getVouchersSoldValue() {
    return vouchersSoldValue;
  }

  public void setVouchersSoldValue(Double vouchersSoldValue) {
    this.vouchersSoldValue = vouchersSoldValue;
  }

  public void setAlreadyPaidValue(Double alreadyPaidValue) {
    this.alreadyPaidValue = alreadyPaidValue;
  }
}
