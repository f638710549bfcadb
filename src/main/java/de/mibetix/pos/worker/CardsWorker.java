/*
 * Handles card and customer-contract work for a point of sale. Card lookups, card creation, usage
 * inserts, point totals and external open values are forwarded to a remote web service through
 * PosWebClient, and the remote open values are then extended with payments booked locally and on
 * open drafts. Local sales tables are queried to decide whether a card code is already on a draft
 * and whether a subscription (abo) condition may be used again. Contract conditions and their
 * parent contracts are read and written through TRead, TInsert and TUpdate, with contract numbers
 * drawn from ranges chosen by the condition's settings. Tenant, company, department and business
 * unit are held as fields and scope most queries, so they must be set before use.
 */
package de.mibetix.pos.worker;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Card;
import de.mibetix.pos.beans.CardsQueue;
import de.mibetix.pos.beans.CardsUsage;
import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerBusinessunitContract;
import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;
import de.mibetix.pos.db.beans.ConditionSettings;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.db.replication.bean.RepCards;
import de.mibetix.pos.db.transactions.TGetPosConditionSettings;
import de.mibetix.pos.rating.ItemUsage;
import de.mibetix.pos.rating.Period;
import de.mibetix.pos.rating.PeriodPattern;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TInsert;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TUpdate;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.ixvavel.common.beans.JSResultGeneric;
import net.ixvavel.common.beans.JSStoreResultGeneric;
import net.ixvavel.common.beans.LookupData;
import net.ixvavel.pos.beans.GJSCustomerContractCondition;
import net.mibetix.pos.beans.JSCardList;
import net.mibetix.pos.beans.JSContact;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.JSExternalCardsOpenValues;
import net.mibetix.pos.beans.VRCard;

/**
 * Implements IPosContextProvider so the worker itself can be handed to BusinessunitImpl as the
 * source of tenant, company, department and business unit when reading the business unit.
 */
public class CardsWorker implements IPosContextProvider {
    /**
     * Bound as the first parameter of most queries through setInt, so it must be non-null before
     * any of those methods run; unboxing null throws NullPointerException.
     */
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    /**
     * Passed to getCustomerBusinessunitContract by createContracts and to the condition-settings
     * lookup; it is not part of the read key there.
     */
    private Integer businessunitNo;
    /**
     * Never taken from the PosContext; only setPosCd fills it, and only the four-argument
     * getNextId binds it.
     */
    private String posCd;
    private PosContext posContext;

    /**
     * Leaves every scope field null, so setTenantNo and the other setters must be called before
     * any query method is used.
     */
    public CardsWorker() {
    }

    /**
     * Constructor
     *
     * @param posContext
     */
    public CardsWorker(PosContext posContext) {
        // A null context leaves all scope fields unset; posCd is never copied from the context in
        // either case.
        if (posContext != null) {
            this.setPosContext(posContext);
            this.tenantNo = posContext.getTenantNo();
            this.companyNo = posContext.getCompanyNo();
            this.departmentNo = posContext.getDepartmentNo();
            this.businessunitNo = posContext.getBusinessunitNo();
        }
    }

    /**
     * Next usage id for a card: the highest existing card_usage_id for the tenant and card uid
     * plus one, or 1 when the card has no usages yet.
     */
    @SuppressWarnings("unused")
    private Integer getNextCardUsageId(Connection connection, String cardsUsageUuid) throws SQLException {
        return this.getNextId(connection, "select max(card_usage_id) from cards_usage where tenant_no=? and card_uid=?", cardsUsageUuid);
    }

    /**
     * Next queue id for a card uid within the tenant, computed as max plus one. For example,
     * existing ids 1 and 2 give 3, and a new uid gives 1.
     */
    private Long getNextCardQueueId(Connection connection, String cardUuid) throws SQLException {
        return this.getNextLong(connection, "select max(queue_id) from cards_queue where tenant_no=? and card_uid=?", cardUuid);

    }

    /**
     * Reads business unit rows through AbstractTableReader. getRows runs inside the constructor,
     * so any row delivered to processRow is already stored in bu when construction returns.
     */
    private class BusinessunitReader extends AbstractTableReader {

        /**
         * Stays null when no row was delivered; getConditionSetting checks this and returns null
         * instead of querying.
         */
        private Businessunit bu;

