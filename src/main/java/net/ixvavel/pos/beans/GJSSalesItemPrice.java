/*
 * Holds the four amounts of a sales item price together with a text twin for each, and converts
 * between them. doubleToString fills the texts from the amounts, and stringToDouble parses the
 * texts back into the amounts. The setters do not keep a pair in step, so whichever side was
 * changed last must be converted before the other side is read.
 */
package net.ixvavel.pos.beans;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

/**
 * Serializable mirror of the prices of a SalesItemPrice, with decimal-comma text twins.
 */
public class GJSSalesItemPrice implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Amounts and texts are separate fields; each pair agrees only right after one of the conversion
   * methods has run.
   */
  private Double itemNetPrice;
  private Double itemGrossPrice;
  private Double commissionPrice;
  private Double commissionOnSales;
  private String itemNetPriceDesc;
  private String itemGrossPriceDesc;
  private String commissionPriceDesc;
  private String commissionOnSalesDesc;

  public Double getItemNetPrice() {
    return this.itemNetPrice;
  }

  public void setItemNetPrice(Double value) {
    this.itemNetPrice = value;
  }

  public Double getItemGrossPrice() {
    return this.itemGrossPrice;
  }

  public void setItemGrossPrice(Double value) {
    this.itemGrossPrice = value;
  }

  public Double getCommissionPrice() {
    return this.commissionPrice;
  }

  public void setCommissionPrice(Double value) {
    this.commissionPrice = value;
  }

  public Double getCommissionOnSales() {
    return this.commissionOnSales;
  }

  public void setCommissionOnSales(Double value) {
    this.commissionOnSales = value;
  }

  public String getItemNetPriceDesc() {
    return this.itemNetPriceDesc;
  }

  public void setItemNetPriceDesc(String value) {
    this.itemNetPriceDesc = value;
  }

  public String getItemGrossPriceDesc() {
    return this.itemGrossPriceDesc;
  }

  public void setItemGrossPriceDesc(String value) {
    this.itemGrossPriceDesc = value;
  }

  public String getCommissionPriceDesc() {
    return this.commissionPriceDesc;
  }

  public void setCommissionPriceDesc(String value) {
    this.commissionPriceDesc = value;
  }

  public String getCommissionOnSalesDesc() {
    return this.commissionOnSalesDesc;
  }

  public void setCommissionOnSalesDesc(String value) {
    this.commissionOnSalesDesc = value;
  }

  /**
   * Fills the text fields from the amounts; a null amount shows as "0,00".
   */
  public void doubleToString() {
    // Each call overwrites all four texts, discarding any text that was set before.
    this.setItemNetPriceDesc(DoubleUtils.defaultIfNull(this.getItemNetPrice(), "0,00"));
    this.setItemGrossPriceDesc(DoubleUtils.defaultIfNull(this.getItemGrossPrice(), "0,00"));
    this.setCommissionPriceDesc(DoubleUtils.defaultIfNull(this.getCommissionPrice(), "0,00"));
    this.setCommissionOnSalesDesc(DoubleUtils.defaultIfNull(this.getCommissionOnSales(), "0,00"));
  }

  /**
   * Parses the text fields back into the amounts; an empty text gives 0.
   */
  public void stringToDouble() throws ParseException {
    // A ParseException from any line stops the method. The amounts converted before it are already
    // replaced, and the ones after it keep their old values.
    this.setItemNetPrice(DoubleUtils.defaultIfNull(this.getItemNetPriceDesc(), 0.00));
    this.setItemGrossPrice(DoubleUtils.defaultIfNull(this.getItemGrossPriceDesc(), 0.00));
    this.setCommissionPrice(DoubleUtils.defaultIfNull(this.getCommissionPriceDesc(), 0.00));
    this.setCommissionOnSales(DoubleUtils.defaultIfNull(this.getCommissionOnSalesDesc(), 0.00));
  }

}
