/*
 * Rates one sales-invoice position of a point-of-sale invoice. It works out card and
 * customer-contract conditions, employees, prices, taxes and rebates, checks whether the position
 * may be confirmed, and then stores the position or deletes it through database transactions. A
 * single SaleInvPositionRatingState is passed from method to method; each method reads it, changes
 * it or the VRDSalesInv invoice it wraps, and returns it. Several methods depend on fields that
 * earlier methods set. calcdSalesInvPosition reads the Sip* card fields, the
 * customer-contract-condition flag and the selected abo condition written by
 * handleCardsAndConditions, and the price profession written by handleEmployeeOperatingEmployees.
 * updateRatingResultAndSip and storePosition need the position that calcdSalesInvPosition puts
 * into the state.
 */
package de.mibetix.pos.rating;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.beans.ItemCondition;
import de.mibetix.pos.beans.ItemConditionGroup;
import de.mibetix.pos.beans.ItemConditionGroupMember;
import de.mibetix.pos.beans.Profession;
import de.mibetix.pos.beans.SalesItemPrice;
import de.mibetix.pos.beans.SalesPackageItemPrice;
import de.mibetix.pos.beans.Tax;
import de.mibetix.pos.db.beans.ConditionSettings;
import de.mibetix.pos.db.beans.OperatingEmployee;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.db.transactions.TDeleteDNotePosition;
import de.mibetix.pos.db.transactions.TUpdateDNote;
import de.mibetix.pos.db.transactions.UpdateDNoteResult;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionItemRatingRequest;
import de.mibetix.pos.rating.salesinvrating.SaleInvPositionRatingState;
import de.mibetix.pos.worker.CardsWorker;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;
import net.ixvavel.pos.beans.GJSFastInput;
import net.mibetix.pos.beans.JSCardList;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.VRCard;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.tools.AuditLog;

/**
 * Has no per-call fields apart from the trace switch and formatter. All invoice data comes in
 * through the rating state and the request on each call.
 */
public class SalesInvRating {

    /**
     * Source of condition settings, customer-contract conditions, employee and operating-employee
     * lists, item conditions, professions, fast inputs and the business unit.
     * deleteSalesInvPosition uses the PosRater passed as its parameter, not this field.
     */
    private PosRater                   posRater;
    /**
     * Supplies the tenant, POS code and company number for the delete transaction. It also builds
     * the CardsWorker used to check card numbers.
     */
    private PosContext                 posContext;

    /**
     * Gates the timestamped trace lines written to System.err and the AuditLog bean dump. Several
     * other System.err lines are printed whatever its value.
     */
    private boolean                    track    = false;
    /**
     * Timestamp format for trace lines: day.month.year hour:minute:second.milliseconds.
     */
    private SimpleDateFormat           sdfLog   = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");

    /**
     * Stores both collaborators without null checks. The methods below dereference them directly.
     */
    public SalesInvRating(PosRater posRater, PosContext posContext) {
        this.posRater = posRater;
        this.posContext = posContext;
    }
    
    /**
     * Removes one position from the invoice held in the state. Before that, it rolls back the
     * card-condition fields that the position set on the invoice header. It throws code 14 when
     * the state has no invoice. It only prints a message and returns the state unchanged when the
     * header is flagged deleted or the request carries no position id. Any TransactException
     * raised along the way is wrapped in a new one with code 14, the same code used for a missing
     * invoice.
     */
    protected SaleInvPositionRatingState deleteSalesInvPosition(Connection c, Cache cache, JSSalesInvPositionItemRatingRequest ratingRequest,
            SaleInvPositionRatingState saleInvPositionRatingState, String sessionLoginNm, String sessionEmployeeNm, PosRater posRater)
                    throws TransactException {
        VRDSalesInv vrdsi = saleInvPositionRatingState.getVrDSalesInv();
        if (vrdsi == null) {
            if (this.track)
                System.err.println(this.sdfLog.format(new java.util.Date()) + " (1/x): Level delete: No Sales Invoice");
            throw new TransactException(14, "missing invoice");
        }

        boolean deleted = false;
        // A null deleted flag counts as not deleted.
        if (Utils.coalesce(vrdsi.getDSalesInv().getDeleted(), new Boolean(false)).booleanValue()) {
            deleted = true;
        }

        if (!deleted) {
            if (ratingRequest.getSalesInvPositionId() != null) {
                // The delete transaction is keyed by the context's tenant, POS and company plus
                // the request's invoice and position ids. It also carries the session names and
                // the invoice object.
                TDeleteDNotePosition td = new TDeleteDNotePosition();
                td.setTenantNo(this.posContext.getTenantNo());
                td.setPosCd(this.posContext.getPosCd());
                td.setCompanyNo(this.posContext.getCompanyNo());
                td.setSalesInvId(ratingRequest.getSalesInvId());
                td.setSalesInvPositionId(ratingRequest.getSalesInvPositionId());
                td.setSessionLoginNm(sessionLoginNm);
                td.setSessionEmployeeNm(sessionEmployeeNm);
                td.setVr(vrdsi);

                try {
                    DSalesInvPosition dsip = vrdsi.getDSalesInvPosition(ratingRequest.getSalesInvPositionId());

                    // The labelled block lets each card-condition branch stop early with break
                    // OUTER and fall through to the actual delete below.
                    OUTER: {
                        // A position whose customer-contract flag is false or null leaves the
                        // header untouched.
                        if (!Utils.coalesce(dsip.getCustomerContract(), new Boolean(false)).booleanValue()) {
                            break OUTER;
                        }

                        // The position has its own contract number. The loop below inspects the
                        // remaining positions to decide what the header keeps.
                        if (dsip.getVCustomerContractNo() != null) {
                            boolean foundASalesPriceListid = false;
                            Vector<DSalesInvPosition> positionsWithSoldPriceListKonditions = new Vector<DSalesInvPosition>();
                            // Walks all positions except the one being deleted. It collects those
                            // whose condition settings have both a sales price list and an abo
                            // card condition code. It also notes whether any of them still carries
                            // an A price list id.
                            for (Iterator i = vrdsi.getxDSalesDlnPositions().keySet().iterator(); i.hasNext();) {
                                Integer positionId = (Integer) i.next();
                                DSalesInvPosition sip = vrdsi.getDSalesInvPosition(positionId);

                                // Compares intValue so two Integer objects with the same number
                                // match.
                                if (ratingRequest.getSalesInvPositionId().intValue() == sip.getSalesInvPositionId().intValue()) {
                                    continue;
                                }

                                if (sip.getVCustomerContractNo() != null) {
                                    ConditionSettings conditionSettings = posRater.getConditionSettings(sip.getVConditionCd());
                                    if (conditionSettings != null && conditionSettings.getSalesPricelistId() != null && conditionSettings.getAboCardConditionCd() != null) {
                                        positionsWithSoldPriceListKonditions.add(sip);
                                    }
                                }
                                if (sip.getASalesPricelistId() != null) {
                                    foundASalesPriceListid = true;
                                }
                            }

                            // APriceListId
                            if (!foundASalesPriceListid) {
                                // If no remaining position has an A price list id, the header
                                // loses its A price list.
                                vrdsi.getDSalesInv().setASalesPricelistId(null);
                            }

                            // CustomerContractNo
                            if (vrdsi.getDSalesInv().getVCustomerContractNo() != null
                                    && vrdsi.getDSalesInv().getVCustomerContractNo().intValue() == dsip.getVCustomerContractNo().intValue()) {

                                // This runs only when the header's contract number equals the
                                // deleted position's. The first collected position (in key-set
                                // order) then takes over the header card, contract number, price
                                // list and validity. For example, if the header and the deleted
                                // position both hold contract 20001 and another qualifying
                                // position holds 20002, the header moves to 20002. With no
                                // qualifying position, all header card fields are cleared.
                                if (positionsWithSoldPriceListKonditions.size() > 0) {
                                    DSalesInvPosition sip = positionsWithSoldPriceListKonditions.get(0);
                                    // Settings are looked up again for the chosen position. A null
                                    // result leaves the header as it was.
                                    ConditionSettings conditionSettings = posRater.getConditionSettings(sip.getVConditionCd());
                                    if (conditionSettings != null) {
                                        vrdsi.getDSalesInv().setVCardNm(sip.getVConditionCardNo());
                                        vrdsi.getDSalesInv().setVItemConditionCd(null);
                                        vrdsi.getDSalesInv().setVCustomerContractNo(sip.getVCustomerContractNo());
                                        vrdsi.getDSalesInv().setVSalesPricelistId(conditionSettings.getSalesPricelistId());
                                        vrdsi.getDSalesInv().setVSalesCreditCd(null);
                                        vrdsi.getDSalesInv().setVSalesCreditCd(null);
                                        vrdsi.getDSalesInv().setVValidFrom(sip.getVConditionValidFrom());
                                        vrdsi.getDSalesInv().setVValidTo(sip.getVConditionValidTo());
                                        vrdsi.getDSalesInv().setVCardNo(sip.getVConditionCardNo());
                                        vrdsi.getDSalesInv().setVConditionCd(sip.getVConditionCd());
                                    }
                                } else {
                                    vrdsi.getDSalesInv().setVCardNm(null);
                                    vrdsi.getDSalesInv().setVItemConditionCd(null);
                                    vrdsi.getDSalesInv().setVCustomerContractNo(null);
                                    vrdsi.getDSalesInv().setVSalesPricelistId(null);
                                    vrdsi.getDSalesInv().setVSalesCreditCd(null);
                                    vrdsi.getDSalesInv().setVSalesCreditCd(null);
                                    vrdsi.getDSalesInv().setVValidFrom(null);
                                    vrdsi.getDSalesInv().setVValidTo(null);
                                    vrdsi.getDSalesInv().setVCardNo(null);
                                    vrdsi.getDSalesInv().setVConditionCd(null);
                                }

                            }
                            // State 2 is set on every card-condition path of this method.
                            saleInvPositionRatingState.setState(2);
                            break OUTER;
                        }

                        // Reset the card condition of the invoice header
                        vrdsi.getDSalesInv().setVCardNm(null);
                        vrdsi.getDSalesInv().setVItemConditionCd(null);
                        vrdsi.getDSalesInv().setVCustomerContractNo(null);
                        vrdsi.getDSalesInv().setVSalesPricelistId(null);
                        vrdsi.getDSalesInv().setVSalesCreditCd(null);
                        vrdsi.getDSalesInv().setVSalesCreditCd(null);
                        vrdsi.getDSalesInv().setVValidFrom(null);
                        vrdsi.getDSalesInv().setVValidTo(null);
                        vrdsi.getDSalesInv().setVCardNo(null);
                        vrdsi.getDSalesInv().setVConditionCd(null);

                        // Reached only for contract-flagged positions without their own contract
                        // number; the header card condition has just been cleared.
                        saleInvPositionRatingState.setState(2);
                    }

                    if (this.track)
                        System.err.println(this.sdfLog.format(new java.util.Date()) + " (2/3): Level -1: Delete Position");
                    if (this.track)
                        AuditLog.dumpBean(td);
                    // A non-null result replaces the state's invoice with the one the transaction
                    // returns. A null result keeps the in-memory invoice with the header edits
                    // made above.
                    Object r = td.executeSQL(c, cache);
                    if (r != null) {
                        UpdateDNoteResult ur = (UpdateDNoteResult) r;
                        saleInvPositionRatingState.setVrDSalesInv(ur.getVr());
                    }
                    if (this.track)
                        System.err.println(this.sdfLog.format(new java.util.Date()) + " (3/3) Level -1: Delete Position");
                    // Printed on every successful delete, independent of the trace switch.
                    System.err.println("Deleted position: " + ratingRequest.getSalesInvPositionId());
                } catch (TransactException e1) {
                    // Errors from the lookup, the header edits or the transaction all leave here
                    // with code 14.
                    throw new TransactException(14, e1);
                }
            } else {
                // No exception in this case; the caller gets the state back unchanged.
                System.err.println("deleteSalesInvPosition: position Id is not set");
            }
        } else {
            System.err.println("deleteSalesInvPosition: invoice is already deleted ");
        }

        return saleInvPositionRatingState;
    }

