package de.mibetix.pos.rating;

import de.mibetix.pos.beans.AboCardCondition;
import de.mibetix.pos.beans.AboCardConditionItem;
import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.BusinessunitProperty;
import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.Employee;
import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.ItemCondition;
import de.mibetix.pos.beans.ItemConditionGroup;
import de.mibetix.pos.beans.ItemConditionGroupMember;
import de.mibetix.pos.beans.ItemGroup;
import de.mibetix.pos.beans.Profession;
import de.mibetix.pos.beans.SalesItemPrice;
import de.mibetix.pos.beans.SalesItemProfession;
import de.mibetix.pos.beans.SalesPackageItemPrice;
import de.mibetix.pos.db.beans.ConditionSettings;
import de.mibetix.pos.db.transactions.ReadVRDSalesInv;
import de.mibetix.pos.db.transactions.TGetAllCustomerContractConditions;
import de.mibetix.pos.db.transactions.TGetAllItemConditions;
import de.mibetix.pos.db.transactions.TGetCustomerContractCondition;
import de.mibetix.pos.db.transactions.TGetPosConditionSettings;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionItemRatingRequest;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionItemRatingResult;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionRatingRequest;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionRatingResult;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvRatingRequest;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvRatingResult;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvRebateRatingRequest;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvRebateRatingResult;
import de.mibetix.pos.rating.salesinvrating.SaleInvPositionRatingState;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.JSItemEntries;
import net.mibetix.pos.beans.JSNotePosition;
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
import net.mibetix.pos.beans.VRDSalesInv;

/**
 * Rater of one point of sale, in the context of its engine (tenant, company, department, business
 * unit, POS code). It rates the positions of draft sales invoices through SalesInvRating and
 * answers the master-data lookups of the engine from the database.
 */
public class PosRater extends AbstractPosRater {

  /** The engine's business unit, read again at the start of every rating. */
  Businessunit businessunit;

  /** The company's professions by number, read again at the start of every rating. */
  Map<Integer, Profession> rProfessions = new HashMap<Integer, Profession>();

  /**
   * The same engine the superclass holds, typed as PosRatingEngine for its context getters.
   */
  private PosRatingEngine engine;

  public PosRater(PosRatingEngine engine) {
    super(engine);
    this.engine = engine;
  }

