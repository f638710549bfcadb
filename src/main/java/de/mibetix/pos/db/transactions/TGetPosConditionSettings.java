package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.beans.ConditionSettings;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * Reads the settings of a condition (card condition) at a point of sale: the condition itself,
 * what the business unit's market gives with it (price list, item condition, sales credit, abo
 * card condition) and the expiry of that abo card condition. The result is null when the
 * condition does not exist; a condition the market does not configure has those values null.
 */
public class TGetPosConditionSettings extends Transaction {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  /** The business unit of the POS; its settings are those of its market (marketNo). */
  private Integer businessunitNo;
  private Integer marketNo;
  private String  conditionCd;

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

  public void setMarketNo(Integer marketNo) {
    this.marketNo = marketNo;
  }

  public void setConditionCd(String conditionCd) {
    this.conditionCd = conditionCd;
  }

  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    // LEFT JOINs keep the condition row when the market has no configuration; mc and acc columns
    // then come back NULL. The market filter sits in the ON clause, so moving it into WHERE would
    // drop such conditions entirely. When several market rows match, only the first row is read.
    String sql = "SELECT c.condition_nm, c.card_with_serial_number, c.external_validation,"
        + " mc.sales_pricelist_id, mc.item_condition_cd, mc.sales_credit_cd, mc.abo_card_condition_cd, acc.expiry"
        + " FROM conditions c"
        + " LEFT JOIN market_conditions mc ON mc.tenant_no = c.tenant_no AND mc.condition_cd = c.condition_cd"
        + " AND mc.company_no = ? AND mc.department_no = ? AND mc.market_no = ?"
        + " LEFT JOIN abo_card_conditions acc ON acc.tenant_no = mc.tenant_no AND acc.abo_card_condition_cd = mc.abo_card_condition_cd"
        + " WHERE c.tenant_no = ? AND c.condition_cd = ?";
    try (PreparedStatement ps = connection.prepareStatement(sql)) {
      // companyNo, departmentNo and tenantNo must be set. intValue on null throws a
      // NullPointerException, which this catch does not wrap.
      ps.setInt(1, this.companyNo.intValue());
      ps.setInt(2, this.departmentNo.intValue());
      // A null marketNo binds SQL NULL. "mc.market_no = NULL" is never true, so no market settings
      // are joined.
      if (this.marketNo == null) {
        ps.setNull(3, Types.INTEGER);
      } else {
        ps.setInt(3, this.marketNo.intValue());
      }
      ps.setInt(4, this.tenantNo.intValue());
      ps.setString(5, this.conditionCd);
      try (ResultSet r = ps.executeQuery()) {
        if (!r.next()) {
          return null;
        }
        ConditionSettings cs = new ConditionSettings();
        cs.setConditionCd(this.conditionCd);
        cs.setConditionNm(r.getString(1));
        // getObject keeps a NULL column as null rather than false. 1 gives true; any other number
        // gives false.
        cs.setCardWithSerialNumber(r.getObject(2) == null ? null : Boolean.valueOf(r.getInt(2) == 1));
        cs.setExternalValidation(r.getObject(3) == null ? null : Boolean.valueOf(r.getInt(3) == 1));
        cs.setSalesPricelistId(r.getObject(4) == null ? null : Integer.valueOf(r.getInt(4)));
        cs.setItemConditionCd(r.getString(5));
        cs.setSalesCreditCd(r.getString(6));
        cs.setAboCardConditionCd(r.getString(7));
        cs.setExpiry(r.getString(8));
        return cs;
      }
    } catch (SQLException e) {
      throw new TransactException(8, e.getMessage(), e);
    }
  }

  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }
}