        /**
         * constructor
         *
         * @param c the db connection
         * @throws TransactException
         */
        public BusinessunitReader(Connection c, Cache cache, IPosContextProvider posContextProvider) throws TransactException {
            // The provider passed in supplies the scope for BusinessunitImpl; getConditionSetting
            // passes the enclosing worker.
            super(cache, Businessunit.class.getName(), new BusinessunitImpl(posContextProvider));
            super.getRows(c);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean processRow(TRow row) {
            try {
                // A row that is not a Businessunit makes the cast throw; the exception is printed
                // and bu keeps its previous value.
                this.bu = (Businessunit) row;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns false for every row; what that value tells the reader is decided by
            // AbstractTableReader.
            return false;
        }
    }

    /**
     * Builds the open values for an external card in three steps: the remote service answer, then
     * locally booked payments for that day, then payments on open drafts. Any exception is printed
     * rather than thrown. If a local step fails, the object built so far is returned, already
     * partly extended because the append methods change it in place.
     */
    public JSExternalCardsOpenValues getOpenValueForExternalCard(Connection c, IResponder response, String cardCd, Date day) throws Exception {
        JSExternalCardsOpenValues jsExternalCardsOpenValues = null;
        try {
            PosWebClient posWebClient = new PosWebClient(response);

            // get external card open values from planet system
            JSResultGeneric<JSExternalCardsOpenValues> openValuesForCardFromPanet = posWebClient.getGetOpenValuesForExternalCard(this.tenantNo, cardCd, day);

            // A null remote result skips both local steps and the method returns null. A non-null
            // result whose data is null still gets a fresh object from the first append step, with
            // an open value of 0.
            if (openValuesForCardFromPanet != null) {
                jsExternalCardsOpenValues = (JSExternalCardsOpenValues) openValuesForCardFromPanet.getData();

                // Booked payments come first and drafts second. Their keys differ because of the
                // "_DRAFT_" infix, so a booked invoice and a draft with the same POS code and id
                // are both kept.
                jsExternalCardsOpenValues = this.appendAlreadyPayedPaymentsForCardWithLocalData(c, this.tenantNo, cardCd, day, jsExternalCardsOpenValues);
                jsExternalCardsOpenValues = this.appendAlreadyPayedPaymentsForCardWithLocalDraftData(c, this.tenantNo, cardCd, day, jsExternalCardsOpenValues);
            } else {
                System.err.println("CardsWorker - getOpenValueForExternalCard: not Data");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsExternalCardsOpenValues;
    }

    /**
     * Liefert alle schon verbrauchten Sales Inv Positions für die karte
     */
    public JSExternalCardsOpenValues appendAlreadyPayedPaymentsForCardWithLocalData(Connection connection, int tenantNo, String cardCd, Date day,
            JSExternalCardsOpenValues jsExternalCardsOpenValues) throws Exception {

        if (jsExternalCardsOpenValues == null) {
            jsExternalCardsOpenValues = new JSExternalCardsOpenValues();
            jsExternalCardsOpenValues.setCardCd(cardCd);
            jsExternalCardsOpenValues.setDay(day);
            jsExternalCardsOpenValues.setOpenValue(0d);
        }

        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            String sql = "";
            // Sums gross prices per invoice and negates them for invoice type 2; a missing type
            // counts as 1. For example, positions of 10 and 5 on a type 1 invoice give 15, and a
            // type 2 invoice with one position of 4 gives -4.
            sql += "SELECT\t\tsi.pos_cd, si.sales_inv_id, SUM(case when coalesce(si.sales_inv_type,1) = 2 then -sip.position_gross_price ELSE sip.position_gross_price END) ";
            sql += "FROM\t\tsales_inv_positions sip ";
            sql += "JOIN\t\tsales_invs si ";
            sql += "On\t\t\tsi.tenant_no = sip.tenant_no ";
            sql += "\tAND\t\tsi.sales_inv_id = sip.sales_inv_id ";
            // The inner join with payment_items keeps only positions whose item code is listed
            // there for the same tenant, company and department.
            sql += "JOIN\t\tpayment_items pitem ";
            sql += "ON\t\t\tsip.tenant_no = pitem.tenant_no ";
            sql += "\tAND\t\tsip.company_no = pitem.company_no ";
            sql += "\tAND\t\tsip.department_no = pitem.department_no ";
            sql += "\tAND\t\tsip.item_cd = pitem.item_cd ";
            sql += "WHERE \t\tsi.tenant_no = ? ";
            sql += "\tAND \tsi.cc_condition_card_no = ? ";
            // Both sides are cast to DATE, so only the calendar day of day counts; the time of day
            // is ignored.
            sql += "\tAND\t\tcast(si.sales_inv_ts as DATE ) = cast(? as Date) ";
            sql += "GROUP BY si.pos_cd, si.sales_inv_id";

            ps = connection.prepareStatement(sql);
            ps.setInt(1, tenantNo);
            ps.setString(2, cardCd);
            // The day is passed as a timestamp and truncated by the cast in the SQL, so any time
            // of day selects the same invoices.
            ps.setTimestamp(3, new java.sql.Timestamp(day.getTime()));

            r = ps.executeQuery();

            while (r.next()) {
                int qp = 1;
                // Java evaluates arguments left to right, so qp reads columns 1, 2 and 3 in order.
                // The key joins the POS code and the invoice id with no separator, for example
                // "POS1" and 17 become "POS117".
                jsExternalCardsOpenValues.addPayedOpenValue(r.getString(qp++) + r.getInt(qp++), new Double(r.getDouble(qp++)));
            }
            return jsExternalCardsOpenValues;
        } catch (SQLException e) {
            e.printStackTrace();
            // SQL errors are printed and rethrown as TransactException with code 14; the statement
            // and result set are closed in finally either way.
            throw new TransactException(14, "Problems reading payed values from db", e);
        } finally {
            SqlUtils.close(r);
            SqlUtils.close(ps);
        }
    }

    /**
     * Draft counterpart of the booked-payment step: it reads the d_ tables, skips drafts flagged
     * deleted, and has no day filter, so every open draft for the card counts.
     */
    public JSExternalCardsOpenValues appendAlreadyPayedPaymentsForCardWithLocalDraftData(Connection connection, int tenantNo, String cardCd, Date day,
            JSExternalCardsOpenValues jsExternalCardsOpenValues) throws Exception {
        if (jsExternalCardsOpenValues == null) {
            jsExternalCardsOpenValues = new JSExternalCardsOpenValues();
            jsExternalCardsOpenValues.setCardCd(cardCd);
            jsExternalCardsOpenValues.setDay(day);
            jsExternalCardsOpenValues.setOpenValue(0d);
        }

        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            String sql = "";
            sql += "SELECT\t\tsi.pos_cd, si.sales_inv_id, SUM(case when coalesce(si.sales_inv_type,1) = 2 then -sip.position_gross_price ELSE sip.position_gross_price END) ";
            sql += "FROM\t\td_sales_inv_positions sip ";
            sql += "JOIN\t\td_sales_invs si ";
            sql += "On\t\t\tsi.tenant_no = sip.tenant_no ";
            sql += "\tAND\t\tsi.sales_inv_id = sip.sales_inv_id ";
            sql += "JOIN\t\tpayment_items pitem ";
            sql += "ON\t\t\tsip.tenant_no = pitem.tenant_no ";
            sql += "\tAND\t\tsip.company_no = pitem.company_no ";
            sql += "\tAND\t\tsip.department_no = pitem.department_no ";
            sql += "\tAND\t\tsip.item_cd = pitem.item_cd ";
            sql += "WHERE \t\tsi.tenant_no = ? ";
            sql += "\tAND \tsi.cc_condition_card_no = ? ";
            sql += "\tAND \tcoalesce(si.deleted ,0) = 0 ";
            sql += "GROUP BY si.pos_cd,si.sales_inv_id";

            ps = connection.prepareStatement(sql);
            ps.setInt(1, tenantNo);
            ps.setString(2, cardCd);

            r = ps.executeQuery();
            while (r.next()) {
                int qp = 1;
                // Draft keys look like "POS1_DRAFT_17", so they stay apart from booked keys such
                // as "POS117".
                jsExternalCardsOpenValues.addPayedOpenValue(r.getString(qp++) + "_DRAFT_" + r.getInt(qp++), new Double(r.getDouble(qp++)));
            }
            return jsExternalCardsOpenValues;
        } catch (SQLException e) {
            e.printStackTrace();
            throw new TransactException(14, "Problems reading payed values from db", e);
        } finally {
            SqlUtils.close(r);
            SqlUtils.close(ps);
        }
    }

    /**
     * Starts from 0 and replaces it with the remote total. A failed call is printed and leaves 0;
     * a null answer from the remote call is returned as null.
     */
    public Integer getPlanetSumPointsOfCard(Connection c, IResponder response, String cardUid) throws Exception {
        Integer sumPoints = new Integer(0);
        try {
            PosWebClient posWebClient = new PosWebClient(response);
            sumPoints = posWebClient.getPlanetSumPointsOfCard(this.tenantNo, cardUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sumPoints;
    }

    /**
     * Get cards by cardNo
     *
     * This web service fetches the card data from planet.
     *
     * Use {@link #getCardListByCardNo} instead.
     *
     */
    @Deprecated
    public JSCardList getCardListByCardNoOld(Connection c, IResponder response, String cardCd, boolean strict, boolean searchInLocalCards) throws Exception {
        JSCardList jsCardList = null;
        try {
            PosWebClient posWebClient = new PosWebClient(response);
            jsCardList = posWebClient.getPlanetCard(this.tenantNo, cardCd, strict);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsCardList;
    }

    /**
     * Get cards by cardNo
     *
     * This web service fetches the card data from planet.
     *
     */
    public JSCardList getCardListByCardNo(Connection c, IResponder response, String posCd, String cardCd, boolean strict, boolean searchInLocalCards, boolean checkExternalCardCdValidity) throws Exception {
        // The tenant, the POS code, the card code and both flags go to the remote lookup. Any
        // exception is printed and null is returned in place of a list.
        JSCardList jsCardList = null;

        try {
            PosWebClient posWebClient = new PosWebClient(response);
            jsCardList = posWebClient.getPlanetCardByCardNo(this.tenantNo, posCd, cardCd, strict, checkExternalCardCdValidity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsCardList;
    }

    /**
     * load card by card no
     *
     * @param connection
     * @param cardCd
     * @return
     * @throws TransactException
     */
    private JSCardList getLocalCardsFrom(Cache cache, Connection connection, String cardCd) throws TransactException {
        // Reads every queued card row for the tenant with the given code and turns each row into a
        // VRCard through mapToVRCard. An empty result gives an empty list, not null.
        CacheTable ctCardsQueue = cache.getCacheTable(CardsQueue.class.getName());

        JSCardList jsCardList = new JSCardList();
        PreparedStatement ps = null;
        ResultSet r = null;

        try {
            // The column list is prefixed with alias c so that getResult can read the columns back
            // in the same order.
            String sql =
                    "SELECT "
                    + ctCardsQueue.getColumnList("c")
                    + " FROM "
                    + ctCardsQueue.getTableName()
                    + " c "
                    + " WHERE c.tenant_no = ? AND c.card_cd = ? ";

            ps = connection.prepareStatement(sql);
            ps.setInt(1, this.tenantNo);
            ps.setString(2, cardCd);
            r = ps.executeQuery();

            CardsQueue c = null;
            VRCard vrCard = null;
            int rp = 1;
            while (r.next()) {
                rp = 1;
                c = new CardsQueue();
                // getResult fills the bean from the columns starting at rp.
                rp = ctCardsQueue.getResult(c, r, rp);
                vrCard = mapToVRCard(c);

                jsCardList.addCard(vrCard);
            }
            return jsCardList;
        } catch (SQLException e) {
            // SQL failures become code 8; any other exception, such as a reflection failure while
            // filling the bean, becomes code 14.
            throw new TransactException(8, e);
        } catch (Exception e) {
            throw new TransactException(14, e);
        } finally {
            close(r);
            close(ps);
        }
    }

    /**
     * check if cardCd is already used by another salesInv
     *
     * @param connection
     * @param cardCd
     * @return
     * @throws TransactException
     */
    public boolean isCardNoInDraft(Cache cache, Connection connection, String cardCd, Integer dSalesInvId) throws TransactException {
        // Reports whether a card code already appears on any non-deleted draft, first on draft
        // headers and then on draft positions. The match ignores case, and the draft given by
        // dSalesInvId is left out so that a draft does not match itself.
        CacheTable ctSalesInv = cache.getCacheTable(DSalesInv.class.getName());

        // A null code returns false without touching the database.
        if (cardCd == null) return false;
        PreparedStatement ps = null;
        ResultSet r = null;

        try {

            // check header level
            String sql =
                    "SELECT *"
                    + " FROM "
                    + ctSalesInv.getTableName()
                    + " c "
                    + " WHERE c.tenant_no = ? AND LOWER(c.v_card_no) = ? AND coalesce(c.deleted,0) = 0 ";

            // The exclusion clause and its third parameter are both added only when an id is
            // given, so the SQL text and the bindings stay in step.
            if (dSalesInvId != null) {
                sql += " AND sales_inv_id <> ? ";
            }

            ps = connection.prepareStatement(sql);

            ps.setInt(1, this.tenantNo);
            ps.setString(2, cardCd.toLowerCase());

            if (dSalesInvId != null) {
                ps.setInt(3, dSalesInvId);
            }

            r = ps.executeQuery();

            // The first header match ends the search early; finally still closes the first
            // statement.
            if (r.next()) {
                return true;
            }
            // Closed here because the variables are reused for the second query, and finally only
            // closes whatever they hold last.
            close(r);
            close(ps);

            //check draft positions level
            sql =
                    "SELECT " + "sales_inv_position_id"
                    + " FROM " + "d_sales_inv_positions c "
                    + " JOIN " + "d_sales_invs si "
                    + " on " + "si.tenant_no = c.tenant_no and si.pos_cd = c.pos_cd and si.sales_inv_id = c.sales_inv_id "
                    + " WHERE c.tenant_no = ? AND LOWER(c.v_condition_card_no) = ? AND coalesce(si.deleted,0) = 0 ";

            if (dSalesInvId != null) {
                sql += " AND si.sales_inv_id <> ? ";
            }

            ps = connection.prepareStatement(sql);

            ps.setInt(1, this.tenantNo);
            ps.setString(2, cardCd.toLowerCase());

            if (dSalesInvId != null) {
                ps.setInt(3, dSalesInvId);
            }

            r = ps.executeQuery();

            if (r.next()) {
                return true;
            }

        } catch (SQLException e) {
            throw new TransactException(8, e);
        } catch (Exception e) {
            throw new TransactException(14, e);
        } finally {
            close(r);
            close(ps);
        }

        // Reached only when neither the header query nor the position query found a row.
        return false;
    }

    /**
     * load pos byUid for the card and add to contact list.
     *
     * @param connection
     * @param jsCardList
     * @return
     * @throws TransactException
     */
    public JSCardList extendPosCustomersAndContractConditionsforCards(IResponder response, Connection connection, JSCardList jsCardList) throws TransactException {
        // A null list, or a list without cards, is returned unchanged.
        if (jsCardList == null || jsCardList.getCardList() == null) return jsCardList;

        VRCard vrCard;
        for (Iterator iterator = jsCardList.getCardList().iterator(); iterator.hasNext(); ) {
            vrCard = (VRCard) iterator.next();
            Card card = vrCard.getCard();
            CardsUsage cardsUsage = vrCard.getLastCardUsage();

            // One card without a card or condition code aborts the whole call, although earlier
            // cards in the list already have their contacts set.
            if (card == null) {
                throw new TransactException(14, "card is null");
            }
            if (card.getConditionCd() == null) {
                throw new TransactException(14, "card conditonCd is null");
            }

            // Replaces each card's contacts with those found through its card uid, keyed by
            // contact number.
            vrCard.setJsPosContacts(this.searchCustomersWithContractConditions(response.getCache(), connection, card, cardsUsage));
        }
        return jsCardList;
    }

    /**
     * load contact by uid for the card.
     *
     * @param connection
     * @param card
     * @param cardsUsage
     * @return
     * @throws TransactException
     */
    public HashMap<Integer, JSContact> searchCustomersWithContractConditions(Cache cache, Connection connection, Card card, CardsUsage cardsUsage) throws TransactException {
        // Joins contacts to their contract conditions on tenant and contact number and keeps the
        // rows whose condition carries the card's uid. Each contact appears once in the map, with
        // one condition entry per joined row.
        CacheTable ctContact = cache.getCacheTable(Contact.class.getName());
        CacheTable ctCustomerContractCondititon = cache.getCacheTable(CustomerContractCondition.class.getName());

        HashMap<Integer, JSContact> contactList = new HashMap<Integer, JSContact>();
        PreparedStatement ps = null;
        ResultSet r = null;

        try {
            String sql =
                    "SELECT "
                    + ctContact.getColumnList("c")
                    + ", "
                    + ctCustomerContractCondititon.getColumnList("ccc")
                    + " FROM "
                    + ctContact.getTableName()
                    + " c "
                    + " JOIN "
                    + ctCustomerContractCondititon.getTableName()
                    + " ccc "
                    + " ON c.tenant_no = ccc.tenant_no "
                    + " AND c.contact_no = ccc.contact_no"
                    + " WHERE c.tenant_no = ? AND ccc.card_uid = ? ";

            ps = connection.prepareStatement(sql);
            ps.setInt(1, this.tenantNo);
            ps.setString(2, card.getCardUid());

            r = ps.executeQuery();

            Contact c = null;

            CustomerContractCondition ccc = null;
            int rp = 1;
            while (r.next()) {
                rp = 1;
                c = new Contact();

                // getResult returns the position after the contact columns, so the condition
                // columns are read next; this depends on the contact columns coming first in the
                // SELECT.
                rp = ctContact.getResult(c, r, rp);

                ccc = new CustomerContractCondition();
                ctCustomerContractCondititon.getResult(ccc, r, rp);

                // Several conditions can belong to one contact, so the contact is created only on
                // its first row and reused after that.
                JSContact jsContact = contactList.get(c.getContactNo());
                if (jsContact == null) {
                    jsContact = new JSContact();
                    jsContact.setJSContact(c);
                    contactList.put(c.getContactNo(), jsContact);
                }
                JSCustomerContractCondition jsccc = JSCustomerContractCondition.toJsCustomerContractCondition(ccc);
                // check if jsccc differs ... mark ccc
                jsccc.setDiffersFromCard(CardsWorker.differsCustomerContractConditionFromCard(ccc, card, cardsUsage));
                jsContact.addCustomerContractCondition(jsccc);
            }
            return contactList;
        } catch (SQLException e) {
            throw new TransactException(8, e);
        } catch (Exception e) {
            throw new TransactException(14, e);
        } finally {
            close(r);
            close(ps);
        }
    }

    /**
     * store card to local queue
     *
     * @param connection
     * @param cache
     * @param cardsqueue
     * @return
     * @throws TransactException
     * @throws SQLException
     */
    public CardsQueue storeToCardsQueue(Connection connection, Cache cache, CardsQueue cardsqueue) throws TransactException, SQLException {

        // Fills in the uid, tenant, queue id and timestamp, then inserts. A missing uid becomes a
        // random UUID, and the queue id is the next number for that uid.
        if (cardsqueue.getCardUid() == null) {
            UUID uuid = UUID.randomUUID();
            cardsqueue.setCardUid(uuid.toString());
        }
        cardsqueue.setTenantNo(this.tenantNo);
        // Depends on the uid being set first, since the next id is counted per card uid.
        cardsqueue.setQueueId(this.getNextCardQueueId(connection, cardsqueue.getCardUid()));
        cardsqueue.setCardsUsageTs(new Date());

        TInsert ti = new TInsert();
        ti.setRow(cardsqueue);
        cardsqueue = (CardsQueue) ti.executeSQL(connection, cache);

        return cardsqueue;
    }

    /**
     * Creates the card through the remote service for the worker's tenant. A failure is printed
     * and null is returned.
     */
    public JSStoreResultGeneric<VRCard> createPlanetCard(IResponder response, Connection connection, Cache cache, VRCard vrCard) throws TransactException, SQLException {
        JSStoreResultGeneric<VRCard> c = null;

        try {
            PosWebClient posWebClient = new PosWebClient(response);
            c = posWebClient.createCard(this.tenantNo, vrCard);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }

    /**
     * creates the card at planet using the given url and port
     */
    public JSStoreResultGeneric<VRCard> createPlanetCard(String url, int portNo, VRCard vrCard) throws TransactException, SQLException {
        JSStoreResultGeneric<VRCard> c = null;

        try {
            PosWebClient posWebClient = new PosWebClient(url, portNo);
            c = posWebClient.createCard(this.tenantNo, vrCard);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;

    }

    /**
     * Sends a card usage to the remote service; a failure is printed and null is returned.
     */
    public JSStoreResultGeneric<CardsUsage> insertCardUsage(IResponder response, Connection connection, Cache cache, CardsUsage cardsUsage) throws TransactException,
            SQLException {
        JSStoreResultGeneric<CardsUsage> c = null;

        try {
            PosWebClient posWebClient = new PosWebClient(response);
            c = posWebClient.insertCardsUsage(this.tenantNo, cardsUsage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }

    /**
     * Runs a parameterless MAX query and returns the value plus one. On an empty table MAX yields
     * a NULL row, getLong reads 0 and the result is 1, the same as when there is no row.
     */
    private Long getNextUpdateCnt(Connection connection, String sql) throws SQLException {
        PreparedStatement ps = null;
        ResultSet r = null;

        try {
            ps = connection.prepareStatement(sql);
            r = ps.executeQuery();

            Long nextId = new Long(1);

            if (r.next()) {
                nextId = new Long(r.getLong(1) + 1);
            }

            return nextId;
        } finally {
            close(r);
            close(ps);
        }
    }

    /**
     * Retrieve cardUsage from gjsCustomerContractCondition Object
     *
     * @param gjsCcc
     * @return CardsUsage
     */
    public static CardsUsage mapCustomerConditionToCardsUsage(GJSCustomerContractCondition gjsCcc) {
        // Copies only the card uid, the customer and the validity range; every other usage field
        // stays at its default.
        CardsUsage cu = new CardsUsage();

        cu.setCardUid(gjsCcc.getCardUid());
        cu.setCustomerNo(gjsCcc.getCustomerNo());
        cu.setValidFrom(gjsCcc.getValidFrom());
        cu.setValidTo(gjsCcc.getValidTo());
        return cu;
    }

    /**
     * Retrieve CardsQueue from gjsCustomerContractCondition Object
     *
     * @param gjsCcc
     * @return
     */
    public static CardsQueue mapCustomerConditionToCardsQueue(GJSCustomerContractCondition gjsCcc, String posCd, Contact contact) {
        // A null condition gives null. Otherwise contact must be non-null. No card uid is set
        // here, so storeToCardsQueue assigns a random one unless the caller sets it.
        CardsQueue cu = null;
        if (gjsCcc != null) {
            cu = new CardsQueue();
            cu.setCustomerNo(gjsCcc.getCustomerNo());
            cu.setValidFrom(gjsCcc.getValidFrom());
            cu.setValidTo(gjsCcc.getValidTo());
            cu.setCardCd(gjsCcc.getCardNo());
            cu.setConditionCd(gjsCcc.getConditionCd());

            cu.setContactNm(contact.getContactNm());
            cu.setFirstNm(contact.getFirstNm());
            cu.setTitle(contact.getTitle());
            cu.setSalutation(contact.getSalutation());
            cu.setStreet(contact.getStreet());
            cu.setCountryCd(contact.getCountryCd());
            cu.setPostalCd(contact.getPostalCd());
            cu.setCity(contact.getCity());
            cu.setEmail(contact.getEmail());
            cu.setMobile(contact.getMobile());
            cu.setPhone(contact.getPhone());
            cu.setPosCd(posCd);

        }

        return cu;
    }

    /**
     * Retrieve CardsQueue from vrCard Object
     *
     * @param vrCard
     * @return
     */
    public static CardsQueue mapToCardsQueue(VRCard vrCard) {
        // Returns null unless the wrapper, its card and its last usage are all present. Card code,
        // uid and condition come from the card; owner, state, validity and contact fields come
        // from the last usage.
        CardsQueue cu = null;

        if (vrCard != null && vrCard.getCard() != null && vrCard.getLastCardUsage() != null) {
            cu = new CardsQueue();
            cu.setCardUid(vrCard.getCard().getCardUid());
            cu.setCardCd(vrCard.getCard().getCardCd());
            cu.setOwnerMasterCd(vrCard.getLastCardUsage().getOwnerMasterCd());
            cu.setConditionCd(vrCard.getCard().getConditionCd());
            cu.setCustomerNo(vrCard.getLastCardUsage().getCustomerNo());
            cu.setPosCd(vrCard.getLastCardUsage().getPosCd());
            cu.setCancelReason(vrCard.getLastCardUsage().getCancelReason());
            cu.setValidFrom(vrCard.getLastCardUsage().getValidFrom());
            cu.setValidTo(vrCard.getLastCardUsage().getValidTo());
            cu.setCardState(vrCard.getLastCardUsage().getCardState());
            cu.setContactNm(vrCard.getLastCardUsage().getContactNm());
            cu.setFirstNm(vrCard.getLastCardUsage().getFirstNm());
            cu.setTitle(vrCard.getLastCardUsage().getTitle());
            cu.setSalutation(vrCard.getLastCardUsage().getSalutation());
            cu.setStreet(vrCard.getLastCardUsage().getStreet());
            cu.setCountryCd(vrCard.getLastCardUsage().getCountryCd());
            cu.setPostalCd(vrCard.getLastCardUsage().getPostalCd());
            cu.setCity(vrCard.getLastCardUsage().getCity());
            cu.setEmail(vrCard.getLastCardUsage().getEmail());
            cu.setMobile(vrCard.getLastCardUsage().getMobile());
            cu.setPhone(vrCard.getLastCardUsage().getPhone());
        }

        return cu;
    }

    /**
     * Retrieve VRCard from CardsQueue Object
     *
     * @param cu
     * @return
     */
    public static VRCard mapToVRCard(CardsQueue cu) {

        // The inverse of mapToCardsQueue. The tenant goes to both beans, but the card uid is
        // placed only on the usage; the Card gets tenant, code and condition.
        VRCard vrCard = null;

        if (cu != null) {
            vrCard = new VRCard();
            Card card = new Card();
            vrCard.setCard(card);
            card.setTenantNo(cu.getTenantNo());
            card.setCardCd(cu.getCardCd());
            card.setConditionCd(cu.getConditionCd());

            CardsUsage cardsUsage = new CardsUsage();
            vrCard.setLastCardUsage(cardsUsage);

            cardsUsage.setTenantNo(cu.getTenantNo());
            cardsUsage.setOwnerMasterCd(cu.getOwnerMasterCd());
            cardsUsage.setCardUid(cu.getCardUid());
            cardsUsage.setCancelReason(cu.getCancelReason());
            cardsUsage.setCustomerNo(cu.getCustomerNo());
            cardsUsage.setPosCd(cu.getPosCd());
            cardsUsage.setValidFrom(cu.getValidFrom());
            cardsUsage.setValidTo(cu.getValidTo());
            cardsUsage.setCardState(cu.getCardState());
            cardsUsage.setContactNm(cu.getContactNm());
            cardsUsage.setFirstNm(cu.getFirstNm());
            cardsUsage.setTitle(cu.getTitle());
            cardsUsage.setSalutation(cu.getSalutation());
            cardsUsage.setStreet(cu.getStreet());
            cardsUsage.setCountryCd(cu.getCountryCd());
            cardsUsage.setPostalCd(cu.getPostalCd());
            cardsUsage.setCity(cu.getCity());
            cardsUsage.setEmail(cu.getEmail());
            cardsUsage.setMobile(cu.getMobile());
            cardsUsage.setPhone(cu.getPhone());
        }

        return vrCard;
    }

    /**
     * True when the tenant has at least one condition with card_with_serial_number set to 1. An
     * SQL error is printed and answered with false.
     */
    public boolean hasConditionsWithSerialNumber(Connection connection, Cache cache) {
        String sql = " SELECT * FROM conditions"
                + " WHERE tenant_no = ? AND coalesce(card_with_serial_number,0) = 1  ";

        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql);
            ps.setInt(1, this.tenantNo);
            r = ps.executeQuery();

            if (r.next()) {
                return true;
            }
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            close(r);
            close(ps);
        }
        return false;
    }

    /**
     * get or insert a new customer contract
     *
     * @param connection
     * @param cache
     * @param customerNo
     * @param customerContractNo
     * @param customerContractNm
     * @return
     */
    public CustomerContract getCustomerContract(Connection connection, Cache cache, Integer customerNo, Integer customerContractNo, String customerContractNm) throws SQLException, TransactException {

        // The update count is computed before the read, over the whole table and not per tenant,
        // so it is computed even when the contract already exists.
        Long updateCnt = this.getNextUpdateCnt(connection, "SELECT MAX(update_cnt) FROM " + cache.getCacheTable(CustomerContract.class.getName()).getTableName());
        CustomerContract cur = new CustomerContract();
        cur.setTenantNo(this.tenantNo);
        // The customer number is used as the contact number too, so the read key matches contracts
        // whose contact and customer numbers are the same.
        cur.setContactNo(customerNo);
        cur.setCompanyNo(this.companyNo);
        cur.setCustomerNo(customerNo);
        cur.setCustomerContractNo(customerContractNo);

        try {
            TRead tr = new TRead();
            tr.setKey(cur);
            tr.setRow(cur);
            Object r = tr.executeSQL(connection, cache);
            // An existing contract is returned as stored; the name passed in does not overwrite
            // it.
            if (r != null) return (CustomerContract) r;
        } catch (TransactException e1) {
            // A failed read is printed and the code falls through to the insert.
            e1.printStackTrace();
        }
        try {
            cur.setCustomerContractNm(customerContractNm);
            cur.setUpdateCnt(updateCnt);
            TInsert ti = new TInsert();
            ti.setRow(cur);
            Object r = ti.executeSQL(connection, cache);
            // Insert failures and empty results both give null, so callers cannot tell the two
            // apart.
            if (r == null) return null;
            return (CustomerContract) r;
        } catch (TransactException e) {
            return null;
        }
    }

    /**
     * Marks each offered abo condition valid or invalid and returns the entries. An entry is
     * dropped only when its usage query throws. Card-backed entries can be checked by the remote
     * service first; then local usage counts are tested against the period and the maximum amount.
     */
    public Vector<LookupData> filterAvailableAboConditions(IResponder response, Connection connection, Cache cache, Vector<LookupData> jsContracts, String itemCd)
            throws TransactException {
        Vector<LookupData> list = new Vector<LookupData>();
        Date now = new Date();

        Vector<ItemAboCondition> conditions = new Vector<ItemAboCondition>();
        // Only entries with a card uid are sent for remote validation; contract-only entries are
        // always checked locally.
        for (LookupData ld : jsContracts) {
            JSCustomerContractCondition jscc = (JSCustomerContractCondition) ld.getData();
            if (jscc.getCardUid() != null) {
                ItemAboCondition condition = new ItemAboCondition();
                condition.setAboConditionCd(jscc.getAboConditionCd());
                condition.setCardUid(jscc.getCardUid());
                condition.setCardCd(jscc.getCardNo());
                condition.setMaxAmount(jscc.getMaxAmount());
                condition.setPeriodTime(jscc.getPeriodTime());
                conditions.add(condition);
            }
        }
        Vector<String> validUUids = new Vector<String>();

        // Remote validation runs only when the responder's "has-planet" property is true; it
        // defaults to false.
        Boolean hasPlanet = response.getProperty("has-planet", new Boolean(false));
        boolean planetValidationFailed = false;
        if (hasPlanet) {
            try {
                // With no card-backed entries no remote call is made, and validUUids stays empty.
                if (conditions.size() > 0) {
                    PosWebClient posWebClient = new PosWebClient(response);
                    validUUids = posWebClient.getValidateItemAboUuidConditions(this.tenantNo, conditions, this.companyNo, this.departmentNo, itemCd);
                }
            }
            catch (IOException e) {
                // problems reading from web service
                planetValidationFailed = true;
            }
        }
        for (LookupData ld : jsContracts) {
            JSCustomerContractCondition jscc = (JSCustomerContractCondition) ld.getData();
            TreeMap<Date, HashMap<String, ItemUsage>> usageMap = null;
            // Each entry starts valid, and the checks below can only switch it to invalid.
            jscc.setValid(Boolean.TRUE);
            try {
                if (jscc.getCardUid() != null) {
                    if (planetValidationFailed) {
                        jscc.setValid(Boolean.FALSE);
                        jscc.setValidatioMsg("-planetValidationFailed");
                    }
                    // Usage is loaded for a card only when the remote answer lists its uid, or
                    // when the remote call returned null.
                    if (validUUids == null || validUUids.contains(jscc.getCardUid())) {
                        usageMap = this.getUsedPositionInfoByCardNo(connection, cache, jscc.getCardNo(), itemCd);
                    }
                } // no uuid in condition
                else {
                    // Entries without a card uid are counted by contract number, valid-from and
                    // customer.
                    usageMap = this.getUsedPositionInfoByCustomerContract(connection, cache, jscc, itemCd);
                }
                if (usageMap != null) {
                    // The usage map is tested against the entry's period pattern and maximum
                    // amount at the current time.
                    if (!CardsWorker.checkItemAboValid(usageMap, now, jscc.getPeriodTime(), jscc.getMaxAmount())) {
                        jscc.setValid(Boolean.FALSE);
                        jscc.setValidatioMsg("-aboConditionCurrentlyNotUsable");
                    }
                } else {
                    // A card-backed entry without usage data stays valid only if its uid was
                    // confirmed. Without remote validation validUUids is empty, so every
                    // card-backed entry ends here flagged invalid.
                    if (!validUUids.contains(jscc.getCardUid())) {
                        jscc.setValid(Boolean.FALSE);
                        jscc.setValidatioMsg("-aboConditionCurrentlyNotUsable");
                    }
                }
                // Invalid entries are still added, so callers must read the valid flag.
                list.add(ld);
            }
            catch (SQLException | TransactException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * checks if aboConditon is valid based on period time and maxAmount by using the usage map . period point in time is based on now
     *
     * @param usageMap
     * @param now
     * @param periodTime
     * @param maxAmount
     * @return
     */
    public static boolean checkItemAboValid(TreeMap<Date, HashMap<String, ItemUsage>> usageMap, Date now, String periodTime, Integer maxAmount) {
        System.err.println("checkItemAboValid " + periodTime + "  " + maxAmount);
        if (periodTime != null && usageMap != null) {
            // A pattern that yields no period, or a period without a start, rejects the condition
            // outright.
            Period period = PeriodPattern.getPeriod(now, periodTime);
            if (period == null || period.getFrom() == null) {
                System.err.println("checkItemAboValid1 ");
                return false;
            }
            Date lastUsageDt = null;
            if (usageMap.containsKey(now)) lastUsageDt = now;
            else {
                // floorEntry gives the greatest usage time not after now, so usages dated later
                // than now are ignored by the period rule.
                Map.Entry<Date, HashMap<String, ItemUsage>> entry = usageMap.floorEntry(now);
                if (entry != null) lastUsageDt = entry.getKey();
            }
            System.err.println("checkItemAboValid 2 " + lastUsageDt + " " + period.getFrom());
            // If the period starts at time T, a last usage exactly at T or later rejects, and one
            // before T passes.
            if (lastUsageDt != null && !lastUsageDt.before(period.getFrom())) {
                System.err.println("checkItemAboValid 2 ");
                return false;
            }
        }
        if (maxAmount != null) {
            int maxamount = maxAmount;
            int cnt = 0;
            if (usageMap != null) {
                for (Map.Entry<Date, HashMap<String, ItemUsage>> entry : usageMap.entrySet()) {
                    for (Map.Entry<String, ItemUsage> entrySi : entry.getValue().entrySet()) {
                        // Counts all usage entries regardless of period. Type 2 invoices call
                        // decCnt, so a count can be lowered. For example, counts summing to 3 with
                        // a maximum of 3 reject, because 3 >= 3.
                        cnt += entrySi.getValue().getCnt();
                    }
                }
            }
            System.err.println("checkItemAboValid3 " + cnt + " " + maxamount);
            if (cnt >= maxamount) {
                System.err.println("checkItemAboValid4 ");
                return false;
            }
        }
        return true;
    }

    /**
     * loads UsedPositionInfo and groups it into Hashmap by salesInv Ts. After it built a treemap over the hash map by all sales Invs.
     *
     * @param connection
     * @param cache
     * @param cardCd
     * @param itemCd
     * @return
     * @throws SQLException
     * @throws TransactException
     */

    private TreeMap<Date, HashMap<String, ItemUsage>> getUsedPositionInfoByCardNo(Connection connection, Cache cache, String cardCd,
            String itemCd) throws SQLException, TransactException {
        // The left join finds an invoice that names this one in cancel_for_sales_inv_id; its
        // presence makes the sixth column 1.
        String sql =
                "Select sip.item_cd ,si.pos_cd, si.sales_inv_id, si.sales_inv_ts, coalesce(si.sales_inv_type ,1) ,"
                        + " CASE WHEN (sicancel.sales_inv_id IS NOT NULL) THEN 1 ELSE 0 END ,"
                        + " si.cancel_for_sales_inv_id  From"
                        + " sales_invs si join sales_inv_positions sip on\t\tsi.tenant_no = sip.tenant_no "
                        + " \tAND si.pos_cd = sip.pos_cd  \tAND si.sales_inv_id = sip.sales_inv_id "
                        + " left join sales_invs sicancel on\tsi.tenant_no = sicancel.tenant_no "
                        + " \tAND si.pos_cd = sicancel.pos_cd  \tAND si.sales_inv_id = sicancel.cancel_for_sales_inv_id Where"
                        + " sip.tenant_no = ?"
                        + " \tAND sip.item_cd = ?"
                        + " \tAND sip.cc_condition_card_no = ? and coalesce(sip.cc_used, 0) =1";

        PreparedStatement ps = null;
        TreeMap<Date, HashMap<String, ItemUsage>> usageMap = new TreeMap<Date, HashMap<String, ItemUsage>>();
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql);
            ps.setInt(1, this.tenantNo);
            ps.setString(2, itemCd);
            ps.setString(3, cardCd);
            r = ps.executeQuery();
            boolean canceledd;

            int rp = 1;
            while (r.next()) {
                rp = 1;
                // Overwrites the parameter with the row value; the WHERE clause makes the two
                // equal.
                itemCd = r.getString(rp++);
                String posCd = r.getString(rp++);
                Integer salesInvId = r.getInt(rp++);
                Date salesInvTs = new Date(r.getTimestamp(rp++).getTime());
                Integer salesInvType = r.getInt(rp++);
                canceledd = r.getInt(rp++) == 1 ? Boolean.TRUE : Boolean.FALSE;
                Integer cancelForSalesInvId = null;
                // getInt returns 0 for SQL NULL, so getObject is checked first to keep a missing
                // cancel reference as null.
                if (r.getObject(rp) != null) cancelForSalesInvId = r.getInt(rp);
                rp++;
                // Only invoices that are neither cancelled nor cancellations are counted.
                if (!canceledd && cancelForSalesInvId == null) {
                    HashMap<String, ItemUsage> siMap = usageMap.get(salesInvTs);
                    if (siMap == null) {
                        siMap = new HashMap<String, ItemUsage>();
                        usageMap.put(salesInvTs, siMap);
                    }
                    // Several positions of the same item on one invoice share one key, for example
                    // "POS1;17", and so one ItemUsage.
                    String usageKey = posCd + ";" + salesInvId;
                    System.err.println("by UUid found UsageKey " + usageKey);
                    ItemUsage usage = siMap.get(usageKey);
                    if (usage == null) {
                        usage = new ItemUsage();
                        usage.setItemCd(itemCd);
                        usage.setSalesInvId(salesInvId);
                        siMap.put(usageKey, usage);
                    }
                    // Each matching position calls decCnt for invoice type 2 and incCnt for every
                    // other type.
                    if (salesInvType.intValue() == 2) usage.decCnt();
                    else usage.incCnt();
                }
            }
            return usageMap;
        } finally {
            close(r);
            close(ps);
        }
    }

    /**
     * loads UsedPositionInfo and groups it into Hashmap by salesInv Ts. After it built a treemap over the hash map by all sales Invs.
     *
     * @param connection
     * @param cache
     * @param jscc
     * @param itemCd
     * @return
     * @throws SQLException
     * @throws TransactException
     */
    private TreeMap<Date, HashMap<String, ItemUsage>> getUsedPositionInfoByCustomerContract(Connection connection, Cache cache, JSCustomerContractCondition jscc,
            String itemCd) throws SQLException, TransactException {
        String sql = "Select sip.item_cd ,si.pos_cd, si.sales_inv_id, si.sales_inv_ts, coalesce(si.sales_inv_type ,1),"
                + " CASE WHEN (sicancel.sales_inv_id IS NULL) THEN 0 ELSE 1 END,"
                + " si.cancel_for_sales_inv_id  From"
                + " sales_invs si join sales_inv_positions sip on\t\tsi.tenant_no = sip.tenant_no "
                + " \tAND si.pos_cd = sip.pos_cd  \tAND si.sales_inv_id = sip.sales_inv_id "
                + " left join sales_invs sicancel on\tsi.tenant_no = sicancel.tenant_no "
                + " \tAND si.pos_cd = sicancel.pos_cd  \tAND si.sales_inv_id = sicancel.cancel_for_sales_inv_id Where"
                + " sip.tenant_no = ?"
                + " \tAND sip.item_cd = ?"
                + " \tAND sip.customer_contract_no = ?" + "\tAND sip.cc_condition_valid_from = ?" + "\tAND si.customer_no = ? and coalesce(sip.cc_used, 0) =1";

        PreparedStatement ps = null;
        TreeMap<Date, HashMap<String, ItemUsage>> usageMap = new TreeMap<Date, HashMap<String, ItemUsage>>();
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql);
            ps.setInt(1, this.tenantNo);
            ps.setString(2, itemCd);
            ps.setInt(3, jscc.getCustomerContractNo());
            // The valid-from value must match exactly, to the timestamp, the
            // cc_condition_valid_from stored on the position.
            ps.setTimestamp(4, new Timestamp(jscc.getValidFrom().getTime()));
            ps.setInt(5, jscc.getCustomerNo());
            r = ps.executeQuery();
            boolean canceledd;

            int rp = 1;
            while (r.next()) {
                rp = 1;
                itemCd = r.getString(rp++);
                String posCd = r.getString(rp++);
                Integer salesInvId = r.getInt(rp++);
                Date salesInvTs = new Date(r.getTimestamp(rp++).getTime());
                Integer salesInvType = r.getInt(rp++);
                canceledd = r.getInt(rp++) == 1 ? Boolean.TRUE : Boolean.FALSE;
                Integer cancelForSalesInvId = null;
                if (r.getObject(rp) != null) cancelForSalesInvId = r.getInt(rp);
                rp++;
                // Cancelled invoices and cancellations are skipped here as in the card-number
                // variant.
                if (!canceledd && cancelForSalesInvId == null) {
                    HashMap<String, ItemUsage> siMap = usageMap.get(salesInvTs);
                    if (siMap == null) {
                        siMap = new HashMap<String, ItemUsage>();
                        usageMap.put(salesInvTs, siMap);
                    }
                    String usageKey = posCd + ";" + salesInvId;
                    System.err.println("found UsageKey " + usageKey);
                    ItemUsage usage = siMap.get(usageKey);
                    if (usage == null) {
                        usage = new ItemUsage();
                        usage.setItemCd(itemCd);
                        usage.setSalesInvId(salesInvId);
                        siMap.put(usageKey, usage);
                    }
                    if (salesInvType.intValue() == 2) usage.decCnt();
                    else usage.incCnt();
                }
            }
            return usageMap;
        } finally {
            close(r);
            close(ps);
        }
    }

    /**
     * check if card is different from contract condition
     *
     * @param ccc
     * @param card
     * @param cardsUsage
     * @return
     */
    public static boolean differsCustomerContractConditionFromCard(CustomerContractCondition ccc, Card card, CardsUsage cardsUsage) {
        if (ccc == null && card == null && cardsUsage == null) return false;
        if (ccc == null) return true;
        if (card == null) return true;
        if (cardsUsage == null) return true;
        if (!isEqual(ccc.getCardNo(), card.getCardCd())) return true;
        if (!isEqual(ccc.getCardUid(), card.getCardUid())) return true;
        if (!isEqual(ccc.getConditionCd(), card.getConditionCd())) return true;
        if (!isEqual(ccc.getValidFrom(), cardsUsage.getValidFrom())) return true;
        if (!isEqual(ccc.getValidTo(), cardsUsage.getValidTo())) return true;
        return false;
    }

    /**
     * null safe comparison
     *
     * @param c1
     * @param c2
     * @return
     */
    private static boolean isEqual(String c1, String c2) {
        // Two nulls are equal, one null is not, and otherwise String.equals decides.
        if (c1 == null && c2 == null) return true;
        if (c1 == null) return false;
        if (c2 == null) return false;

        return c1.equals(c2);
    }

    /**
     * null safe comparison
     *
     * @param c1
     * @param c2
     * @return
     */
    private static boolean isEqual(Date c1, Date c2) {
        // Same null rules as the String overload; non-null dates are compared with Date.equals,
        // which compares the millisecond values.
        if (c1 == null && c2 == null) return true;
        if (c1 == null) return false;
        if (c2 == null) return false;

        return c1.equals(c2);
    }

    /**
     * Returns the existing business unit contract or inserts one. The read key is built without a
     * business unit number, which is set only for the insert. A read failure is printed and
     * followed by the insert; an insert failure gives null.
     */
    public CustomerBusinessunitContract getCustomerBusinessunitContract(Connection connection, Cache cache, Integer customerNo, Integer customerContractNo, Integer businessunitNo) {

        CustomerBusinessunitContract cur = new CustomerBusinessunitContract();
        cur.setTenantNo(this.tenantNo);
        // Contact number and customer number are both the customer number, as in
        // getCustomerContract.
        cur.setContactNo(customerNo);
        cur.setCompanyNo(this.companyNo);
        cur.setDepartmentNo(this.departmentNo);
        cur.setCustomerNo(customerNo);
        cur.setCustomerContractNo(customerContractNo);
        try {
            TRead tr = new TRead();
            tr.setKey(cur);
            tr.setRow(cur);
            Object r = tr.executeSQL(connection, cache);
            if (r != null) return (CustomerBusinessunitContract) r;
        } catch (TransactException e1) {
            e1.printStackTrace();
        }
        try {
            cur.setBusinessunitNo(businessunitNo);
            TInsert ti = new TInsert();
            ti.setRow(cur);
            Object r = ti.executeSQL(connection, cache);
            if (r == null) return null;
            return (CustomerBusinessunitContract) r;
        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * upsert contract condition to localDb
     *
     * @param connection
     * @param cache
     * @param ccc
     * @throws SQLException
     * @throws TransactException
     * @throws CloneNotSupportedException
     */
    public void upsertCCC(Connection connection, Cache cache, CustomerContractCondition ccc) throws SQLException, TransactException, CloneNotSupportedException {
        // Scope fields are stamped on a clone, and the clone is what gets written.
        CustomerContractCondition cccNew = (CustomerContractCondition) ccc.clone();
        cccNew.setTenantNo(this.tenantNo);
        cccNew.setCompanyNo(this.companyNo);
        cccNew.setDepartmentNo(this.departmentNo);

        TRead tRead = new TRead();
        tRead.setKey(cccNew);
        // The read fills a fresh bean, so cccExisting keeps the stored values and serves as the
        // old row for the update.
        tRead.setRow(new CustomerContractCondition());
        CustomerContractCondition cccExisting = null;
        boolean exists = false;
        try {
            // A failed read is silently treated as not found, which leads to an insert.
            cccExisting = (CustomerContractCondition) tRead.executeSQL(connection, cache);
            if (cccExisting != null) exists = true;
        } catch (TransactException e) {
        }

        // Only positive contract numbers are written. Zero, or -1 from a failed number allocation,
        // skips the whole write. The number must be non-null, since it is unboxed here.
        if (cccNew.getCustomerContractNo().intValue() > 0) {

            // Makes sure the contract and the business unit contract exist before the condition
            // that refers to them is written.
            this.createContracts(connection, cache, ccc.getCustomerNo(), cccNew.getCustomerContractNo());

            // A new update count, the table-wide maximum plus one, is stamped on every write,
            // whether it is an insert or an update.
            Long cccUpdateCnt = this.getNextUpdateCnt(connection, "SELECT MAX(update_cnt) FROM " + cache.getCacheTable(CustomerContractCondition.class.getName()).getTableName());
            cccNew.setUpdateCnt(cccUpdateCnt);
            if (exists) {
                TUpdate tu = new TUpdate();
                tu.setRow(cccNew);
                tu.setOldRow(cccExisting);
                tu.executeSQL(connection, cache);
            } else {
                TInsert tinsert = new TInsert();
                tinsert.setRow(cccNew);
                tinsert.executeSQL(connection, cache);
            }
        }
    }

    /**
     * get next customerContractNo based on ConditionSettings
     *
     * @param c
     * @param cs
     * @param customerNo
     * @return
     */
    public static int getNextCustomerContractNoByConditionSettings(Connection c, ConditionSettings cs, Integer customerNo) {
        int lastCustomerConstractNo = -1;
        int min;
        int max;
        try {
            if (cs != null) {
                min = 0;
                max = 0;

                // Later checks override earlier ones. Pricelist gives 20000-29999, then sales
                // credit 40000-49999, then item condition 30000-39999, and abo 50000-59999 applies
                // only without a pricelist. Settings with both a pricelist and an item condition
                // therefore use 30000-39999.
                if (cs.getSalesPricelistId() != null) {
                    min = 20000;
                    max = 29999;
                }
                if (cs.getSalesCreditCd() != null) {
                    min = 40000;
                    max = 49999;
                }
                if (cs.getItemConditionCd() != null) {
                    min = 30000;
                    max = 39999;
                }
                if (cs.getSalesPricelistId() == null && cs.getAboCardConditionCd() != null) {
                    min = 50000;
                    max = 59999;
                }
                if (min != 0 && max != 0) {
                    // The last number is the highest in the range across stored conditions, draft
                    // headers and draft positions.
                    lastCustomerConstractNo = CardsWorker.getLastCustomerContractNoByConditionSettings(c, min, max, customerNo);
                    System.err.println("getNextCustomerContractNoByConditionSettings " + lastCustomerConstractNo);
                    // No existing number starts the range at its minimum. Otherwise the number is
                    // the last plus one, for example 20005 becomes 20006.
                    if (lastCustomerConstractNo < 0) lastCustomerConstractNo = min;
                    else {
                        lastCustomerConstractNo++;
                        // Leaving the range raises an exception that the catch below turns into
                        // -1. For example, a last number of 29999 gives 30000, which ends as -1.
                        if (cs.getSalesPricelistId() != null && min == 20000 && lastCustomerConstractNo >= 30000)
                            throw new Exception("max customerContractNo for salesPricelist conditions reached " + lastCustomerConstractNo);
                        if (cs.getSalesCreditCd() != null && min == 40000 && lastCustomerConstractNo >= 50000)
                            throw new Exception("max customerContractNo for SalesCredit conditions reached " + lastCustomerConstractNo);
                        if (cs.getItemConditionCd() != null && min == 30000 && lastCustomerConstractNo >= 40000)
                            throw new Exception("max customerContractNo for ItemCondition conditions reached " + lastCustomerConstractNo);
                        if (cs.getSalesPricelistId() == null && cs.getAboCardConditionCd() != null && lastCustomerConstractNo >= 60000)
                            throw new Exception("max customerContractNo for AboCardCondition conditions reached " + lastCustomerConstractNo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            lastCustomerConstractNo = -1;
        }

        return lastCustomerConstractNo;
    }

    /**
     * Letzte CustomerContractNo von customerConditions, d_sales_invs und d_sales_inv_pos ermitteln
     *
     * @param c
     * @param customerNo
     * @return last customer contract no or -1 if no customer Contract exists
     */
    private static int getLastCustomerContractNoByConditionSettings(Connection c, Integer minCcNo, Integer maxCCno, Integer customerNo) throws SQLException {
        // The greatest of the three sources wins; each source reports -1 when it has nothing in
        // range, so the result is -1 only when all three are empty.
        int lastCustomerConstractNo = -1;
        int ccc = CardsWorker.getLastCustomerContractNoFromCCC(c, minCcNo, maxCCno, customerNo);
        int dSalesInv = CardsWorker.getLastCustomerContractNoFromDSalesInv(c, minCcNo, maxCCno, customerNo);
        int dSiPos = CardsWorker.getLastCustomerContractNoFromDSiPos(c, minCcNo, maxCCno, customerNo);

        if (lastCustomerConstractNo < ccc) lastCustomerConstractNo = ccc;
        if (lastCustomerConstractNo < dSalesInv) lastCustomerConstractNo = dSalesInv;
        if (lastCustomerConstractNo < dSiPos) lastCustomerConstractNo = dSiPos;

        return lastCustomerConstractNo;
    }

    /**
     * Filters by the customer number in both customer_no and contact_no; no tenant filter is
     * applied.
     */
    private static int getLastCustomerContractNoFromCCC(Connection c, Integer minCcNo, Integer maxCCno, Integer customerNo) throws SQLException {
        int lastCustomerConstractNo = -1;
        String sql =
                "Select max(customer_contract_no) from customer_contract_conditions where customer_no = ?  and contact_no = ? AND customer_contract_no >= ? AND customer_contract_no <= ?   ";
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = c.prepareStatement(sql);
            ps.setInt(1, customerNo);
            ps.setInt(2, customerNo);
            ps.setInt(3, minCcNo);
            ps.setInt(4, maxCCno);
            r = ps.executeQuery();
            int rp = 1;
            if (r.next()) {
                rp = 1;
                // MAX over no rows returns a single NULL, which getObject catches, so the result
                // stays -1.
                if (r.getObject(rp) != null) lastCustomerConstractNo = r.getInt(rp++);
            }
        } finally {
            if (r != null) {
                try {
                    r.close();
                }
                catch (SQLException ignore) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                }
                catch (SQLException ignore) {
                }
            }
        }
        return lastCustomerConstractNo;
    }

    /**
     * Reads the highest draft position contract number in the range for drafts whose header has
     * this customer.
     */
    private static int getLastCustomerContractNoFromDSiPos(Connection c, Integer minCcNo, Integer maxCCno, Integer customerNo) throws SQLException {
        int lastCustomerConstractNo = -1;
        // Draft positions are joined to the draft d_sales_invs header to filter by customer.
        String sql = "Select max(sip.v_customer_contract_no) from d_sales_inv_positions sip ";
        sql += " join d_sales_invs si ";
        sql += " on si.tenant_no = sip.tenant_no and si.pos_cd = sip.pos_cd and si.sales_inv_id = sip.sales_inv_id  ";
        sql += " where si.customer_no = ? AND sip.v_customer_contract_no >= ? AND sip.v_customer_contract_no <= ?   ";
        PreparedStatement ps = null;
        ResultSet r = null;

        try {
            ps = c.prepareStatement(sql);
            ps.setInt(1, customerNo);
            ps.setInt(2, minCcNo);
            ps.setInt(3, maxCCno);
            r = ps.executeQuery();
            int rp = 1;
            if (r.next()) {
                rp = 1;
                if (r.getObject(rp) != null) lastCustomerConstractNo = r.getInt(rp++);
            }
        } finally {
            if (r != null) {
                try {
                    r.close();
                }
                catch (SQLException ignore) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                }
                catch (SQLException ignore) {
                }
            }
        }
        return lastCustomerConstractNo;
    }

    /**
     * Reads the highest contract number in the range from draft headers of this customer.
     */
    private static int getLastCustomerContractNoFromDSalesInv(Connection c, Integer minCcNo, Integer maxCCno, Integer customerNo) throws SQLException {
        int lastCustomerConstractNo = -1;
        String sql =
                "Select max(v_customer_contract_no) from d_sales_invs where customer_no = ?   AND v_customer_contract_no >= ? AND v_customer_contract_no <= ?  ";
        PreparedStatement ps = null;
        ResultSet r = null;

        try {
            ps = c.prepareStatement(sql);
            ps.setInt(1, customerNo);
            ps.setInt(2, minCcNo);
            ps.setInt(3, maxCCno);
            r = ps.executeQuery();
            int rp = 1;
            if (r.next()) {
                rp = 1;
                if (r.getObject(rp) != null) lastCustomerConstractNo = r.getInt(rp++);
            }
        } finally {
            if (r != null) {
                try {
                    r.close();
                }
                catch (SQLException ignore) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                }
                catch (SQLException ignore) {
                }
            }
        }
        return lastCustomerConstractNo;
    }

    /**
     * @param connection
     * @param cache
     * @param customerNo
     * @param customerContractNo
     * @throws SQLException
     * @throws TransactException
     */
    public void createContracts(Connection connection, Cache cache, Integer customerNo, Integer customerContractNo) throws SQLException, TransactException {
        // The contract is created or read before the business unit contract, named after the
        // contract number.
        this.getCustomerContract(connection, cache, customerNo, customerContractNo, CardsWorker.getCustomerContractNm(customerContractNo));
        this.getCustomerBusinessunitContract(connection, cache, customerNo, customerContractNo, this.businessunitNo);
    }

    /**
     * Codes 2 to 5 have fixed names, and higher numbers are named by their 10000-wide range. For
     * example, 31000 gives "Rabatt", 55000 gives "AboKarte", and 60000 or 1 give the empty string.
     */
    public static String getCustomerContractNm(int customerContractNo) {
        String ccNm = "";
        switch (customerContractNo) {
            case 2:
                ccNm = "Kundenkarte";
                break;
            case 3:
                ccNm = "Rabatt";
                break;
            case 4:
                ccNm = "Punkte";
                break;
            case 5:
                ccNm = "AboKarte";
                break;
            default:
                if (customerContractNo >= 20000 && customerContractNo < 30000) {
                    ccNm = "Preisliste/Abo";
                } else if (customerContractNo >= 30000 && customerContractNo < 40000) {
                    ccNm = "Rabatt";
                } else if (customerContractNo >= 40000 && customerContractNo < 50000) {
                    ccNm = "Punkte";
                }

                if (customerContractNo >= 50000 && customerContractNo < 60000) {
                    ccNm = "AboKarte";
                }
                break;
        }
        return ccNm;
    }

    /**
     * füllt CustomerContractCondition mit neuen Kartendaten ...
     *
     * @param connection
     * @param cache
     */
    public CustomerContractCondition setCardDataToCCC(Connection connection, Cache cache, CustomerContractCondition ccc, Card card, CardsUsage cardUsage) {
        ccc.setCardNo(card.getCardCd());
        ccc.setCardUid(card.getCardUid());
        ccc.setConditionCd(card.getConditionCd());
        ccc.setValidFrom(cardUsage.getValidFrom());
        ccc.setValidTo(cardUsage.getValidTo());
        ccc.setCardUsageId(cardUsage.getCardUsageId());
        ConditionSettings cd = this.getConditionSetting(connection, cache, ccc.getConditionCd());
        // State 2 marks the condition deleted; any other state, or null, clears the flag.
        if (CardsWorker.isCardCanceled(cardUsage.getCardState())) {
            ccc.setDeleted(new Boolean(true));
        } else {
            ccc.setDeleted(Boolean.FALSE);
        }
        // A missing number, or one that does not fit the settings, is replaced by the next number
        // from the fitting range. For example, 20010 with item-condition settings becomes the next
        // number in 30000-39999, while 3 is kept.
        if (ccc.getCustomerContractNo() == null) {
            ccc.setCustomerContractNo(CardsWorker.getNextCustomerContractNoByConditionSettings(connection, cd, ccc.getContactNo()));
        } else if (!CardsWorker.matchesCCNoToConditionSetting(ccc.getCustomerContractNo(), cd)) ccc.setCustomerContractNo(CardsWorker.getNextCustomerContractNoByConditionSettings(connection, cd, ccc.getContactNo()));
        return ccc;
    }

    /**
     * fill customerContractcondition with cardData
     *
     * @param connection
     * @param cache
     * @param ccc
     * @param repCard
     * @return
     * @throws TransactException
     * @throws SQLException
     */
    public CustomerContractCondition setRepCardToCCC(Connection connection, Cache cache, CustomerContractCondition ccc, RepCards repCard) throws SQLException, TransactException {
        ccc.setTenantNo(this.tenantNo);
        ccc.setCompanyNo(this.companyNo);
        ccc.setDepartmentNo(this.departmentNo);
        ccc.setContactNo(repCard.getContactNo());
        ccc.setCustomerNo(repCard.getContactNo()); // Contact and Customer is equal ...
        ccc.setValidFrom(repCard.getValidFrom());
        ccc.setCardNo(repCard.getCardCd());
        ccc.setCardUid(repCard.getCardUid());
        ccc.setConditionCd(repCard.getConditionCd());
        ccc.setCardUsageId(repCard.getCardUsageId());
        ccc.setValidTo(repCard.getValidTo());

        // The settings for the card's condition code decide the range if a new contract number has
        // to be allocated.
        ConditionSettings cd = this.getConditionSetting(connection, cache, ccc.getConditionCd());
        if (CardsWorker.isCardCanceled(repCard.getCardState())) {
            ccc.setDeleted(new Boolean(true));
        } else {
            ccc.setDeleted(Boolean.FALSE);
        }

        if (ccc.getCustomerContractNo() == null) {
            // Allocation can return -1, which upsertCCC later treats as nothing to write.
            ccc.setCustomerContractNo(CardsWorker.getNextCustomerContractNoByConditionSettings(connection, cd, repCard.getContactNo()));
        }

        return ccc;
    }

    /**
     * Null settings accept any number. Otherwise the number must pass the check of every kind that
     * is set, and each kind accepts its small code or its 10000-wide range. For example,
     * item-condition settings accept 3 or 30000-39999.
     */
    private static boolean matchesCCNoToConditionSetting(Integer customerContractNo, ConditionSettings cs) {
        int ccNo = customerContractNo.intValue();
        if (cs != null) {
            if (cs.getSalesPricelistId() == null && cs.getAboCardConditionCd() != null) {
                if (ccNo != 5 && !(ccNo >= 50000 && ccNo <= 59999)) return false;
            }
            if (cs.getItemConditionCd() != null) {
                if (ccNo != 3 && !(ccNo >= 30000 && ccNo <= 39999)) return false;
            }
            if (cs.getSalesPricelistId() != null) {
                if (ccNo != 2 && !(ccNo >= 20000 && ccNo <= 29999)) return false;
            }
            if (cs.getSalesCreditCd() != null) {
                if (ccNo != 4 && !(ccNo >= 40000 && ccNo <= 49999)) return false;
            }
        }
        return true;
    }

    /**
     * logical delete set deleted flag to true
     *
     * @param connection
     * @param cache
     * @param ccc
     * @throws SQLException
     * @throws TransactException
     * @throws CloneNotSupportedException
     */
    public void deleteCCC(Connection connection, Cache cache, CustomerContractCondition ccc) throws SQLException, TransactException, CloneNotSupportedException {
        // The flag is set on the caller's object, and then the upsert writes it; a non-positive
        // contract number means nothing is written.
        ccc.setDeleted(new Boolean(true));
        this.upsertCCC(connection, cache, ccc);
    }

    /**
     * get all contractConditions for the given card uid
     *
     * @param connection
     * @param cache
     * @param cardUid
     * @return
     * @throws TransactException
     */
    public Vector<CustomerContractCondition> getAllCCCForCardUid(Connection connection, Cache cache, String cardUid) throws TransactException {
        Vector<CustomerContractCondition> foundCardConditions = new Vector<CustomerContractCondition>();
        CacheTable ctCCC = cache.getCacheTable(CustomerContractCondition.class.getName());

        String sql = " SELECT " + ctCCC.getColumnList("t") + " FROM " + ctCCC.getTableName() + "  t WHERE tenant_no = ? AND company_no = ? AND department_no = ? AND card_uid = ?  ";
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql);
            ps.setInt(1, this.tenantNo);
            ps.setInt(2, this.companyNo);
            ps.setInt(3, this.departmentNo);
            ps.setString(4, cardUid);
            r = ps.executeQuery();
            CustomerContractCondition ccc;
            int qp = 1;
            while (r.next()) {
                qp = 1;
                ccc = new CustomerContractCondition();
                // Each row is read from the first column, matching the column list built with
                // alias t.
                ctCCC.getResult(ccc, r, qp);
                foundCardConditions.add(ccc);
            }
            return foundCardConditions;
        } catch (SQLException e) {
            e.printStackTrace();
            throw new TransactException(e);
        } catch (SecurityException e) {
            e.printStackTrace();
            throw new TransactException(e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new TransactException(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new TransactException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new TransactException(e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new TransactException(e);
        } finally {
            close(r);
            close(ps);
        }
    }

    /**
     * Looks up the condition settings for a code within the worker's scope. The business unit's
     * market number is needed first, so the result is null when no business unit row is found or
     * any step throws.
     */
    public ConditionSettings getConditionSetting(Connection c, Cache cache, String conditionCd) {
        TGetPosConditionSettings getConditionSettings = new TGetPosConditionSettings();
        getConditionSettings.setTenantNo(this.tenantNo);
        getConditionSettings.setCompanyNo(this.companyNo);
        getConditionSettings.setDepartmentNo(this.departmentNo);
        getConditionSettings.setBusinessunitNo(this.businessunitNo);
        getConditionSettings.setConditionCd(conditionCd);
        try {
            // Passes the worker as the context provider, so the business unit is read for the
            // worker's own scope fields.
            BusinessunitReader buReader = new BusinessunitReader(c, cache, this);
            if (buReader.bu == null) {
                return null;
            }
            getConditionSettings.setMarketNo(buReader.bu.getMarketNo());
            return (ConditionSettings) getConditionSettings.executeSQL(c, cache);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get next id
     *
     * @param connection
     * @param sql
     * @param id
     * @param id2
     * @return
     * @throws SQLException
     */
    private Integer getNextId(Connection connection, String sql, Integer id, Integer id2) throws SQLException {
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql);
            ps.setInt(1, this.tenantNo);
            ps.setString(2, this.posCd);
            ps.setInt(3, id);
            ps.setInt(4, id2);

            r = ps.executeQuery();

            Integer nextId = new Integer(1);

            if (r.next()) {
                nextId = new Integer(r.getInt(1) + 1);
            }

            return nextId;
        } finally {
            close(r);
            close(ps);
        }
    }

    /**
     * get next id string uid
     *
     * @param connection
     * @param sql
     * @param uid
     * @return
     * @throws SQLException
     */
    private Integer getNextId(Connection connection, String sql, String uid) throws SQLException {
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql);
            ps.setInt(1, this.tenantNo);
            ps.setString(2, uid);

            r = ps.executeQuery();

            Integer nextId = new Integer(1);

            if (r.next() && r.getObject(1) != null) {
                nextId = new Integer(r.getInt(1) + 1);
            }

            return nextId;
        } finally {
            close(r);
            close(ps);
        }

    }

    /**
     * get next id long
     *
     * @param connection
     * @param sql
     * @param uid
     * @return
     * @throws SQLException
     */
    private Long getNextLong(Connection connection, String sql, String uid) throws SQLException {
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql);
            ps.setInt(1, this.tenantNo);
            ps.setString(2, uid);

            r = ps.executeQuery();

            Long nextId = new Long(1);

            if (r.next() && r.getObject(1) != null) {
                nextId = new Long(r.getInt(1) + 1);
            }

            return nextId;
        } finally {
            close(r);
            close(ps);
        }

    }

    /**
     * Is card canceled
     *
     * @param state the card state
     * @return
     */
    public static boolean isCardCanceled(Integer state) {
        if (Utils.coalesce(state, new Integer(0)).intValue() == 2) {
            return true;
        }
        return false;
    }

    /**
     * Closes quietly: a null statement is skipped and a close failure is ignored, so cleanup in
     * finally cannot hide an earlier exception.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            }
            catch (SQLException ignore) {
            }
        }
    }

    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            }
            catch (SQLException ignore) {
            }
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public Integer getCompanyNo() {
        return this.companyNo;
    }

    /**
     * @param companyNo the companyNo to set
     */
    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Integer getDepartmentNo() {
        return this.departmentNo;
    }

    /**
     * @param departmentNo the departmentNo to set
     */
    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getPosCd() {
        return this.posCd;
    }

    /**
     * @param posCd the posCd to set
     */
    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    /**
     * @param tenantNo the tenantNo to set
     */
    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Integer getTenantNo() {
        return this.tenantNo;
    }

    /**
     * Set the businessunitNo
     *
     * @param businessunitNo the businessunitNo to set
     */
    public void setBusinessunitNo(Integer businessunitNo) {
        this.businessunitNo = businessunitNo;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Integer getBusinessunitNo() {
        return this.businessunitNo;
    }

    /**
     * @return the posContext
     */
    public PosContext getPosContext() {
        return this.posContext;
    }

    /**
     * @param posContext the posContext to set
     */
    public void setPosContext(PosContext posContext) {
        this.posContext = posContext;
    }

}