  /**
   * Rates one position of a draft sales invoice in SalesInvRating's stages. Level -1 deletes the
   * position. Otherwise the request is prepared (level 2 takes the stored position's values),
   * then come the cards and conditions, the prices of the price list they leave, the employees,
   * the fast input, the price, tax and rebate calculation and the result flags. Only level 1 (the
   * details of a new or changed position) stores the position, and only on an invoice that is not
   * deleted; level 0 (item) and level 2 (read for editing) answer without storing.
   */
  public JSSalesInvPositionItemRatingResult getSalesInvPositionItemRatingResult(Session session, IResponder response, Connection c,
      JSSalesInvPositionItemRatingRequest ratingRequest) throws Exception {
    Cache cache = response.getCache();
    // Read fresh on every rating, so a changed business unit reaches the next rating. A missing
    // one stops the rating with code 14.
    Vector<Businessunit> bus = this.readRows(c, cache, Businessunit.class, "tenant_no = ? AND company_no = ? AND department_no = ? AND businessunit_no = ?",
        this.engine.getTenantNo(), this.engine.getCompanyNo(), this.engine.getDepartmentNo(), this.engine.getBusinessunitNo());
    if (bus.isEmpty()) {
      throw new TransactException(14, "missing business unit");
    }
    // getFastInputs reads this field's market number, so it needs a rating to have run first.
    this.businessunit = bus.firstElement();
    // Filled in a local map and then assigned whole, rather than clearing and refilling the field.
    Map<Integer, Profession> professions = new HashMap<Integer, Profession>();
    for (Profession p : this.readRows(c, cache, Profession.class, "tenant_no = ? AND company_no = ?", this.engine.getTenantNo(), this.engine.getCompanyNo())) {
      professions.put(p.getProfessionNo(), p);
    }
    this.rProfessions = professions;
    ratingRequest.stringValuesToDouble();
    // A request without a level is rated at LEVEL_ITEM.
    int level = Utils.coalesce(ratingRequest.getLevel(), Integer.valueOf(JSSalesInvPositionItemRatingRequest.LEVEL_ITEM)).intValue();

    // The key ties the invoice to this engine's tenant, POS code, company, department and business
    // unit. Only the invoice id comes from the request.
    DSalesInv key = new DSalesInv();
    key.setTenantNo(this.engine.getTenantNo());
    key.setPosCd(this.engine.getPosCd());
    key.setCompanyNo(this.engine.getCompanyNo());
    key.setDepartmentNo(this.engine.getDepartmentNo());
    key.setBusinessunitNo(this.engine.getBusinessunitNo());
    key.setSalesInvId(ratingRequest.getSalesInvId());
    ReadVRDSalesInv tr = new ReadVRDSalesInv();
    tr.setKey(key);
    tr.setRow(new DSalesInv());
    // vr is null where no invoice matches the key. Deletion below runs before the null check and
    // gets vr as read.
    VRDSalesInv vr = (VRDSalesInv) tr.executeSQL(c, cache);

    JSSalesInvPositionItemRatingResult result = new JSSalesInvPositionItemRatingResult();
    result.setLevel(Integer.valueOf(level));
    SaleInvPositionRatingState state = new SaleInvPositionRatingState();
    state.setVrDSalesInv(vr);
    state.setRatingResult(result);
    SalesInvRating rating = new SalesInvRating(this, this.engine.getPosContext());

    if (level == JSSalesInvPositionItemRatingRequest.LEVEL_DELETE) {
      state = rating.deleteSalesInvPosition(c, cache, ratingRequest, state, session.getLoginNm(), session.getEmployeeNm(), this);
      // A deletion answers with nothing but the new invoice total.
      result.setInvoiceTotalGrossPrice(state.getVrDSalesInv().getDSalesInv().getTotalGrossPrice());
      return result;
    }
    if (vr == null) {
      throw new TransactException(14, "missing invoice");
    }
    // A null deleted flag counts as not deleted.
    boolean deleted = Utils.coalesce(vr.getDSalesInv().getDeleted(), Boolean.FALSE).booleanValue();
    // Taken from the request as received, before prepareRequest replaces the request.
    Integer salesInvPositionId = ratingRequest.getSalesInvPositionId();
    ratingRequest = rating.prepareRequest(level, ratingRequest, salesInvPositionId, vr);

    Item item = this.readItem(c, cache, ratingRequest.getItemCd());
    if (item == null) {
      throw new TransactException(-1, " no item " + ratingRequest.getItemCd());
    }
    AbstractPosRater.RItem rItem = new AbstractPosRater.RItem(item);
    // An invoice without a price timestamp is priced at the current time.
    Date priceTs = Utils.coalesce(vr.getDSalesInv().getPriceTs(), new Date());
    state.setPackageCd(ratingRequest.getPackageCd());
    if (ratingRequest.getPackageItemCd() != null) {
      // Stays null where the package item code matches no item, and then the position is priced as
      // a plain item below.
      state.setPackageItem(this.readItem(c, cache, ratingRequest.getPackageItemCd()));
    }
    // Price list 0 is the standard one; the booking rules take an id above 0 for a special list.
    state.setBuSalesPriceListId(Integer.valueOf(0));
    TReadDepartmentCurrency tc = new TReadDepartmentCurrency();
    tc.setTenantNo(this.engine.getTenantNo());
    tc.setCompanyNo(this.engine.getCompanyNo());
    tc.setDepartmentNo(this.engine.getDepartmentNo());
    Currency currency = (Currency) tc.executeSQL(c, cache);
    // A department without a currency leaves the state's currency unset.
    if (currency != null) {
      state.setCurrency(currency.getCurrencyCd());
    }
    // Abo cards are offered only on an invoice with a customer.
    if (vr.getDSalesInv().getCustomerNo() != null) {
      TGetAllItemConditions ti = new TGetAllItemConditions();
      ti.setTenantNo(this.engine.getTenantNo());
      ti.setCompanyNo(this.engine.getCompanyNo());
      ti.setDepartmentNo(this.engine.getDepartmentNo());
      ti.setCustomerNo(vr.getDSalesInv().getCustomerNo());
      ti.setPriceTs(priceTs);
      ti.setItemCd(item.getItemCd());
      ti.setStockable(item.getStockable());
      result.setItemAboCards((Vector<LookupData>) ti.executeSQL(c, cache));
    }
    // Each stage from here on gets the state returned by the one before, so the order of these
    // calls matters.
    state = rating.handleCardsAndConditions(level, response, c, state, rItem, salesInvPositionId, ratingRequest.getCardNo(), priceTs,
        ratingRequest.getSelectedItemCondition());

    // The prices of each item profession (0: any) in the rating's price list, by default the
    // standard one; a package position takes the prices its package item gives its items.
    Integer salesPricelistId = Utils.coalesce(state.getSalesPriceListId(), state.getBuSalesPriceListId());
    // Keyed by item profession number. A later row of the same profession replaces an earlier one.
    TreeMap<Integer, AbstractPosRater.RSalesItemPrice> prices = new TreeMap<Integer, AbstractPosRater.RSalesItemPrice>();
    // Null unless the position is a package item; in that case prices stays empty.
    TreeMap<Integer, AbstractPosRater.RSalesPackageItemPrice> packagePrices = null;
    // The five marks take tenant, company, department, price list and item in that order. The
    // package query adds a sixth for the package item.
    String priceWhere = "tenant_no = ? AND company_no = ? AND department_no = ? AND sales_pricelist_id = ? AND item_cd = ?";
    Vector<Integer> itemProfessionNos = new Vector<Integer>();
    if (state.getPackageItem() != null) {
      packagePrices = new TreeMap<Integer, AbstractPosRater.RSalesPackageItemPrice>();
      for (SalesPackageItemPrice p : this.readRows(c, cache, SalesPackageItemPrice.class, priceWhere + " AND package_item_cd = ?", this.engine.getTenantNo(),
          this.engine.getCompanyNo(), this.engine.getDepartmentNo(), salesPricelistId, item.getItemCd(), state.getPackageItem().getItemCd())) {
        packagePrices.put(p.getItemProfessionNo(), new AbstractPosRater.RSalesPackageItemPrice(p));
      }
      // TreeMap keys, so the profession numbers come in ascending order.
      itemProfessionNos.addAll(packagePrices.keySet());
    } else {
      for (SalesItemPrice p : this.readRows(c, cache, SalesItemPrice.class, priceWhere, this.engine.getTenantNo(), this.engine.getCompanyNo(),
          this.engine.getDepartmentNo(), salesPricelistId, item.getItemCd())) {
        prices.put(p.getItemProfessionNo(), new AbstractPosRater.RSalesItemPrice(p));
      }
      itemProfessionNos.addAll(prices.keySet());
    }
    // An item priced by item profession (a service) asks for the employees who perform it; every
    // position asks for the employee who sold it.
    itemProfessionNos.remove(Integer.valueOf(0));
    boolean employee = true;
    // Prices for professions 0 and 3 leave [3], so operating employees are asked for. Prices only
    // for 0 leave none.
    boolean operatingEmployee = !itemProfessionNos.isEmpty();
    state = rating.handleEmployeeOperatingEmployees(response, c, state, rItem, priceTs, salesInvPositionId, ratingRequest, itemProfessionNos, employee,
        operatingEmployee);
    state = rating.getSelectedFastInput(state, response, ratingRequest.getReportingCd());
    state = rating.calcdSalesInvPosition(response, state, rItem, salesInvPositionId, packagePrices, prices, priceTs, state.getFoundFastInput(),
        ratingRequest.getAmount(), ratingRequest.getPosRebatePercent(), ratingRequest.getPosRebatePrice(), ratingRequest.getSpecialGrossPrice());
    state = rating.updateRatingResultAndSip(state, employee, operatingEmployee, deleted);
    // Only level 1 on an invoice not deleted stores the position; every other level answers from
    // the rating alone.
    if (level == JSSalesInvPositionItemRatingRequest.LEVEL_DETAIL && !deleted) {
      state = rating.storePosition(c, session, state, this.businessunit, response);
    }

    // Below level 1, or on a deleted invoice, this is the position as rated, not as stored.
    DSalesInvPosition sip = state.getDSalesInvPosition();
    JSNotePosition notePosition = new JSNotePosition();
    notePosition.setSalesInvPositionId(sip.getSalesInvPositionId());
    notePosition.setItemCd(sip.getItemCd());
    notePosition.setItemNm(sip.getItemNm());
    notePosition.setItemMappingGroupCd(sip.getItemMappingGroupCd());
    result.setNotePosition(notePosition);
    result.setSpecialGrossPrice(sip.getSpecialPrice());
    result.setInvoiceTotalGrossPrice(state.getVrDSalesInv().getDSalesInv().getTotalGrossPrice());
    return result;
  }

