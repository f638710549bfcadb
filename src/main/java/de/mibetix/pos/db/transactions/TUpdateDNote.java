/*
 * Writes one position of a draft sales invoice in a fixed order: the header first, then the
 * position (inserted with the next free id, or updated), then its work records replaced, then the
 * header total recomputed from the positions, then an audit entry. The invoice view and the
 * position must be set before executeSQL. The invoice and position are read back only after every
 * write, on the same connection, so the UpdateDNoteResult shows what the database now holds.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.db.beans.OperatingEmployee;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.tools.AuditLog;

/**
 * Stores one rated position of a draft sales invoice: the invoice header as the rating left it,
 * the position (a new one gets the next position number of the invoice) and its operating
 * employees; then the invoice total is summed up again from its positions. The result is an
 * UpdateDNoteResult with the invoice and the position as stored.
 */
public class TUpdateDNote extends Transaction {

  private static final long serialVersionUID = 1L;

  private Session jsSession;
  private VRDSalesInv vRDSalesInv;
  private DSalesInvPosition dSalesInvPosition;
  private LinkedHashMap<Integer, OperatingEmployee> operatingEmployees;
  /**
   * The stock the goods of the position leave from. A draft books no stock; the delivery note is
   * made when the invoice is booked.
   */
  private String stockNm;
  private Integer stockNo;

  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

  public void setVRDSalesInv(VRDSalesInv vRDSalesInv) {
    this.vRDSalesInv = vRDSalesInv;
  }

  public void setdSalesInvPosition(DSalesInvPosition dSalesInvPosition) {
    this.dSalesInvPosition = dSalesInvPosition;
  }

  public void setOperatingEmployees(LinkedHashMap<Integer, OperatingEmployee> operatingEmployees) {
    this.operatingEmployees = operatingEmployees;
  }

  public void setStockNm(String stockNm) {
    this.stockNm = stockNm;
  }

