/*
 * Holds one row of a POS session detail listing, built from a POS payment, a sales invoice or a
 * purchase invoice. Each static mapper creates a fresh instance and copies only its own group of
 * fields from the source, so the fields of the other two kinds stay null. The amount is kept as a
 * Double in value, and no mapper fills valueDesc, so doubleToString must be called after mapping
 * to get display text. Note payments can be attached afterwards through addPayment, which creates
 * the list on first use.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.beans.SalesInv;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

public class JSPosSessionDetailElement implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Amount of the row: the payment amount for a PosPayment row and the total gross price for
     * either invoice row, negated for purchase credit notes.
     */
    private Double   value;
    /**
     * Display text for value; it stays null until doubleToString or setValueDesc is called.
     */
    private String   valueDesc;
    
    private String   customerNm;
    private String   customerFirstNm;
    private String   supplierNm;
    private String   supplierFirstNm;
    private String   employeeNms;
    private String   simpleAcctNms;
    private String   remarks;

    private String   salesInvCd;
    private Integer   salesInvId;    
    private Date    salesInvTs;
    /**
     * 2 if the SalesInv has bookingState 5, otherwise 1
     */
    private Integer   salesInvNoteType;
    
    private Integer   purchaseInvId;
    private String   purchaseInvCd;
    private Integer  purchaseInvNoteType;
    /**
     * Only its setter fills it; none of the mappers here copy it, unlike cancelForPurchaseInvId.
     */
    private Integer  canceledByPurchaseInvId;
    private Integer  cancelForPurchaseInvId;
    private Date     purchaseInvTs;
    
    /**
     * Only its setter fills it; none of the mappers here copy it.
     */
    private Date     purchasePaymentTs;
    
    /**
     * Only the PurchaseInv mapper sets it, so sales and payment rows leave it null unless set
     * directly.
     */
    private Boolean  isCreditNote;
    
    private Integer  paymentType;
    private String   paymentRef;
    private String   paymentEmployeeNm;
    private Integer  paymentDirection;
    private Date    paymentTs;

    /**
     * Only its setter fills it; none of the mappers here copy it.
     */
    private String   contraAcctNm;
    private Integer  posSessionId;
    private Integer  drawerNo;
    private Integer  posPaymentId;
    private String   contraDrawerNm;
        
    /**
     * Null until addPayment or setPaymentList is first called.
     */
    private Vector<JSNotePayment> paymentList;
    
    
    public JSPosSessionDetailElement() {
        
    }
    
    /**
     * fills valueDesc from value for the Presentation-Layer
     */
    public void doubleToString() {
        // Passes value and the fallback text 0,00 to DoubleUtils.defaultIfNull and stores the
        // result, so it must run after value is set, whichever mapper built the row.
        setValueDesc(DoubleUtils.defaultIfNull(getValue(), "0,00"));
    }
    
    public String getCustomerNm() {
        return customerNm;
    }

    public void setCustomerNm(String customerNm) {
        this.customerNm = customerNm;
    }

    public String getCustomerFirstNm() {
        return customerFirstNm;
    }

    public void setCustomerFirstNm(String customerFirstNm) {
        this.customerFirstNm = customerFirstNm;
    }

    public String getSupplierNm() {
        return supplierNm;
    }

    public void setSupplierNm(String supplierNm) {
        this.supplierNm = supplierNm;
    }

    public String getSupplierFirstNm() {
        return supplierFirstNm;
    }

    public void setSupplierFirstNm(String supplierFirstNm) {
        this.supplierFirstNm = supplierFirstNm;
    }

    public String getSalesInvCd() {
        return salesInvCd;
    }

    public void setSalesInvCd(String salesInvCd) {
        this.salesInvCd = salesInvCd;
    }

    public String getPurchaseInvCd() {
        return purchaseInvCd;
    }

    public void setPurchaseInvCd(String purchaseInvCd) {
        this.purchaseInvCd = purchaseInvCd;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getValueDesc() {
        return valueDesc;
    }

    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }
        
    public Vector<JSNotePayment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(Vector<JSNotePayment> paymentList) {
        this.paymentList = paymentList;
    }
    
    public void addPayment(JSNotePayment payment) {
        if (this.paymentList == null) {
            // The list is created before the null check, so after any addPayment call
            // getPaymentList is non-null, even if it is still empty.
            this.paymentList = new Vector<JSNotePayment>();
        }
        if (payment != null) {
            // Null payments are skipped; each stored payment has doubleValuesToString called
            // first, so callers need not format it before adding.
            payment.doubleValuesToString();
            this.paymentList.add(payment);
        }
    }
    
    /**
     * Map a PosPayment to JSPosSessionDetail-Object
     * 
     * @param si
     */
    public static JSPosSessionDetailElement mapPosPayment(PosPayment si) {
        // Requires a non-null PosPayment; only payment, session and drawer fields are copied, so
        // invoice, customer, supplier and employee-name fields stay null.
        JSPosSessionDetailElement elem = new JSPosSessionDetailElement();
        elem.setValue(si.getPayment());
        elem.setPaymentType(si.getPaymentType());
        elem.setPaymentRef(si.getPaymentRef());
        elem.setPaymentEmployeeNm(si.getEmployeeNm());
        elem.setPaymentDirection(si.getPaymentDirection());
        elem.setPaymentTs(si.getPaymentTs());
        elem.setPosPaymentId(si.getPosPaymentId());
        elem.setPosSessionId(si.getPosSessionId());
        
        elem.setDrawerNo(si.getDrawerNo());
        elem.setContraDrawerNm(si.getContraDrawerNm());
        
        return elem;
    }
    
    /**
     * Map a SalesInv to JSPosSessionDetail-Object
     * 
     * @param si
     */
    public static JSPosSessionDetailElement mapSalesInv(SalesInv si, String employeeNms) {
        JSPosSessionDetailElement elem = new JSPosSessionDetailElement();
        elem.setValue(si.getTotalGrossPrice());
        // The employee names come from the caller and are stored as given, not taken from the
        // invoice.
        elem.setEmployeeNms(employeeNms);
        elem.setCustomerNm(si.getCustomerContactNm());
        elem.setCustomerFirstNm(si.getCustomerFirstNm());
        elem.setSalesInvCd(si.getSalesInvCd());
        elem.setSalesInvId(si.getSalesInvId());
        elem.setSalesInvTs(si.getSalesInvTs());
        // Calling equals on the constant keeps a null bookingState from failing: null or 3 both
        // give note type 1, and only 5 gives 2.
        if (new Integer(5).equals(si.getBookingState())) {
            elem.setSalesInvNoteType(2);
        } else {
            elem.setSalesInvNoteType(1);
        }
        return elem;
    }
        
    /**
     * Map a PurchaseInv to JSPosSessionDetail-Object
     * 
     * @param si
     */
    public static JSPosSessionDetailElement mapSalesInv(PurchaseInv si, String simpleAcctNms, String remarks) {
        // This overload of mapSalesInv takes a PurchaseInv; the account names and remarks are
        // passed in by the caller and stored unchanged.
        JSPosSessionDetailElement elem = new JSPosSessionDetailElement();
        elem.setValue(si.getTotalGrossPrice());
        // Starting at false means every purchase row has a non-null isCreditNote, which is
        // switched only for type 2.
        elem.setIsCreditNote(new Boolean(false));
        // purchaseInvType 2 is a credit note, its value is negated
        if ((si.getPurchaseInvType() != null) && (si.getPurchaseInvType().intValue() == 2)) {
            elem.setIsCreditNote(new Boolean(true));
            // This needs a non-null total when the type is 2; for example a total of 12.50 becomes
            // -12.50, while any other type keeps the positive 12.50 set above.
            elem.setValue(new Double(-1 * si.getTotalGrossPrice().doubleValue()));
        }
        elem.setSupplierNm(si.getSupplierContactNm());
        elem.setSupplierFirstNm(si.getSupplierFirstNm());
        elem.setPurchaseInvCd(si.getPurchaseInvCd());
        elem.setPurchaseInvId(si.getPurchaseInvId());
        elem.setPurchaseInvTs(si.getPurchaseInvTs());
        // Only the cancel-for link is copied here; canceledByPurchaseInvId stays null.
        elem.setCancelForPurchaseInvId(si.getCancelForPurchaseInvId());
        elem.setSimpleAcctNms(simpleAcctNms);
        elem.setRemarks(remarks);
        // Same rule as for sales rows: bookingState 5 gives note type 2, and any other value, null
        // included, gives 1.
        if (new Integer(5).equals(si.getBookingState())) {
            elem.setPurchaseInvNoteType(2);
        } else {
            elem.setPurchaseInvNoteType(1);
        }
        return elem;
    }

    public Integer getSalesInvNoteType() {
        return salesInvNoteType;
    }

    public void setSalesInvNoteType(Integer salesInvNoteType) {
        this.salesInvNoteType = salesInvNoteType;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentRef() {
        return paymentRef;
    }

    public void setPaymentRef(String paymentRef) {
        this.paymentRef = paymentRef;
    }

    public String getPaymentEmployeeNm() {
        return paymentEmployeeNm;
    }

    public void setPaymentEmployeeNm(String paymentEmployeeNm) {
        this.paymentEmployeeNm = paymentEmployeeNm;
    }

    public Integer getPaymentDirection() {
        return paymentDirection;
    }

    public void setPaymentDirection(Integer paymentDirection) {
        this.paymentDirection = paymentDirection;
    }

    public Integer getPurchaseInvNoteType() {
        return purchaseInvNoteType;
    }

    public void setPurchaseInvNoteType(Integer purchaseInvNoteType) {
        this.purchaseInvNoteType = purchaseInvNoteType;
    }

    public String getEmployeeNms() {
        return employeeNms;
    }

    public void setEmployeeNms(String employeeNms) {
        this.employeeNms = employeeNms;
    }
    public Date getSalesInvTs() {
        return salesInvTs;
    }
    public void setSalesInvTs(Date salesInvTs) {
        this.salesInvTs = salesInvTs;
    }
    public Integer getPurchaseInvId() {
        return purchaseInvId;
    }
    public void setPurchaseInvId(Integer purchaseInvId) {
        this.purchaseInvId = purchaseInvId;
    }
    public Date getPurchaseInvTs() {
        return purchaseInvTs;
    }
    public void setPurchaseInvTs(Date purchaseInvTs) {
        this.purchaseInvTs = purchaseInvTs;
    }
    public String getSimpleAcctNms() {
        return simpleAcctNms;
    }
    public void setSimpleAcctNms(String simpleAcctNms) {
        this.simpleAcctNms = simpleAcctNms;
    }
    public Date getPaymentTs() {
        return paymentTs;
    }
    public void setPaymentTs(Date paymentTs) {
        this.paymentTs = paymentTs;
    }
    public Date getPurchasePaymentTs() {
        return purchasePaymentTs;
    }
    public void setPurchasePaymentTs(Date purchasePaymentTs) {
        this.purchasePaymentTs = purchasePaymentTs;
    }
    public Integer getSalesInvId() {
        return salesInvId;
    }
    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }
    public String getRemarks() {
        return remarks;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public String getContraAcctNm() {
        return contraAcctNm;
    }
    public void setContraAcctNm(String contraAcctNm) {
        this.contraAcctNm = contraAcctNm;
    }
    
    public Integer getCanceledByPurchaseInvId() {
        return canceledByPurchaseInvId;
    }

    public void setCanceledByPurchaseInvId(Integer canceledByPurchaseInvId) {
        this.canceledByPurchaseInvId = canceledByPurchaseInvId;
    }

    public Integer getCancelForPurchaseInvId() {
        return cancelForPurchaseInvId;
    }

    public void setCancelForPurchaseInvId(Integer cancelForPurchaseInvId) {
        this.cancelForPurchaseInvId = cancelForPurchaseInvId;
    }

    public Boolean getIsCreditNote() {
        return isCreditNote;
    }

    public void setIsCreditNote(Boolean isCreditNote) {
        this.isCreditNote = isCreditNote;
    }
    public Integer getPosSessionId() {
        return posSessionId;
    }
    public void setPosSessionId(Integer posSessionId) {
        this.posSessionId = posSessionId;
    }
    public Integer getPosPaymentId() {
        return posPaymentId;
    }
    public void setPosPaymentId(Integer posPaymentId) {
        this.posPaymentId = posPaymentId;
    }
    public Integer getDrawerNo() {
        return drawerNo;
    }
    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }
    public String getContraDrawerNm() {
        return contraDrawerNm;
    }
    public void setContraDrawerNm(String contraDrawerNm) {
        this.contraDrawerNm = contraDrawerNm;
    }
    
}
