/*
 * Applies customer role changes from the planet to this satellite and reports which ones were
 * written. It handles each RepCustomerRole with a positive contact number, and first checks that
 * the local contact master's update count equals the planet's. It then updates the local customer
 * role when that role exists and its update count matches the planet role's, or inserts a new one
 * otherwise. Each written role is added to updateCustomerRoles as a PlanetContactMaster, and
 * executeSQL returns that list, which executeCache returns again afterwards. Exceptions are
 * printed, not rethrown, so a failure cuts the batch short but the roles written so far are still
 * returned.
 */
package de.mibetix.pos.db.replication;

import de.mibetix.pos.beans.ContactMaster;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.PlanetContactMaster;
import de.mibetix.pos.db.replication.bean.RepCustomerRole;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ReplicationTransaction;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;
import net.taldatec.util.Utils;

public class RepStoreSatelliteCustomerRoleChanges extends ReplicationTransaction {

  private static final long             serialVersionUID  = 1L;

  /**
   * True by default, so every entry's key and both contact master update counts go to standard
   * error.
   */
  boolean                               enableLogging     = true;

  private Vector<RepCustomerRole>       customerRoles;

  private Integer                       companyNo;

  /**
   * Reset at the start of each executeSQL; before the first run it is null, which executeCache
   * then returns.
   */
  private Vector<PlanetContactMaster>   updateCustomerRoles;

  private void log(String message) {
    if (this.enableLogging) System.err.println(message);
  }

  private void log(Exception ex) {
    if (this.enableLogging) ex.printStackTrace(System.err);
  }

  /**
   * Returns the list of written roles even when the loop stopped early; callers cannot tell a
   * partial run from a full one by the return value.
   */
  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    this.updateCustomerRoles = new Vector<PlanetContactMaster>();

    CacheTable ctContactMaster = cache.getCacheTable(ContactMaster.class
        .getName());
    CacheTable ctCustomerRole = cache.getCacheTable(CustomerRole.class
        .getName());