  /**
   * The fragment holds no rating of the other sales position kind; the answer is an empty
   * result, as its request gives nothing to rate.
   */
  public JSSalesInvPositionRatingResult getSalesInvPositionRatingResult(Session session, IResponder response, Connection c,
      JSSalesInvPositionRatingRequest ratingRequest) {
    return new JSSalesInvPositionRatingResult();
  }

  /**
   * The fragment holds no whole-invoice rating; the answer is an empty result, as its request
   * gives nothing to rate.
   */
  public JSSalesInvRatingResult getSalesInvRatingResult(Session session, IResponder response, Connection c, JSSalesInvRatingRequest ratingRequest) {
    return new JSSalesInvRatingResult();
  }

  /**
   * The fragment holds no rebate rating of an invoice; the answer is an empty result, as its
   * request gives nothing to rate.
   */
  public JSSalesInvRebateRatingResult getSalesInvRebateRatingResult(Session session, IResponder response, Connection c,
      JSSalesInvRebateRatingRequest ratingRequest) {
    return new JSSalesInvRebateRatingResult();
  }

  /**
   * The fragment holds no rating of purchase invoices; the answer is an empty result, as its
   * request gives nothing to rate.
   */
  public JSPurchaseInvPositionRatingResult getPurchaseInvPositionRatingResult(Session session, IResponder response, Connection c,
      JSPurchaseInvPositionRatingRequest ratingRequest) {
    return new JSPurchaseInvPositionRatingResult();
  }

