/*
 * Holds per-installation switches for the point-of-sale front end: twenty-five boolean flags plus
 * two free-text mode strings, each reachable only through its own getter and setter. No method
 * reads or combines another field, so every getter returns exactly what its setter last stored. A
 * freshly constructed instance has every flag false and both modes null until a caller fills it
 * in. The three ITEM_MODE constants are the only named values the class offers for the two mode
 * strings.
 */
package net.mibetix.pos.beans;

public class JSApplicationSetting {

    /**
     * Candidate values for serviceMode and productMode, shared by every instance as static fields;
     * nothing in this class compares either mode against them.
     */
    public static String ITEM_MODE_ONLY_CONSULTING = "ONLY_CONSULTING";
    public static String ITEM_MODE_ONLY_OPERATING = "ONLY_OPERATING";
    public static String ITEM_MODE_BOTH = "BOTH";

    /**
     * Primitive booleans default to false, so any switch a caller never sets reads as off rather
     * than as unknown.
     */
    private boolean                           enableSerialCardOption;
    private boolean                           salesCustomerDetailOpenOnPageLoad;
    private boolean                           scanableFastInputs;
    /**
     * Although the field is named isPlanet, its accessors are isPlanet() and setPlanet(), so
     * JavaBeans introspection exposes it as the property "planet", not "isPlanet".
     */
    private boolean                           isPlanet;
    private boolean                           disableImmediateCashDifference;
    private boolean                           hasCrs;
    private boolean                           focusCardOnNoteSearch;
    private boolean                           strictSearch;
    private boolean                           voucherForVoucherOverpay;
    private boolean                           bookOnCreditDeactivated;
    private boolean                           enableDirectReportPrint;
    private boolean                           usesVoucherCards;
    private boolean                           enableItemTreeReload;
    private boolean                           disableCentralContactSearch;
    private boolean                           mustHaveConditionOnCustomerCreation;
    private boolean                           noEmployeeOnTreatmentCreation;
    private boolean                           salesPaymentTransferDeactivated;
    private boolean                           enableStrictSearchOnCombobox;
    private boolean                           enableOnlinePayment;
    private boolean                           enableEcCashSumCheck;
    private boolean                           enableTipModule;
    private boolean                           hideCashPayment;
    private boolean                           bookedArchive;
    private boolean                           showSenzeraPopUp;
    private boolean                           commissionRevInDashboard;
    /**
     * Both mode strings start as null, and their setters store any string, including null or text
     * outside the ITEM_MODE constants, without checking.
     */
    private String                            serviceMode;
    private String                            productMode;
    
    
    /**
     * The accessor pairs below do not follow the field order. Each getter returns its field
     * unchanged, and each setter overwrites only its own field with no side effect on other flags.
     */
    public boolean isEnableTipModule() {
        return enableTipModule;
    }
    public void setEnableTipModule(boolean enableTipModule) {
        this.enableTipModule = enableTipModule;
    }
    public boolean isHideCashPayment() {
        return hideCashPayment;
    }
    public void setHideCashPayment(boolean hideCashPayment) {
        this.hideCashPayment = hideCashPayment;
    }
    public boolean isMustHaveConditionOnCustomerCreation() {
        return mustHaveConditionOnCustomerCreation;
    }
    public void setMustHaveConditionOnCustomerCreation(boolean mustHaveConditionOnCustomerCreation) {
        this.mustHaveConditionOnCustomerCreation = mustHaveConditionOnCustomerCreation;
    }
    public boolean isNoEmployeeOnTreatmentCreation() {
        return noEmployeeOnTreatmentCreation;
    }
    public void setNoEmployeeOnTreatmentCreation(boolean noEmployeeOnTreatmentCreation) {
        this.noEmployeeOnTreatmentCreation = noEmployeeOnTreatmentCreation;
    }
    
    /**
     * Several flags, such as this one and the disable and deactivated ones, have negative names.
     * The class stores and returns them as given with no inversion, so true keeps the wording of
     * the name and callers decide what it implies.
     */
    public boolean isBookOnCreditDeactivated() {
        return bookOnCreditDeactivated;
    }
    public void setBookOnCreditDeactivated(boolean bookOnCreditDeactivated) {
        this.bookOnCreditDeactivated = bookOnCreditDeactivated;
    }
    public boolean isVoucherForVoucherOverpay() {
        return voucherForVoucherOverpay;
    }
    public void setVoucherForVoucherOverpay(boolean voucherForVoucherOverpay) {
        this.voucherForVoucherOverpay = voucherForVoucherOverpay;
    }
    public boolean isStrictSearch() {
        return strictSearch;
    }
    public void setStrictSearch(boolean strictSearch) {
        this.strictSearch = strictSearch;
    }
    public boolean isFocusCardOnNoteSearch() {
        return focusCardOnNoteSearch;
    }
    public void setFocusCardOnNoteSearch(boolean focusCardOnNoteSearch) {
        this.focusCardOnNoteSearch = focusCardOnNoteSearch;
    }
    public boolean isHasCrs() {
        return hasCrs;
    }
    public void setHasCrs(boolean hasCrs) {
        this.hasCrs = hasCrs;
    }
    public boolean isDisableImmediateCashDifference() {
        return disableImmediateCashDifference;
    }
    public void setDisableImmediateCashDifference(boolean disableImmediateCashDifference) {
        this.disableImmediateCashDifference = disableImmediateCashDifference;
    }
    /**
     * The getter reuses the field's name as is instead of adding a second "is" prefix, which is
     * what makes the bean property "planet".
     */
    public boolean isPlanet() {
        return isPlanet;
    }
    /**
     * The parameter shadows the field, so the this. qualifier is needed to store it. Together with
     * isPlanet() this forms the "planet" bean property.
     */
    public void setPlanet(boolean isPlanet) {
        this.isPlanet = isPlanet;
    }
    
