/*
 * Stores a batch of customer contracts as planet customer contract rows for one point of sale.
 * executeSQL converts each contract with getPlanetCustomerContractFromCustomerContract, which
 * stamps it with the posCd held by this transaction. It then reads the row by that key and updates
 * it if the read succeeds, or inserts it otherwise. setCustomerContracts must be called before
 * executeSQL, since a null list fails the loop; posCd is stamped exactly as set, null included.
 */
package de.mibetix.pos.db.replication;

import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.beans.PlanetCustomerContract;

import java.beans.IntrospectionException;
import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ReplicationTransaction;
import net.taldatec.transaction.TransactException;

public class RepStorePlanetCustomerContracts extends ReplicationTransaction {

  private static final long        serialVersionUID = 1L;

  /**
   * Contracts to store, iterated in order by executeSQL with one read followed by an update or
   * insert per element.
   */
  private Vector<CustomerContract> CustomerContracts;

  private String                   posCd;

  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    CacheTable ct = cache.getCacheTable(PlanetCustomerContract.class.getName());
    // Holds the key of the contract being processed so the catch block can print which one failed;
    // it stays empty if the failure comes before the first key is built.
    String tmp = "";
    try {
      for (CustomerContract keyContact : this.getCustomerContracts()) {
        PlanetCustomerContract key = getPlanetCustomerContractFromCustomerContract(keyContact);
        PlanetCustomerContract row = new PlanetCustomerContract();
        // A null key means the bean copy failed; that contract is skipped and the rest of the
        // batch continues.
        if (key != null) {
          tmp = key.getTenantNo()
                + " "
                + key.getPosCd()
                + " "
                + key.getContactNo();
          boolean update = false;
          // A failed read is taken as "row absent": update stays false and the key is inserted. A
          // failing update after a successful read is passed on and not retried as an insert.
          try {
            ct.read(connection, key, row);
            update = true;
          } catch (TransactException ex) {
          }
          if (update) {
            ct.update(connection, key, row);
          } else {
            ct.insert(connection, key, false);
          }
        }
      }
    } catch (TransactException ex) {
      // Prints the failing key, then rethrows; rows written for earlier contracts are not undone
      // by this method.
      System.err.println(tmp);
      ex.printStackTrace();
      throw ex;
    }
    return null;
  }

  /**
   * Returns a new planet bean holding the properties SimpleBeanCopier copies from the contract,
   * with posCd overwritten by this transaction's value, or null when introspection fails.
   */
  private PlanetCustomerContract getPlanetCustomerContractFromCustomerContract(CustomerContract CustomerContract) {
    PlanetCustomerContract planetCustomerContract = new PlanetCustomerContract();
    try {
      planetCustomerContract = (PlanetCustomerContract) SimpleBeanCopier.copyBeanObject(CustomerContract, planetCustomerContract);
    } catch (IntrospectionException e) {
      e.printStackTrace();
      return null;
    }
    planetCustomerContract.setPosCd(this.posCd);
    return planetCustomerContract;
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
   * @return the CustomerContracts
   */
  public Vector<CustomerContract> getCustomerContracts() {
    return CustomerContracts;
  }

  /**
   * @param CustomerContracts
   *          the CustomerContracts to set
   */
  public void setCustomerContracts(Vector<CustomerContract> CustomerContracts) {
    this.CustomerContracts = CustomerContracts;
  }

}
