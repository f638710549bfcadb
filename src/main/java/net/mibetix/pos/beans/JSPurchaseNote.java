package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * A purchase receipt as the client pays it: the draft (note type 0) or the booked purchase
 * invoice (note type 1), its supplier and its gross total.
 */
public class JSPurchaseNote implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private String posCd;
    private Integer purchaseInvId;
    private String purchaseInvCd;
    private Integer purchaseInvType;
    private Date purchaseInvTs;
    /**
     * 0 for a draft, 1 for a booked purchase invoice; VRDPurchaseInv and VRPurchaseInv set it
     * through setHeader.
     */
    private Integer noteType;
    private String supplierContactNm;
    private String supplierFirstNm;
    private Double totalGrossPrice;
    /**
     * Null until convertAllDoubleToString runs; setHeader does not refresh it.
     */
    private String totalGrossPriceDesc;

    public Double getTotalGrossPrice() {
        return totalGrossPrice;
    }

    /**
     * Fills the text of the total; a null total shows as "0,00".
     */
    public void convertAllDoubleToString() {
        this.totalGrossPriceDesc = DoubleUtils.defaultIfNull(this.totalGrossPrice, "0,00");
    }

    /**
     * The fields that both the draft and the booked purchase invoice give.
     */
    void setHeader(Integer noteType, Integer tenantNo, String posCd, Integer purchaseInvId, Integer purchaseInvType, String supplierContactNm,
            String supplierFirstNm, Double totalGrossPrice) {
        this.noteType = noteType;
        this.tenantNo = tenantNo;
        this.posCd = posCd;
        this.purchaseInvId = purchaseInvId;
        this.purchaseInvType = purchaseInvType;
        this.supplierContactNm = supplierContactNm;
        this.supplierFirstNm = supplierFirstNm;
        this.totalGrossPrice = totalGrossPrice;
    }

    /**
     * Only the booked invoice calls this, so a draft's code and time stay null.
     */
    void setBooking(String purchaseInvCd, Date purchaseInvTs) {
        this.purchaseInvCd = purchaseInvCd;
        this.purchaseInvTs = purchaseInvTs;
    }
}