    try {
      for (RepCustomerRole keyContact : this.customerRoles) {
        log("keyContact: " + keyContact.getMasterCd() + " " + keyContact.getTenantNo() + " " + keyContact.getContactNo() + " " + keyContact.getCompanyNo()
            + " ");

        // Entries with a null, zero or negative contact number are skipped.
        if (keyContact.getContactNo() != null && keyContact.getContactNo().intValue() > 0) {
          ContactMaster cm = new ContactMaster();
          cm.setTenantNo(keyContact.getTenantNo());
          cm.setContactNo(keyContact.getContactNo());
          cm.setMasterCd(keyContact.getMasterCd());

          ContactMaster contactMaster = null;
          try {
            contactMaster = (ContactMaster) ctContactMaster.read(connection, cm, new ContactMaster());
          } catch (TransactException ex) {
            log(ex);
          }
          if (contactMaster != null) {
            log("has customer master");
            log(Utils.coalesce(keyContact.getPlanetContactMasterUpdateCnt(), new Long(0)).longValue() + " "
                + Utils.coalesce(contactMaster.getUpdateCnt(), Long.valueOf(0)).longValue());
            // Null update counts count as 0 on both sides; e.g. planet 3 against local 3
            // continues, while planet 3 against local 4 skips the entry.
            if (Utils.coalesce(keyContact.getPlanetContactMasterUpdateCnt(), new Long(0)).longValue() == Utils.coalesce(contactMaster.getUpdateCnt(), Long
                .valueOf(0))
                .longValue()) {
              log("contact_master update cnt is equal");
              CustomerRole contact = null;
              try {
                // The role key uses the entry's company number, and the contact number serves as
                // customer number too.
                CustomerRole c = new CustomerRole();
                c.setTenantNo(keyContact.getTenantNo());
                c.setCompanyNo(keyContact.getCompanyNo());
                c.setContactNo(keyContact.getContactNo());
                c.setCustomerNo(keyContact.getContactNo());

                contact = (CustomerRole) ctCustomerRole.read(connection, c, new CustomerRole());
              } catch (TransactException ex) {
                log(ex);
              }

              // The update path needs both a role row that was read and equal role update counts,
              // with nulls as 0; otherwise the insert branch runs, including when a row exists
              // with a different count.
              if (contact != null && Utils.coalesce(keyContact.getPlanetCustomerRoleUpdateCnt(), new Long(0)).longValue() == Utils.coalesce(contact
                  .getUpdateCnt(), new Long(
                      0)).longValue()) {
                log("satellite customer role is sames as planet customer role");
                // The clone is changed and the row as read is passed as the old value to update;
                // only the fields set below and update_cnt differ from it.
                CustomerRole updateContact = (CustomerRole) contact.clone();
                updateContact.setBirthday(keyContact.getBirthday());
                updateContact.setComment(keyContact.getComment());
                updateContact.setCustomerGroupNo(keyContact.getCustomerGroupNo());
                updateContact.setGroupRole(keyContact.getGroupRole());
                updateContact.setImported(keyContact.getImported());
                updateContact.setNotes(keyContact.getNotes());
                updateContact.setUnselectable(keyContact.getUnselectable());
                // Takes the table-wide maximum update_cnt plus one, e.g. 41 becomes 42.
                updateContact.setUpdateCnt(this.getNextUpdateCnt(connection, "SELECT MAX(update_cnt) FROM "
                    + ctCustomerRole.getTableName()));
                ctCustomerRole.update(connection, updateContact, contact);
                log("update customer");
                // The reported entry carries the planet's update counts from the entry, not the
                // new local update_cnt.
                this.updateCustomerRoles.add(this.mapToPlanetContactMaster(keyContact));
              } else {
                // Unlike the update path, the company number comes from this transaction's
                // companyNo, not from the entry.
                CustomerRole insertContact = new CustomerRole();
                insertContact.setTenantNo(keyContact.getTenantNo());
                insertContact.setContactNo(keyContact.getContactNo());
                insertContact.setCompanyNo(this.companyNo);
                insertContact.setCustomerNo(keyContact.getContactNo());
                insertContact.setBirthday(keyContact.getBirthday());
                insertContact.setComment(keyContact.getComment());
                insertContact.setCustomerGroupNo(keyContact.getCustomerGroupNo());
                insertContact.setGroupRole(keyContact.getGroupRole());
                insertContact.setImported(keyContact.getImported());
                insertContact.setNotes(keyContact.getNotes());
                insertContact.setUnselectable(keyContact.getUnselectable());
                insertContact.setUpdateCnt(this.getNextUpdateCnt(connection, "SELECT MAX(update_cnt) FROM "
                    + ctCustomerRole.getTableName()));

                // An insert failure is printed and that entry is left out of the result; the batch
                // continues with the next entry.
                try {
                  ctCustomerRole.insert(connection, insertContact, false);
                  // Copies the written key back into the entry, so the reported
                  // PlanetContactMaster holds the values that were inserted.
                  keyContact.setContactNo(insertContact.getContactNo());
                  keyContact.setCustomerNo(insertContact.getCustomerNo());
                  keyContact.setCompanyNo(insertContact.getCompanyNo());
                  this.updateCustomerRoles.add(this.mapToPlanetContactMaster(keyContact));
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          } else {
            log("ContactMaster not found");
          }
        }
      }
    } catch (Exception ex) {
      // Exceptions from the loop, such as a failed getNextUpdateCnt query, stop processing, but
      // the partial result is still returned.
      ex.printStackTrace();
    }
    return this.updateCustomerRoles;
  }

  /**
   * Builds the report entry from the entry's key fields and planet update counts only; no local
   * values are taken.
   */
  private PlanetContactMaster mapToPlanetContactMaster(RepCustomerRole repCustomerRole) {
    PlanetContactMaster contactMaster = new PlanetContactMaster();
    contactMaster.setTenantNo(repCustomerRole.getTenantNo());
    contactMaster.setContactNo(repCustomerRole.getContactNo());
    contactMaster.setPosCd(repCustomerRole.getPosCd());
    contactMaster.setMasterCd(repCustomerRole.getMasterCd());
    contactMaster.setUpdateCnt(repCustomerRole.getPlanetContactMasterUpdateCnt());
    contactMaster.setMainCustomerRoleUpdateCnt(repCustomerRole.getPlanetMainCustomerRoleUpdateCnt());
    return contactMaster;
  }

  /**
   * Runs the given query and returns its first column plus one. An empty result or a NULL maximum
   * yields 1, since getLong returns 0 for SQL NULL. Result set and statement are passed to
   * SqlUtils.close in the finally block.
   */
  private Long getNextUpdateCnt(Connection connection, String sql) throws SQLException {
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      ps = connection.prepareStatement(sql);
      r = ps.executeQuery();
      Long nextId = new Long(1);
      if (r.next()) {
        nextId = new Long(r.getLong(1) + 1);
      }
      return nextId;
    } finally {
      SqlUtils.close(r);
      SqlUtils.close(ps);
    }
  }

  /**
   * Returns the list built by the last executeSQL, or null if executeSQL has not run.
   */
  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    return this.updateCustomerRoles;
  }

  /**
   * @return the CustomerRole
   */
  public Vector<RepCustomerRole> getCustomerRoles() {
    return this.customerRoles;
  }

  /**
   * @param contacts
   *          the CustomerRole to set
   */
  public void setCustomerRoles(Vector<RepCustomerRole> contacts) {
    this.customerRoles = contacts;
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

}
