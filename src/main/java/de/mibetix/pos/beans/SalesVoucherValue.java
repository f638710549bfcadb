/*
 * Holds one configured voucher value as a row of nullable fields, and inherits its row behaviour
 * from TRow. The getters and setters store and return values exactly as given. isEqual compares
 * all nine fields, and copy transfers them between two instances. getKey joins tenantNo,
 * companyNo, departmentNo and salesVoucherValueId with semicolons for TRow.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class SalesVoucherValue extends TRow {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private Integer companyNo;

    private Integer departmentNo;

    private Integer salesVoucherValueId;

    private String salesVoucherValueNm;

    private Double salesVoucherValue;

    private Double salesVoucherValueRebate;

    /**
     * Like availableTo, this Date is held by reference. Nothing here requires availableFrom to
     * come before availableTo, and either one may be null.
     */
    private Date   availableFrom;

    private Date   availableTo;


    // Getter // Setter -------

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    public void setTenantNo(Integer value) {
        this.tenantNo = value;
    }

    public Integer getCompanyNo() {
        return this.companyNo;
    }

    public void setCompanyNo(Integer value) {
        this.companyNo = value;
    }

    public Integer getDepartmentNo() {
        return this.departmentNo;
    }

    public void setDepartmentNo(Integer value) {
        this.departmentNo = value;
    }


    public Integer getSalesVoucherValueId() {
        return this.salesVoucherValueId;
    }

    public void setSalesVoucherValueId(Integer value) {
        this.salesVoucherValueId = value;
    }


    public String getSalesVoucherValueNm() {
        return this.salesVoucherValueNm;
    }

    public void setSalesVoucherValueNm(String value) {
        this.salesVoucherValueNm = value;
    }


    public Double getSalesVoucherValue() {
        return this.salesVoucherValue;
    }

    public void setSalesVoucherValue(Double value) {
        this.salesVoucherValue = value;
    }


    public Double getSalesVoucherValueRebate() {
        return this.salesVoucherValueRebate;
    }

    public void setSalesVoucherValueRebate(Double value) {
        this.salesVoucherValueRebate = value;
    }


    public Date getAvailableFrom() {
        return this.availableFrom;
    }

    public void setAvailableFrom(Date value) {
        this.availableFrom = value;
    }


    public Date getAvailableTo() {
        return this.availableTo;
    }

    public void setAvailableTo(Date value) {
        this.availableTo = value;
    }


    // Java Methoden ----

    @Override
    public Object clone() throws CloneNotSupportedException {
        // All copying is left to TRow's clone, and nothing here adjusts the Date fields
        // afterwards.
        return super.clone();
    }

    /**
     * 
     * Prüft, ob beide Beans gleiche Werte haben
     * 
     * @param test
     * @return true, wenn beide Beans gleiche Werte haben, sonst false
     */
    public boolean isEqual(SalesVoucherValue test) {
        // The method returns false at the first of the nine field mismatches, checked in
        // declaration order, and test must not be null. The name, both amounts and both dates take
        // part, so two rows that differ only in availability compare unequal even though they
        // share a key.
        if (!Utils.equals(getTenantNo(), test.getTenantNo())) {
            return false;
        }
        if (!Utils.equals(getCompanyNo(), test.getCompanyNo())) {
            return false;
        }
        if (!Utils.equals(getDepartmentNo(), test.getDepartmentNo())) {
            return false;
        }
        if (!Utils.equals(getSalesVoucherValueId(), test.getSalesVoucherValueId())) {
            return false;
        }
        if (!Utils.equals(getSalesVoucherValueNm(), test.getSalesVoucherValueNm())) {
            return false;
        }
        if (!Utils.equals(getSalesVoucherValue(), test.getSalesVoucherValue())) {
            return false;
        }
        if (!Utils.equals(getSalesVoucherValueRebate(), test.getSalesVoucherValueRebate())) {
            return false;
        }
        if (!Utils.equals(getAvailableFrom(), test.getAvailableFrom())) {
            return false;
        }
        if (!Utils.equals(getAvailableTo(), test.getAvailableTo())) {
            return false;
        }
        return true;
    }

    /**
     * Kopiert die Inhalte der Bean
     * 
     * @param to
     * @param from
     */
    public void copy(SalesVoucherValue to, SalesVoucherValue from) {
        // Copies all nine fields from from into to, and leaves the instance it is called on alone
        // unless that instance is passed in. Both rows then share the two Date objects, and
        // neither argument may be null.
        to.setTenantNo(from.getTenantNo());
        to.setCompanyNo(from.getCompanyNo());
        to.setDepartmentNo(from.getDepartmentNo());
        to.setSalesVoucherValueId(from.getSalesVoucherValueId());
        to.setSalesVoucherValueNm(from.getSalesVoucherValueNm());
        to.setSalesVoucherValue(from.getSalesVoucherValue());
        to.setSalesVoucherValueRebate(from.getSalesVoucherValueRebate());
        to.setAvailableFrom(from.getAvailableFrom());
        to.setAvailableTo(from.getAvailableTo());
    }

    /**
     * The four parts come in the order tenant, company, department and id; if getKeyMember renders
     * them as A, B, C and D, the key is A;B;C;D. The name, the amounts and the dates never affect
     * the key.
     */
    @Override
    public String getKey() {
        String key = "";
        key += getKeyMember(getTenantNo());
        key += ";" + getKeyMember(getCompanyNo());
        key += ";" + getKeyMember(getDepartmentNo());
        key += ";" + getKeyMember(getSalesVoucherValueId());
        return key;
    }


}