  public void setStockNo(Integer stockNo) {
    this.stockNo = stockNo;
  }

  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    DSalesInv si = this.vRDSalesInv.getDSalesInv();
    DSalesInvPosition sip = this.dSalesInvPosition;
    CacheTable ctSi = cache.getCacheTable(DSalesInv.class.getName());
    CacheTable ctSip = cache.getCacheTable(DSalesInvPosition.class.getName());
    ctSi.update(connection, si, null);
    String action = "updatePosition";
    try {
      // A position without an id is new; its action in the audit log becomes addPosition.
      if (sip.getSalesInvPositionId() == null) {
        action = "addPosition";
        try (PreparedStatement ps = connection.prepareStatement("SELECT max(sales_inv_position_id) FROM " + ctSip.getTableName()
            + " WHERE tenant_no = ? AND pos_cd = ? AND sales_inv_id = ?")) {
          ps.setInt(1, sip.getTenantNo().intValue());
          ps.setString(2, sip.getPosCd());
          ps.setInt(3, sip.getSalesInvId().intValue());
          try (ResultSet r = ps.executeQuery()) {
            // max() without GROUP BY always yields one row; with no positions it is NULL and
            // getInt gives 0, so the first position gets 1, and positions 1, 2 and 5 lead to 6.
            r.next();
            sip.setSalesInvPositionId(Integer.valueOf(r.getInt(1) + 1));
          }
        }
        ctSip.insert(connection, sip, false);
      } else {
        ctSip.update(connection, sip, null);
      }
      // The records are removed and written again, so the map replaces the stored set and a null
      // map leaves the position with none; a new position has nothing to delete yet.
      deleteWorkRecords(connection, sip.getTenantNo(), sip.getPosCd(), sip.getSalesInvId(), sip.getSalesInvPositionId());
      if (this.operatingEmployees != null) {
        try (PreparedStatement ps = connection.prepareStatement("INSERT INTO d_sales_inv_pos_work_records (tenant_no, pos_cd, sales_inv_id,"
            + " sales_inv_position_id, operating_employee_no, operating_profession_no) VALUES (?, ?, ?, ?, ?, ?)")) {
          // One row per map entry; the key is the employee number, so no employee appears twice
          // for a position.
          for (Map.Entry<Integer, OperatingEmployee> e : this.operatingEmployees.entrySet()) {
            ps.setInt(1, sip.getTenantNo().intValue());
            ps.setString(2, sip.getPosCd());
            ps.setInt(3, sip.getSalesInvId().intValue());
            ps.setInt(4, sip.getSalesInvPositionId().intValue());
            ps.setInt(5, e.getKey().intValue());
            // Binding with Types.INTEGER lets a missing profession number be stored as SQL NULL.
            ps.setObject(6, e.getValue().getProfessionNo(), java.sql.Types.INTEGER);
            ps.executeUpdate();
          }
        }
      }
      // The position is already stored here, so the total includes its new price.
      sumTotal(connection, si);
      // The record key joins invoice and position id, for example 12.3.
      AuditLog.writeAuditLog(this.jsSession, cache, connection, si.getTenantNo().intValue(), si.getPosCd(), 0, 0, ctSip.getTableName(),
          si.getSalesInvId() + "." + sip.getSalesInvPositionId(), action, "");
    } catch (SQLException e) {
      // SQL failures of these steps are rethrown with code 8 and the driver's message.
      throw new TransactException(8, e.getMessage(), e);
    }
    return new UpdateDNoteResult(readVr(connection, cache, si), (DSalesInvPosition) ctSip.read(connection, sip, new DSalesInvPosition()));
  }

  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    // Nothing is kept between runs, so there is no cached answer.
    return null;
  }

  /** Removes the operating employees stored for a draft position. */
  static void deleteWorkRecords(Connection c, Integer tenantNo, String posCd, Integer salesInvId, Integer salesInvPositionId) throws SQLException {
    try (PreparedStatement ps = c.prepareStatement("DELETE FROM d_sales_inv_pos_work_records"
        + " WHERE tenant_no = ? AND pos_cd = ? AND sales_inv_id = ? AND sales_inv_position_id = ?")) {
      ps.setInt(1, tenantNo.intValue());
      ps.setString(2, posCd);
      ps.setInt(3, salesInvId.intValue());
      ps.setInt(4, salesInvPositionId.intValue());
      ps.executeUpdate();
    }
  }

  /** Sets the invoice total to the sum of the gross prices of its positions. */
  static void sumTotal(Connection c, DSalesInv si) throws SQLException {
    // The correlated subquery sums the positions of the same invoice; positions of 10.00 and 5.50
    // give 15.50, and an invoice without positions gets 0 from coalesce rather than NULL.
    try (PreparedStatement ps = c.prepareStatement("UPDATE d_sales_invs SET total_gross_price ="
        + " (SELECT coalesce(sum(p.position_gross_price), 0) FROM d_sales_inv_positions p"
        + " WHERE p.tenant_no = d_sales_invs.tenant_no AND p.pos_cd = d_sales_invs.pos_cd AND p.sales_inv_id = d_sales_invs.sales_inv_id)"
        + " WHERE tenant_no = ? AND pos_cd = ? AND sales_inv_id = ?")) {
      ps.setInt(1, si.getTenantNo().intValue());
      ps.setString(2, si.getPosCd());
      ps.setInt(3, si.getSalesInvId().intValue());
      ps.executeUpdate();
    }
  }

  /** The draft invoice as the database now holds it. */
  static VRDSalesInv readVr(Connection c, Cache cache, DSalesInv si) throws TransactException {
    ReadVRDSalesInv tr = new ReadVRDSalesInv();
    tr.setKey(si);
    tr.setRow(new DSalesInv());
    // Runs the read transaction's SQL directly on this connection, so it sees the writes made
    // earlier in this run.
    return (VRDSalesInv) tr.executeSQL(c, cache);
  }
}
