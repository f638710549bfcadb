/*
 * Rating engine bound to one point-of-sale context: tenant, company, department, business unit and
 * POS code live in a PosContext, and the IPosContextProvider getters read them from it.
 * createRater supplies a PosRater built with this engine, and createStats a PosStats. Nearly every
 * other method casts super.getRater() to PosRater and forwards its arguments unchanged, so
 * lookups, item searches, the employee and contract-condition queries, and all rating requests end
 * up in that rater. The session, responder and JDBC connection pass through untouched; this class
 * opens, commits or closes nothing.
 */
package de.mibetix.pos.rating;

import de.mibetix.pos.beans.BusinessunitProperty;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.ItemGroup;
import de.mibetix.pos.db.IPosContextProvider;
import de.mibetix.pos.db.beans.ConditionSettings;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionItemRatingRequest;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionItemRatingResult;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionRatingRequest;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionRatingResult;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvRatingRequest;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvRatingResult;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvRebateRatingRequest;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvRebateRatingResult;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.JSItemEntries;
import net.mibetix.pos.beans.JSPurchaseInvPositionRatingRequest;
import net.mibetix.pos.beans.JSPurchaseInvPositionRatingResult;
import net.mibetix.pos.beans.JSPurchaseInvRatingRequest;
import net.mibetix.pos.beans.JSPurchaseInvRatingResult;
import net.mibetix.pos.beans.JSPurchaseOrderPositionRatingRequest;
import net.mibetix.pos.beans.JSPurchaseOrderPositionRatingResult;
import net.mibetix.pos.beans.JSPurchaseOrderRatingRequest;
import net.mibetix.pos.beans.JSPurchaseOrderRatingResult;
import net.mibetix.pos.beans.JSStockDlnPositionRatingRequest;
import net.mibetix.pos.beans.JSStockDlnPositionRatingResult;
import net.mibetix.pos.beans.JSStockDlnRatingRequest;
import net.mibetix.pos.beans.JSStockDlnRatingResult;

public class PosRatingEngine extends AbstractRatingEngine implements IPosContextProvider {

  /**
   * Set only by the full constructor; the context getters and getPosContext all read this same
   * instance, so changes made to the returned object show up in the getters.
   */
  private PosContext posContext;

  /**
   * Builds a fresh PosContext and stores all five ids in it; posCd is the second argument but is
   * set last, which has no effect on the result.
   */
  public PosRatingEngine(IServletProvider servlet, Integer tenantNo, String posCd, Integer companyNo, Integer departmentNo, Integer businessunitNo) {
    super(servlet);
    this.posContext = new PosContext();
    this.posContext.setTenantNo(tenantNo);
    this.posContext.setCompanyNo(companyNo);
    this.posContext.setDepartmentNo(departmentNo);
    this.posContext.setBusinessunitNo(businessunitNo);
    this.posContext.setPosCd(posCd);
  } // end of constructor

  /**
   * Only the servlet reaches the superclass and tenantNo goes nowhere; posContext stays null, so
   * getPosContext returns null and the context getters, and the employee lookups that call them,
   * cannot be used on an engine built this way.
   */
  public PosRatingEngine(IServletProvider servlet, Integer tenantNo) {
    super(servlet);
  } // end of constructor

  /**
   * Gives the new PosRater a reference to this engine; the casts in the methods below depend on
   * the rater being this PosRater.
   */
  @Override
  protected AbstractRater createRater() {
    return new PosRater(this);
  }

  /**
   * The five getters below read straight from posContext, so they return null for any id the
   * constructor received as null.
   */
  @Override
  public Integer getTenantNo() {
    return this.posContext.getTenantNo();
  }

  @Override
  public Integer getCompanyNo() {
    return this.posContext.getCompanyNo();
  }

  @Override
  public Integer getDepartmentNo() {
    return this.posContext.getDepartmentNo();
  }

  @Override
  public Integer getBusinessunitNo() {
    return this.posContext.getBusinessunitNo();
  }

  @Override
  public String getPosCd() {
    return this.posContext.getPosCd();
  }

  public PosContext getPosContext() {
    return this.posContext;
  }

  /**
   * Returns the same rater that every delegating method here uses, already cast to PosRater.
   */
  public PosRater getPosRater2() {
    return (PosRater) super.getRater();
  }

  /**
   * The JSItemEntries made first is replaced by the rater's return value, so the caller gets
   * exactly what the rater returns, null included.
   */
  public JSItemEntries getItemEntries(String entryCd, String searchTerm, int filterType, Integer salesPricelistId, String conditionCd) {
    JSItemEntries result = new JSItemEntries();
    PosRater rater = (PosRater) super.getRater();
    result = rater.getItemEntries(entryCd, searchTerm, filterType, salesPricelistId, conditionCd);
    return result;
  }

