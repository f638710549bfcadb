/*
 * Adapts a CustomerContractCondition into a front-end bean that extends
 * GJSCustomerContractCondition, adding display, validation and pricing fields. The static
 * toJsCustomerContractCondition copies eleven identifying and validity values from the source and
 * builds a readable displayNm from the contract number's range, the card number and the validity
 * dates. Every instance field declared here except displayNm stays null after that call and can
 * only be filled through the setters. toString reports just seven of the class's own fields.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.CustomerContractCondition;

import java.text.SimpleDateFormat;

import net.ixvavel.pos.beans.GJSCustomerContractCondition;

public class JSCustomerContractCondition extends GJSCustomerContractCondition {

    private static final long serialVersionUID = 1L;

    private Integer           salesCreditPoints;

    /**
     * Built once by toJsCustomerContractCondition and then kept as a plain field. A later
     * setDisplayNm replaces it, and nothing recomputes it when the card number or dates change.
     */
    private String            displayNm;

    private Boolean           differsFromCard;

    private Integer           salesPriceListId;

    private Boolean           showAvailableItems;

    private Boolean           valid;

    /**
     * Stored next to valid, but the two are separate fields and the class does not keep them
     * consistent with each other.
     */
    private String            validatioMsg;

    private Integer           itemAPriceListId;

    private String            conditionNm;

    private String            aboConditionCd;

    private String            periodTime;

    private Integer           maxAmount;

    private Double            aboConditionItemSpecialPrice;

    private Double            aboConditionRebate;

    private String            itemMappingGroupCd;
    
    
    private Double            commissionPrice;

   


    
    /**
     * Leaves out inherited values such as card number and dates, and all price, rebate and
     * validation fields. Logged output therefore cannot tell apart two conditions that differ only
     * in those.
     */
    @Override
    public String toString() {
        return "JSCustomerContractCondition [salesCreditPoints=" + salesCreditPoints + ", displayNm=" + displayNm + ", differsFromCard=" + differsFromCard + ", conditionNm=" + conditionNm
                + ", aboConditionCd=" + aboConditionCd + ", periodTime=" + periodTime + ", maxAmount=" + maxAmount + "]";
    }





    /**
     * The source must be non-null, because its getters are called at once. The method copies
     * tenant, contact, company, department, customer, contract number, validity range, card
     * number, card uid and condition code into a new instance, then derives displayNm; the source
     * object is only read.
     */
    public static JSCustomerContractCondition toJsCustomerContractCondition(CustomerContractCondition customerContractCondition) {
        JSCustomerContractCondition jsCustomerContractCondition = new JSCustomerContractCondition();
        jsCustomerContractCondition.setTenantNo(customerContractCondition.getTenantNo());
        jsCustomerContractCondition.setContactNo(customerContractCondition.getContactNo());
        jsCustomerContractCondition.setCompanyNo(customerContractCondition.getCompanyNo());
        jsCustomerContractCondition.setDepartmentNo(customerContractCondition.getDepartmentNo());
        jsCustomerContractCondition.setCustomerNo(customerContractCondition.getCustomerNo());
        jsCustomerContractCondition.setCustomerContractNo(customerContractCondition.getCustomerContractNo());
        jsCustomerContractCondition.setValidFrom(customerContractCondition.getValidFrom());
        jsCustomerContractCondition.setValidTo(customerContractCondition.getValidTo());
        jsCustomerContractCondition.setCardNo(customerContractCondition.getCardNo());
        jsCustomerContractCondition.setCardUid(customerContractCondition.getCardUid());
        jsCustomerContractCondition.setConditionCd(customerContractCondition.getConditionCd());

        String displayNm = "";
        // A fresh day.month.four-digit-year formatter is made on each call, so no formatter
        // instance is shared between calls or threads.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        // The contract number is held as an int here and alone decides which category label
        // applies below.
        int cccNo = customerContractCondition.getCustomerContractNo();

        // contract number 2 or 2xxxx: price list, 3 or 3xxxx: percent,
        // 4 or 4xxxx: points, 5 or 5xxxx: subscription/stamp card
        displayNm = "keine Kundenkarte";
        // The four range checks are disjoint, so at most one fires; for any other number the
        // default label stays, even if a card number is present. Each check accepts either the
        // single digit or its five-digit block, for example 2 or 20000..29999, so 2500 or 200000
        // keep "keine Kundenkarte". Inside a matching range, a non-null card number replaces the
        // category word: 23456 with card "C7" gives "C7", and 23456 with no card gives
        // "Preisliste/Abo".
        if (cccNo == 2 || (cccNo >= 20000 && cccNo <= 29999)) {
            displayNm = "Preisliste/Abo";
            if (jsCustomerContractCondition.getCardNo() != null) {
                displayNm = jsCustomerContractCondition.getCardNo();
            }
        }
        // Same pattern for exactly 3 or 30000..39999, with "Prozente" as the label when no card
        // number is set.
        if (cccNo == 3 || (cccNo >= 30000 && cccNo <= 39999)) {
            displayNm = "Prozente";
            if (jsCustomerContractCondition.getCardNo() != null) {
                displayNm = jsCustomerContractCondition.getCardNo();
            }
        }
        if (cccNo == 4 || (cccNo >= 40000 && cccNo <= 49999)) {
            displayNm = "Punkte";
            if (jsCustomerContractCondition.getCardNo() != null) {
                displayNm = jsCustomerContractCondition.getCardNo();
            }
        }
        // Same pattern for exactly 5 or 50000..59999, with "Abo/Stempelkarte" as the fallback
        // label.
        if (cccNo == 5 || (cccNo >= 50000 && cccNo <= 59999)) {
            displayNm = "Abo/Stempelkarte";
            if (jsCustomerContractCondition.getCardNo() != null) {
                displayNm = jsCustomerContractCondition.getCardNo();
            }
        }

        // Dates are appended only when validFrom is set; a validTo without a validFrom is ignored.
        // With both set, the result reads "<label> dd.MM.yyyy - dd.MM.yyyy"; with only validFrom,
        // it ends after the first date. For example, contract 41000 without a card gives "Punkte"
        // followed by the start date.
        if (jsCustomerContractCondition.getValidFrom() != null) {
            displayNm += " " + sdf.format(jsCustomerContractCondition.getValidFrom());
            if (jsCustomerContractCondition.getValidTo() != null) {
                displayNm += " - " + sdf.format(jsCustomerContractCondition.getValidTo());
            }
        }
        jsCustomerContractCondition.setDisplayNm(displayNm);
        return jsCustomerContractCondition;
    }

    public Integer getSalesCreditPoints() {
        return salesCreditPoints;
    }

    public void setSalesCreditPoints(Integer salesCreditPoints) {
        this.salesCreditPoints = salesCreditPoints;
    }

    public String getDisplayNm() {
        return displayNm;
    }

    public void setDisplayNm(String displayNm) {
        this.displayNm = displayNm;
    }

    public Boolean getDiffersFromCard() {
        return differsFromCard;
    }

    public void setDiffersFromCard(Boolean differsFromCard) {
        this.differsFromCard = differsFromCard;
    }

    public String getConditionNm() {
        return conditionNm;
    }

    public void setConditionNm(String conditionNm) {
        this.conditionNm = conditionNm;
    }

    public String getAboConditionCd() {
        return aboConditionCd;
    }

    public void setAboConditionCd(String aboConditionCd) {
        this.aboConditionCd = aboConditionCd;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public void setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
    }

    public Integer getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(Integer maxAmount) {
        this.maxAmount = maxAmount;
    }

    
    public Integer getItemAPriceListId() {
        return itemAPriceListId;
    }

    public void setItemAPriceListId(Integer itemAPriceListId) {
        this.itemAPriceListId = itemAPriceListId;
    }

    /**
     * These Boolean wrappers, like getDiffersFromCard and getShowAvailableItems, can return null
     * as well as true or false. Unboxing an unset one in a condition throws a
     * NullPointerException.
     */
    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public String getValidatioMsg() {
        return validatioMsg;
    }

    public void setValidatioMsg(String validatioMsg) {
        this.validatioMsg = validatioMsg;
    }

    public Double getAboConditionItemSpecialPrice() {
        return aboConditionItemSpecialPrice;
    }

    public void setAboConditionItemSpecialPrice(Double aboConditionItemSpecialPrice) {
        this.aboConditionItemSpecialPrice = aboConditionItemSpecialPrice;
    }

    public Double getAboConditionRebate() {
        return aboConditionRebate;
    }

    public void setAboConditionRebate(Double aboConditionRebate) {
        this.aboConditionRebate = aboConditionRebate;
    }

    public String getItemMappingGroupCd() {
        return itemMappingGroupCd;
    }

    public void setItemMappingGroupCd(String itemMappingGroupCd) {
        this.itemMappingGroupCd = itemMappingGroupCd;
    }

    public Boolean getShowAvailableItems() {
        return showAvailableItems;
    }

    public void setShowAvailableItems(Boolean showAvailableItems) {
        this.showAvailableItems = showAvailableItems;
    }

    public Integer getSalesPriceListId() {
        return salesPriceListId;
    }

    public void setSalesPriceListId(Integer salesPriceListId) {
        this.salesPriceListId = salesPriceListId;
    }

    /**
     * commissionPrice, like the other Double amounts, is not part of toString and is null unless a
     * caller sets it.
     */
    public Double getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(Double commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

}
