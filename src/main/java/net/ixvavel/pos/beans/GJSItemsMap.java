/*
 * Holds one item mapping row: a source tenant, company, department and item code, paired with a
 * target company, department and item code. It also converts that row to and from the ItemsMap
 * bean. toJsItemsMap builds a new instance from an ItemsMap, setItemsMapValues overwrites an
 * existing instance, and toItemsMap builds an ItemsMap from this one. Each of the three copies the
 * same seven fields one to one, with no checks or conversion. getKey is built from all seven
 * fields, source and target alike.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ItemsMap;

import java.io.Serializable;
import java.text.ParseException;

/**
 * This is the bean to access GJSItemsMap
 */
public class GJSItemsMap implements Serializable {

    /**
     * Serialized instances carry this fixed UID; changing it makes instances serialized under the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private String itemCd;
	private Integer mapCompanyNo;
	private Integer mapDepartmentNo;
	private String mapItemCd;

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
	public String getItemCd() {
		return itemCd;
	}
	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}
	public Integer getMapCompanyNo() {
		return mapCompanyNo;
	}
	public void setMapCompanyNo(Integer mapCompanyNo) {
		this.mapCompanyNo = mapCompanyNo;
	}
	public Integer getMapDepartmentNo() {
		return mapDepartmentNo;
	}
	public void setMapDepartmentNo(Integer mapDepartmentNo) {
		this.mapDepartmentNo = mapDepartmentNo;
	}
	public String getMapItemCd() {
		return mapItemCd;
	}
	public void setMapItemCd(String mapItemCd) {
		this.mapItemCd = mapItemCd;
	}
	
	public void stringToDouble() throws ParseException{
	}
	
	public void doubleToString(){
	}
	
    /**
     * Joins the seven fields with ';' in declaration order, and a null field becomes the text
     * null; for example, 1, 2, null, A1, 3, 4, B1 gives 1;2;null;A1;3;4;B1.
     */
    public String getKey() {
        String key = "";
        key += getTenantNo();
        key += ";" + getCompanyNo();
        key += ";" + getDepartmentNo();
        key += ";" + getItemCd();
        key += ";" + getMapCompanyNo();
        key += ";" + getMapDepartmentNo();
        key += ";" + getMapItemCd();
        return key;
            
    }

    /**
     * A null argument throws NullPointerException on the first getter call, since nothing checks
     * it first.
     */
    public static GJSItemsMap toJsItemsMap(ItemsMap posClosure) {
    GJSItemsMap jsBean =  new GJSItemsMap(); 
	jsBean.setTenantNo(posClosure.getTenantNo());
	jsBean.setCompanyNo(posClosure.getCompanyNo());
	jsBean.setDepartmentNo(posClosure.getDepartmentNo());
	jsBean.setItemCd(posClosure.getItemCd());
	jsBean.setMapCompanyNo(posClosure.getMapCompanyNo());
	jsBean.setMapDepartmentNo(posClosure.getMapDepartmentNo());
	jsBean.setMapItemCd(posClosure.getMapItemCd());
    return jsBean;        
    
    }

    /**
     * Replaces every field including those used by getKey, so the key of this instance changes
     * after the call.
     */
    public void setItemsMapValues(ItemsMap posClosure) { 

	setTenantNo(posClosure.getTenantNo());
	setCompanyNo(posClosure.getCompanyNo());
	setDepartmentNo(posClosure.getDepartmentNo());
	setItemCd(posClosure.getItemCd());
	setMapCompanyNo(posClosure.getMapCompanyNo());
	setMapDepartmentNo(posClosure.getMapDepartmentNo());
	setMapItemCd(posClosure.getMapItemCd());
    
    }

    public ItemsMap toItemsMap() {
    ItemsMap bean =  new ItemsMap(); 
	bean.setTenantNo(this.getTenantNo());
	bean.setCompanyNo(this.getCompanyNo());
	bean.setDepartmentNo(this.getDepartmentNo());
	bean.setItemCd(this.getItemCd());
	bean.setMapCompanyNo(this.getMapCompanyNo());
	bean.setMapDepartmentNo(this.getMapDepartmentNo());
	bean.setMapItemCd(this.getMapItemCd());
    return bean;        
    
    }

}
