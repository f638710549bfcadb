/*
 * Applies card changes from the planet to this satellite's customer contract conditions. For each
 * RepCards entry, executeSQL reads the local contact master and continues only when its update
 * count equals the planet's. It then uses a CardsWorker built from this transaction's tenant,
 * company, department and business unit. That worker deletes every condition for the card uid that
 * is not yet deleted, and upserts one condition filled from the entry. Entries whose contact
 * master is missing or out of step are skipped. Any exception ends the batch and is rethrown as
 * TransactException code 14.
 */
package de.mibetix.pos.db.replication;

import de.mibetix.pos.beans.ContactMaster;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.db.replication.bean.RepCards;
import de.mibetix.pos.worker.CardsWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ReplicationTransaction;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;

public class RepStoreSatelliteCardChanges extends ReplicationTransaction {

  private static final long   serialVersionUID  = 1L;

  /**
   * False by default, so the log helpers print nothing.
   */
  boolean                     enableLogging     = false;

  private Vector<RepCards>    repCards;

  /**
   * This field and the three organisational numbers below are copied unchecked into the PosContext
   * of every CardsWorker, so null values pass straight through.
   */
  private Integer             tenantNo;

  private Integer             companyNo;

  private Integer             departmentNo;

  private Integer             businessunitNo;

  private void log(String message) {
    if (this.enableLogging) {
      System.err.println(message);
    }
  }

  private void log(Exception ex) {
    if (this.enableLogging) {
      ex.printStackTrace(System.err);
    }
  }

  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    CacheTable ctContactMaster = cache.getCacheTable(ContactMaster.class
        .getName());

    try {
      for (RepCards keyRepCard : this.repCards) {
        ContactMaster cm = new ContactMaster();

        cm.setTenantNo(keyRepCard.getTenantNo());
        cm.setContactNo(keyRepCard.getContactNo());
        cm.setMasterCd(keyRepCard.getMasterCd());

        // A failed read leaves contactMaster null, which skips the entry after optional logging.
        ContactMaster contactMaster = null;
        try {
          contactMaster = (ContactMaster) ctContactMaster.read(connection, cm, new ContactMaster());
        } catch (TransactException ex) {
          log(ex);
        }
        if (contactMaster != null) {
          log("has customer master");
          // Null counts on either side count as 0; e.g. planet 12 and local 12 proceeds, while
          // planet 12 and local null (0) skips the entry.
          if (Utils.coalesce(keyRepCard.getPlanetContactMasterUpdateCnt(), new Long(0)).longValue() == Utils.coalesce(contactMaster.getUpdateCnt(),
              Long.valueOf(0)).longValue()) {
            log("contact_master update cnt is equal");

            // A new PosContext and CardsWorker are built for each matching entry, from this
            // transaction's fields and not from the entry.
            PosContext posContext = new PosContext();
            posContext.setTenantNo(this.tenantNo);
            posContext.setCompanyNo(this.companyNo);
            posContext.setDepartmentNo(this.departmentNo);
            posContext.setBusinessunitNo(this.businessunitNo);
            CardsWorker cardsWorker = new CardsWorker(posContext);

            Vector<CustomerContractCondition> cccToCheck = cardsWorker.getAllCCCForCardUid(connection, cache, keyRepCard.getCardUid());
            CustomerContractCondition existingCCCForCustomerAndUid = null;
            // Every condition found for the card uid is handled, whatever contact it belongs to.
            for (CustomerContractCondition ccc : cccToCheck) {

              // Conditions of the entry's contact get the entry's card usage id set on the bean
              // before it is passed to deleteCCC.
              if (ccc.getContactNo().intValue() == keyRepCard.getContactNo().intValue()) ccc.setCardUsageId(keyRepCard.getCardUsageId());

              // A null deleted flag counts as false, so such conditions are deleted too;
              // conditions already flagged deleted are left alone.
              if (!Utils.coalesce(ccc.getDeleted(), Boolean.FALSE)) {
                cardsWorker.deleteCCC(connection, cache, ccc);
              }
              // Matches on contact, condition code and valid-from; if several match, the last one
              // in the list is kept. A null valid-from on the entry throws NullPointerException,
              // which ends the batch.
              if (ccc.getContactNo().intValue() == keyRepCard.getContactNo().intValue() && ccc.getConditionCd().equals(keyRepCard.getConditionCd())
                  && keyRepCard.getValidFrom().equals(ccc.getValidFrom())) {
                existingCCCForCustomerAndUid = ccc;
              }
            }

            // The customer number is set to the contact number before the entry is mapped onto the
            // condition.
            keyRepCard.setCustomerNo(keyRepCard.getContactNo());
            // With no match, a fresh condition is filled from the entry instead of reusing an
            // existing one.
            if (existingCCCForCustomerAndUid == null) existingCCCForCustomerAndUid = new CustomerContractCondition();
            cardsWorker.upsertCCC(connection, cache, cardsWorker.setRepCardToCCC(connection, cache, existingCCCForCustomerAndUid, keyRepCard));

          }
        } else {
          log("ContactMaster not found");
        }
      }
    } catch (Exception ex) {

      // Any exception ends processing of the rest of the batch and is passed on to the caller.
      ex.printStackTrace();
      throw new TransactException(14, ex);
    }
    return null;
  }

  /**
   * @return the repCards
   */
  public Vector<RepCards> getRepCards() {
    return this.repCards;
  }

  /**
   * @param repCards
   *          the repCards to set
   */
  public void setRepCards(Vector<RepCards> repCards) {
    this.repCards = repCards;
  }

  /**
   * @return the tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * @param tenantNo
   *          the tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * @return the companyNo
   */
  public Integer getCompanyNo() {
    return this.companyNo;
  }

  /**
   * @param companyNo
   *          the companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  /**
   * @return the departmentNo
   */
  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  /**
   * @param departmentNo
   *          the departmentNo to set
   */
  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  /**
   * No cache-side work: returns null.
   */
  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  /**
   * @return the businessunitNo
   */
  public Integer getBusinessunitNo() {
    return this.businessunitNo;
  }

  /**
   * @param businessunitNo
   *          the businessunitNo to set
   */
  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

}
