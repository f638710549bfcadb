/*
 * Holds one point-of-sale closure record. It has a POS code and closure id, closure timestamps, a
 * closure day and from/to bounds, the first and last sales invoice ids, and a block of bu fields
 * with names, street, country, postal code, city, email, phone, web, tax ids and bank details. It
 * converts to and from the PosClosure bean: toJsPosClosure makes a new instance,
 * setPosClosureValues refills an existing one, and toPosClosure builds a PosClosure. Each of these
 * copies all twenty-four fields in the same order, with no checks or conversion. getKey identifies
 * a record by tenant, POS code and closure id alone.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosClosure;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * This is the bean to access GJSPosClosure
 */
public class GJSPosClosure implements Serializable {

    /**
     * Fixed UID for Java serialization; changing it makes instances serialized under the old value
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
	private Integer tenantNo;
	private String posCd;
	private Integer closureId;
	/**
	 * The Date getters and setters store and hand back the same object, with no defensive copy, so
	 * changing a Date taken from a getter also changes this bean; closureDay is not truncated to
	 * midnight here either.
	 */
	private Date closureTs;
	private Date closureDay;
	/**
	 * Nothing in this class checks that firstSalesInvId is at most lastSalesInvId or that
	 * closureFromTs comes before closureToTs, so callers must keep those orders themselves.
	 */
	private Integer firstSalesInvId;
	private Integer lastSalesInvId;
	private Date closureFromTs;
	private Date closureToTs;
	/**
	 * The bu strings are stored exactly as given, with no format checks on postal code, email, tax
	 * ids, IBAN or BIC, and null is accepted for each.
	 */
	private String buNm1;
	private String buNm2;
	private String buStreet;
	private String buCountryCd;
	private String buPostalCd;
	private String buCity;
	private String buEmail;
	private String buPhone;
	private String buWeb;
	private String buTaxId;
	private String buEuTaxId;
	private String buIban;
	private String buBankAcctHolder;
	private String buBankNm;
	private String buBic;

