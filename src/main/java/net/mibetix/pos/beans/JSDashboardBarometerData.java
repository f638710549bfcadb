/*
 * Carries one dashboard gauge entry: a key, a display name, two actual values, a maximum used for
 * scaling, a combined sum, a rebate sum, two status codes and a list of cash-protocol states. Each
 * numeric field and its *Desc text field are set separately. doubleToString fills the four texts
 * from the numbers in one pass, so it has to run after the numbers are final and again after any
 * change. sumRebate has no text counterpart and is never converted.
 */
package net.mibetix.pos.beans;

import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

public class JSDashboardBarometerData {

    private Integer                 dataKey;
    private String                  dataDisplayNm;
    private Double                  actual1;
    private Double                  actual2;

    private String                  actual1Desc;
    private String                  actual2Desc;

    private Integer                 status;

    private Double                  maximumScaledValue;
    private String                  maximumScaledValueDesc;

    private Double                  sumBoth;
    private String                  sumBothDesc;

    private Double                  sumRebate;
    
    private Integer                 ecState;

    private Vector<JSCashProtocolState> cashProtocolStates;

    
    /**
     * sumBothDesc is filled only by doubleToString or this setter; the getter does not derive it
     * from sumBoth.
     */
    public String getSumBothDesc() {
        return sumBothDesc;
    }

    public void setSumBothDesc(String sumBothDesc) {
        this.sumBothDesc = sumBothDesc;
    }

    /**
     * For each of actual1, actual2, maximumScaledValue and sumBoth, passes the number and the
     * fallback text "0,00" to DoubleUtils.defaultIfNull and stores the result in the matching
     * *Desc field. Any text set there earlier is overwritten.
     */
    public void doubleToString() {
        this.setActual1Desc(DoubleUtils.defaultIfNull(this.getActual1(), "0,00"));
        this.setActual2Desc(DoubleUtils.defaultIfNull(this.getActual2(), "0,00"));
        this.setMaximumScaledValueDesc(DoubleUtils.defaultIfNull(this.getMaximumScaledValue(), "0,00"));
        this.setSumBothDesc(DoubleUtils.defaultIfNull(this.getSumBoth(), "0,00"));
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public Double getSumBoth() {
        return sumBoth;
    }

    public void setSumBoth(Double sumBoth) {
        this.sumBoth = sumBoth;
    }

    public Integer getEcState() {
        return ecState;
    }

    public void setEcState(Integer ecState) {
        this.ecState = ecState;
    }

    public Vector<JSCashProtocolState> getCashProtocolStates() {
        return cashProtocolStates;
    }

    /**
     * Stores the given Vector itself, so later addCashProtocol calls append to the caller's list.
     * Passing null makes the next add start a fresh one.
     */
    public void setCashProtocolStates(Vector<JSCashProtocolState> cashProtocolStates) {
        this.cashProtocolStates = cashProtocolStates;
    }
    
    /**
     * Creates the list on first use, so an entry that never received a protocol returns null from
     * getCashProtocolStates rather than an empty list. Duplicates and null elements are appended
     * as given.
     */
    public void addCashProtocol(JSCashProtocolState cashProtocolState) {
        if (cashProtocolStates == null) {
            cashProtocolStates = new Vector<JSCashProtocolState>();
        }
        cashProtocolStates.add(cashProtocolState);
    }

    public Double getSumRebate() {
        return sumRebate;
    }

    public void setSumRebate(Double sumRebate) {
        this.sumRebate = sumRebate;
    }
    
}
