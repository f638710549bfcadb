/*
 * Holds one permission entry for a user group as a TRow, made of a tenant number, a group code, a
 * permission code and a permission name. The class only stores and moves these values. isEqual
 * compares all four fields, copy transfers them, and getKey identifies the entry by tenant, group
 * and permission code.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class UserGroupPermission extends TRow
{
  private static final long serialVersionUID = 1L;

  /**
   * These are fixed permission code strings. None of them is referenced within this class, and the
   * setter for permissionCd accepts any string, not only these.
   */
  public final static String PERMISSION_BUSINESSUNIT = "P_BUSINESSUNIT";
  public final static String PERMISSION_EMPLOYEELIST = "P_EMPLOYEELIST";
  public final static String PERMISSION_EMPLOYEEGROUP = "P_EMPLOYEEGROUP";
  public final static String PERMISSION_ITEM = "P_ITEM";
  public final static String PERMISSION_SALES_PREISLIST = "P_SALESPRICELIST";  
  public final static String PERMISSION_REPORT = "P_REPORT";
  public final static String PERMISSION_USERGROUP = "P_USERGROUP";
  public final static String PERMISSION_USER = "P_USER";
  public final static String PERMISSION_EXPORT = "P_EXPORT";
  public final static String PERMISSION_SETTINGS = "P_SETTINGS";
  public final static String PERMISSION_DEACTIVATE_VOUCHER = "P_DEACTIVATE_VOUCHER";

  private Integer tenantNo;

  /**
   * Together with tenantNo and permissionCd, this forms the key built in getKey.
   */
  private String userGroupCd;

  private String permissionCd;

  private String permissionNm;

  public UserGroupPermission()
  {
  }

  public Integer getTenantNo()
  {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo)
  {
    this.tenantNo = tenantNo;
  }

  public String getUserGroupCd()
  {
    return this.userGroupCd;
  }

  public void setUserGroupCd(String userGroupCd)
  {
    this.userGroupCd = userGroupCd;
  }

  public String getPermissionCd()
  {
    return this.permissionCd;
  }

  public void setPermissionCd(String permissionCd)
  {
    this.permissionCd = permissionCd;
  }

  public String getPermissionNm()
  {
    return this.permissionNm;
  }

  public void setPermissionNm(String permissionNm)
  {
    this.permissionNm = permissionNm;
  }

  // UTILITY 

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares tenant, group code, permission code and name in that order through Utils.equals and
   * returns false at the first mismatch. cmp must not be null, since its getters are called
   * directly.
   */
  public boolean isEqual(UserGroupPermission cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getUserGroupCd(), cmp.getUserGroupCd()))
      return false;
    if (!Utils.equals(this.getPermissionCd(), cmp.getPermissionCd()))
      return false;
    if (!Utils.equals(this.getPermissionNm(), cmp.getPermissionNm()))
      return false;
    return true;
  }

  /**
   * Copies all four fields from from into to, and the instance it is called on is not used.
   */
  public void copy(UserGroupPermission to, UserGroupPermission from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setUserGroupCd(from.getUserGroupCd());
    to.setPermissionCd(from.getPermissionCd());
    to.setPermissionNm(from.getPermissionNm());

  }

  @Override
  public String getKey()
  {

    // permissionNm is not part of the key, so renaming a permission keeps its key, while isEqual
    // then reports the two versions as different. The three parts are joined by semicolons, which
    // gives two separators.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getUserGroupCd());
    key += ";" + this.getKeyMember(this.getPermissionCd());
    return key;

  }
}
