/*
 * Mirrors the de.mibetix UserGroupPermission bean as a serializable object holding tenant, user
 * group code, permission code and permission name. It also declares the known permission codes as
 * string constants. toJsUserGroupPermission and setUserGroupPermissionValues copy the four fields
 * in, toUserGroupPermission copies them into a new bean, and getKey identifies a grant by tenant,
 * group and permission code.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.UserGroupPermission;

import java.io.Serializable;
import java.text.ParseException;

public class GJSUserGroupPermission implements Serializable {

  private static final long serialVersionUID        = 1L;

  /**
   * Each constant is a literal code of the form P_ followed by a name. Nothing in this class
   * checks permissionCd against them, so any string can be stored.
   */
  public final static String PERMISSION_BUSINESSUNIT = "P_BUSINESSUNIT";
  public final static String PERMISSION_EMPLOYEELIST = "P_EMPLOYEELIST";
  public final static String PERMISSION_EMPLOYEEGROUP = "P_EMPLOYEEGROUP";
  public final static String PERMISSION_ITEM          = "P_ITEM";
  public final static String PERMISSION_SALES_PREISLIST = "P_SALESPRICELIST";
  public final static String PERMISSION_REPORT          = "P_REPORT";
  public final static String PERMISSION_USERGROUP       = "P_USERGROUP";
  public final static String PERMISSION_USER            = "P_USER";
  public final static String PERMISSION_EXPORT          = "P_EXPORT";
  public final static String PERMISSION_SETTINGS        = "P_SETTINGS";
  public final static String PERMISSION_DEACTIVATE_VOUCHER = "P_DEACTIVATE_VOUCHER";

  private Integer            tenantNo;
  private String             userGroupCd;
  private String             permissionCd;
  private String             permissionNm;

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getUserGroupCd() {
    return this.userGroupCd;
  }

  public void setUserGroupCd(String userGroupCd) {
    this.userGroupCd = userGroupCd;
  }

  public String getPermissionCd() {
    return this.permissionCd;
  }

  public void setPermissionCd(String permissionCd) {
    this.permissionCd = permissionCd;
  }

  public String getPermissionNm() {
    return this.permissionNm;
  }

  public void setPermissionNm(String permissionNm) {
    this.permissionNm = permissionNm;
  }

  /**
   * permissionNm is left out, so renaming a permission keeps its key. For example, tenant 1, group
   * "ADMIN" and P_USER give "1;ADMIN;P_USER", and a null part prints as "null".
   */
  public String getKey() {
    String key = "";
    key += this.getTenantNo();
    key += ";" + this.getUserGroupCd();
    key += ";" + this.getPermissionCd();
    return key;
  }

  /**
   * A null argument throws NullPointerException on the first getter.
   */
  public static GJSUserGroupPermission toJsUserGroupPermission(UserGroupPermission userGroupPermission) {
    GJSUserGroupPermission jsUserGroupPermission = new GJSUserGroupPermission();
    jsUserGroupPermission.setTenantNo(userGroupPermission.getTenantNo());
    jsUserGroupPermission.setUserGroupCd(userGroupPermission.getUserGroupCd());
    jsUserGroupPermission.setPermissionCd(userGroupPermission.getPermissionCd());
    jsUserGroupPermission.setPermissionNm(userGroupPermission.getPermissionNm());
    return jsUserGroupPermission;
  }

  /**
   * Overwrites all four fields, including with nulls from the source.
   */
  public void setUserGroupPermissionValues(UserGroupPermission userGroupPermission) {
    this.setTenantNo(userGroupPermission.getTenantNo());
    this.setUserGroupCd(userGroupPermission.getUserGroupCd());
    this.setPermissionCd(userGroupPermission.getPermissionCd());
    this.setPermissionNm(userGroupPermission.getPermissionNm());
  }

  /**
   * Builds a new bean on each call, so later changes to this object do not reach a bean already
   * returned.
   */
  public UserGroupPermission toUserGroupPermission() {
    UserGroupPermission userGroupPermission = new UserGroupPermission();
    userGroupPermission.setTenantNo(this.getTenantNo());
    userGroupPermission.setUserGroupCd(this.getUserGroupCd());
    userGroupPermission.setPermissionCd(this.getPermissionCd());
    userGroupPermission.setPermissionNm(this.getPermissionNm());
    return userGroupPermission;
  }

  /**
   * Has no body, and the class holds no Double field.
   */
  public void doubleToString() {
  }

  public void stringToDouble() throws ParseException {
  }
}
