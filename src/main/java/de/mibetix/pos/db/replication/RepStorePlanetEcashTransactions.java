/*
 * Replicates ecash transactions together with their properties. For each RepEcashTransaction,
 * executeSQL first upserts the transaction row: it reads the row by key, then updates it on
 * success or inserts it on a failed read. It then replaces the property rows by deleting all rows
 * for that tenant, point of sale, terminal and transaction id and inserting the supplied
 * properties. Any exception is printed with the current entry's key and rethrown as
 * TransactException code 14, which ends the batch. The log helpers print only when enableLogging
 * is set.
 */
package de.mibetix.pos.db.replication;

import de.mibetix.pos.beans.EcashTransaction;
import de.mibetix.pos.beans.EcashTransactionProperty;
import de.mibetix.pos.db.replication.bean.RepEcashTransaction;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ReplicationTransaction;
import net.taldatec.transaction.TransactException;

public class RepStorePlanetEcashTransactions extends ReplicationTransaction {

  private static final long                serialVersionUID = 1L;

  /**
   * False by default, so log(String) and log(Exception) print nothing unless this is switched on.
   */
  boolean                                  enableLogging    = false;

  /**
   * Must be set before executeSQL; a null list throws NullPointerException inside the try block,
   * which is then wrapped as code 14.
   */
  private LinkedList<RepEcashTransaction> repEcashTransactionList;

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

    String temp = "";
    try {

      for (RepEcashTransaction repEct : this.repEcashTransactionList) {

        // Records point of sale, transaction code and terminal before the writes, so the catch
        // block can name the entry that failed.
        temp = repEct.getEcashTransaction().getPosCd()
               + " "
               + repEct.getEcashTransaction().getTransactionCd()
               + " "
               + repEct.getEcashTransaction().getEcashTerminalCd();

        upsert(connection, cache.getCacheTable(EcashTransaction.class.getName()), repEct.getEcashTransaction());

        // Keys for the delete come from the transaction itself; the property beans are inserted as
        // given, and their key fields are not set here.
        deleteInsertProperties(
            connection,
            cache.getCacheTable(EcashTransactionProperty.class.getName()),
            repEct.getEcashTransaction().getTenantNo(),
            repEct.getEcashTransaction().getPosCd(),
            repEct.getEcashTransaction().getEcashTerminalCd(),
            repEct.getEcashTransaction().getEcashTransactionId(),
            repEct.getEcashTransactionProperties());
      }

    }
    catch (Exception ex) {

      System.err.println(" " + temp);
      // Wraps every exception type as TransactException code 14, including runtime ones such as a
      // NullPointerException from unboxing a null key.
      throw new TransactException(14, ex);
    }
    return null;
  }

  public void upsert(Connection connection, CacheTable ct, EcashTransaction ecashTransaction) throws TransactException {

    // A null transaction is skipped without any write.
    if (ecashTransaction != null) {
      boolean update = false;
      try {
        ct.read(connection, ecashTransaction, new EcashTransaction());
        update = true;
      }
      catch (TransactException ex) {
        // ecash transaction does not yet exist
      }
      if (update == false) {
        ct.insert(connection, ecashTransaction, false);
      } else {
        ct.update(connection, ecashTransaction, new EcashTransaction());
      }
    }
  }

  /**
   * Deletes every property row for the given key and then inserts the listed properties, so the
   * stored set ends up equal to the list; a null list leaves the transaction with no properties. A
   * null tenantNo or ecashTransactionId fails on unboxing with NullPointerException rather than
   * SQLException.
   */
  public void deleteInsertProperties(Connection connection, CacheTable ct, Integer tenantNo, String posCd, String terminalCd, Integer ecashTransactionId,
                                     Vector<EcashTransactionProperty> ecashTransactionProperties)
                                                                                                  throws TransactException {
    PreparedStatement ps = null;
    try {
      String sql = ""
                   + "DELETE  FROM "
                   + ct.getTableName()
                   + "  WHERE tenant_no = ? and pos_cd = ? "
                   + "and ecash_terminal_cd = ? AND ecash_transaction_id = ? ";
      ps = connection.prepareStatement(sql);
      ps.setInt(1, tenantNo);
      ps.setString(2, posCd);
      ps.setString(3, terminalCd);
      ps.setInt(4, ecashTransactionId);
      ps.execute();
      if (ps != null) {
        try {
          ps.close();
        } catch (SQLException excp) {
        }
        // Nulling ps after the explicit close keeps the finally block from closing it twice; the
        // finally close only acts when the delete failed before this point.
        ps = null;
      }

      if (ecashTransactionProperties != null) {
        for (EcashTransactionProperty etp : ecashTransactionProperties) {
          ct.insert(connection, etp, false);
        }
      }
    } catch (SQLException e) {
      e.printStackTrace();
      throw new TransactException(14, e);
    } finally {
      if (ps != null) {
        try {
          ps.close();
        } catch (SQLException excp) {
        }
        ps = null;
      }
    }
  }

  /**
   * No cache-side work: returns null.
   */
  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  /**
   * @return the repEcashTransactionList
   */
  public LinkedList<RepEcashTransaction> getRepEcashTransactionList() {
    return this.repEcashTransactionList;
  }

  /**
   * @param repEcashTransactionList
   *          the repEcashTransactionList to set
   */
  public void setRepEcashTransactionList(LinkedList<RepEcashTransaction> repEcashTransactionList) {
    this.repEcashTransactionList = repEcashTransactionList;
  }

}
