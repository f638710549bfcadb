/*
 * Plain serializable bean for the answer to one TSE signing call, as ITrustProvider.tseTransact
 * returns it; every field is a nullable wrapper, String or Date with a getter and setter, and
 * nothing is validated.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.util.Date;

/**
 * The answer of the signing device to one signed record.
 */
public class TseResponse implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * An Integer, so an unset code reads as null and needs a null check before it is unboxed or
    * compared with ==.
    */
   private Integer code;
   private String tseTransaction;
   /**
    * tseStart, tseStop and firstOrder are mutable java.util.Date objects; the getters return the
    * stored object itself, so changing a returned Date changes this response.
    */
   private Date tseStart;
   private Date tseStop;
   private String tseSerial;
   private String tseSignature;
   private String tseTimeFormat;
   private String tseHashAlg;
   private String tsePublicKey;
   private String posId;
   private Date firstOrder;

   public Integer getCode() {
      return this.code;
   }

   public void setCode(Integer code) {
      this.code = code;
   }

   public String getTseTransaction() {
      return this.tseTransaction;
   }

   public void setTseTransaction(String tseTransaction) {
      this.tseTransaction = tseTransaction;
   }

   public Date getTseStart() {
      return this.tseStart;
   }

   public void setTseStart(Date tseStart) {
      this.tseStart = tseStart;
   }

   public Date getTseStop() {
      return this.tseStop;
   }

   public void setTseStop(Date tseStop) {
      this.tseStop = tseStop;
   }

   public String getTseSerial() {
      return this.tseSerial;
   }

   public void setTseSerial(String tseSerial) {
      this.tseSerial = tseSerial;
   }

   public String getTseSignature() {
      return this.tseSignature;
   }

   public void setTseSignature(String tseSignature) {
      this.tseSignature = tseSignature;
   }

   public String getTseTimeFormat() {
      return this.tseTimeFormat;
   }

   public void setTseTimeFormat(String tseTimeFormat) {
      this.tseTimeFormat = tseTimeFormat;
   }

   public String getTseHashAlg() {
      return this.tseHashAlg;
   }

   public void setTseHashAlg(String tseHashAlg) {
      this.tseHashAlg = tseHashAlg;
   }

   public String getTsePublicKey() {
      return this.tsePublicKey;
   }

   public void setTsePublicKey(String tsePublicKey) {
      this.tsePublicKey = tsePublicKey;
   }

   public String getPosId() {
      return this.posId;
   }

   public void setPosId(String posId) {
      this.posId = posId;
   }

   public Date getFirstOrder() {
      return this.firstOrder;
   }

   public void setFirstOrder(Date firstOrder) {
      this.firstOrder = firstOrder;
   }

   @Override
   public String toString() {
      // Only code, tseTransaction and tseSignature are shown; the serial, public key, hash
      // algorithm, POS id and times are left out, so log lines built from toString carry none of
      // them.
      return "TseResponse [code=" + this.code + ", tseTransaction=" + this.tseTransaction + ", tseSignature=" + this.tseSignature + "]";
   }
}
