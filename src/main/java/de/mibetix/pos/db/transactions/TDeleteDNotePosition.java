package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPosition;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.tools.AuditLog;

/**
 * Deletes one position of a draft sales invoice with its operating employees. The invoice header
 * is stored as the caller left it (vr), and its total is summed up again from the remaining
 * positions. The result is an UpdateDNoteResult with the invoice as the database now holds it.
 */
public class TDeleteDNotePosition extends Transaction {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  private Integer companyNo;
  private Integer salesInvId;
  private Integer salesInvPositionId;
  private String sessionLoginNm;
  private String sessionEmployeeNm;
  private VRDSalesInv vr;

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public void setSalesInvId(Integer salesInvId) {
    this.salesInvId = salesInvId;
  }

  public void setSalesInvPositionId(Integer salesInvPositionId) {
    this.salesInvPositionId = salesInvPositionId;
  }

  public void setSessionLoginNm(String sessionLoginNm) {
    this.sessionLoginNm = sessionLoginNm;
  }

  public void setSessionEmployeeNm(String sessionEmployeeNm) {
    this.sessionEmployeeNm = sessionEmployeeNm;
  }

  public void setVr(VRDSalesInv vr) {
    this.vr = vr;
  }

  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    // vr must be set. The header is stored as the caller left it before the position goes, and its
    // total is recalculated afterwards.
    DSalesInv si = this.vr.getDSalesInv();
    cache.getCacheTable(DSalesInv.class.getName()).update(connection, si, null);
    CacheTable ctSip = cache.getCacheTable(DSalesInvPosition.class.getName());
    // The key carries only the identifying fields of the position that is to be deleted.
    DSalesInvPosition key = new DSalesInvPosition();
    key.setTenantNo(this.tenantNo);
    key.setPosCd(this.posCd);
    key.setSalesInvId(this.salesInvId);
    key.setSalesInvPositionId(this.salesInvPositionId);
    try {
      // The position's operating employee records go first, so that none is left for a position
      // that no longer exists.
      TUpdateDNote.deleteWorkRecords(connection, this.tenantNo, this.posCd, this.salesInvId, this.salesInvPositionId);
      ctSip.delete(connection, key);
      // Summed after the delete, so the removed position no longer counts in the invoice total.
      TUpdateDNote.sumTotal(connection, si);
      // The audit log takes the session; this deletion knows the signed-in user by name only.
      Session session = new Session();
      session.setLoginNm(this.sessionLoginNm);
      session.setEmployeeNm(this.sessionEmployeeNm);
      // The record reference is "invoice.position", e.g. "17.3" for invoice 17, position 3.
      AuditLog.writeAuditLog(session, cache, connection, this.tenantNo.intValue(), this.posCd, 0, 0, ctSip.getTableName(),
          this.salesInvId + "." + this.salesInvPositionId, "deletePosition", "");
    } catch (SQLException e) {
      throw new TransactException(8, e.getMessage(), e);
    }
    // Read back after all the writes, so the result holds the recalculated total.
    return new UpdateDNoteResult(TUpdateDNote.readVr(connection, cache, si), null);
  }

  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }
}