  /**
   * The fragment holds no rating of purchase invoices; the answer is an empty result, as its
   * request gives nothing to rate.
   */
  public JSPurchaseInvRatingResult getPurchaseInvRatingResult(Session session, IResponder response, Connection c, JSPurchaseInvRatingRequest ratingRequest) {
    return new JSPurchaseInvRatingResult();
  }

  /**
   * The fragment holds no rating of purchase orders; the answer is an empty result, as its
   * request gives nothing to rate.
   */
  public JSPurchaseOrderPositionRatingResult getPurchaseOrderPositionRatingResult(Session session, IResponder response, Connection c,
      JSPurchaseOrderPositionRatingRequest ratingRequest) {
    return new JSPurchaseOrderPositionRatingResult();
  }

  /**
   * The fragment holds no rating of purchase orders; the answer is an empty result, as its
   * request gives nothing to rate.
   */
  public JSPurchaseOrderRatingResult getPurchaseOrderRatingResult(Session session, IResponder response, Connection c,
      JSPurchaseOrderRatingRequest ratingRequest) {
    return new JSPurchaseOrderRatingResult();
  }

  /**
   * The fragment holds no rating of stock delivery notes; the answer is an empty result, as its
   * request gives nothing to rate.
   */
  public JSStockDlnPositionRatingResult getStockDlnPositionRatingResult(Session session, IResponder response, Connection c,
      JSStockDlnPositionRatingRequest ratingRequest) {
    return new JSStockDlnPositionRatingResult();
  }

  /**
   * The fragment holds no rating of stock delivery notes; the answer is an empty result, as its
   * request gives nothing to rate.
   */
  public JSStockDlnRatingResult getStockDlnRatingResult(Session session, IResponder response, Connection c, JSStockDlnRatingRequest ratingRequest) {
    return new JSStockDlnRatingResult();
  }

  /**
   * The fragment holds no rating of stock delivery notes, so no position is rated: the answer is
   * false.
   */
  public Boolean rateMultipleStockDlnPositions(Session session, IResponder response, Connection c, Integer dStockDlnId, Double cnt,
      Vector<Integer> positionsIds, Integer diffReasonNo, String diffReasonNm) {
    return Boolean.FALSE;
  }

  /**
   * The fragment holds no rating of stock delivery notes, so no position is deleted: the answer
   * is false.
   */
  public Boolean deleteMultipleStockDlnPositions(Session session, IResponder response, Connection c, Integer dStockDlnId, Vector<Integer> positionsIds) {
    return Boolean.FALSE;
  }

  /**
   * No file reads anything from the item entries bean, so the answer is an empty one.
   */
  public JSItemEntries getItemEntries(String entryCd, String searchTerm, int filterType, Integer salesPricelistId, String conditionCd) {
    return new JSItemEntries();
  }

  /** The settings of a condition at this point of sale's market, or null (see TGetPosConditionSettings). */
  public ConditionSettings getConditionSettings(String conditionCd) {
    // A null code answers null without opening a connection.
    if (conditionCd == null) {
      return null;
    }
    // No responder is given, so this runs on a connection of the engine's server.
    return this.read(null, (c, cache) -> {
      TGetPosConditionSettings t = new TGetPosConditionSettings();
      t.setTenantNo(this.engine.getTenantNo());
      t.setCompanyNo(this.engine.getCompanyNo());
      t.setDepartmentNo(this.engine.getDepartmentNo());
      t.setBusinessunitNo(this.engine.getBusinessunitNo());
      t.setConditionCd(conditionCd);
      Vector<Businessunit> bus = this.readRows(c, cache, Businessunit.class, "tenant_no = ? AND company_no = ? AND department_no = ? AND businessunit_no = ?",
          this.engine.getTenantNo(), this.engine.getCompanyNo(), this.engine.getDepartmentNo(), this.engine.getBusinessunitNo());
      // A missing business unit leaves the market number null instead of failing.
      t.setMarketNo(bus.isEmpty() ? null : bus.firstElement().getMarketNo());
      return (ConditionSettings) t.executeSQL(c, cache);
    });
  }