  /**
   * Looks up settings by condition code in the rater; the result reaches the caller without
   * checks.
   */
  public ConditionSettings getConditionSettings(String conditionCd) {
    PosRater rater = (PosRater) super.getRater();

    ConditionSettings result = rater.getConditionSettings(conditionCd);
    return result;
  }

  public Item getItem(String entryCd) {
    PosRater rater = (PosRater) super.getRater();
    Item result = rater.getItem(entryCd);
    return result;
  }

  public BusinessunitProperty getBusinessunitProperty(String property) {
    PosRater rater = (PosRater) super.getRater();
    BusinessunitProperty result = rater.getBusinessunitProperty(property);
    return result;
  }

  /**
   * First of several getRatingResult overloads; Java picks one by the static type of
   * ratingRequest, and each forwards session, response and connection to the matching PosRater
   * method.
   */
  public JSSalesInvRebateRatingResult getRatingResult(Session session, IResponder response, Connection c, JSSalesInvRebateRatingRequest ratingRequest)
                                                                                                                                                         throws Exception {
    PosRater rater = (PosRater) super.getRater();
    JSSalesInvRebateRatingResult result = rater.getSalesInvRebateRatingResult(session, response, c, ratingRequest);
    return result;
  }

  
  /**
   * Applies one count and one difference reason, given as number and name, to every position id in
   * positionsIds of the stock delivery; the boolean is the rater's result.
   */
  public boolean rateMultipleStockDlnPositions(  Session session, IResponder response,  Connection c,                                                                                                                                                        
  Integer dStockDlnId,
   Double cnt, Vector<Integer> positionsIds, Integer diffReasonNo, String diffReasonNm) throws Exception {
    PosRater rater = (PosRater) super.getRater();
    return rater.rateMultipleStockDlnPositions(session, response, c, dStockDlnId, cnt, positionsIds, diffReasonNo, diffReasonNm);

  }
  
  /**
   * Removes the listed positions from the stock delivery through the rater and returns its
   * boolean.
   */
  public boolean deleteMultipleStockDlnPositions(  Session session, IResponder response,  Connection c,                                                                                                                                                        
      Integer dStockDlnId, Vector<Integer> positionsIds) throws Exception {
    PosRater rater = (PosRater) super.getRater();
    return rater.deleteMultipleStockDlnPositions(session, response, c, dStockDlnId, positionsIds);


  }
  
  public JSStockDlnPositionRatingResult getRatingResult(Session session, IResponder response, Connection c, JSStockDlnPositionRatingRequest ratingRequest)
      throws Exception {
    PosRater rater = (PosRater) super.getRater();
    JSStockDlnPositionRatingResult result = rater.getStockDlnPositionRatingResult(session, response, c, ratingRequest);
    return result;
  }

  public JSSalesInvPositionItemRatingResult getRatingResult(Session session, IResponder response, Connection c, JSSalesInvPositionItemRatingRequest ratingRequest)
      throws Exception {
    PosRater rater = (PosRater) super.getRater();
    JSSalesInvPositionItemRatingResult result = rater.getSalesInvPositionItemRatingResult(session, response, c, ratingRequest);
    return result;
  }

  /**
   * Reaches rater.getPurchaseInvPositionRatingResult, the same call
   * getPurchaseInvPositionRatingResult below makes.
   */
  public JSPurchaseInvPositionRatingResult getRatingResult(Session session, IResponder response, Connection c, JSPurchaseInvPositionRatingRequest ratingRequest)
      throws Exception {
    PosRater rater = (PosRater) super.getRater();
    JSPurchaseInvPositionRatingResult result = rater.getPurchaseInvPositionRatingResult(session, response, c, ratingRequest);
    return result;
  }

  public JSPurchaseOrderPositionRatingResult getRatingResult(Session session, IResponder response, Connection c, JSPurchaseOrderPositionRatingRequest ratingRequest)
      throws Exception {
    PosRater rater = (PosRater) super.getRater();
    JSPurchaseOrderPositionRatingResult result = rater.getPurchaseOrderPositionRatingResult(session, response, c, ratingRequest);
    return result;
  }

  public JSSalesInvPositionRatingResult getRatingResult(Session session, IResponder response, Connection c, JSSalesInvPositionRatingRequest ratingRequest)
      throws Exception {
    PosRater rater = (PosRater) super.getRater();
    JSSalesInvPositionRatingResult result = rater.getSalesInvPositionRatingResult(session, response, c, ratingRequest);
    return result;
  }

  /**
   * The document-level rating methods declare only SQLException, while the position-level ones
   * declare Exception, so callers must handle both kinds.
   */
  public JSSalesInvRatingResult getSalesInvRatingResult(Session session, IResponder response, Connection c, JSSalesInvRatingRequest ratingRequest)
      throws SQLException {
    PosRater rater = (PosRater) super.getRater();
    JSSalesInvRatingResult result = rater.getSalesInvRatingResult(session, response, c, ratingRequest);
    return result;
  }

