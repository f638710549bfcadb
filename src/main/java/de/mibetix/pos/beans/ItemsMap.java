package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Maps an item in one company and department to an item in another; all seven fields form the key,
 * so a row has no payload apart from its key.
 */
public class ItemsMap extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;

	private Integer companyNo;

	private Integer departmentNo;

	private String itemCd;

	private Integer mapCompanyNo;

	private Integer mapDepartmentNo;

	private String mapItemCd;

	/**
	 * get TENANT_NO: used for TENANT_NO
	 * 
	 * @return Integer
	 */
	public Integer getTenantNo() {
		return tenantNo;
	}

	/**
	 * set TENANT_NO: used for TENANT_NO
	 * 
	 * @param tenantNo
	 */
	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * get COMPANY_NO: used for COMPANY_NO
	 * 
	 * @return Integer
	 */
	public Integer getCompanyNo() {
		return companyNo;
	}

	/**
	 * set COMPANY_NO: used for COMPANY_NO
	 * 
	 * @param companyNo
	 */
	public void setCompanyNo(final Integer companyNo) {
		this.companyNo = companyNo;
	}

	/**
	 * get DEPARTMENT_NO: used for DEPARTMENT_NO
	 * 
	 * @return Integer
	 */
	public Integer getDepartmentNo() {
		return departmentNo;
	}

	/**
	 * set DEPARTMENT_NO: used for DEPARTMENT_NO
	 * 
	 * @param departmentNo
	 */
	public void setDepartmentNo(final Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	/**
	 * get ITEM_CD: used for ITEM_CD
	 * 
	 * @return String
	 */
	public String getItemCd() {
		return itemCd;
	}

	/**
	 * set ITEM_CD: used for ITEM_CD
	 * 
	 * @param itemCd
	 */
	public void setItemCd(final String itemCd) {
		this.itemCd = itemCd;
	}

	/**
	 * get MAP_COMPANY_NO: used for MAP_COMPANY_NO
	 * 
	 * @return Integer
	 */
	public Integer getMapCompanyNo() {
		return mapCompanyNo;
	}

	/**
	 * set MAP_COMPANY_NO: used for MAP_COMPANY_NO
	 * 
	 * @param mapCompanyNo
	 */
	public void setMapCompanyNo(final Integer mapCompanyNo) {
		this.mapCompanyNo = mapCompanyNo;
	}

	/**
	 * get MAP_DEPARTMENT_NO: used for MAP_DEPARTMENT_NO
	 * 
	 * @return Integer
	 */
	public Integer getMapDepartmentNo() {
		return mapDepartmentNo;
	}

	/**
	 * set MAP_DEPARTMENT_NO: used for MAP_DEPARTMENT_NO
	 * 
	 * @param mapDepartmentNo
	 */
	public void setMapDepartmentNo(final Integer mapDepartmentNo) {
		this.mapDepartmentNo = mapDepartmentNo;
	}

	/**
	 * get MAP_ITEM_CD: used for MAP_ITEM_CD
	 * 
	 * @return String
	 */
	public String getMapItemCd() {
		return mapItemCd;
	}

	/**
	 * set MAP_ITEM_CD: used for MAP_ITEM_CD
	 * 
	 * @param mapItemCd
	 */
	public void setMapItemCd(final String mapItemCd) {
		this.mapItemCd = mapItemCd;
	}

	/**
	 * A shallow clone; it is enough here because every field is an immutable Integer or String.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Compares the same seven fields that make up the key, so this agrees with key equality. A
	 * null other throws NullPointerException.
	 */
	public boolean isEqual(final ItemsMap other) {
		if (!Utils.equals(getTenantNo(), other.getTenantNo())) {
			return false;
		}
		if (!Utils.equals(getCompanyNo(), other.getCompanyNo())) {
			return false;
		}
		if (!Utils.equals(getDepartmentNo(), other.getDepartmentNo())) {
			return false;
		}
		if (!Utils.equals(getItemCd(), other.getItemCd())) {
			return false;
		}
		if (!Utils.equals(getMapCompanyNo(), other.getMapCompanyNo())) {
			return false;
		}
		if (!Utils.equals(getMapDepartmentNo(), other.getMapDepartmentNo())) {
			return false;
		}
		if (!Utils.equals(getMapItemCd(), other.getMapItemCd())) {
			return false;
		}
		return true;
	}

	public void copy(final ItemsMap to, final ItemsMap from) {
		to.setTenantNo(from.getTenantNo());
		to.setCompanyNo(from.getCompanyNo());
		to.setDepartmentNo(from.getDepartmentNo());
		to.setItemCd(from.getItemCd());
		to.setMapCompanyNo(from.getMapCompanyNo());
		to.setMapDepartmentNo(from.getMapDepartmentNo());
		to.setMapItemCd(from.getMapItemCd());
	}

	/**
	 * Unlike ExternalVoucherUse, the map target is part of the key, so one source item may map to
	 * several targets, each stored as its own row. Changing any field changes the row's identity,
	 * so that change is treated as a different row rather than an update.
	 */
	public String getKey() {
		String key = "";
		key += getKeyMember(this.getTenantNo());
		key += ";" + getKeyMember(this.getCompanyNo());
		key += ";" + getKeyMember(this.getDepartmentNo());
		key += ";" + getKeyMember(this.getItemCd());
		key += ";" + getKeyMember(this.getMapCompanyNo());
		key += ";" + getKeyMember(this.getMapDepartmentNo());
		key += ";" + getKeyMember(this.getMapItemCd());
		return key;
	}
}