  /** The item of this department with the given code, or null. */
  public Item getItem(String entryCd) {
    // Null both where no item has the code and where the read failed.
    return this.read(null, (c, cache) -> this.readItem(c, cache, entryCd));
  }

  private Item readItem(Connection c, Cache cache, String itemCd) throws Exception {
    Vector<Item> items = this.readRows(c, cache, Item.class, "tenant_no = ? AND company_no = ? AND department_no = ? AND item_cd = ?", this.engine.getTenantNo(),
        this.engine.getCompanyNo(), this.engine.getDepartmentNo(), itemCd);
    // Only the first of several matches is used.
    return items.isEmpty() ? null : items.firstElement();
  }

  /** The business unit's property of that name, or null. */
  public BusinessunitProperty getBusinessunitProperty(String property) {
    return this.lookupFirst(null, BusinessunitProperty.class,
        "tenant_no = ? AND company_no = ? AND department_no = ? AND businessunit_no = ? AND property = ?", this.engine.getTenantNo(), this.engine.getCompanyNo(),
        this.engine.getDepartmentNo(), this.engine.getBusinessunitNo(), property);
  }

  /** The items of an abo card condition in this department, by row key. */
  public HashMap<String, AboCardConditionItem> getAboCardConditionItems(String aboCardConditionCd) {
    HashMap<String, AboCardConditionItem> items = new HashMap<String, AboCardConditionItem>();
    for (AboCardConditionItem i : this.lookup(null, AboCardConditionItem.class, "tenant_no = ? AND abo_card_condition_cd = ? AND item_company_no = ? AND item_department_no = ?",
        this.engine.getTenantNo(), aboCardConditionCd, this.engine.getCompanyNo(), this.engine.getDepartmentNo())) {
      // Of rows with the same key, the one read last is kept.
      items.put(i.getKey(), i);
    }
    return items;
  }

  /** The abo card condition of that code, or null. */
  public AboCardCondition getAboCardCondition(String aboCardConditionCd) {
    return this.lookupFirst(null, AboCardCondition.class, "tenant_no = ? AND abo_card_condition_cd = ?", this.engine.getTenantNo(),
        aboCardConditionCd);
  }

  /**
   * The contract conditions of a customer (customer and contact number are the same) valid on
   * priceTs.
   */
  public Vector<JSCustomerContractCondition> getAllCustomerContractConditions(IResponder response, Integer customerNo, Date priceTs) {
    // With both flags false, neither the inactive ones nor all active ones are read, only those
    // valid on priceTs.
    return this.getAllCustomerContractConditions(response, customerNo, priceTs, false, false);
  }

  /**
   * The contract conditions of a customer: the inactive ones, or all active from priceTs on, or
   * those valid on priceTs (see TGetAllCustomerContractConditions). A failed read gives none.
   */
  @SuppressWarnings("unchecked")
  public Vector<JSCustomerContractCondition> getAllCustomerContractConditions(IResponder response, Integer customerNo, Date priceTs, boolean fetchInactive,
      boolean allActive) {
    TGetAllCustomerContractConditions t = new TGetAllCustomerContractConditions();
    t.setTenantNo(this.engine.getTenantNo());
    t.setCompanyNo(this.engine.getCompanyNo());
    t.setDepartmentNo(this.engine.getDepartmentNo());
    t.setBusinessunitNo(this.engine.getBusinessunitNo());
    t.setContactNo(customerNo);
    t.setCustomerNo(customerNo);
    t.setPriceTs(priceTs);
    t.setFetchInactive(Boolean.valueOf(fetchInactive));
    t.setAllActive(Boolean.valueOf(allActive));
    try {
      // response is dereferenced here, so unlike the lookups it may not be null.
      return (Vector<JSCustomerContractCondition>) response.executeAgent(t);
    } catch (TransactException e) {
      e.printStackTrace();
      return new Vector<JSCustomerContractCondition>();
    }
  }