    public boolean isEnableSerialCardOption() {
        return enableSerialCardOption;
    }
    public void setEnableSerialCardOption(boolean enableSerialCardOption) {
        this.enableSerialCardOption = enableSerialCardOption;
    }
    public boolean isSalesCustomerDetailOpenOnPageLoad() {
        return salesCustomerDetailOpenOnPageLoad;
    }
    public void setSalesCustomerDetailOpenOnPageLoad(boolean salesCustomerDetailOpenOnPageLoad) {
        this.salesCustomerDetailOpenOnPageLoad = salesCustomerDetailOpenOnPageLoad;
    }
    public boolean isScanableFastInputs() {
        return scanableFastInputs;
    }
    public void setScanableFastInputs(boolean scanableFastInputs) {
        this.scanableFastInputs = scanableFastInputs;
    }
    public boolean isEnableDirectReportPrint() {
        return enableDirectReportPrint;
    }
    public void setEnableDirectReportPrint(boolean enableDirectReportPrint) {
        this.enableDirectReportPrint = enableDirectReportPrint;
    }
    public boolean isUsesVoucherCards() {
        return usesVoucherCards;
    }
    public void setUsesVoucherCards(boolean usesVoucherCards) {
        this.usesVoucherCards = usesVoucherCards;
    }
    public boolean isEnableItemTreeReload() {
        return enableItemTreeReload;
    }
    public void setEnableItemTreeReload(boolean enableItemTreeReload) {
        this.enableItemTreeReload = enableItemTreeReload;
    }
    public boolean isDisableCentralContactSearch() {
        return disableCentralContactSearch;
    }
    public void setDisableCentralContactSearch(boolean disableCentralContactSearch) {
        this.disableCentralContactSearch = disableCentralContactSearch;
    }
    public boolean isEnableStrictSearchOnCombobox() {
        return enableStrictSearchOnCombobox;
    }
    public void setEnableStrictSearchOnCombobox(boolean enableStrictSearchOnCombobox) {
        this.enableStrictSearchOnCombobox = enableStrictSearchOnCombobox;
    }
    public boolean isSalesPaymentTransferDeactivated() {
        return salesPaymentTransferDeactivated;
    }
    public void setSalesPaymentTransferDeactivated(boolean salesPaymentTransferDeactivated) {
        this.salesPaymentTransferDeactivated = salesPaymentTransferDeactivated;
    }
    public boolean isEnableOnlinePayment() {
        return enableOnlinePayment;
    }
    public void setEnableOnlinePayment(boolean enableOnlinePayment) {
        this.enableOnlinePayment = enableOnlinePayment;
    }
    public boolean isEnableEcCashSumCheck() {
        return enableEcCashSumCheck;
    }
    public void setEnableEcCashSumCheck(boolean enableEcCashSumCheck) {
        this.enableEcCashSumCheck = enableEcCashSumCheck;
    }
    /**
     * Returns null on an instance whose mode was never set. A caller comparing it should therefore
     * put the constant first, as in ITEM_MODE_BOTH.equals(getServiceMode()), to avoid calling
     * equals on null.
     */
    public String getServiceMode() {
        return serviceMode;
    }
    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }
    /**
     * Independent of serviceMode: the two modes are never checked against each other, and either
     * may hold a value the other lacks.
     */
    public String getProductMode() {
        return productMode;
    }
    public void setProductMode(String productMode) {
        this.productMode = productMode;
    }
    public boolean isBookedArchive() {
        return bookedArchive;
    }
    public void setBookedArchive(boolean bookedArchive) {
        this.bookedArchive = bookedArchive;
    }
    /**
     * As with the rest, none of these setters validates input or triggers anything, so the order
     * in which flags are set does not matter.
     */
    public boolean isShowSenzeraPopUp() {
        return showSenzeraPopUp;
    }
    public void setShowSenzeraPopUp(boolean showSenzeraPopUp) {
        this.showSenzeraPopUp = showSenzeraPopUp;
    }
    public boolean isCommissionRevInDashboard() {
        return commissionRevInDashboard;
    }
    public void setCommissionRevInDashboard(boolean commissionRevInDashboard) {
        this.commissionRevInDashboard = commissionRevInDashboard;
    }
}