	public Integer getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public String getPosCd() {
		return posCd;
	}
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}
	public Integer getClosureId() {
		return closureId;
	}
	public void setClosureId(Integer closureId) {
		this.closureId = closureId;
	}
	public Date getClosureTs() {
		return closureTs;
	}
	public void setClosureTs(Date closureTs) {
		this.closureTs = closureTs;
	}
	public Date getClosureDay() {
		return closureDay;
	}
	public void setClosureDay(Date closureDay) {
		this.closureDay = closureDay;
	}
	public Integer getFirstSalesInvId() {
		return firstSalesInvId;
	}
	public void setFirstSalesInvId(Integer firstSalesInvId) {
		this.firstSalesInvId = firstSalesInvId;
	}
	public Integer getLastSalesInvId() {
		return lastSalesInvId;
	}
	public void setLastSalesInvId(Integer lastSalesInvId) {
		this.lastSalesInvId = lastSalesInvId;
	}
	public Date getClosureFromTs() {
		return closureFromTs;
	}
	public void setClosureFromTs(Date closureFromTs) {
		this.closureFromTs = closureFromTs;
	}
	public Date getClosureToTs() {
		return closureToTs;
	}
	public void setClosureToTs(Date closureToTs) {
		this.closureToTs = closureToTs;
	}
	public String getBuNm1() {
		return buNm1;
	}
	public void setBuNm1(String buNm1) {
		this.buNm1 = buNm1;
	}
	public String getBuNm2() {
		return buNm2;
	}
	public void setBuNm2(String buNm2) {
		this.buNm2 = buNm2;
	}
	public String getBuStreet() {
		return buStreet;
	}
	public void setBuStreet(String buStreet) {
		this.buStreet = buStreet;
	}
	public String getBuCountryCd() {
		return buCountryCd;
	}
	public void setBuCountryCd(String buCountryCd) {
		this.buCountryCd = buCountryCd;
	}
	public String getBuPostalCd() {
		return buPostalCd;
	}
	public void setBuPostalCd(String buPostalCd) {
		this.buPostalCd = buPostalCd;
	}
	public String getBuCity() {
		return buCity;
	}
	public void setBuCity(String buCity) {
		this.buCity = buCity;
	}
	public String getBuEmail() {
		return buEmail;
	}
	public void setBuEmail(String buEmail) {
		this.buEmail = buEmail;
	}
	public String getBuPhone() {
		return buPhone;
	}
	public void setBuPhone(String buPhone) {
		this.buPhone = buPhone;
	}
	public String getBuWeb() {
		return buWeb;
	}
	public void setBuWeb(String buWeb) {
		this.buWeb = buWeb;
	}
	public String getBuTaxId() {
		return buTaxId;
	}
	public void setBuTaxId(String buTaxId) {
		this.buTaxId = buTaxId;
	}
	public String getBuEuTaxId() {
		return buEuTaxId;
	}
	public void setBuEuTaxId(String buEuTaxId) {
		this.buEuTaxId = buEuTaxId;
	}
	public String getBuIban() {
		return buIban;
	}
	public void setBuIban(String buIban) {
		this.buIban = buIban;
	}
	public String getBuBankAcctHolder() {
		return buBankAcctHolder;
	}
	public void setBuBankAcctHolder(String buBankAcctHolder) {
		this.buBankAcctHolder = buBankAcctHolder;
	}
	public String getBuBankNm() {
		return buBankNm;
	}
	public void setBuBankNm(String buBankNm) {
		this.buBankNm = buBankNm;
	}
	public String getBuBic() {
		return buBic;
	}
	public void setBuBic(String buBic) {
		this.buBic = buBic;
	}
	
	public void stringToDouble() throws ParseException{
	}
	
	public void doubleToString(){
	}
	
    /**
     * Joins tenant, POS code and closure id with ';', and null becomes the text null; for example,
     * 1, P01 and 42 give 1;P01;42. Timestamps and bu fields are left out, so two snapshots of the
     * same closure share one key.
     */
    public String getKey() {
        String key = "";
        key += getTenantNo();
        key += ";" + getPosCd();
        key += ";" + getClosureId();
        return key;
            
    }

    /**
     * A null argument throws NullPointerException at the first getter call; otherwise every value,
     * null included, is copied without conversion.
     */
    public static GJSPosClosure toJsPosClosure(PosClosure posClosure) {
    GJSPosClosure jsBean =  new GJSPosClosure(); 
	jsBean.setTenantNo(posClosure.getTenantNo());
	jsBean.setPosCd(posClosure.getPosCd());
	jsBean.setClosureId(posClosure.getClosureId());
	jsBean.setClosureTs(posClosure.getClosureTs());
	jsBean.setClosureDay(posClosure.getClosureDay());
	jsBean.setFirstSalesInvId(posClosure.getFirstSalesInvId());
	jsBean.setLastSalesInvId(posClosure.getLastSalesInvId());
	jsBean.setClosureFromTs(posClosure.getClosureFromTs());
	jsBean.setClosureToTs(posClosure.getClosureToTs());
	jsBean.setBuNm1(posClosure.getBuNm1());
	jsBean.setBuNm2(posClosure.getBuNm2());
	jsBean.setBuStreet(posClosure.getBuStreet());
	jsBean.setBuCountryCd(posClosure.getBuCountryCd());
	jsBean.setBuPostalCd(posClosure.getBuPostalCd());
	jsBean.setBuCity(posClosure.getBuCity());
	jsBean.setBuEmail(posClosure.getBuEmail());
	jsBean.setBuPhone(posClosure.getBuPhone());
	jsBean.setBuWeb(posClosure.getBuWeb());
	jsBean.setBuTaxId(posClosure.getBuTaxId());
	jsBean.setBuEuTaxId(posClosure.getBuEuTaxId());
	jsBean.setBuIban(posClosure.getBuIban());
	jsBean.setBuBankAcctHolder(posClosure.getBuBankAcctHolder());
	jsBean.setBuBankNm(posClosure.getBuBankNm());
	jsBean.setBuBic(posClosure.getBuBic());
    return jsBean;        
    
    }

    /**
     * Overwrites all twenty-four fields, including tenant, POS code and closure id, so getKey may
     * return a different value after the call.
     */
    public void setPosClosureValues(PosClosure posClosure) { 

	setTenantNo(posClosure.getTenantNo());
	setPosCd(posClosure.getPosCd());
	setClosureId(posClosure.getClosureId());
	setClosureTs(posClosure.getClosureTs());
	setClosureDay(posClosure.getClosureDay());
	setFirstSalesInvId(posClosure.getFirstSalesInvId());
	setLastSalesInvId(posClosure.getLastSalesInvId());
	setClosureFromTs(posClosure.getClosureFromTs());
	setClosureToTs(posClosure.getClosureToTs());
	setBuNm1(posClosure.getBuNm1());
	setBuNm2(posClosure.getBuNm2());
	setBuStreet(posClosure.getBuStreet());
	setBuCountryCd(posClosure.getBuCountryCd());
	setBuPostalCd(posClosure.getBuPostalCd());
	setBuCity(posClosure.getBuCity());
	setBuEmail(posClosure.getBuEmail());
	setBuPhone(posClosure.getBuPhone());
	setBuWeb(posClosure.getBuWeb());
	setBuTaxId(posClosure.getBuTaxId());
	setBuEuTaxId(posClosure.getBuEuTaxId());
	setBuIban(posClosure.getBuIban());
	setBuBankAcctHolder(posClosure.getBuBankAcctHolder());
	setBuBankNm(posClosure.getBuBankNm());
	setBuBic(posClosure.getBuBic());
    
    }

    /**
     * Uses this class's getters, so the Date objects held here are passed to the PosClosure
     * setters as they are, with no copy made in this method.
     */
    public PosClosure toPosClosure() {
    PosClosure bean =  new PosClosure(); 
	bean.setTenantNo(this.getTenantNo());
	bean.setPosCd(this.getPosCd());
	bean.setClosureId(this.getClosureId());
	bean.setClosureTs(this.getClosureTs());
	bean.setClosureDay(this.getClosureDay());
	bean.setFirstSalesInvId(this.getFirstSalesInvId());
	bean.setLastSalesInvId(this.getLastSalesInvId());
	bean.setClosureFromTs(this.getClosureFromTs());
	bean.setClosureToTs(this.getClosureToTs());
	bean.setBuNm1(this.getBuNm1());
	bean.setBuNm2(this.getBuNm2());
	bean.setBuStreet(this.getBuStreet());
	bean.setBuCountryCd(this.getBuCountryCd());
	bean.setBuPostalCd(this.getBuPostalCd());
	bean.setBuCity(this.getBuCity());
	bean.setBuEmail(this.getBuEmail());
	bean.setBuPhone(this.getBuPhone());
	bean.setBuWeb(this.getBuWeb());
	bean.setBuTaxId(this.getBuTaxId());
	bean.setBuEuTaxId(this.getBuEuTaxId());
	bean.setBuIban(this.getBuIban());
	bean.setBuBankAcctHolder(this.getBuBankAcctHolder());
	bean.setBuBankNm(this.getBuBankNm());
	bean.setBuBic(this.getBuBic());
    return bean;        
    
    }

}
