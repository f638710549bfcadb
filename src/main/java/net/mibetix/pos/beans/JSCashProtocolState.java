package net.mibetix.pos.beans;

import java.io.Serializable;

import net.ixvavel.tools.DoubleUtils;

/**
 * The cash count state of one drawer on the dashboard: the state of its day closure snapshot
 * (0 none, 1 short, 2 over, 3 balanced) and the difference counted.
 */
public class JSCashProtocolState implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer drawerNo;
    private String drawerNm;
    private Integer cachProtocolState;
    private Double cachProtocolDiffValue;
    /**
     * Only doubleToString fills this text. It stays null until then and goes stale if the
     * difference is set again later.
     */
    private String cachProtocolDiffValueDesc;

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public void setDrawerNm(String drawerNm) {
        this.drawerNm = drawerNm;
    }

    public void setCachProtocolState(Integer cachProtocolState) {
        this.cachProtocolState = cachProtocolState;
    }

    /**
     * Does not refresh the text; call doubleToString after setting the difference.
     */
    public void setCachProtocolDiffValue(Double cachProtocolDiffValue) {
        this.cachProtocolDiffValue = cachProtocolDiffValue;
    }

    /**
     * Fills the text of the difference; a null difference shows as "0,00".
     */
    public void doubleToString() {
        this.cachProtocolDiffValueDesc = DoubleUtils.defaultIfNull(this.cachProtocolDiffValue, "0,00");
    }
}
