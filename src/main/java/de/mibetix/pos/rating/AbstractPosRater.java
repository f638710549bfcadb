package de.mibetix.pos.rating;

import de.mibetix.pos.beans.Employee;
import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.SalesItemPrice;
import de.mibetix.pos.beans.SalesItemProfession;
import de.mibetix.pos.beans.SalesPackageItemPrice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRow;
import net.rl.obj.json.transaction.IResponder;

/**
 * Rater of a point of sale. It reads its master data (items, prices, employees, conditions) from
 * the database when asked, and hands it to the rating in the small records below.
 */
public abstract class AbstractPosRater extends AbstractRater {

  protected AbstractPosRater(AbstractRatingEngine engine) {
    super(engine);
  }

  /**
   * The rows of the bean's table that match the where clause (with ? for each parameter), in the
   * order given. Dates are bound as timestamps; no parameter may be null.
   */
  protected <T extends TRow> Vector<T> readRows(Connection c, Cache cache, Class<T> type, String where, Object... params) throws Exception {
    CacheTable ct = cache.getCacheTable(type.getName());
    Vector<T> rows = new Vector<T>();
    // where is joined into the statement as text and only params are bound. It must carry its own
    // ? marks, one per parameter, and may end in an ORDER BY.
    PreparedStatement ps = c.prepareStatement("SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + " WHERE " + where);
    try {
      for (int i = 0; i < params.length; i++) {
        // A java.util.Date is bound as a Timestamp so the time of day is kept. A
        // java.sql.Timestamp is a Date too and takes this path.
        if (params[i] instanceof Date) {
          ps.setTimestamp(i + 1, new Timestamp(((Date) params[i]).getTime()));
        } else {
          ps.setObject(i + 1, params[i]);
        }
      }
      ResultSet r = ps.executeQuery();
      while (r.next()) {
        // Every bean type read here needs a no-argument constructor the rater can reach.
        T row = type.getDeclaredConstructor().newInstance();
        ct.getResult(row, r, 1);
        rows.add(row);
      }
      // Only closed on success; closing the statement in finally closes its result set as well.
      r.close();
    } finally {
      ps.close();
    }
    return rows;
  }

  /** Work on a database connection and the cache of the table metadata. */
  protected interface DbWork<T> {
    T run(Connection c, Cache cache) throws Exception;
  }

  /**
   * Runs the work on a connection of the responder, or of the engine's server where there is no
   * responder. A failure is printed and gives null.
   */
  protected <T> T read(IResponder response, DbWork<T> work) {
    IServletProvider servlet = this.getEngine().getServlet();
    Connection c = null;
    try {
      // The connection and the cache come from the same source, the responder or the server, and
      // the connection goes back to that source.
      c = response != null ? response.openConnection() : servlet.openConnection();
      return work.run(c, response != null ? response.getCache() : servlet.getCache());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      if (c != null) {
        if (response != null) {
          response.closeConnection(c);
        } else {
          servlet.closeConnection(c);
        }
      }
    }
  }

  /** readRows through read; a failed read gives no rows. */
  protected <T extends TRow> Vector<T> lookup(IResponder response, Class<T> type, String where, Object... params) {
    Vector<T> rows = this.read(response, (c, cache) -> this.readRows(c, cache, type, where, params));
    // An empty vector both where nothing matches and where the read failed.
    return rows == null ? new Vector<T>() : rows;
  }

  /** The first row lookup finds, or null. */
  protected <T extends TRow> T lookupFirst(IResponder response, Class<T> type, String where, Object... params) {
    Vector<T> rows = this.lookup(response, type, where, params);
    return rows.isEmpty() ? null : rows.get(0);
  }

  /** An item as the rater hands it to a rating. */
  public static class RItem {

    private Item item;

    /**
     * Built only inside this package.
     */
    RItem(Item item) {
      this.item = item;
    }

    public Item getItem() {
      return this.item;
    }
  }

  /** An employee with the contracts valid on the rating date, by valid-from date. */
  public static class REmployee {

    private Employee employee;
    /**
     * Sorted by valid-from date. Two contracts with the same valid-from date keep only the one put
     * last.
     */
    private TreeMap<Date, EmployeeContract> employeeContracts = new TreeMap<Date, EmployeeContract>();

    REmployee(Employee employee) {
      this.employee = employee;
    }

    public Employee getEmployee() {
      return this.employee;
    }

    public TreeMap<Date, EmployeeContract> getEmployeeContracts() {
      return this.employeeContracts;
    }
  }

  /**
   * An employee who can perform an item (sales item profession), with the contract that gives
   * the employee that profession.
   */
  public static class SREmployee {

    private Employee employee;
    private EmployeeContract employeeContract;
    private SalesItemProfession salesItemProfession;

    SREmployee(Employee employee, EmployeeContract employeeContract, SalesItemProfession salesItemProfession) {
      this.employee = employee;
      this.employeeContract = employeeContract;
      this.salesItemProfession = salesItemProfession;
    }

    public Employee getEmployee() {
      return this.employee;
    }

    public EmployeeContract getEmployeeContract() {
      return this.employeeContract;
    }

    public SalesItemProfession getSalesItemProfession() {
      return this.salesItemProfession;
    }
  }

  /** The price of an item in a price list. */
  public static class RSalesItemPrice {

    private SalesItemPrice salesItemPrice;

    RSalesItemPrice(SalesItemPrice salesItemPrice) {
      this.salesItemPrice = salesItemPrice;
    }

    public SalesItemPrice getSalesItemPrice() {
      return this.salesItemPrice;
    }
  }

  /** The price of an item inside a package in a price list. */
  public static class RSalesPackageItemPrice {

    private SalesPackageItemPrice salesPackageItemPrice;

    RSalesPackageItemPrice(SalesPackageItemPrice salesPackageItemPrice) {
      this.salesPackageItemPrice = salesPackageItemPrice;
    }

    public SalesPackageItemPrice getSalesPackageItemPrice() {
      return this.salesPackageItemPrice;
    }
  }
}
