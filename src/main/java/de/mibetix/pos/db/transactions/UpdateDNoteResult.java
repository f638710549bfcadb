package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInvPosition;

import java.io.Serializable;

import net.mibetix.pos.beans.VRDSalesInv;

/**
 * What a change of a draft invoice (TUpdateDNote, TDeleteDNotePosition) leaves: the invoice as
 * the database now holds it and the stored position (none after a deletion).
 */
public class UpdateDNoteResult implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Read back after the change.
   */
  private VRDSalesInv vr;
  /**
   * Null after a deletion.
   */
  private DSalesInvPosition sip;

  public UpdateDNoteResult(VRDSalesInv vr, DSalesInvPosition sip) {
    this.vr = vr;
    this.sip = sip;
  }

  public VRDSalesInv getVr() {
    return this.vr;
  }

  public DSalesInvPosition getSip() {
    return this.sip;
  }
}
