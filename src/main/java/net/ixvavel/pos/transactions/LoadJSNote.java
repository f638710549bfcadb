/*
 * Loads one stored sales note by id for a session-bound JSON request and answers with it as a
 * JSNote, or with a short error string such as "-err". executeSql first settles the company,
 * department, business unit and POS code that key the read. It then reads the note from either the
 * DSalesInv or the SalesInv view and puts the department currency on the note and on its payments.
 * The private readers each run one agent transaction through the responder and turn a null result
 * or a TransactException into null. The location fields are shared instance state, so executeSql
 * must resolve them before any reader runs.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Condition;
import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.transactions.ReadVRDSalesInv;
import de.mibetix.pos.db.transactions.ReadVRSalesInv;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.sql.Connection;

import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRSalesInv;

/**
 * Request fields are filled through the setters before executeSql runs; executeSql may overwrite
 * the location fields and noteType.
 */
public class LoadJSNote extends AbstractJsonSqlTransaction {

  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;
  private String posCd;
    
  /**
   * Set from the responder's "is-planet" property on every call; any value assigned earlier is
   * discarded.
   */
  private Boolean isPlanet;
  private Integer noteType; // 0 = DSalesInv, otherwise SalesInv

  private Integer noteId;
  
  private String sessionHash;

  private static final long serialVersionUID = 1L;

  /**
     * @return the noteType
     */
    public Integer getNoteType() {
        return noteType;
    }

    /**
     * @param noteType the noteType to set
     */
    public void setNoteType(Integer noteType) {
        this.noteType = noteType;
    }

    /**
   * {@inheritDoc}
   * 
   * @see net.rl.obj.json.transaction.AbstractJsonSqlTransaction#requiresSession()
   */
  @Override
  public boolean requiresSession() {
    return true;
  }

  @Override
  public String getSessionHash() {
    return this.sessionHash;
  }

