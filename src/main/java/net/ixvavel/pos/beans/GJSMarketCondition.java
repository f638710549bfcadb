/*
 * Holds one market condition row. It is identified by tenant, company, department, market and
 * condition code, and it carries a sales pricelist id, item condition code, sales credit code, abo
 * card condition code and a second set of aSalesPricelistId, aItemConditionCd and aSalesCreditCd
 * values. It converts to and from the MarketCondition bean: toJsMarketCondition creates a new
 * instance, setMarketConditionValues refills this one, and toMarketCondition builds a
 * MarketCondition. Each of these copies all twelve fields one to one, with no checks or
 * conversion. getKey uses only the first five fields, so two rows that differ only in pricelist,
 * credit or condition values produce the same key.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.MarketCondition;

import java.io.Serializable;
import java.text.ParseException;

/**
 * This is the bean to access GJSMarketCondition
 */
public class GJSMarketCondition implements Serializable {

    /**
     * Kept fixed so that serialized forms stay matched; a changed value makes instances serialized
     * under the old one fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer marketNo;
	private String conditionCd;
	private Integer salesPricelistId;
	private String itemConditionCd;
	private String salesCreditCd;
	private String aboCardConditionCd;
	/**
	 * Under JavaBeans naming, the accessors getASalesPricelistId and the like define properties
	 * that start with a capital A, since the second letter is also upper case; renaming the
	 * accessors changes those property names.
	 */
	private Integer aSalesPricelistId;
	private String aItemConditionCd;
	private String aSalesCreditCd;

	public Integer getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public Integer getCompanyNo() {
		return companyNo;
	}
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}
	public Integer getDepartmentNo() {
		return departmentNo;
	}
	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}
	public Integer getMarketNo() {
		return marketNo;
	}
	public void setMarketNo(Integer marketNo) {
		this.marketNo = marketNo;
	}
	public String getConditionCd() {
		return conditionCd;
	}
	public void setConditionCd(String conditionCd) {
		this.conditionCd = conditionCd;
	}
	public Integer getSalesPricelistId() {
		return salesPricelistId;
	}
	public void setSalesPricelistId(Integer salesPricelistId) {
		this.salesPricelistId = salesPricelistId;
	}
	public String getItemConditionCd() {
		return itemConditionCd;
	}
	public void setItemConditionCd(String itemConditionCd) {
		this.itemConditionCd = itemConditionCd;
	}
	public String getSalesCreditCd() {
		return salesCreditCd;
	}
	public void setSalesCreditCd(String salesCreditCd) {
		this.salesCreditCd = salesCreditCd;
	}
	public String getAboCardConditionCd() {
		return aboCardConditionCd;
	}
	public void setAboCardConditionCd(String aboCardConditionCd) {
		this.aboCardConditionCd = aboCardConditionCd;
	}
	public Integer getASalesPricelistId() {
		return aSalesPricelistId;
	}
	public void setASalesPricelistId(Integer aSalesPricelistId) {
		this.aSalesPricelistId = aSalesPricelistId;
	}
	public String getAItemConditionCd() {
		return aItemConditionCd;
	}
	public void setAItemConditionCd(String aItemConditionCd) {
		this.aItemConditionCd = aItemConditionCd;
	}
	public String getASalesCreditCd() {
		return aSalesCreditCd;
	}
	public void setASalesCreditCd(String aSalesCreditCd) {
		this.aSalesCreditCd = aSalesCreditCd;
	}
	
	public void stringToDouble() throws ParseException{
	}
	
	public void doubleToString(){
	}
	
    /**
     * Only tenant, company, department, market and condition code are joined with ';', and null
     * becomes the text null; for example, 1, 2, 3, 7, STD gives 1;2;3;7;STD whatever the pricelist
     * and credit fields hold.
     */
    public String getKey() {
        String key = "";
        key += getTenantNo();
        key += ";" + getCompanyNo();
        key += ";" + getDepartmentNo();
        key += ";" + getMarketNo();
        key += ";" + getConditionCd();
        return key;
            
    }

    /**
     * A null argument throws NullPointerException at the first getter call; otherwise all twelve
     * values are taken as they are, nulls included.
     */
    public static GJSMarketCondition toJsMarketCondition(MarketCondition posClosure) {
    GJSMarketCondition jsBean =  new GJSMarketCondition(); 
	jsBean.setTenantNo(posClosure.getTenantNo());
	jsBean.setCompanyNo(posClosure.getCompanyNo());
	jsBean.setDepartmentNo(posClosure.getDepartmentNo());
	jsBean.setMarketNo(posClosure.getMarketNo());
	jsBean.setConditionCd(posClosure.getConditionCd());
	jsBean.setSalesPricelistId(posClosure.getSalesPricelistId());
	jsBean.setItemConditionCd(posClosure.getItemConditionCd());
	jsBean.setSalesCreditCd(posClosure.getSalesCreditCd());
	jsBean.setAboCardConditionCd(posClosure.getAboCardConditionCd());
	jsBean.setASalesPricelistId(posClosure.getASalesPricelistId());
	jsBean.setAItemConditionCd(posClosure.getAItemConditionCd());
	jsBean.setASalesCreditCd(posClosure.getASalesCreditCd());
    return jsBean;        
    
    }

    /**
     * Overwrites all twelve fields, the five key fields among them, so getKey may return a
     * different value after this call.
     */
    public void setMarketConditionValues(MarketCondition posClosure) { 

	setTenantNo(posClosure.getTenantNo());
	setCompanyNo(posClosure.getCompanyNo());
	setDepartmentNo(posClosure.getDepartmentNo());
	setMarketNo(posClosure.getMarketNo());
	setConditionCd(posClosure.getConditionCd());
	setSalesPricelistId(posClosure.getSalesPricelistId());
	setItemConditionCd(posClosure.getItemConditionCd());
	setSalesCreditCd(posClosure.getSalesCreditCd());
	setAboCardConditionCd(posClosure.getAboCardConditionCd());
	setASalesPricelistId(posClosure.getASalesPricelistId());
	setAItemConditionCd(posClosure.getAItemConditionCd());
	setASalesCreditCd(posClosure.getASalesCreditCd());
    
    }

    /**
     * Reads through this class's own getters, so a field left null here reaches the matching
     * MarketCondition setter as null.
     */
    public MarketCondition toMarketCondition() {
    MarketCondition bean =  new MarketCondition(); 
	bean.setTenantNo(this.getTenantNo());
	bean.setCompanyNo(this.getCompanyNo());
	bean.setDepartmentNo(this.getDepartmentNo());
	bean.setMarketNo(this.getMarketNo());
	bean.setConditionCd(this.getConditionCd());
	bean.setSalesPricelistId(this.getSalesPricelistId());
	bean.setItemConditionCd(this.getItemConditionCd());
	bean.setSalesCreditCd(this.getSalesCreditCd());
	bean.setAboCardConditionCd(this.getAboCardConditionCd());
	bean.setASalesPricelistId(this.getASalesPricelistId());
	bean.setAItemConditionCd(this.getAItemConditionCd());
	bean.setASalesCreditCd(this.getASalesCreditCd());
    return bean;        
    
    }

}