  /**
   * The contract condition of the invoice's customer contract valid on priceTs, or null where
   * the invoice has none. The conditions belong to the company and department, so the market
   * number does not narrow them.
   */
  public CustomerContractCondition getCustomerContractCondition(IResponder response, Integer marketNo, Integer customerNo, Integer customerContractNo,
      Date priceTs, Date ccValidFrom, String ccConditionCd) {
    // Without either number there is no contract to look up.
    if (customerNo == null || customerContractNo == null) {
      return null;
    }
    TGetCustomerContractCondition t = new TGetCustomerContractCondition();
    t.setTenantNo(this.engine.getTenantNo());
    t.setCompanyNo(this.engine.getCompanyNo());
    t.setDepartmentNo(this.engine.getDepartmentNo());
    t.setContactNo(customerNo);
    t.setCustomerNo(customerNo);
    t.setCustomerContractNo(customerContractNo);
    t.setPriceTs(priceTs);
    t.setValidFromTs(ccValidFrom);
    t.setConditionCd(ccConditionCd);
    try {
      return (CustomerContractCondition) response.executeAgent(t);
    } catch (TransactException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * The item condition of this department, or null. Item conditions and their groups belong to
   * the department, so the market number does not narrow them.
   */
  public ItemCondition getItemCondition(IResponder response, Integer marketNo, String itemConditionCd) {
    return this.lookupFirst(response, ItemCondition.class,
        "tenant_no = ? AND company_no = ? AND department_no = ? AND item_condition_cd = ?", this.engine.getTenantNo(), this.engine.getCompanyNo(),
        this.engine.getDepartmentNo(), itemConditionCd);
  }

  /** The item condition group of this department, or null. */
  public ItemConditionGroup getItemConditionGroup(IResponder response, Integer marketNo, String itemConditionGroupCd) {
    return this.lookupFirst(response, ItemConditionGroup.class,
        "tenant_no = ? AND company_no = ? AND department_no = ? AND item_condition_group_cd = ?", this.engine.getTenantNo(), this.engine.getCompanyNo(),
        this.engine.getDepartmentNo(), itemConditionGroupCd);
  }

  /** The membership of the item in the item condition group, or null. */
  public ItemConditionGroupMember getItemConditionGroupMember(IResponder response, Integer marketNo, String itemCd, String itemConditionGroupCd) {
    return this.lookupFirst(response, ItemConditionGroupMember.class,
        "tenant_no = ? AND company_no = ? AND department_no = ? AND item_condition_group_cd = ? AND item_cd = ?", this.engine.getTenantNo(),
        this.engine.getCompanyNo(), this.engine.getDepartmentNo(), itemConditionGroupCd, itemCd);
  }

  /**
   * The fast inputs of the business unit's market, by code. Fast inputs carry no type in this
   * schema, so every one of the market's is offered for the type asked.
   */
  public Vector<FastInput> getFastInputs(IResponder response, int fastInputType) {
    // The ORDER BY rides in the where text, as readRows allows. This.businessunit must already be
    // set by a rating.
    return this.lookup(response, FastInput.class, "tenant_no = ? AND company_no = ? AND department_no = ? AND market_no = ? ORDER BY fast_input_cd",
        this.engine.getTenantNo(), this.engine.getCompanyNo(), this.engine.getDepartmentNo(), this.businessunit.getMarketNo());
  }

  /**
   * The employees of this business unit with the contracts valid at priceTs; where profession
   * numbers are given, only contracts of those professions count.
   */
  public TreeMap<Integer, AbstractPosRater.REmployee> getEmployees(Date priceTs, Vector<Integer> professionNos) {
    // priceTs is passed as both ends of the range. The contract must have started by that moment
    // and must not have ended before that day began.
    TreeMap<Integer, AbstractPosRater.REmployee> employees = this.read(null, (c, cache) -> this.readEmployees(c, cache, this.engine.getCompanyNo(),
        this.engine.getDepartmentNo(), this.engine.getBusinessunitNo(), priceTs, priceTs, null, professionNos));
    // A failed read gives no employees.
    return employees == null ? new TreeMap<Integer, AbstractPosRater.REmployee>() : employees;
  }

  /**
   * The employees who can perform the given item professions at priceTs: those with a contract
   * of a profession that the sales item professions give one of those item professions, each
   * with the first such contract.
   */
  public TreeMap<Integer, AbstractPosRater.SREmployee> getOperatingEmployees(Date priceTs, Vector<Integer> itemProfessionNos) {
    TreeMap<Integer, AbstractPosRater.SREmployee> operatingEmployees = new TreeMap<Integer, AbstractPosRater.SREmployee>();
    if (itemProfessionNos == null || itemProfessionNos.isEmpty()) {
      return operatingEmployees;
    }
    // The three context values come first, then one value per item profession, in the order of the
    // marks.
    Object[] params = new Object[3 + itemProfessionNos.size()];
    params[0] = this.engine.getTenantNo();
    params[1] = this.engine.getCompanyNo();
    params[2] = this.engine.getDepartmentNo();
    String marks = "";
    for (int i = 0; i < itemProfessionNos.size(); i++) {
      params[3 + i] = itemProfessionNos.get(i);
      // Two item professions give "?, ?".
      marks += (i == 0 ? "?" : ", ?");
    }
    HashMap<Integer, SalesItemProfession> byProfession = new HashMap<Integer, SalesItemProfession>();
    for (SalesItemProfession sip : this.lookup(null, SalesItemProfession.class,
        "tenant_no = ? AND company_no = ? AND department_no = ? AND item_profession_no IN (" + marks + ")", params)) {
      // Keyed by profession number. Where two item professions share one profession, the row read
      // last wins.
      byProfession.put(sip.getProfessionNo(), sip);
    }
    // All employees of the unit with a contract at priceTs, whatever their profession; the match
    // is made below.
    for (AbstractPosRater.REmployee e : this.getEmployees(priceTs, null).values()) {
      // Contracts come in valid-from order and the first match is never replaced, so each employee
      // keeps the earliest matching contract.
      for (EmployeeContract ec : e.getEmployeeContracts().values()) {
        SalesItemProfession sip = byProfession.get(ec.getProfessionNo());
        if (sip != null && !operatingEmployees.containsKey(e.getEmployee().getEmployeeNo())) {
          operatingEmployees.put(e.getEmployee().getEmployeeNo(), new AbstractPosRater.SREmployee(e.getEmployee(), ec, sip));
        }
      }
    }
    return operatingEmployees;
  }

  /** Employees of a business unit with a contract there at any time, as a lookup list. */
  public Object getEmployeeLookup(Integer companyNo, Integer departmentNo, Integer businessunitNo) {
    // Null dates and no filter: a contract at any time, and every name.
    return this.getEmployeeLookup(companyNo, departmentNo, businessunitNo, null, null, null);
  }

  /** Employees of a business unit with a contract on that date, by name, as a lookup list. */
  public Object getEmployeeLookup(Integer companyNo, Integer departmentNo, Integer businessunitNo, Date date, String nameFilter) {
    return this.getEmployeeLookup(companyNo, departmentNo, businessunitNo, date, date, nameFilter);
  }

  /**
   * Employees of a business unit with a contract in the date range (none: at any time) whose
   * name or nick name holds the filter (none: all), as a lookup list: id the employee number,
   * shown by nick name, else by number and name.
   */
  public Object getEmployeeLookup(Integer companyNo, Integer departmentNo, Integer businessunitNo, Date fromDate, Date toDate, String nameFilter) {
    Vector<LookupData> lookup = new Vector<LookupData>();
    TreeMap<Integer, AbstractPosRater.REmployee> employees = this.read(null,
        (c, cache) -> this.readEmployees(c, cache, companyNo, departmentNo, businessunitNo, fromDate, toDate, nameFilter, null));
    if (employees != null) {
      for (AbstractPosRater.REmployee e : employees.values()) {
        LookupData ld = new LookupData();
        // The id is the employee number as text.
        ld.setId(e.getEmployee().getEmployeeNo() + "");
        String emplNm = e.getEmployee().getEmployeeNickNm();
        // A blank nick name falls back to number and name: number 17 with name X shows "17 X", and
        // with no name "17 ".
        if (emplNm == null || emplNm.trim().isEmpty()) {
          emplNm = e.getEmployee().getEmployeeNo() + " " + Utils.coalesce(e.getEmployee().getEmployeeNm(), "");
        }
        ld.setDisplayValue(emplNm);
        lookup.add(ld);
      }
    }
    return lookup;
  }

  /** The employees of this business unit on that day, as a lookup list. */
  public Object getDashoardEmployees(Date date) {
    return this.getEmployeeLookup(this.engine.getCompanyNo(), this.engine.getDepartmentNo(), this.engine.getBusinessunitNo(), date, date, null);
  }

  /**
   * One row per contract, folded into one REmployee per employee number. The tenant comes from the
   * engine; company, department and business unit come from the caller.
   */
  private TreeMap<Integer, AbstractPosRater.REmployee> readEmployees(Connection c, Cache cache, Integer companyNo, Integer departmentNo, Integer businessunitNo,
      Date fromDate, Date toDate, String nameFilter, Vector<Integer> professionNos) throws Exception {
    CacheTable ctE = cache.getCacheTable(Employee.class.getName());
    CacheTable ctEc = cache.getCacheTable(EmployeeContract.class.getName());
    Vector<Object> params = new Vector<Object>();
    String sql = "SELECT " + ctE.getColumnList("e") + ", " + ctEc.getColumnList("ec") + " FROM " + ctE.getTableName() + " e JOIN " + ctEc.getTableName() + " ec"
        + " ON ec.tenant_no = e.tenant_no AND ec.company_no = e.company_no AND ec.employee_no = e.employee_no"
        + " WHERE e.tenant_no = ? AND e.company_no = ? AND ec.department_no = ? AND ec.businessunit_no = ?";
    params.add(this.engine.getTenantNo());
    params.add(companyNo);
    params.add(departmentNo);
    params.add(businessunitNo);
    // Only fromDate is tested. A non-null fromDate needs a non-null toDate, which is bound with
    // its time of day.
    if (fromDate != null) {
      // A contract counts where it starts no later than toDate and ends no earlier than fromDate's
      // midnight. An open end counts as that midnight and so always passes. For a day at 14:00, a
      // contract starting 15:00 that day is left out, and one ending at 00:00 that day is kept.
      sql += " AND ec.valid_from <= ? AND coalesce(ec.valid_to, ?) >= ?";
      // Bound in the order of the marks: toDate, then the coalesce default, then the lower bound.
      params.add(new Timestamp(toDate.getTime()));
      params.add(new Timestamp(DateUtils.stripTime(fromDate).getTime()));
      params.add(new Timestamp(DateUtils.stripTime(fromDate).getTime()));
    }
    if (nameFilter != null && !nameFilter.trim().isEmpty()) {
      sql += " AND (lower(e.employee_nm) LIKE ? OR lower(e.employee_nick_nm) LIKE ?)";
      // A case-insensitive substring match on name or nick name. Any % or _ in the filter acts as
      // a LIKE wildcard.
      params.add("%" + nameFilter.trim().toLowerCase() + "%");
      params.add("%" + nameFilter.trim().toLowerCase() + "%");
    }
    if (professionNos != null) {
      // -1 opens the list, so an empty professionNos still gives valid SQL and matches only
      // profession -1.
      sql += " AND ec.profession_no IN (-1";
      for (Integer p : professionNos) {
        sql += ", ?";
        params.add(p);
      }
      sql += ")";
    }
    // Sorted so that each employee's contracts arrive together and in date order.
    sql += " ORDER BY e.employee_no, ec.valid_from";
    TreeMap<Integer, AbstractPosRater.REmployee> employees = new TreeMap<Integer, AbstractPosRater.REmployee>();
    try (PreparedStatement ps = c.prepareStatement(sql)) {
      for (int i = 0; i < params.size(); i++) {
        ps.setObject(i + 1, params.get(i));
      }
      try (ResultSet r = ps.executeQuery()) {
        while (r.next()) {
          Employee e = new Employee();
          // The employee columns come first, as in the select list; col is where the contract
          // columns begin.
          int col = ctE.getResult(e, r, 1);
          EmployeeContract ec = new EmployeeContract();
          ctEc.getResult(ec, r, col);
          // The first row of an employee supplies the Employee kept; later rows only add
          // contracts.
          AbstractPosRater.REmployee re = employees.get(e.getEmployeeNo());
          if (re == null) {
            re = new AbstractPosRater.REmployee(e);
            employees.put(e.getEmployeeNo(), re);
          }
          // Two contracts with the same valid-from date keep the row read later.
          re.getEmployeeContracts().put(ec.getValidFrom(), ec);
        }
      }
    }
    return employees;
  }

  /** The item groups of this department by code, in code order. */
  public LinkedHashMap<String, ItemGroup> getFlatItemGroupList() {
    return this.getFlatItemGroupList(false);
  }

  /**
   * The item groups of this department by code, in code order. The schema ties no items to the
   * groups, so no group can be told empty and removeEmptyFolder leaves them all.
   */
  public LinkedHashMap<String, ItemGroup> getFlatItemGroupList(boolean removeEmptyFolder) {
    LinkedHashMap<String, ItemGroup> groups = new LinkedHashMap<String, ItemGroup>();
    // The ORDER BY in the where text and the LinkedHashMap together keep code order.
    for (ItemGroup g : this.lookup(null, ItemGroup.class, "tenant_no = ? AND company_no = ? AND department_no = ? ORDER BY item_group_cd",
        this.engine.getTenantNo(), this.engine.getCompanyNo(), this.engine.getDepartmentNo())) {
      groups.put(g.getItemGroupCd(), g);
    }
    return groups;
  }
}
