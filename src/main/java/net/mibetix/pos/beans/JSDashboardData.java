/*
 * Holds one dashboard entry: a key, display name, two targets, two actuals, a commission and a
 * scaled maximum, each number paired with a text description. Callers fill the Double fields
 * through the setters, then call setIcon or doubleToString to build the derived values. setIcon
 * chooses an HTML icon from how far the summed actuals reach the summed targets, and then always
 * calls doubleToString. doubleToString builds the Desc strings and the combined sum text,
 * replacing null actuals and commission with zero on the way.
 */
package net.mibetix.pos.beans;

import net.ixvavel.tools.DoubleUtils;

public class JSDashboardData {

  /**
   * HTML opening span fragments, each with a colour and an icon class, that setIcon chooses
   * between; they are per-instance final fields rather than static constants.
   */
  public final String ICON_1 = "<span style='color: gold' class='fa-trophy'>";
  public final String ICON_2 = "<span style='color: #679868' class='fa-smile-o'>";
  public final String ICON_3 = "<span style='color: #679868' class='fa-meh-o'>";
  public final String ICON_4 = "<span style='color: #2665aa' class='fa-meh-o'>";

  private Integer dataKey;
  private String dataDisplayNm;
  private String iconHtml;

  private Double target1;
  private Double target2;
  private Double actual1;
  private Double actual2;

  private String target1Desc;
  private String target2Desc;
  private String actual1Desc;
  private String actual2Desc;

  private Double commisionOnSales;
  private String commisionOnSalesDesc;

  private String sumDesc;
  private Boolean loggedIn;

  private Double maximumScaledValue;
  private String maximumScaledValueDesc;

  public String getIconHtml() {
    return iconHtml;
  }

  public void setIconHtml(String iconHtml) {
    this.iconHtml = iconHtml;
  }

  /**
   * Adds the two targets and the two actuals through DoubleUtils, then picks an icon from the
   * ratio actual/target, but only when both sums are above zero: below 0.34 gives ICON_4, below
   * 0.67 ICON_3, below 1.0 ICON_2, and otherwise ICON_1. For example, targets 60 and 40 with
   * actuals 30 and 20 give 50/100 = 0.5, so ICON_3. If either sum is zero or less, iconHtml keeps
   * whatever value it already had.
   */
  public void setIcon() {
    Double target = DoubleUtils.add(getTarget1(), getTarget2(), 100L);
    Double actual = DoubleUtils.add(getActual1(), getActual2(), 100L);
    if (actual > 0d && target > 0d) {
      Double diff = DoubleUtils.divide(actual, target, 100L);
      if (diff < 0.34d) {
        this.setIconHtml(ICON_4);
      }
      else if (diff < 0.67d) {
        this.setIconHtml(ICON_3);
      }
      else if (diff < 1.0d) {
        this.setIconHtml(ICON_2);
      }
      else {
        this.setIconHtml(ICON_1);
      }
    }
    // Runs whether or not an icon was chosen, so setIcon always refreshes every Desc field as
    // well.
    doubleToString();

  }

  /**
   * Do not care about any user infos, such as language and number format
   */
  public void doubleToString() {
    // The descriptions are built before any null is replaced, so a null actual gets its Desc from
    // the "0,00" argument rather than from the zero written below.
    this.setActual1Desc(DoubleUtils.defaultIfNull(this.getActual1(), "0,00"));
    this.setActual2Desc(DoubleUtils.defaultIfNull(this.getActual2(), "0,00"));
    this.setTarget1Desc(DoubleUtils.defaultIfNull(this.getTarget1(), "0,00"));
    this.setTarget2Desc(DoubleUtils.defaultIfNull(this.getTarget2(), "0,00"));
    this.setCommisionOnSalesDesc(DoubleUtils.defaultIfNull(this.getCommisionOnSales(), "0,00"));
    
    this.setMaximumScaledValueDesc(DoubleUtils.defaultIfNull(this.getMaximumScaledValue(), "0,00"));
    // Null actuals and commission become 0 only after their Desc is built; the sum below unboxes
    // both actuals, which would throw a NullPointerException on null. Targets and the maximum
    // scaled value are left null.
    if (this.getActual1() == null) {
      this.setActual1(0d);
    }
    if (this.getActual2() == null) {
      this.setActual2(0d);
    }
    if (this.getCommisionOnSales() == null) {
      this.setCommisionOnSales(0d);
    }

    // For example, actual1 12.5 with actual2 null gives a sum of 12.5.
    this.setSumDesc(DoubleUtils.defaultIfNull(this.getActual1() + this.getActual2(), "0,00"));
  }

  public Boolean getLoggedIn() {
    return loggedIn;
  }

  public void setLoggedIn(Boolean loggedIn) {
    this.loggedIn = loggedIn;
  }

  public Integer getDataKey() {
    return dataKey;
  }

  public void setDataKey(Integer dataKey) {
    this.dataKey = dataKey;
  }

  public String getDataDisplayNm() {
    return dataDisplayNm;
  }

  public void setDataDisplayNm(String dataDisplayNm) {
    this.dataDisplayNm = dataDisplayNm;
  }

  public Double getTarget1() {
    return target1;
  }

  public void setTarget1(Double target1) {
    this.target1 = target1;
  }

  public Double getTarget2() {
    return target2;
  }

  public void setTarget2(Double target2) {
    this.target2 = target2;
  }

  public Double getActual1() {
    return actual1;
  }

  public void setActual1(Double actual1) {
    this.actual1 = actual1;
  }

  public Double getActual2() {
    return actual2;
  }

  public void setActual2(Double actual2) {
    this.actual2 = actual2;
  }

  public String getTarget1Desc() {
    return target1Desc;
  }

  public void setTarget1Desc(String target1Desc) {
    this.target1Desc = target1Desc;
  }

  public String getTarget2Desc() {
    return target2Desc;
  }

  public void setTarget2Desc(String target2Desc) {
    this.target2Desc = target2Desc;
  }

  public String getActual1Desc() {
    return actual1Desc;
  }

  public void setActual1Desc(String actual1Desc) {
    this.actual1Desc = actual1Desc;
  }

  public String getActual2Desc() {
    return actual2Desc;
  }

  public void setActual2Desc(String actual2Desc) {
    this.actual2Desc = actual2Desc;
  }

  public Double getMaximumScaledValue() {
    return maximumScaledValue;
  }

  public void setMaximumScaledValue(Double maximumScaledValue) {
    this.maximumScaledValue = maximumScaledValue;
  }

  public String getMaximumScaledValueDesc() {
    return maximumScaledValueDesc;
  }

  public void setMaximumScaledValueDesc(String maximumScaledValueDesc) {
    this.maximumScaledValueDesc = maximumScaledValueDesc;
  }

  public String getSumDesc() {
    return sumDesc;
  }

  public void setSumDesc(String sumDesc) {
    this.sumDesc = sumDesc;
  }

  public Double getCommisionOnSales() {
    return commisionOnSales;
  }

  public void setCommisionOnSales(Double commisionOnSales) {
    this.commisionOnSales = commisionOnSales;
  }

  public String getCommisionOnSalesDesc() {
    return commisionOnSalesDesc;
  }

  public void setCommisionOnSalesDesc(String commisionOnSalesDesc) {
    this.commisionOnSalesDesc = commisionOnSalesDesc;
  }
}
