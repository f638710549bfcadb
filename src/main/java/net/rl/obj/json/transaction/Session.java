/*
 * A serializable bean that holds one signed-in user's session hash, login name, employee id and
 * name, and drawer number. Each field starts as null and is read and written only through its
 * plain getter and setter, with no checks or defaults.
 */
package net.rl.obj.json.transaction;

import java.io.Serializable;

/**
 * The signed-in user of a JSON transaction: login, employee and the selected cash drawer.
 */
public class Session implements Serializable {

   private static final long serialVersionUID = 1L;

   private String sessionHash;
   private String loginNm;
   private Integer employeeId;
   private String employeeNm;
   /**
    * This is a boxed Integer, so it stays null until setDrawerNo is called.
    */
   private Integer drawerNo;

   public String getSessionHash() {
      return this.sessionHash;
   }

   public void setSessionHash(String sessionHash) {
      this.sessionHash = sessionHash;
   }

   public String getLoginNm() {
      return this.loginNm;
   }

   public void setLoginNm(String loginNm) {
      this.loginNm = loginNm;
   }

   public Integer getEmployeeId() {
      return this.employeeId;
   }

   public void setEmployeeId(Integer employeeId) {
      this.employeeId = employeeId;
   }

   public String getEmployeeNm() {
      return this.employeeNm;
   }

   public void setEmployeeNm(String employeeNm) {
      this.employeeNm = employeeNm;
   }

   public Integer getDrawerNo() {
      return this.drawerNo;
   }

   public void setDrawerNo(Integer drawerNo) {
      this.drawerNo = drawerNo;
   }
}
