/*
 * Stores a batch of customer roles as planet customer role rows for one point of sale, in the same
 * way as the contract store. Each role is converted with its posCd set from this transaction, and
 * its birthday year is raised by 1000 when it is below 1000. The row is then updated if a read by
 * that key succeeds, or inserted otherwise. Failures are rethrown after printing the key, old
 * birthday and adjusted birthday of the role at fault.
 */
package de.mibetix.pos.db.replication;

import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.PlanetCustomerRole;

import java.beans.IntrospectionException;
import java.io.Serializable;
import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ReplicationTransaction;
import net.taldatec.transaction.TransactException;

public class RepStorePlanetCustomerRoles extends ReplicationTransaction {

  private static final long        serialVersionUID = 1L;

  private Vector<CustomerRole> CustomerRoles;

  private String                   posCd;

  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    CacheTable ct = cache.getCacheTable(PlanetCustomerRole.class.getName());
    String tmp = "";
    try {
      for (CustomerRole keyContact : this.getCustomerRoles()) {
        // A null result means the bean copy failed, and that role is skipped.
        PlanetCustomerRole key = getPlanetCustomerRoleFromCustomerRole(keyContact);
        PlanetCustomerRole row = new PlanetCustomerRole();
        if (key != null) {
          tmp = key.getTenantNo()
                + " "
                + key.getPosCd()
                + " "
                + key.getContactNo()
                + " "
                + key.getBirthday();
          // Years under 1000 get 1000 added, e.g. a birthday in year 965 becomes 1965; years of
          // 1000 or more are kept, though the Date is still rebuilt from the calendar.
          if (key.getBirthday() != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(key.getBirthday());
            if (cal.get(Calendar.YEAR) < 1000) {
              cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1000);
            }
            Date newBth = cal.getTime();
            key.setBirthday(newBth);
            // The adjusted date is appended to the log text whether or not it changed, so a
            // failure shows both values.
            tmp += " NEW " + newBth;

          }
          boolean update = false;
          // A failed read is taken as "row absent" and leads to an insert; a failing update after
          // a successful read is propagated.
          try {
            ct.read(connection, key, row);
            update = true;
          } catch (TransactException ex) {
          }
          if (update == false) {
            ct.insert(connection, key, false);
          } else {
            ct.update(connection, key, row);
          }
        }
      }
    } catch (TransactException ex) {
      // Rows stored for earlier roles are not rolled back by this method.
      System.err.println(tmp);
      ex.printStackTrace();
      throw ex;
    }
    return null;
  }

  /**
   * Copies the role's bean properties into a new planet role and stamps this transaction's posCd;
   * returns null if introspection fails.
   */
  private PlanetCustomerRole getPlanetCustomerRoleFromCustomerRole(CustomerRole CustomerRole) {
    PlanetCustomerRole planetCustomerRole = new PlanetCustomerRole();
    try {
      planetCustomerRole = (PlanetCustomerRole) SimpleBeanCopier.copyBeanObject(CustomerRole, planetCustomerRole);
    } catch (IntrospectionException e) {
      e.printStackTrace();
      return null;
    }
    planetCustomerRole.setPosCd(this.posCd);
    return planetCustomerRole;
  }

  /**
   * No cache-side work: returns null.
   */
  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  /**
   * @param posCd
   *          the posCd to set
   */
  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  /**
   * @return the CustomerRoles
   */
  public Vector<CustomerRole> getCustomerRoles() {
    return CustomerRoles;
  }

  /**
   * @param CustomerRoles
   *          the CustomerRoles to set
   */
  public void setCustomerRoles(Vector<CustomerRole> CustomerRoles) {
    this.CustomerRoles = CustomerRoles;
  }

}
