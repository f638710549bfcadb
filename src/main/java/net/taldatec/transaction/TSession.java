/*
 * Plain serializable bean for the login state passed between client and server; each field is a
 * nullable wrapper or String with a getter and setter, and no setter checks its value.
 */
package net.taldatec.transaction;

import java.io.Serializable;

/**
 * The session that the server answers to a login; every transaction carries it back.
 */
public class TSession implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Wrapper types mean an unset value is null rather than 0 or false, so each getter may return
    * null.
    */
   private String sessionId;
   private Integer userId;
   private String userName;
   private String userPassword;
   /**
    * clientNo and uiVersion are Integer objects; comparing two of them with == compares
    * references, so compare them with equals or Utils.equals.
    */
   private Integer clientNo;
   private String computerName;
   /**
    * getCompressByDefault may return null, so unboxing it without a check throws
    * NullPointerException; Utils.isTrue reads null as false.
    */
   private Boolean compressByDefault;
   private Integer uiVersion;

   public String getSessionId() {
      return this.sessionId;
   }

   public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   public Integer getUserId() {
      return this.userId;
   }

   public void setUserId(Integer userId) {
      this.userId = userId;
   }

   public String getUserName() {
      return this.userName;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   public String getUserPassword() {
      return this.userPassword;
   }

   public void setUserPassword(String userPassword) {
      this.userPassword = userPassword;
   }

   public Integer getClientNo() {
      return this.clientNo;
   }

   public void setClientNo(Integer clientNo) {
      this.clientNo = clientNo;
   }

   public String getComputerName() {
      return this.computerName;
   }

   public void setComputerName(String computerName) {
      this.computerName = computerName;
   }

   public Boolean getCompressByDefault() {
      return this.compressByDefault;
   }

   public void setCompressByDefault(Boolean compressByDefault) {
      this.compressByDefault = compressByDefault;
   }

   public Integer getUiVersion() {
      return this.uiVersion;
   }

   public void setUiVersion(Integer uiVersion) {
      this.uiVersion = uiVersion;
   }
}
