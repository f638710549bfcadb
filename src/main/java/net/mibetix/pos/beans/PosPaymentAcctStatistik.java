/*
 * Accumulates one monetary value for a combination of drawer, account code, direction and contra
 * account, plus free-text extra info. addValue and substractValue round the incoming amount with
 * DoubleUtils before combining it with the running value, so repeated bookings build up from
 * rounded parts.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;

import net.ixvavel.tools.DoubleUtils;

public class PosPaymentAcctStatistik implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer drawerNo;
    
    private String  simpleAcctCd;
    private Integer direction;
    private String  contraSimpleAcctCd;
    private String  additionalInfo;

    /**
     * Running total, which is null after construction; only setValue, addValue and substractValue
     * assign it.
     */
    private Double  value;
    
    public PosPaymentAcctStatistik() {
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PosPaymentAcctStatistik [drawerNo=").append(drawerNo).append(", simpleAcctCd=").append(simpleAcctCd).append(", direction=").append(direction)
           .append(", contraSimpleAcctCd=").append(contraSimpleAcctCd).append(", additionalInfo=").append(additionalInfo).append(", value=").append(value)
           .append("]");
        return sb.toString();
    }

    public Integer getDrawerNo() {
        return this.drawerNo;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void addValue(Double value) {
        // Rounds the incoming amount first, so a total of 10.00 plus 2.345 adds round(2.345)
        // rather than 2.345 itself; the sum is then passed through DoubleUtils.add with the same
        // 100L argument.
        this.value = DoubleUtils.add(this.value, new Double(DoubleUtils.round(value, 100L).doubleValue()), 100L);
    }

    /**
     * Uses the same order as addValue: the amount is rounded first, then subtracted from the
     * running value.
     */
    public void substractValue(Double value) {
        this.value = DoubleUtils.substract(this.value, DoubleUtils.round(value, 100L), 100L);
    }

    public String getContraSimpleAcctCd() {
        return contraSimpleAcctCd;
    }

    public void setContraSimpleAcctCd(String contraSimpleAcctCd) {
        this.contraSimpleAcctCd = contraSimpleAcctCd;
    }

    public String getSimpleAcctCd() {
        return simpleAcctCd;
    }

    public void setSimpleAcctCd(String simpleAcctCd) {
        this.simpleAcctCd = simpleAcctCd;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }


}