  @Override
  public void setSessionHash(String hash) {
    this.sessionHash = hash;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void executeSql(
      Session session, 
      IResponder response, 
      Connection c) throws Exception { 
    
    
    // When the property is absent the default false is used, so the non-planet branch below
    // applies.
    isPlanet = response.getProperty("is-planet", new Boolean(false));

    // In planet mode the caller must supply every location key, and the first missing one is
    // reported by name, for example "-noDepartmentNo" when only departmentNo is null.
    if (isPlanet) {
      if (this.companyNo == null) {
        response.respond("-noCompanyNo");
        return;
      }
      if (this.departmentNo == null) {
        response.respond("-noDepartmentNo");
        return;
      }
      if (this.businessunitNo == null) {
        response.respond("-noBusinessunitNo");
        return;
      }
      if (this.posCd == null) {
        response.respond("-noPosCd");
        return;
      }

    } else {
      // Otherwise the responder's properties replace any caller values, and a missing property
      // becomes 0 rather than null.
      companyNo       = response.getIntProperty("company-no", 0);
      departmentNo    = response.getIntProperty("department-no", 0);
      businessunitNo  = response.getIntProperty("businessunit-no", 0);
      // A caller-supplied posCd wins over the "pos-cd" property; if both are absent, posCd stays
      // null and the read proceeds with a null key part.
      if (this.posCd == null) {
        posCd           = response.getProperty("pos-cd");  
      }

    }

    if (noteId == null) {
      response.respond("-err");
      return;
    }


    JSNote jsNote = new JSNote();
    // A missing type falls back to 0, so by default the note is read from the DSalesInv view.
    if (noteType == null) {
      noteType = new Integer(0);
    }

    if (noteType.intValue() == 0) {
      VRDSalesInv vr = this.readDSalesInv(response, noteId);
      // readDSalesInv and readSalesInv return null on a null result or a TransactException, and
      // the client then gets an error response.
      if (vr == null) {
        response.respond("-err");
        return;
      }
      jsNote = vr.getJSNote();
    } else {
      VRSalesInv vr = this.readSalesInv(response, noteId);
      if (vr == null) {
        response.respond("-err");
        return;
      }
      jsNote = vr.getJSNote();

      // Reset creditVoucherIsUsed
      jsNote.setCreditVoucherIsUsed(false);
      // The flag ends up equal to getIsCreditNote(): true for a credit note, false for any other
      // SalesInv note.
      if (jsNote.getIsCreditNote()) {
        jsNote.setCreditVoucherIsUsed(true);
      }
    }


    
    // If no department currency is found, the note keeps whatever currency the view returned.
    Currency departmentCurrency = this.readDepartmentCurrency(response);
    if (departmentCurrency != null) {
      jsNote.setCurrencyCd(departmentCurrency.getCurrencyCd());
      jsNote.setCurrencyNm(departmentCurrency.getCurrencyNm());
      jsNote.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
    }
    // Payments always take the note's currency after the overlay, so they match the note even when
    // the department lookup returned null.
    for (JSNotePayment payment : jsNote.getJsNotePayments()) {
      payment.setCurrencyCd(jsNote.getCurrencyCd());
      payment.setCurrencyNm(jsNote.getCurrencyNm());
      payment.setCurrencySymbol(jsNote.getCurrencySymbol());
    }    
    

    
    // Numeric values are converted to strings last, after every currency and flag change, so the
    // response carries the final values.
    jsNote.convertAllDoubleToString();
    response.respond(jsNote);
  }


  private Currency readDepartmentCurrency(
      IResponder response) {

    TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
    // The tenant defaults to 1 here, while the invoice and condition readers default it to 0.
    tr.setTenantNo(response.getIntProperty("tenant-no", 1));
    tr.setCompanyNo(companyNo);
    tr.setDepartmentNo(departmentNo);

    try {
      Object r;

        // Only TransactException is caught; a result of an unexpected type fails the cast and
        // propagates out of executeSql.
        r = response.executeAgent(tr);
        if (r == null) {
          return null;
        }
        return (Currency) r;

    } catch (TransactException e1) {
      e1.printStackTrace();
      return null;
    }
  }

  
  /**
   * Builds a key from the shared location fields plus the given id and returns the SalesInv view
   * row, or null.
   */
  private VRSalesInv readSalesInv(
      IResponder response,
      Integer salesInvId) {

    ReadVRSalesInv tr = new ReadVRSalesInv();

    SalesInv si = new SalesInv();
    si.setTenantNo(response.getIntProperty("tenant-no", 0));
    si.setPosCd(posCd);
    si.setCompanyNo(companyNo);
    si.setBusinessunitNo(businessunitNo);
    si.setDepartmentNo(departmentNo);
    si.setSalesInvId(salesInvId);
    
    tr.setKey(si);
    // An empty SalesInv is passed as the row template for the read.
    tr.setRow(new SalesInv());

    try {
      Object r;

        r = response.executeAgent(tr);
        if (r == null) {
          return null;
        }
        return (VRSalesInv) r;

    } catch (TransactException e1) {
      e1.printStackTrace();
      return null;
    }
  }

  /**
   * Same key as readSalesInv but against the DSalesInv view, then adds a condition name to the
   * result.
   */
  private VRDSalesInv readDSalesInv(
      IResponder response,
      Integer salesInvId) {

    ReadVRDSalesInv tr = new ReadVRDSalesInv();

    DSalesInv si = new DSalesInv();
    si.setTenantNo(response.getIntProperty("tenant-no", 0));
    si.setPosCd(posCd);
    si.setCompanyNo(companyNo);
    si.setBusinessunitNo(businessunitNo);
    si.setDepartmentNo(departmentNo);
    si.setSalesInvId(salesInvId);
    
    tr.setKey(si);
    tr.setRow(new DSalesInv());

    try {
      Object r;

        r = response.executeAgent(tr);
        if (r == null) {
          return null;
        }
        VRDSalesInv vr = (VRDSalesInv) r;
        // When both condition codes are set, both names are read, and the second call's name
        // overwrites the first, so the V condition name is kept.
        if (vr.getDSalesInv().getCcConditionCd() != null) {
          vr.setSalesInvConditionNm(readConditionNm(response, vr.getDSalesInv().getCcConditionCd()));
        }
        if (vr.getDSalesInv().getVConditionCd() != null) {
          vr.setSalesInvConditionNm(readConditionNm(response, vr.getDSalesInv().getVConditionCd()));
        }
        return vr;
        

    } catch (TransactException e1) {
      e1.printStackTrace();
      return null;
    }
  }


  /**
   * Looks up a Condition by tenant and code and returns its name, or null when the row is missing
   * or the read fails.
   */
  private String readConditionNm(
      IResponder response,
      String conditionCd) {

    // A plain TRead is used, with the Condition key and row template fixing which record is read.
    TRead tr = new TRead();

    Condition si = new Condition();
    si.setTenantNo(response.getIntProperty("tenant-no", 0));
    si.setConditionCd(conditionCd);
    
    tr.setKey(si);
    tr.setRow(new Condition());

    try {
      Object r;

        r = response.executeAgent(tr);
        if (r == null) {
          return null;
        }
        return ((Condition) r).getConditionNm();
        

    } catch (TransactException e1) {
      e1.printStackTrace();
      return null;
    }
  }

  /**
   * @return Returns the noteId.
   */
  public Integer getNoteId() {
    return noteId;
  }

  /**
   * @param noteId The noteId to set.
   */
  public void setNoteId(Integer noteId) {
    this.noteId = noteId;
  }

  /**
   * @return the companyNo
   */
  public Integer getCompanyNo() {
    return companyNo;
  }

  /**
   * @param companyNo the companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  /**
   * @return the departmentNo
   */
  public Integer getDepartmentNo() {
    return departmentNo;
  }

  /**
   * @param departmentNo the departmentNo to set
   */
  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  /**
   * @return the businessunitNo
   */
  public Integer getBusinessunitNo() {
    return businessunitNo;
  }

  /**
   * @param businessunitNo the businessunitNo to set
   */
  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

}
