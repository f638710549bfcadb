/*
 * A serializable holder that pairs one card-terminal transaction with the list of its properties.
 * It has no logic, and both fields start null.
 */
package de.mibetix.pos.db.replication.bean;

import de.mibetix.pos.beans.EcashTransaction;
import de.mibetix.pos.beans.EcashTransactionProperty;

import java.io.Serializable;
import java.util.Vector;

/**
 * A card-terminal transaction of a POS with its properties, as it is replicated to the planet.
 */
public class RepEcashTransaction implements Serializable {

  private static final long serialVersionUID = 1L;

  private EcashTransaction ecashTransaction;
  private Vector<EcashTransactionProperty> ecashTransactionProperties;

  public EcashTransaction getEcashTransaction() {
    return ecashTransaction;
  }

  public void setEcashTransaction(EcashTransaction ecashTransaction) {
    this.ecashTransaction = ecashTransaction;
  }

  /**
   * Returns the stored Vector itself, so adding to it changes this bean; the setter likewise keeps
   * the caller's Vector.
   */
  public Vector<EcashTransactionProperty> getEcashTransactionProperties() {
    return ecashTransactionProperties;
  }

  public void setEcashTransactionProperties(Vector<EcashTransactionProperty> ecashTransactionProperties) {
    this.ecashTransactionProperties = ecashTransactionProperties;
  }
}
