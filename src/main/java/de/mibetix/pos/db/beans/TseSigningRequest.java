package de.mibetix.pos.db.beans;

import de.mibetix.pos.beans.PosPayment;

import java.io.Serializable;
import java.util.Vector;

/**
 * The payments of one transaction that the TSE has to sign after the commit.
 */
public class TseSigningRequest implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * The setter keeps the given vector itself, so the caller's later changes show here; null until
   * set.
   */
  private Vector<PosPayment> posPayments;

  public Vector<PosPayment> getPosPayments() {
    return posPayments;
  }

  public void setPosPayments(Vector<PosPayment> posPayments) {
    this.posPayments = posPayments;
  }
}
