package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;

import net.ixvavel.tools.DoubleUtils;

/**
 * One cash count of a drawer: the notes and coins counted (count per unit such as "20_euro" or
 * "50_cent"), the counted sum, the cash the POS expected at that moment and the difference
 * (counted minus expected).
 */
public class JSSessionCashProtocolResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private String posCd;
    private Integer drawerNo;
    private Date snapshotTs;
    private String employeeNm;
    /**
     * Keeps units in the order first added; adding a unit again replaces its count but keeps its
     * place.
     */
    private LinkedHashMap<String, Integer> cashProtocol = new LinkedHashMap<String, Integer>();
    private Double sumCashProtocol;
    private Double sumCashPos;
    /**
     * Stored as given and never computed here, e.g. 480.00 counted against 500.00 expected is
     * -20.00.
     */
    private Double cashProtocolDiff;
    private String sumCashProtocolDesc;
    private String sumCashPosDesc;
    private String cashProtocolDiffDesc;

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public Date getSnapshotTs() {
        return snapshotTs;
    }

    public void setSnapshotTs(Date snapshotTs) {
        this.snapshotTs = snapshotTs;
    }

    public String getEmployeeNm() {
        return employeeNm;
    }

    public void setEmployeeNm(String employeeNm) {
        this.employeeNm = employeeNm;
    }

    /**
     * A null count is stored as is.
     */
    public void addCashProtocol(String unit, Integer count) {
        this.cashProtocol.put(unit, count);
    }

    public Double getSumCashProtocol() {
        return sumCashProtocol;
    }

    public void setSumCashProtocol(Double sumCashProtocol) {
        this.sumCashProtocol = sumCashProtocol;
    }

    public Double getSumCashPos() {
        return sumCashPos;
    }

    public void setSumCashPos(Double sumCashPos) {
        this.sumCashPos = sumCashPos;
    }

    public Double getCashProtocolDiff() {
        return cashProtocolDiff;
    }

    public void setCashProtocolDiff(Double cashProtocolDiff) {
        this.cashProtocolDiff = cashProtocolDiff;
    }

    /**
     * Fills the texts of the three amounts; a null amount shows as "0,00".
     */
    public void doubleToString() {
        // The texts stay null until this runs.
        this.sumCashProtocolDesc = DoubleUtils.defaultIfNull(this.sumCashProtocol, "0,00");
        this.sumCashPosDesc = DoubleUtils.defaultIfNull(this.sumCashPos, "0,00");
        this.cashProtocolDiffDesc = DoubleUtils.defaultIfNull(this.cashProtocolDiff, "0,00");
    }
}