    /**
     * Returns the state it is given as it is; none of the other parameters are read.
     */
    protected SaleInvPositionRatingState rateSalesInvPosition(Connection c, Cache cache, JSSalesInvPositionItemRatingRequest ratingRequest,
            SaleInvPositionRatingState saleInvPositionRatingState, String sessionLoginNm, String sessionEmployeeNm) throws TransactException {
        return saleInvPositionRatingState;
    }
    
    /**
     * Fills a rating request from a position already in the invoice. A null position id skips
     * everything except the amount default. An id not found in the invoice throws code -1. The
     * item code is copied for every found position. Only level 2, traced as "Edit", also copies
     * the price, amount, rebates, employees, reporting code, condition key and card number.
     */
    public JSSalesInvPositionItemRatingRequest prepareRequest(int level, JSSalesInvPositionItemRatingRequest ratingRequest,
            Integer salesInvPositionId, VRDSalesInv vrdsi) throws TransactException {

        if (salesInvPositionId != null) {
            DSalesInvPosition sip = vrdsi.getDSalesInvPosition(salesInvPositionId);

            if (sip == null) {
                if (this.track)
                    System.err.println(this.sdfLog.format(new java.util.Date()) + " (7/x): Level " + level + ": Position not found");
                throw new TransactException(-1, " no position for " + salesInvPositionId);
            }

            ratingRequest.setItemCd(sip.getItemCd());
            if (this.track)
                System.err.println(this.sdfLog.format(new java.util.Date()) + " (8/x): Level " + level + ": SIP itemCd is " + sip.getItemCd());

            if (level == 2) {
                if (this.track)
                    System.err.println(this.sdfLog.format(new java.util.Date()) + " (9/x): Level " + level + ": level2/Edit");
                ratingRequest.setSpecialGrossPrice(sip.getSpecialPrice());
                ratingRequest.setAmount(sip.getAmount());

                ratingRequest.setPosRebatePercent(sip.getPosRebateRatePercent());
                ratingRequest.setPosRebatePrice(sip.getPosRebatePrice());
                ratingRequest.setEmployeeNo(sip.getEmployeeNo());
                ratingRequest.setOperatingEmployees(vrdsi.getOperatingEmployeeNos(sip.getSalesInvPositionId()));
                ratingRequest.setReportingCd(sip.getReportingCd());

                // The condition key uses the position's tenant, company and department, the
                // invoice customer number as both contact and customer number, and the position's
                // contract number and validity start.
                if (sip.getCustomerContractNo() != null) {
                    CustomerContractCondition ccKey = new CustomerContractCondition();
                    ccKey.setTenantNo(sip.getTenantNo());
                    ccKey.setCompanyNo(sip.getCompanyNo());
                    ccKey.setDepartmentNo(sip.getDepartmentNo());
                    ccKey.setContactNo(vrdsi.getDSalesInv().getCustomerNo());
                    ccKey.setCustomerNo(vrdsi.getDSalesInv().getCustomerNo());
                    ccKey.setCustomerContractNo(sip.getCustomerContractNo());
                    ccKey.setValidFrom(sip.getCcConditionValidFrom());
                    String key = ccKey.getKey();
                    ratingRequest.setSelectedItemCondition(key);
                } else {
                    // "-1" is the same literal that handleCardsAndConditions treats as an explicit
                    // choice of no abo card.
                    ratingRequest.setSelectedItemCondition("-1");
                }


                // A position with its own contract number uses its own condition card number;
                // otherwise the header card number is used.
                if (sip.getVCustomerContractNo() != null) {
                    ratingRequest.setCardNo(sip.getVConditionCardNo());
                } else {
                    ratingRequest.setCardNo(vrdsi.getDSalesInv().getVCardNo());
                }
            }
        }
        // Runs at every level, so a null amount copied from the position on level 2 also becomes
        // 1.0.
        if (ratingRequest.getAmount() == null) {
            ratingRequest.setAmount(new Double(1.0d));
        }
        return ratingRequest;
    }

