/*
 * Works as a bean-style query helper: the caller sets the connection, the cache and the four
 * business unit numbers through setters, then calls getPropertyValue once per property name. Each
 * call runs one SELECT on that connection, maps the first matching row into a BusinessunitProperty
 * and returns its value. The helper closes its statement and result set but leaves the connection
 * open.
 */
package de.mibetix.pos.db.beans;

import de.mibetix.pos.beans.BusinessunitProperty;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;

/**
 * Reads one property of a business unit (table businessunit_properties) on the given connection.
 */
public class GetBusinessUnitProperty {

  /** "1": the business unit needs no check-in. */
  public static final String NO_CHECK_IN_REQUIRED = "NO_CHECK_IN_REQUIRED";

  /** "0": parked sales invoices do not block the day closure. */
  public static final String REQUIRES_NO_PARKED_SALESINVS_ON_DAYCLOSURE = "REQUIRES_NO_PARKED_SALESINVS_ON_DAYCLOSURE";

  /**
   * Set all six fields before getPropertyValue. An unset connection or cache throws
   * NullPointerException, while an unset number is bound as SQL NULL; "= NULL" matches no row, so
   * the result is null.
   */
  private Connection connection;
  private Cache cache;
  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessUnitNo;

  public void setConnection(Connection connection) {
    this.connection = connection;
  }

  public void setCache(Cache cache) {
    this.cache = cache;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public void setBusinessUnitNo(Integer businessUnitNo) {
    this.businessUnitNo = businessUnitNo;
  }

  /**
   * The value of the property for the business unit, or null when it has none.
   */
  public String getPropertyValue(String property) throws TransactException {
    CacheTable ct = this.cache.getCacheTable(BusinessunitProperty.class.getName());
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      ps = this.connection.prepareStatement("SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName()
          + " WHERE tenant_no = ? AND company_no = ? AND department_no = ? AND businessunit_no = ? AND property = ?");
      ps.setObject(1, this.tenantNo, java.sql.Types.INTEGER);
      ps.setObject(2, this.companyNo, java.sql.Types.INTEGER);
      ps.setObject(3, this.departmentNo, java.sql.Types.INTEGER);
      ps.setObject(4, this.businessUnitNo, java.sql.Types.INTEGER);
      ps.setString(5, property);
      r = ps.executeQuery();
      // Only the first row is read; if several rows match, the rest are ignored.
      if (!r.next()) {
        return null;
      }
      BusinessunitProperty p = new BusinessunitProperty();
      ct.getResult(p, r, 1);
      return p.getPropertyValue();
    }
    catch (SQLException e) {
      // Database errors map to TransactException code 8, and reflection errors while filling the
      // bean map to 14, the same codes AbstractTableReader uses.
      throw new TransactException(8, e);
    }
    catch (ReflectiveOperationException e) {
      throw new TransactException(14, e);
    }
    finally {
      SqlUtils.close(r);
      SqlUtils.close(ps);
    }
  }
}
