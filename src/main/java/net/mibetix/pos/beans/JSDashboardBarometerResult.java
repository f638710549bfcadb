package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

/**
 * The revenue barometer: one element per business unit, the two sums over all elements, the day
 * and the currency of the department.
 */
public class JSDashboardBarometerResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date date;
    /**
     * Never replaced in this class, so addDashboardElement can add without a null check.
     */
    private Vector<JSDashboardBarometerData> dashboardElements = new Vector<JSDashboardBarometerData>();
    /**
     * The caller sets both sums. Adding elements does not recompute them.
     */
    private Double sum1;
    private Double sum2;
    /**
     * Null until doubleToString runs, and stale if a sum is set after that.
     */
    private String sum1Desc;
    private String sum2Desc;
    private String currencyCd;
    private String currencyNm;
    private String currencySymbol;

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Returns the Vector itself, not a copy.
     */
    public Vector<JSDashboardBarometerData> getDashboardElements() {
        return dashboardElements;
    }

    public void addDashboardElement(JSDashboardBarometerData element) {
        this.dashboardElements.add(element);
    }

    public Double getSum1() {
        return sum1;
    }

    public void setSum1(Double sum1) {
        this.sum1 = sum1;
    }

    public Double getSum2() {
        return sum2;
    }

    public void setSum2(Double sum2) {
        this.sum2 = sum2;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Fills the texts of the two sums; a null sum shows as "0,00".
     */
    public void doubleToString() {
        this.sum1Desc = DoubleUtils.defaultIfNull(this.sum1, "0,00");
        this.sum2Desc = DoubleUtils.defaultIfNull(this.sum2, "0,00");
    }
}