    /**
     * Works out the card and condition side of a rating, in five steps. It first looks up the
     * header's existing customer contract condition. On level 1, for a new customer-contract item,
     * it creates a contract number and validity either for the position (the Sip* fields) or for
     * the header. It then picks the sales price list and stores the card number. When a card
     * number is required, it checks it through CardsWorker. Finally it chooses which abo card
     * condition the result selects. May throw code 14 when a position-bound contract number cannot
     * be created.
     */
    public SaleInvPositionRatingState handleCardsAndConditions(int level, IResponder response, Connection c, SaleInvPositionRatingState ratingState,
            AbstractPosRater.RItem rItem, Integer salesInvPositionId, String cardNo, Date priceTs, String aboCardConditionKey) throws TransactException {

        // Reset so that only this call's settings can make a card number required; lines further
        // down may set it again.
        ratingState.setRequireCardNo(false);

        /*
         * check if this yet an abo card
         */
        CustomerContractCondition ccc = this.posRater.getCustomerContractCondition(response, this.posRater.businessunit.getMarketNo(),
                ratingState.getVrDSalesInv().getDSalesInv().getCustomerNo(), ratingState.getVrDSalesInv().getDSalesInv().getCustomerContractNo(),
                priceTs, ratingState.getVrDSalesInv().getDSalesInv().getCcConditionValidFrom(),
                ratingState.getVrDSalesInv().getDSalesInv().getCcConditionCd());

        // A found condition sets the flag and, when the header has a contract price list, makes it
        // the state's price list. Later lines can still replace that price list.
        ratingState.setCustomerContractCondition(false);

        if (ccc != null) {
            ratingState.setCustomerContractCondition(true);
            if (ratingState.getVrDSalesInv().getDSalesInv().getCcConditionSalesPricelistId() != null) {
                ratingState.setSalesPriceListId(ratingState.getVrDSalesInv().getDSalesInv().getCcConditionSalesPricelistId());
            }

        }
        
        
        /*
         * a new card item on level 1
         */
        if (level == 1 && salesInvPositionId == null && Utils.coalesce(rItem.getItem().getCustomerContract(), new Boolean(false))) {

            // Only level 1 with no position id and a customer-contract item gets here, i.e. a
            // newly added card item.
            ConditionSettings conditionSettings = this.posRater.getConditionSettings(rItem.getItem().getConditionCd());

            boolean relatesToPosition = false;
            // Settings with an abo card condition code bind the card to this position instead of
            // the invoice header.
            if (conditionSettings != null && conditionSettings.getAboCardConditionCd() != null) {
                relatesToPosition = true;
            }
            if (relatesToPosition) {
                System.err.println("handleCardsAndConditions " + rItem.getItem().getConditionCd());
                // A contract number below 2 is treated as failure and aborts the rating with code
                // 14.
                int vcustomerContractNo = CardsWorker.getNextCustomerContractNoByConditionSettings(c, conditionSettings,
                        ratingState.getVrDSalesInv().getDSalesInv().getCustomerNo());
                if (vcustomerContractNo < 2) {
                    throw new TransactException(14, "CustomerContractNo could not be created");
                }
                // These Sip* values stay in the state. calcdSalesInvPosition copies them onto a
                // new position when SipVConditionCd is non-null.
                ratingState.setSipVConditionCd(rItem.getItem().getConditionCd());
                ratingState.setSipVCardNo(cardNo);
                ratingState.setSipVCustomerContractNo(vcustomerContractNo);
                ratingState.setSipVConditionValidFrom(priceTs);
                boolean updateHeader = false;
                // The header takes over this card only when the settings have a sales price list
                // and the header has no contract number yet. Item values are written first, then
                // the settings override them. Valid-from becomes the header price date without its
                // time.
                if (conditionSettings.getSalesPricelistId() != null && ratingState.getVrDSalesInv().getDSalesInv().getVCustomerContractNo() == null) {
                    updateHeader = true;
                    ratingState.getVrDSalesInv().getDSalesInv().setVCardNm(rItem.getItem().getItemNm());
                    ratingState.getVrDSalesInv().getDSalesInv().setVConditionCd(rItem.getItem().getConditionCd());
                    ratingState.getVrDSalesInv().getDSalesInv().setVItemConditionCd(rItem.getItem().getCcItemConditionCd());
                    ratingState.getVrDSalesInv().getDSalesInv().setVSalesPricelistId(rItem.getItem().getCcSalesPricelistId());
                    ratingState.getVrDSalesInv().getDSalesInv().setVSalesCreditCd(rItem.getItem().getCcSalesCreditCd());

                    if (conditionSettings != null) {
                        ratingState.getVrDSalesInv().getDSalesInv().setVItemConditionCd(conditionSettings.getItemConditionCd());
                        ratingState.getVrDSalesInv().getDSalesInv().setVSalesPricelistId(conditionSettings.getSalesPricelistId());
                        ratingState.getVrDSalesInv().getDSalesInv().setVSalesCreditCd(conditionSettings.getSalesCreditCd());
                        ratingState.getVrDSalesInv().getDSalesInv().setVCustomerContractNo(vcustomerContractNo);
                        ratingState.getVrDSalesInv().getDSalesInv().setVCardNo(cardNo);
                    }

                    ratingState.getVrDSalesInv().getDSalesInv()
                            .setVValidFrom(DateUtils.stripTime(ratingState.getVrDSalesInv().getDSalesInv().getPriceTs()));
                }
                // Expiry patterns are tried in order: year, month, calendar month, then the DAX
                // pattern; the first match wins. Year, month and day add to the valid-from, which
                // here is priceTs. The calendar-month case restarts at the first of the header
                // price-date month and ends one day before n months later. For example, with n = 3
                // and a price date on the 15th of month M, validity runs from the 1st of M to the
                // last day of M+2. With no match, valid-to keeps whatever the state already held.
                if (!Utils.isEmptyOrNull(conditionSettings.getExpiry())) {
                    String expiry = conditionSettings.getExpiry().trim();
                    java.util.Date date;
                    Integer yearValue = PeriodPattern.extractPeriodValue(expiry, PeriodPattern.YEAR_EXPIRY_PATTERN);
                    if (yearValue != null) {
                        date = DateUtils.stripTime(DateUtils.addYears(ratingState.getSipVConditionValidFrom(), yearValue.intValue()));
                        ratingState.setSipVConditionValidTo(date);
                    } else {
                        Integer monthValue = PeriodPattern.extractPeriodValue(expiry, PeriodPattern.MONTH_EXPIRY_PATTERN);
                        if (monthValue != null) {
                            date = DateUtils.stripTime(DateUtils.addMonths(ratingState.getSipVConditionValidFrom(), monthValue.intValue()));
                            ratingState.setSipVConditionValidTo(date);
                        } else {
                            monthValue = PeriodPattern.extractPeriodValue(expiry, PeriodPattern.MONTH_CM_EXPIRY_PATTERN);
                            if (monthValue != null) {
                                ratingState.setSipVConditionValidFrom(DateUtils
                                        .stripTime(DateUtils.getFirstOfMonth(ratingState.getVrDSalesInv().getDSalesInv().getPriceTs())));
                                date = DateUtils.stripTime(DateUtils.addDays(DateUtils.addMonths(ratingState.getSipVConditionValidFrom(),
                                        monthValue.intValue()), -1));
                                ratingState.setSipVConditionValidTo(date);
                            } else {
                                Integer dayValue = PeriodPattern.extractPeriodValue(expiry, PeriodPattern.DAX_EXPIRY_PATTERN);
                                if (dayValue != null) {
                                    date = DateUtils.stripTime(DateUtils.addDays(ratingState.getSipVConditionValidFrom(), dayValue));
                                    ratingState.setSipVConditionValidTo(date);
                                }
                            }
                        }
                    }
                    // When the position took over the header, the header validity is copied from
                    // the position condition even when no expiry pattern matched.
                    if (updateHeader) {
                        ratingState.getVrDSalesInv().getDSalesInv().setVValidFrom(ratingState.getSipVConditionValidFrom());
                        ratingState.getVrDSalesInv().getDSalesInv().setVValidTo(ratingState.getSipVConditionValidTo());
                    }
                }
                // State 2 marks that the position-bound card was set up.
                ratingState.setState(2);
            } else {
                /*
                 * otherwise we'll add or reset this to the invoice - header
                 */
                ratingState.getVrDSalesInv().getDSalesInv().setVCardNm(rItem.getItem().getItemNm());
                // Without a position binding, the item's name, condition codes, price list and
                // credit code become the header defaults. The settings below can override them.
                ratingState.getVrDSalesInv().getDSalesInv().setVConditionCd(rItem.getItem().getConditionCd());
                ratingState.getVrDSalesInv().getDSalesInv().setVItemConditionCd(rItem.getItem().getCcItemConditionCd());
                ratingState.getVrDSalesInv().getDSalesInv().setVSalesPricelistId(rItem.getItem().getCcSalesPricelistId());
                ratingState.getVrDSalesInv().getDSalesInv().setVSalesCreditCd(rItem.getItem().getCcSalesCreditCd());


            if (!rItem.getItem().getConditionCd().equals(ratingState.getVrDSalesInv().getDSalesInv().getVConditionCd())) {
                conditionSettings = this.posRater.getConditionSettings(ratingState.getVrDSalesInv().getDSalesInv().getVConditionCd());
            }
            // Settings override the header price list, credit code and item condition, and assign
            // a fresh contract number and the card number. No lower-bound check is applied to this
            // number. A card-with-serial-number setting makes the card number required.
            if (conditionSettings != null) {
                int vcustomerContractNo = CardsWorker.getNextCustomerContractNoByConditionSettings(c, conditionSettings, ratingState.getVrDSalesInv()
                        .getDSalesInv().getCustomerNo());
                ratingState.getVrDSalesInv().getDSalesInv().setVItemConditionCd(conditionSettings.getItemConditionCd());
                ratingState.getVrDSalesInv().getDSalesInv().setVSalesPricelistId(conditionSettings.getSalesPricelistId());
                ratingState.getVrDSalesInv().getDSalesInv().setVSalesCreditCd(conditionSettings.getSalesCreditCd());
                ratingState.getVrDSalesInv().getDSalesInv().setVCustomerContractNo(vcustomerContractNo);
                ratingState.getVrDSalesInv().getDSalesInv().setVCardNo(cardNo);
                if (Utils.coalesce(conditionSettings.getCardWithSerialNumber(), new Boolean(false)).booleanValue()) {
                    ratingState.setRequireCardNo(true);
                }
            }
            // Header validity starts on the price date without its time. The calendar-month case
            // below moves it to the first of that month.
            ratingState.getVrDSalesInv().getDSalesInv().setVValidFrom(DateUtils.stripTime(ratingState.getVrDSalesInv().getDSalesInv().getPriceTs()));


            // Stays true only while no expiry pattern matched, so the item's own duration is a
            // fallback. The patterns work like the position-bound branch, but they count from the
            // header price date.
            boolean useItemExpiry = true;
            if (conditionSettings != null && !Utils.isEmptyOrNull(conditionSettings.getExpiry())) {
                String expiry = conditionSettings.getExpiry().trim();
                java.util.Date date;
                Integer yearValue = PeriodPattern.extractPeriodValue(expiry, PeriodPattern.YEAR_EXPIRY_PATTERN);
                if (yearValue != null) {
                    date = DateUtils.stripTime(DateUtils.addYears(ratingState.getVrDSalesInv().getDSalesInv().getPriceTs(), yearValue.intValue()));
                    ratingState.getVrDSalesInv().getDSalesInv().setVValidTo(date);
                    useItemExpiry = false;
                } else {
                    Integer monthValue = PeriodPattern.extractPeriodValue(expiry, PeriodPattern.MONTH_EXPIRY_PATTERN);
                    if (monthValue != null) {
                        date = DateUtils.stripTime(DateUtils.addMonths(ratingState.getVrDSalesInv().getDSalesInv().getPriceTs(), monthValue.intValue()));
                        ratingState.getVrDSalesInv().getDSalesInv().setVValidTo(date);
                        useItemExpiry = false;
                    } else {
                        monthValue = PeriodPattern.extractPeriodValue(expiry, PeriodPattern.MONTH_CM_EXPIRY_PATTERN);
                        if (monthValue != null) {
                            ratingState.getVrDSalesInv().getDSalesInv().setVValidFrom(
                                    DateUtils.stripTime(DateUtils.getFirstOfMonth(ratingState.getVrDSalesInv().getDSalesInv().getPriceTs())));
                            date = DateUtils.stripTime(DateUtils.addDays(
                                    DateUtils.addMonths(ratingState.getVrDSalesInv().getDSalesInv().getVValidFrom(), monthValue.intValue()), -1));
                            ratingState.getVrDSalesInv().getDSalesInv().setVValidTo(date);
                            ratingState.getVrDSalesInv().getDSalesInv()
                                    .setVValidFrom(DateUtils.stripTime(DateUtils.getFirstOfMonth(ratingState.getVrDSalesInv().getDSalesInv().getPriceTs())));
                            useItemExpiry = false;
                        } else {
                            Integer dayValue = PeriodPattern.extractPeriodValue(expiry, PeriodPattern.DAX_EXPIRY_PATTERN);
                            if (dayValue != null) {
                                date = DateUtils.stripTime(DateUtils.addDays(ratingState.getVrDSalesInv().getDSalesInv().getPriceTs(), dayValue));
                                ratingState.getVrDSalesInv().getDSalesInv().setVValidTo(date);
                                useItemExpiry = false;
                            }
                        }
                    }
                }
            }
            // The getCustomerContractDurationDays value is passed to DateUtils.addMonths. For
            // example, a value of 12 gives a valid-to 12 months after the price date.
            if (rItem.getItem().getCustomerContractDurationDays() != null && useItemExpiry) {
                java.util.Date date = DateUtils.stripTime(DateUtils.addMonths(ratingState.getVrDSalesInv().getDSalesInv().getPriceTs(), rItem.getItem().getCustomerContractDurationDays()));
                ratingState.getVrDSalesInv().getDSalesInv().setVValidTo(date);
            }
            ratingState.setState(2);
            }
        }

        // Runs for every level and position. Customer-contract items take their price list,
        // card-required flag and external-validation flag from their settings. A card that relates
        // to the position stores its number in the Sip* fields; otherwise the number goes to the
        // header.
        boolean doExternalValidation = false;
        boolean relatedToPosition = false;
        if (Utils.coalesce(rItem.getItem().getCustomerContract(), new Boolean(false)).booleanValue()) {
            ConditionSettings conditionSettings = this.posRater.getConditionSettings(rItem.getItem().getConditionCd());
            if (conditionSettings != null) {
                if (conditionSettings.getSalesPricelistId() != null) {
                    ratingState.setSalesPriceListId(conditionSettings.getSalesPricelistId());
                }
                if (conditionSettings.getAboCardConditionCd() != null) {
                    relatedToPosition = true;
                }
                if (Utils.coalesce(conditionSettings.getCardWithSerialNumber(), new Boolean(false)).booleanValue()) {
                    ratingState.setRequireCardNo(true);            
                }      
                if (Utils.coalesce(conditionSettings.getExternalValidation(), new Boolean(false)).booleanValue()) {
                    doExternalValidation = true;            
                }  
            }
            /*
             * ... but if it's related to the position, then we have to put serial number in the Sales invoice postion
             */
            if (relatedToPosition) {
                // Only the condition code and card number are set here. The contract number and
                // validity are set only in the level-1 branch above.
                System.err.println("handleCardsAndConditions2 " + rItem.getItem().getConditionCd());
                ratingState.setSipVConditionCd(rItem.getItem().getConditionCd());
                ratingState.setSipVCardNo(cardNo);
            } else {
                /*
                 *  ... otherwise we use the serial number for validation but we'll only add this to the header.
                 */
                ratingState.getVrDSalesInv().getDSalesInv().setVCardNo(cardNo);
            }
        } else {
            // For other items, the header's V price list applies only when the header contract
            // number is 2 or between 20000 and 29999. A null number is treated as -1, so it never
            // applies. A header A price list set afterwards overrides it.
            int vccNo = Utils.coalesce(ratingState.getVrDSalesInv().getDSalesInv().getVCustomerContractNo(), new Integer(-1)).intValue(); 
            if (ratingState.getVrDSalesInv().getDSalesInv().getVSalesPricelistId() != null && (vccNo == 2 || (vccNo >= 20000 && vccNo <= 29999))) {
                ratingState.setSalesPriceListId(ratingState.getVrDSalesInv().getDSalesInv().getVSalesPricelistId());
            }
            if (ratingState.getVrDSalesInv().getDSalesInv().getASalesPricelistId() != null) {
                ratingState.setSalesPriceListId(ratingState.getVrDSalesInv().getDSalesInv().getASalesPricelistId());
            }
        }
        // The result shows the position card number for position-bound cards and the header card
        // number otherwise. relatedToPosition is false for non-contract items.
        ratingState.getRatingResult().setCardNoRequired(ratingState.isRequireCardNo());
        if (relatedToPosition) {
            ratingState.getRatingResult().setCardNo(ratingState.getSipVCardNo());
          } else {
              ratingState.getRatingResult().setCardNo(ratingState.getVrDSalesInv().getDSalesInv().getVCardNo());
          }
        /*
         *  check if the serial number is vallid
         */

        ratingState.setCardNoExists(false);
        // Runs only when a card number is required. If either CardsWorker call throws, the
        // exception is printed and swallowed. The list then stays null and the draft flag false,
        // so the card does not count as existing.
        if (ratingState.isRequireCardNo()) {
            CardsWorker cw = new CardsWorker(this.posContext);
            JSCardList jsCardList = null;
            boolean isCardNoInDraft = false;
            try {
                // The last argument passes the external-validation flag from the item's condition
                // settings.
                jsCardList = cw.getCardListByCardNo(c, response, cw.getPosCd(), cardNo, true, true, doExternalValidation);
                // The draft check receives this invoice's id along with the card number.
                isCardNoInDraft = cw.isCardNoInDraft(response.getCache(), c, cardNo, ratingState.getVrDSalesInv().getDSalesInv().getSalesInvId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            if (isCardNoInDraft) {
                ratingState.setCardNoExists(true);
            }
            
            if (jsCardList != null && jsCardList.getCardList() != null && jsCardList.getCardList().size() > 0) {
                
                for (VRCard vrcard : jsCardList.getCardList()) {
                    // A listed card counts as already used when it has a last usage whose state is
                    // not 2. A null state is read as 0 and so also counts.
                    if (vrcard.getLastCardUsage() != null 
                            && Utils.coalesce(vrcard.getLastCardUsage().getCardState(), new Integer(0)).intValue() != 2) { // 2 ok
                        ratingState.setCardNoExists(true);
                    }
                    // Any listed card flagged externally invalid marks the number invalid. This
                    // call never resets the flag to false.
                    if (Utils.coalesce(vrcard.getExternalInvalidCard(), new Boolean(false))) {
                        ratingState.setInvalidCardNo(true);
                    }
                }
            }

       }


        // A header carrying both a V condition code and a V item condition code also counts as a
        // customer contract condition. This enables the item-condition rebate in
        // calcdSalesInvPosition.
        if (ratingState.getVrDSalesInv().getDSalesInv().getVConditionCd() != null && ratingState.getVrDSalesInv().getDSalesInv().getVItemConditionCd() != null) {
            ratingState.setCustomerContractCondition(true);
        }
        // The header A price list is applied last, so it takes precedence over every price list
        // chosen above.
        if (ratingState.getVrDSalesInv().getDSalesInv().getASalesPricelistId() != null) {
            ratingState.setSalesPriceListId(ratingState.getVrDSalesInv().getDSalesInv().getASalesPricelistId());
        }

        // Chooses the selected abo condition from the result's item abo cards. The choice is the
        // entry whose id equals the key, otherwise the first entry, unless the key is "-1". For
        // example, a null key with three cards selects the first card, while "-1" selects none. An
        // unknown key other than "-1" also falls back to the first card.
        if (ratingState.getRatingResult().getItemAboCards() != null) {
            JSCustomerContractCondition cc = null;

            // The labelled block ends the search at the first matching id.
            OUTER: {if (aboCardConditionKey != null) {
                for (Iterator i = ratingState.getRatingResult().getItemAboCards().iterator(); i.hasNext();) {
                    LookupData ld = (LookupData) i.next();
                    if (aboCardConditionKey.equals(ld.getId())) {
                        cc = (JSCustomerContractCondition) ld.getData();
                        break OUTER;
                   }
                }
            }}
           
            if (cc == null && (aboCardConditionKey == null || !"-1".equals(aboCardConditionKey))) {
                    if (ratingState.getRatingResult().getItemAboCards().size() > 0) {
                        LookupData ld = (LookupData) ratingState.getRatingResult().getItemAboCards().get(0);
                        cc = (JSCustomerContractCondition) ld.getData();
                 }
            }
            // Both the state and the rating result get the selection; no selection clears both.
            if (cc != null) {
                ratingState.setSelectedJsItemCustomerConstractCondition(cc);
                ratingState.getRatingResult().setSelectedItemCondition(cc.toCustomerContractCondition().getKey());
            } else {
                ratingState.setSelectedJsItemCustomerConstractCondition(null);
                ratingState.getRatingResult().setSelectedItemCondition(null);
            }
        }

        return ratingState;
    }

    /**
     * Builds the employee and operating-employee lookup lists valid at priceTs and resolves the
     * selections made in the request. For a new position (null id), a missing selection defaults
     * to the invoice's last employee or last operating employees. The outcome is written into both
     * the state and the rating result.
     */
    public SaleInvPositionRatingState handleEmployeeOperatingEmployees(IResponder response, Connection c, SaleInvPositionRatingState ratingState, AbstractPosRater.RItem rItem,
            Date priceTs, Integer salesInvPositionId, JSSalesInvPositionItemRatingRequest ratingRequest, Vector<Integer> itemProfessionNos, boolean employee, boolean operatingEmployee) {
        Integer employeeNo = null;
        Integer employeeProfessionNo = null;
        String employeeProfessionNm = null;
        String employeeNm = null;
        if (employee) {
            if (ratingRequest.getEmployeeNo() == null && salesInvPositionId == null) {
                ratingRequest.setEmployeeNo(ratingState.getVrDSalesInv().getLastEmployee());
            }
            employeeNo = ratingRequest.getEmployeeNo();

            TreeMap<Integer, AbstractPosRater.REmployee> employees = this.posRater.getEmployees(priceTs, null);
            boolean foundEmployee = false;
            // Every employee is added to the result list. The display name is the nickname, or the
            // employee number plus name when the nickname is blank.
            for (Iterator i = employees.keySet().iterator(); i.hasNext();) {
                Integer eno = (Integer) i.next();
                AbstractPosRater.REmployee e = employees.get(eno);
                LookupData ld = new LookupData();
                String emplNm = e.getEmployee().getEmployeeNickNm();
                if (emplNm == null || emplNm.trim().isEmpty()) {
                    emplNm = e.getEmployee().getEmployeeNo() + " " + Utils.coalesce(e.getEmployee().getEmployeeNm(), "");
                }
                if (eno.equals(employeeNo)) {
                    foundEmployee = true;
                    employeeNm = emplNm;
                    // The selected employee's profession comes from the first entry of the
                    // contracts map, i.e. the lowest key.
                    if (e.getEmployeeContracts() != null) {
                        if (e.getEmployeeContracts().firstEntry() != null) {
                            employeeProfessionNo = ((EmployeeContract) e.getEmployeeContracts().firstEntry().getValue()).getProfessionNo();
                        }
                    }
                }
                ld.setId(eno + "");
                ld.setDisplayValue(emplNm);
                ratingState.getRatingResult().addEmployee(ld);
            }
            // A number not in the valid list is dropped to null. updateRatingResultAndSip then
            // reports the employee as missing.
            if (!foundEmployee) {
                employeeNo = null;
            }
        }
        if (employeeProfessionNo != null) {
            Profession prof = this.posRater.rProfessions.get(employeeProfessionNo);
            if (prof != null) {
                employeeProfessionNm = prof.getProfessionNm();
            }
        }

        // The LinkedHashMap keeps the request order and drops duplicates. The first requested
        // number becomes priceEmployeeNo, whose sales item profession selects the price in
        // calcdSalesInvPosition.
        LinkedHashMap<Integer, OperatingEmployee> selectedOperatingEmployees = new LinkedHashMap<Integer, OperatingEmployee>();
        Integer priceEmployeeNo = null;
        int foundOpEmployeesCnt = 0;
        boolean allOperatingEmployeesFound = true;
        if (operatingEmployee) {
            if (ratingRequest.getOperatingEmployees() == null && salesInvPositionId == null) {
                ratingRequest.setOperatingEmployees(ratingState.getVrDSalesInv().getLastOperationEmployees());
            }

            if (ratingRequest.getOperatingEmployees() != null) {
                for (Iterator i = ratingRequest.getOperatingEmployees().iterator(); i.hasNext();) {
                    Integer soe = (Integer) i.next();
                    if (priceEmployeeNo == null) {
                        priceEmployeeNo = soe;
                    }
                    if (!selectedOperatingEmployees.containsKey(soe)) {
                        selectedOperatingEmployees.put(soe, new OperatingEmployee());
                    }
                }
            }
            // The candidates are limited to the item's profession numbers, so a requested employee
            // outside them stays unfound.
            TreeMap<Integer, AbstractPosRater.SREmployee> operatingEmployees = this.posRater.getOperatingEmployees(priceTs, itemProfessionNos);

            for (Iterator i = operatingEmployees.keySet().iterator(); i.hasNext();) {
                Integer eno = (Integer) i.next();
                AbstractPosRater.SREmployee e = operatingEmployees.get(eno);

                if (Utils.equals(eno, priceEmployeeNo)) {
                    ratingState.setPriceSalesItemProfession(e.getSalesItemProfession());
                }
                LookupData ld = new LookupData();
                ld.setId(eno + "");
                String emplNm = e.getEmployee().getEmployeeNickNm();
                if (emplNm == null || emplNm.trim().isEmpty()) {
                    emplNm = e.getEmployee().getEmployeeNo() + " " + Utils.coalesce(e.getEmployee().getEmployeeNm(), "");
                }

                // Found employees replace their placeholder with a filled OperatingEmployee;
                // re-putting an existing key keeps its order. For example, a request [7, 9, 7]
                // gives keys {7, 9}. If only 7 is a candidate, the count is 1 against a size of 2,
                // and allOperatingEmployeesFound becomes false.
                if (selectedOperatingEmployees.containsKey(eno)) {
                    foundOpEmployeesCnt++;
                    OperatingEmployee op = new OperatingEmployee();
                    op.setEmployeeNm(emplNm);
                    op.setEmployeeNo(eno);
                    if (e.getEmployeeContract() != null) {
                        op.setProfessionNo(e.getEmployeeContract().getProfessionNo());
                        if (op.getProfessionNo() != null) {
                            Profession prof = this.posRater.rProfessions.get(op.getProfessionNo());
                            if (prof != null) {
                                op.setProfessionNm(prof.getProfessionNm());
                            }
                        }
                    }
                    selectedOperatingEmployees.put(eno, op);
                }
                ld.setDisplayValue(emplNm);
                ratingState.getRatingResult().addOperatingEmployee(ld);
            }
            // Unfound numbers are still reported as selected, so the user sees what was requested.
            for (Iterator i = selectedOperatingEmployees.keySet().iterator(); i.hasNext();) {
                Integer selectedOperatingEmployeeNo = (Integer) i.next();
                ratingState.getRatingResult().addSelectedOperatingEmployeeNo(selectedOperatingEmployeeNo);
            }
            if (selectedOperatingEmployees.size() != foundOpEmployeesCnt) {
                allOperatingEmployeesFound = false;
            }
        }

        // Written even when a list was not requested. In that case employeeNo is null and the
        // operating-employee map is empty.
        ratingState.getRatingResult().setOperatingEmployeeRequired(operatingEmployee);
        ratingState.getRatingResult().setEmployeeRequired(employee);
        ratingState.getRatingResult().setSelectedEmployeeNo(employeeNo);
        ratingState.setEmployeeNo(employeeNo);
        ratingState.setEmployeeNm(employeeNm);
        ratingState.setEmployeeProfessionNo(employeeProfessionNo);
        ratingState.setEmployeeProfessionNm(employeeProfessionNm);
        ratingState.setSelectedOperatingEmployees(selectedOperatingEmployees);
        ratingState.setAllOperatingEmployeesFound(allOperatingEmployeesFound);
 
        return ratingState;
    }

    /**
     * Creates a new position, or updates an existing one, from the rating inputs. It sets the
     * profession, tax, rebates, fast input, price (from package prices or item prices),
     * alternate-tax gross price, item-condition rebate and the selected contract-condition fields.
     * Then it lets VRDSalesInv.calculate derive the totals. The result is put into the state for
     * updateRatingResultAndSip and storePosition.
     */
    public SaleInvPositionRatingState calcdSalesInvPosition(IResponder response, SaleInvPositionRatingState ratingState,
            AbstractPosRater.RItem rItem, Integer salesInvPositionId, TreeMap<Integer, AbstractPosRater.RSalesPackageItemPrice> packagePrices, TreeMap<Integer, AbstractPosRater.RSalesItemPrice> prices,
            Date priceTs, FastInput foundFastInput, Double amount, Double posRebatePercent, Double posRebatePrice, Double specialGrossPrice) {
        double d_gross;
        double r;
        double d_taxRate;
        double d_pos_net_price;
        double d_OffshoreTaxRate;
        double d_pos_offshoreGross_price;
        
        /*
         * create the position
         */
        DSalesInvPosition sip = null;
        // A new position takes its keys from the invoice header and its item data from the rated
        // item. The Sip* card fields are copied only when handleCardsAndConditions set a condition
        // code.
        if (salesInvPositionId == null) {
            /*
             * new result
             */
            sip = new DSalesInvPosition();
            sip.setTenantNo(ratingState.getVrDSalesInv().getDSalesInv().getTenantNo());
            sip.setPosCd(ratingState.getVrDSalesInv().getDSalesInv().getPosCd());
            sip.setSalesInvId(ratingState.getVrDSalesInv().getDSalesInv().getSalesInvId());
            sip.setCompanyNo(ratingState.getVrDSalesInv().getDSalesInv().getCompanyNo());
            sip.setDepartmentNo(ratingState.getVrDSalesInv().getDSalesInv().getDepartmentNo());
            sip.setItemCd(rItem.getItem().getItemCd());
            sip.setItemNm(rItem.getItem().getItemNm());
            sip.setUnitCd(rItem.getItem().getUnitCd());
            sip.setStockable(rItem.getItem().getStockable());
            sip.setCustomerContract(rItem.getItem().getCustomerContract());
            sip.setPackageCd(ratingState.getPackageCd());
            if (ratingState.getPackageItem() != null) {
                sip.setPackageItemCd(ratingState.getPackageItem().getItemCd());
                sip.setPackageItemNm(ratingState.getPackageItem().getItemNm());
            }
            if (ratingState.getSipVConditionCd() != null) {
                System.err.println(" calcdSalesInvPosition ratingState.getSipVConditionCd() " + ratingState.getSipVConditionCd());
                sip.setVConditionCd(ratingState.getSipVConditionCd());
                sip.setVConditionCardNo(ratingState.getSipVCardNo());
                sip.setVCustomerContractNo(ratingState.getSipVCustomerContractNo());
                sip.setVConditionValidFrom(ratingState.getSipVConditionValidFrom());
                sip.setVConditionValidTo(ratingState.getSipVConditionValidTo());
            }
        } else {
            /*
             * existing result
             */
            sip = ratingState.getVrDSalesInv().getDSalesInvPosition(salesInvPositionId);
            System.err.println(" calcdSalesInvPosition ratingState.getSipVConditionCd()2 " + ratingState.getSipVConditionCd());
            System.err.println(" calcdSalesInvPosition ratingState.getSipVConditionCd()3 " + sip.getVConditionCd());
 
        }

        // Set for new and existing positions alike, so an existing position's profession follows
        // the current employee selection.
        sip.setProfessionNo(ratingState.getEmployeeProfessionNo());
        sip.setProfessionNm(ratingState.getEmployeeProfessionNm());
        Tax alternateTaxCd = null;
        boolean invaldAlternataxCd = false;
        // A header alternate tax code not found at priceTs sets the invalid flag, which blocks
        // confirmation in updateRatingResultAndSip. The item tax is then used instead.
        if (ratingState.getVrDSalesInv().getDSalesInv().getAlternateTaxCd() != null) {
            alternateTaxCd = ratingState.getVrDSalesInv().getTax(ratingState.getVrDSalesInv().getDSalesInv().getAlternateTaxCd(), priceTs);
            if (alternateTaxCd == null) {
                invaldAlternataxCd = true;
            }
        } 
        Tax tax = ratingState.getVrDSalesInv().getTax(rItem.getItem().getTaxCd(), priceTs);
 
        // With an alternate tax, ItemTaxCd keeps the item's own code while the tax fields describe
        // the alternate tax.
        if (alternateTaxCd != null) {
            sip.setItemTaxCd(tax.getTaxCd());
            sip.setTaxCd(alternateTaxCd.getTaxCd());
            sip.setTaxNm(alternateTaxCd.getTaxNm());
            sip.setTaxDesc(alternateTaxCd.getTaxDesc());
            sip.setTaxRatePercent(alternateTaxCd.getTaxRatePercent());
        } else {
            sip.setItemTaxCd(tax.getTaxCd());
            sip.setTaxCd(tax.getTaxCd());
            sip.setTaxNm(tax.getTaxNm());
            sip.setTaxDesc(tax.getTaxDesc());
            sip.setTaxRatePercent(tax.getTaxRatePercent());
        }

        sip.setInvRebateRatePercent(ratingState.getVrDSalesInv().getDSalesInv().getInvRebateRatePercent());

        sip.setEmployeeNo(ratingState.getEmployeeNo());
        sip.setEmployeeNm(ratingState.getEmployeeNm());
        if (this.track)
            System.err.println(this.sdfLog.format(new java.util.Date()) + " (12/x): " + " Amount " + amount);
        sip.setAmount(amount);
        sip.setPosRebateRatePercent(posRebatePercent);
        sip.setPosRebatePrice(posRebatePrice);

        // A fast input overrides the request's rebate just set above. It applies its percent when
        // present, otherwise its fixed price. Without one, the reporting fields are cleared.
        if (foundFastInput != null) {
            sip.setReportingCd(foundFastInput.getFastInputCd());
            sip.setReportingNm(foundFastInput.getFastInputNm());
            if (foundFastInput.getFastInputPercent() != null) {
                sip.setPosRebateRatePercent(foundFastInput.getFastInputPercent());
            } else {
                sip.setPosRebatePrice(foundFastInput.getFastInputPrice());
            }
        } else {
            sip.setReportingCd(null);
            sip.setReportingNm(null);
        }
 

        /*
         * get prices
         */
        if (prices == null) {
            prices = new TreeMap<Integer, AbstractPosRater.RSalesItemPrice>();
        }
        boolean specialPrice = false;
        // Package prices take precedence whenever the map is non-null, even when empty. An empty
        // map leaves no item price and a list price of 0.
        if (packagePrices != null) {
            if (packagePrices.size() > 0) {            
                SalesPackageItemPrice ip;
                Integer sipr = new Integer(0);
                // Prices are keyed by the price employee's item profession number, or 0 when there
                // is none. With no entry for that key no price is written here: a new position
                // keeps a null item price, and an existing one keeps its previous price.
                if (ratingState.getPriceSalesItemProfession() != null) {
                    sipr = ratingState.getPriceSalesItemProfession().getItemProfessionNo();
                }
                AbstractPosRater.RSalesPackageItemPrice rip = packagePrices.get(sipr);
    
    
                if (rip != null) {
                    ip = rip.getSalesPackageItemPrice();
                    specialPrice = Utils.isTrue(ip.getSpecialPrice());
                    sip.setItemSpecialPrice(ip.getSpecialPrice());
                    if (ip.getCommissionOnSales() != null) {
                        sip.setCommissionOnSales(ip.getCommissionOnSales());
                    }
                    if (ip.getCommissionPrice() != null) {
                        sip.setPositionCommissionPrice(ip.getCommissionPrice());
                    }
                    // A normal price uses the list gross price (null becomes 0) and clears the
                    // special price. For a special price, the caller's special gross price wins;
                    // otherwise the list gross price becomes the default special price. Both the
                    // item price and the special price are then set to it.
                    if (!specialPrice) {
                        d_gross = ip.getItemGrossPrice() == null ? 0 : ip.getItemGrossPrice().doubleValue();
                        sip.setItemPrice(new Double(d_gross));
                        sip.setSpecialPrice(null);
                    } else {
                        if (specialGrossPrice == null) {
                            d_gross = ip.getItemGrossPrice() == null ? 0 : ip.getItemGrossPrice().doubleValue();
                            specialGrossPrice = new Double(d_gross); 
                        }
                    }
                }
                if (specialPrice) {
                    d_gross = specialGrossPrice == null ? 0 : specialGrossPrice.doubleValue();
                    sip.setSpecialPrice(new Double(d_gross));
                    sip.setItemPrice(new Double(d_gross));
                }
            } else {
                sip.setSpecialPrice(null);
                sip.setListPrice(0.0d);
                sip.setItemPrice(null);
            }    
        } else  if (prices.size() > 0) {
            
            SalesItemPrice ip;
            Integer sipr = new Integer(0);
            if (ratingState.getPriceSalesItemProfession() != null) {
                sipr = ratingState.getPriceSalesItemProfession().getItemProfessionNo();
            }
            AbstractPosRater.RSalesItemPrice rip = prices.get(sipr);


            // Same rules as the package branch, applied to item prices.
            if (rip != null) {
                ip = rip.getSalesItemPrice();
                specialPrice = Utils.isTrue(ip.getSpecialPrice());
                sip.setItemSpecialPrice(ip.getSpecialPrice());
                if (ip.getCommissionOnSales() != null) {
                    sip.setCommissionOnSales(ip.getCommissionOnSales());
                }
                if (ip.getCommissionPrice() != null) {
                    sip.setPositionCommissionPrice(ip.getCommissionPrice());
                }
                if (!specialPrice) {
                    d_gross = ip.getItemGrossPrice() == null ? 0 : ip.getItemGrossPrice().doubleValue();
                    sip.setItemPrice(new Double(d_gross));
                    sip.setSpecialPrice(null);
                } else {
                    final double THRESHOLD = 0.0001;
                    if (specialGrossPrice == null) {
                        d_gross = ip.getItemGrossPrice() == null ? 0 : ip.getItemGrossPrice().doubleValue();
                        specialGrossPrice = new Double(d_gross); 
                    } 
                }
            }
            if (specialPrice) {
                d_gross = specialGrossPrice == null ? 0 : specialGrossPrice.doubleValue();
                sip.setSpecialPrice(new Double(d_gross));
                sip.setItemPrice(new Double(d_gross));
            }
        } else {
            sip.setSpecialPrice(null);
            sip.setListPrice(0.0d);
            sip.setItemPrice(null);
        }


        /* 
         * Recalculate the gross price with the alternate tax rate
         */
        if (alternateTaxCd != null && tax != null) {
            // Converts the gross price from the item tax rate to the alternate rate, rounding to
            // cents at each step. For example, 11.90 at 19% gives net round(1190 / 1.19) / 100 =
            // 10.00. At 7% the tax is round(10.00 × 7) / 100 = 0.70, so the new gross is 10.70. A
            // negative result is clamped to 0, and a special price follows the new item price.
            d_gross = 0;
            d_taxRate = tax.getTaxRatePercent() == null ? 0 : tax.getTaxRatePercent().doubleValue();
            d_OffshoreTaxRate = alternateTaxCd.getTaxRatePercent() == null ? 0 : alternateTaxCd.getTaxRatePercent().doubleValue();
            d_gross = sip.getItemPrice() == null ? 0 : sip.getItemPrice().doubleValue();
            d_pos_net_price = Math.round((d_gross * 100d / ((100d + d_taxRate) / 100d))) / 100d;


            r = Math.round(d_pos_net_price * d_OffshoreTaxRate) / 100d;
            d_pos_offshoreGross_price = d_pos_net_price + r;
            if (d_pos_offshoreGross_price < 0.0d) {
                d_pos_offshoreGross_price = 0.0d;
            }
            sip.setItemPrice(new Double(d_pos_offshoreGross_price));
            if (specialPrice) {
                sip.setSpecialPrice(sip.getItemPrice());
            }
        }
        /*
         * check item condition group
         */
        String itemConditionGroupNm = null;
        ItemCondition ic = null;
        // The item-condition rebate applies only with a customer contract condition. The code
        // comes from the header's V item condition, or else from the customer-contract condition's
        // item condition. The condition is kept only if its group exists and the group contains
        // the item, or, for a package, the package item.
        if (ratingState.hasCustomerContractCondition()) {
            String itemConditionCd = ratingState.getVrDSalesInv().getDSalesInv().getVItemConditionCd();
            if (itemConditionCd == null) {
                itemConditionCd = ratingState.getVrDSalesInv().getDSalesInv().getCcConditionItemConditionCd();
            }
            if (itemConditionCd != null) {
                ic = this.posRater.getItemCondition(response, this.posRater.businessunit.getMarketNo(), itemConditionCd);
                if (ic != null) {
                    ItemConditionGroup icg = this.posRater.getItemConditionGroup(response, this.posRater.businessunit.getMarketNo(), ic.getItemConditionGroupCd());
                    if (icg != null) {
                        itemConditionGroupNm = icg.getItemConditionGroupNm();
                        ItemConditionGroupMember icgmPackage = null;
                        if (ratingState.getPackageItem() != null) {
                            icgmPackage = this.posRater.getItemConditionGroupMember(response, this.posRater.businessunit.getMarketNo(), ratingState.getPackageItem().getItemCd(),
                                    ic.getItemConditionGroupCd());
                        }
                        ItemConditionGroupMember icgm = this.posRater.getItemConditionGroupMember(response, this.posRater.businessunit.getMarketNo(), sip.getItemCd(),
                                ic.getItemConditionGroupCd());
                        if (ratingState.getPackageItem() == null && icgm == null) {
                            ic = null;
                        } else if (ratingState.getPackageItem() != null && icgmPackage == null) {
                            ic = null;
                        }
                    } else {
                        ic = null;
                    }
                }
            }
        }
        if (ic != null) {
            sip.setItemConditionGroupNm(itemConditionGroupNm);
            sip.setItemRebateRatePercent(ic.getRebatePercent());
        } else {
            sip.setItemConditionGroupNm(null);
            sip.setItemRebateRatePercent(null);
        }


        /*
         * put Customer Contract Condition
         * only Abos are "Customer Contract Condition"
         */
        JSCustomerContractCondition jscc = ratingState.getSelectedJsItemCustomerConstractCondition();
        // Copies the selected abo condition onto the position. A valid condition (ccUsed; null
        // counts as false) sets its special price and rebate. An unused one sets the item's A
        // price list instead. No selection clears the contract fields.
        if (jscc != null) {
            System.err.println("###getSelectedItemCustomerConstractCondition");
            CustomerContractCondition cc = jscc.toCustomerContractCondition();
            System.err.println(cc.getKey());
            System.err.println(cc.toString());
            sip.setCcConditionCd(cc.getConditionCd());
            sip.setCcCardUid(cc.getCardUid());
            sip.setCcConditionCardNo(cc.getCardNo());
            sip.setCcConditionCardNm(jscc.getConditionNm());
            sip.setCustomerContractNo(jscc.getCustomerContractNo());
            sip.setItemMappingGroupCd(jscc.getItemMappingGroupCd());
            sip.setPositionCommissionPrice(jscc.getCommissionPrice());
            sip.setCcConditionValidFrom(cc.getValidFrom());
            sip.setCcUsed(Utils.coalesce(jscc.getValid(), Boolean.FALSE));
            if (!sip.getCcUsed()) {
                sip.setASalesPricelistId(jscc.getItemAPriceListId());
            } else {
                sip.setCcSpecialPrice(jscc.getAboConditionItemSpecialPrice());
                sip.setCcRebatePercent(jscc.getAboConditionRebate());
            }
        } else {
            sip.setCcConditionCd(null);
            sip.setCcCardUid(null);
            sip.setCcConditionCardNo(null);
            sip.setCcConditionCardNm(null);
            sip.setCustomerContractNo(null);
            sip.setCcConditionValidFrom(null);
            sip.setCcConditionCd(null);
            sip.setCcSpecialPrice(null);
            sip.setCcRebatePercent(null);
            sip.setASalesPricelistId(null);
            sip.setPositionCommissionPrice(null);
        }



        // calculate
        VRDSalesInv.calculate(sip, ratingState.getCurrency());

        // Reports the amount parameter, not any value adjusted by the calculation.
        ratingState.getRatingResult().setAmount(amount);
        ratingState.setInvalidAlternataxCd(invaldAlternataxCd);
        // Tells the result whether a special gross price has to be entered for this item.
        ratingState.getRatingResult().setSpecialGrossPriceRequired(specialPrice);
        
        // The position is placed in the state for updateRatingResultAndSip and storePosition.
        ratingState.setDSalesInvPosition(sip);
        return ratingState;
    }

    /**
     * Decides whether the rated position may be confirmed and marks it invalid if not. It needs
     * the position set by calcdSalesInvPosition. Each failing check overwrites the message code,
     * so the last failure in this order wins: employee, operating employees, card already used,
     * invalid card, missing serial number, negative price, invalid alternate tax. For example, a
     * missing employee together with a negative price leaves "-sipRatingPriceIsInvalid".
     */
    public SaleInvPositionRatingState updateRatingResultAndSip(SaleInvPositionRatingState ratingState, boolean employee,
            boolean operatingEmployee, boolean deleted) {
        ratingState.getRatingResult().setPositionTotalGrossPrice(ratingState.getDSalesInvPosition().getPositionGrossPrice());

        /*
         * OK Button : Not selected Employee
         */
        boolean fEmployeeOk = true;
        if (employee && ratingState.getRatingResult().getSelectedEmployeeNo() == null) {
            fEmployeeOk = false;
            ratingState.getRatingResult().setMessageCd("-sipRatingEmployeeMissing");
        }

        /*
         * OK Button : Not selected operating Employees
         */
        boolean fOperatingEmployeeOk = true;
        // An empty selection and an unresolved number give the same message.
        if (operatingEmployee) {
            if (ratingState.getSelectedOperatingEmployees().size() == 0) {
                fOperatingEmployeeOk = false;
                ratingState.getRatingResult().setMessageCd("-sipRatingOperatingEmployeeMissing");
            } else if (!ratingState.isAllOperatingEmployeesFound()) {
                fOperatingEmployeeOk = false;
                ratingState.getRatingResult().setMessageCd("-sipRatingOperatingEmployeeMissing");
            }
        }
        /*
         * Check if CardNo already exists
         */
        boolean cardNoOkay = true;
        // An already used card matters only when a card number is required; an externally invalid
        // card fails regardless.
        if (ratingState.isRequireCardNo() && ratingState.isCardNoExists()) {
            cardNoOkay = false;
            ratingState.getRatingResult().setMessageCd("-cardNoAlreadyUsed");
        }
        if (ratingState.isInvalidCardNo()) {
            cardNoOkay = false;
            ratingState.getRatingResult().setMessageCd("-cardNoIsInvalid");
        }

        /*
         * Check if CardNo is required but missing
         */
        if (ratingState.isRequireCardNo() 
                && Utils.isEmptyOrNull(ratingState.getVrDSalesInv().getDSalesInv().getVCardNo() )
                && Utils.isEmptyOrNull(ratingState.getDSalesInvPosition().getVConditionCardNo()) ) {
            // Fails only when neither the header card number nor the position card number is set.
            cardNoOkay = false;
            ratingState.getRatingResult().setMessageCd("-missingSerialNumber");
        }
        
        /*
         * OK Button : Item Price is <0
         */
        boolean priceOkay = true;
        // A null position gross price passes this check.
        if (ratingState.getDSalesInvPosition().getPositionGrossPrice() != null && ratingState.getDSalesInvPosition().getPositionGrossPrice() < 0) {
            priceOkay = false;
            ratingState.getRatingResult().setMessageCd("-sipRatingPriceIsInvalid");
        }

        if (ratingState.hasInvalidAlternataxCd()) {
            priceOkay = false;
            ratingState.getRatingResult().setMessageCd("-sipRatingInvalidAlternateTaxCd");
        }

        // Also fails for a deleted invoice, even though no message code is set for that case.
        ratingState.getRatingResult().setOkayable(!deleted && fEmployeeOk && fOperatingEmployeeOk && priceOkay && ratingState.isAllOperatingEmployeesFound() && !ratingState.hasInvalidAlternataxCd()
                && cardNoOkay);
        
        // The message is copied only for an invalid position. A valid position keeps whatever
        // message it held before.
        ratingState.getDSalesInvPosition().setPositionInvalid(!ratingState.getRatingResult().getOkayable());
        if (ratingState.getDSalesInvPosition().getPositionInvalid()) {
            ratingState.getDSalesInvPosition().setPositionInvalidMsg(ratingState.getRatingResult().getMessageCd());
        }
 
        return ratingState;
    }

    /**
     * Fills the result's fast-input choices and records the fast input whose code equals
     * reportingCd. With duplicate codes the last match wins. Without a match, the state's previous
     * fast input is not reset.
     */
    public SaleInvPositionRatingState getSelectedFastInput(SaleInvPositionRatingState ratingState, IResponder response, String reportingCd) {
        Vector<FastInput> fastInputs = this.posRater.getFastInputs(response, 2);


        if (fastInputs != null) {
            for (Iterator i = fastInputs.iterator(); i.hasNext();) {
                FastInput fastInput = (FastInput) i.next();
    
                GJSFastInput jsObj = GJSFastInput.toJsFastInput(fastInput);
                LookupData ld = new LookupData();
                jsObj.doubleToString();
                ld.setId(jsObj.getFastInputCd());
                ld.setDisplayValue(jsObj.getFastInputNm());
    
                ld.setData(jsObj);
                ratingState.getRatingResult().addFastInputData(ld);
                // A null reportingCd adds choices without selecting one.
                if (reportingCd != null && jsObj.getFastInputCd().equals(reportingCd)) {
                    ratingState.setFoundFastInput(fastInput);
                }
    
            }
        }
        return ratingState;
    }
    
    /**
     * Writes the rated position and the invoice through TUpdateDNote. On success, the state's
     * invoice and position are replaced by the stored versions from the result. On failure, the
     * exception is printed, not rethrown, and the result is marked "-errSave", not okayable and
     * not stored.
     */
    public SaleInvPositionRatingState storePosition(Connection c, Session session, SaleInvPositionRatingState ratingState, Businessunit bu, IResponder response) throws SQLException {
        TUpdateDNote tB = new TUpdateDNote();

        // With no business unit, or no stock number on it, the stock is sent as an empty name and
        // 0.
        if (bu == null) {
            tB.setStockNm("");
            tB.setStockNo(0);
        } else {
            if (bu.getStockNo() == null) {
                tB.setStockNm("");
                tB.setStockNo(0);
            } else {
                tB.setStockNm(bu.getStockNm());
                tB.setStockNo(bu.getStockNo());
            }
        }
        // The invoice's invalid flag is cleared only when this position is valid and no other
        // position is invalid. This method never sets the flag.
        if (!ratingState.getVrDSalesInv().hasOtherInvalidPositions(ratingState.getDSalesInvPosition().getSalesInvPositionId()) && !Utils.coalesce(ratingState.getDSalesInvPosition().getPositionInvalid(), new Boolean(false))) {
            ratingState.getVrDSalesInv().getDSalesInv().setSalesInvInvalid(new Boolean(false));
            ratingState.getVrDSalesInv().getDSalesInv().setSalesInvInvalidMsg(null);
        } 
        tB.setJsSession(session);
        tB.setVRDSalesInv(ratingState.getVrDSalesInv());
        tB.setdSalesInvPosition(ratingState.getDSalesInvPosition());
        tB.setOperatingEmployees(ratingState.getSelectedOperatingEmployees());
        try {
            // The transaction also receives the selected operating employees, including
            // placeholders for numbers that were not found.
            Object r = tB.executeSQL(c, response.getCache());
            if (r != null) {
                UpdateDNoteResult ur = (UpdateDNoteResult) r;
                ratingState.setVrDSalesInv(ur.getVr());
                ratingState.setDSalesInvPosition(ur.getSip());
            }
            ratingState.getRatingResult().setStored(new Boolean(true));
        } catch (TransactException e1) {
            ratingState.getRatingResult().setMessageCd("-errSave");
            ratingState.getRatingResult().setOkayable(new Boolean(false));
            ratingState.getRatingResult().setStored(new Boolean(false));
            e1.printStackTrace();
        }
        return ratingState;
    }
    
}