  public JSPurchaseInvRatingResult getPurchaseInvRatingResult(Session session, IResponder response, Connection c, JSPurchaseInvRatingRequest ratingRequest)
      throws SQLException {
    PosRater rater = (PosRater) super.getRater();
    JSPurchaseInvRatingResult result = rater.getPurchaseInvRatingResult(session, response, c, ratingRequest);
    return result;
  }

  public JSPurchaseOrderRatingResult getPurchaseOrderRatingResult(Session session, IResponder response, Connection c,
      JSPurchaseOrderRatingRequest ratingRequest) throws SQLException {
    PosRater rater = (PosRater) super.getRater();
    JSPurchaseOrderRatingResult result = rater.getPurchaseOrderRatingResult(session, response, c, ratingRequest);
    return result;
  }

  /**
   * Same delegation as the getRatingResult overload for JSPurchaseInvPositionRatingRequest above.
   */
  public JSPurchaseInvPositionRatingResult getPurchaseInvPositionRatingResult(Session session, IResponder response, Connection c,
      JSPurchaseInvPositionRatingRequest ratingRequest) throws Exception {
    PosRater rater = (PosRater) super.getRater();
    JSPurchaseInvPositionRatingResult result = rater.getPurchaseInvPositionRatingResult(session, response, c, ratingRequest);
    return result;
  }

  public JSStockDlnRatingResult getStockDlnRatingResult(Session session, IResponder response, Connection c, JSStockDlnRatingRequest ratingRequest)
      throws Exception {
    PosRater rater = (PosRater) super.getRater();
    JSStockDlnRatingResult result = rater.getStockDlnRatingResult(session, response, c, ratingRequest);
    return result;
  }
    
  /**
   * Uses this engine's own company, department and business unit ids from posContext.
   */
  public Object getEmployeeLookup() {
    PosRater rater = (PosRater) super.getRater();
    return rater.getEmployeeLookup(this.getCompanyNo(), this.getDepartmentNo(), this.getBusinessunitNo());
  }

  /**
   * Lets the caller query employees of any company, department and business unit instead of this
   * engine's own.
   */
  public Object getEmployeeLookup(Integer companyNo, Integer departmentNo, Integer businessunitNo) {
    PosRater rater = (PosRater) super.getRater();
    return rater.getEmployeeLookup(companyNo, departmentNo, businessunitNo);
  }

  /**
   * Adds a date and a name filter to the lookup, still scoped to this engine's company, department
   * and business unit.
   */
  public Object getEmployeeLookup(Date date, String nameFilter) {
    PosRater rater = (PosRater) super.getRater();
    return rater.getEmployeeLookup(this.getCompanyNo(), this.getDepartmentNo(), this.getBusinessunitNo(), date, nameFilter);
  }

  /**
   * Date-range form of the filtered lookup, with fromDate and toDate passed to the rater as given.
   */
  public Object getEmployeeLookup(Date fromDate, Date toDate, String nameFilter) {
    PosRater rater = (PosRater) super.getRater();
    return rater.getEmployeeLookup(this.getCompanyNo(), this.getDepartmentNo(), this.getBusinessunitNo(), fromDate, toDate, nameFilter);
  }

  public Object getDashoardEmployees(Date date) {
    PosRater rater = (PosRater) super.getRater();
    return rater.getDashoardEmployees(date);
  }

  /**
   * LinkedHashMap keeps the rater's insertion order, and entries are keyed by a String.
   */
  public LinkedHashMap<String, ItemGroup> getFlatItemGroupList() {
    PosRater rater = (PosRater) super.getRater();
    return rater.getFlatItemGroupList();
  }
  
  /**
   * removeEmptyFolder is passed on to the rater, which decides what to drop.
   */
  public   LinkedHashMap<String, ItemGroup>  getFlatItemGroupList(boolean removeEmptyFolder) {
    PosRater rater = (PosRater) super.getRater();
    return rater.getFlatItemGroupList(removeEmptyFolder); 
  }

  /**
   * Fetches contract conditions for one customer at the given price timestamp, using the rater's
   * defaults for inactive and active conditions.
   */
  public Vector<JSCustomerContractCondition> getAllCustomerContractConditions(IResponder response, Integer customerNo, Date priceTs) {
    PosRater rater = (PosRater) super.getRater();
    return rater.getAllCustomerContractConditions(response, customerNo, priceTs);
  }

  /**
   * Lets the caller set both the fetchInactive and allActive flags, which go to the rater
   * unchanged.
   */
  public Vector<JSCustomerContractCondition> getAllCustomerContractConditions(IResponder response, Integer customerNo, Date priceTs, boolean fetchInactive, boolean allActive  ) {
    PosRater rater = (PosRater) super.getRater();
    return rater.getAllCustomerContractConditions(response, customerNo, priceTs, fetchInactive, allActive);
  }
  
  /**
   * Stats object built with this engine, like the rater in createRater.
   */
  @Override
  protected AbstractStats createStats() {
    return new PosStats(this);
  }




}
