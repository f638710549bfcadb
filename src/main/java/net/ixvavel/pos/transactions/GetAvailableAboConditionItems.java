/*
 * Answers a session-bound request with the items of a subscription card condition, each with how
 * often it has been used and whether it can still be booked. executeSql first gathers the
 * customer's used invoices, keyed "posCd;salesInvId", from one of three sources chosen by the
 * request fields: a remote service merged with local rows, local rows by card code, or local rows
 * by customer, contract and valid-from date. createUsageMaps turns those invoices into per-item
 * counts grouped by invoice timestamp and invoice. The rater from the response's rating engine
 * supplies the condition's item list, maximum and period. Request fields are set through the
 * setters before executeSql runs and are echoed back in Result.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.AboCardCondition;
import de.mibetix.pos.beans.AboCardConditionItem;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.beans.ConditionSettings;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.ItemUsage;
import de.mibetix.pos.rating.PosRater;
import de.mibetix.pos.rating.PosRatingEngine;
import de.mibetix.pos.worker.CardsWorker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSNotePosition;

/**
 * Request fields are filled through the setters; executeSql only reads them, except that a null
 * hasUid is turned into false.
 */
public class GetAvailableAboConditionItems extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;
	private String sessionHash;
	private String cardCd;
	private String cardUid;
	/**
	 * When true, used positions are looked up by card code, remotely as well when the has-planet
	 * property is set; when false or null, the customer/contract/valid-from lookup is used.
	 */
	private Boolean hasUid;
	private Integer customerNo;
	private Integer customerContractNo;
	private String conditionCd;
	/**
	 * Compared with = against sip.cc_condition_valid_from as a timestamp in the contract-based
	 * lookup.
	 */
	private Date validFrom;

	@Override
	public String getSessionHash() {
		return sessionHash;
	}

	@Override
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	@Override
	public boolean requiresSession() {
		return true;
	}

	/**
	 * One response row per condition item the rater can resolve; executeSql fills its fields
	 * directly rather than through the setters.
	 */
	class AvailableItems {
		String itemNm;
		String itemCd;
		Integer amount;
		/**
		 * Net count: each position on an invoice of type 2 subtracts one and each position on any
		 * other invoice adds one, so it can be below the number of positions or even negative.
		 */
		Integer cntUsed;
		Integer maxAmount;
		/**
		 * Holds the result of CardsWorker.checkItemAboValid for the current time; it has no
		 * accessor here.
		 */
		Boolean available;
		/**
		 * When set, usage is counted across every position carrying this group code instead of for
		 * the single item code.
		 */
		String itemMappingGroupCd;

		/**
		 * @return the itemNm
		 */
		public String getItemNm() {
			return this.itemNm;
		}

		/**
		 * @param itemNm
		 *            the itemNm to set
		 */
		public void setItemNm(String itemNm) {
			this.itemNm = itemNm;
		}

		/**
		 * @return the amount
		 */
		public Integer getAmount() {
			return this.amount;
		}

		/**
		 * @param amount
		 *            the amount to set
		 */
		public void setAmount(Integer amount) {
			this.amount = amount;
		}

		/**
		 * @return the cntUsed
		 */
		public Integer getCntUsed() {
			return this.cntUsed;
		}

		/**
		 * @param cntUsed
		 *            the cntUsed to set
		 */
		public void setCntUsed(Integer cntUsed) {
			this.cntUsed = cntUsed;
		}

		/**
		 * @return the itemCd
		 */
		public String getItemCd() {
			return this.itemCd;
		}

		/**
		 * @param itemCd
		 *            the itemCd to set
		 */
		public void setItemCd(String itemCd) {
			this.itemCd = itemCd;
		}

		/**
		 * @return the maxAmount
		 */
		public Integer getMaxAmount() {
			return this.maxAmount;
		}

		/**
		 * @param maxAmount
		 *            the maxAmount to set
		 */
		public void setMaxAmount(Integer maxAmount) {
			this.maxAmount = maxAmount;
		}

		/**
		 * @return the itemMappingGroupCd
		 */
		public String getItemMappingGroupCd() {
			return this.itemMappingGroupCd;
		}

		/**
		 * @param itemMappingGroupCd
		 *            the itemMappingGroupCd to set
		 */
		public void setItemMappingGroupCd(String itemMappingGroupCd) {
			this.itemMappingGroupCd = itemMappingGroupCd;
		}

	}

	/**
	 * Response body: the request values copied in executeSql plus the item list, which is empty
	 * rather than null when no rater or no subscription condition is found.
	 */
	class Result {
		String cardCd;
		String cardUid;
		Boolean hasUid;
		Integer customerNo;
		Integer customerContractNo;
		String conditionCd;
		Date validFrom;
		Vector<AvailableItems> list;

	}

	/**
	 * Builds the used-invoice map, derives per-item usage from it and responds once with a Result;
	 * an exception from the invoice lookup is rethrown and no response is sent.
	 */
	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		System.err.println("GetAvailableAboConditionItems  -" + this.customerNo + " " + this.customerContractNo + " "
				+ this.validFrom);
		// Turns null into false so the boolean tests below can unbox hasUid without a
		// NullPointerException.
		this.hasUid = Utils.coalesce(this.hasUid, false);

		System.err.println("GetAvailableAboConditionItems  -" + this.cardCd + " " + this.hasUid + " " + this.conditionCd);
		PosContext posContext = PosContext.getInstance(response);
		HashMap<String, JSNote> map = new HashMap<>();
		// An absent property counts as false, so only a configured remote connection leads to the
		// merged lookup.
		boolean hasPlanet = response.getProperty("has-planet", false);
		Result result = new Result();
		result.conditionCd = this.conditionCd;
		result.customerContractNo = this.customerContractNo;
		result.customerNo = this.customerNo;
		result.cardCd = this.cardCd;
		result.validFrom = this.validFrom;
		result.hasUid = this.hasUid;
		try {
			// The branches are checked in order and only one runs; if none matches, map stays
			// empty and every item reports zero use.
			if (hasPlanet && this.hasUid) {
				PosWebClient posWebClient = new PosWebClient(response);
				String masterCd = getMasterCd(posContext, c, this.customerNo);
				// Without a master code for the customer, map stays empty: neither remote nor
				// local positions are read.
				if (masterCd != null) {
					map = posWebClient.getUsedAboCardPositionsByCardCd(posContext.getTenantNo(), masterCd, this.cardCd);
					HashMap<String, JSNote> lokalMap = getUsedPositionsByCardNo(posContext, c, this.cardCd);
					// Remote entries win; local invoices are added only under keys the remote
					// result lacks.
					map = mergePlanetAndSatellite(map, lokalMap);
				}
			} else if (this.hasUid && this.cardCd != null) {
				map = getUsedPositionsByCardNo(posContext, c, this.cardCd);
			} else if (this.customerNo != null && this.customerContractNo != null && this.validFrom != null) {
				map = getUsedPositionsByCCC(posContext, c, this.customerNo, this.customerContractNo, this.validFrom);
			}
		} catch (Exception e) {
			// errors are logged and passed on, no result is sent
			e.printStackTrace();
			throw e;
		}

		Vector<AvailableItems> availableItems = new Vector<>();

		PosRater rater = null;
		// The response object must implement IRatingEngineProvider or the cast throws; a missing
		// engine or rater leads to an empty list.
		PosRatingEngine ratingEngine = ((IRatingEngineProvider) response).getRatingEngine();
		if (ratingEngine != null)
			rater = ratingEngine.getPosRater2();
		if (rater != null) {

			// 1. abo-condition-cd bestimmen
			ConditionSettings cs = rater.getConditionSettings(this.conditionCd);

			// Without a subscription condition code the item list stays empty.
			if (cs.getAboCardConditionCd() != null) {

				// 2. itemliste aus abo-condition-cd bestimmen
				HashMap<String, AboCardConditionItem> conditionItems = rater
						.getAboCardConditionItems(cs.getAboCardConditionCd());

				// 3. stückzahl aus abo-condition-cd bestimmen
				AboCardCondition aboCondition = rater.getAboCardCondition(cs.getAboCardConditionCd());

				// 4. von jede item in der abo, wie oft ist das gebucht
				HashMap<String, TreeMap<Date, HashMap<String, ItemUsage>>> itemUsageMap = createUsageMaps(map);

				// 5. für jedes item lade wie oft und was für buchungen zum abo
				for (Entry<String, AboCardConditionItem> entryItem : conditionItems.entrySet()) {
					AboCardConditionItem acci = entryItem.getValue();
					TreeMap<Date, HashMap<String, ItemUsage>> usageMap = null;
					// The lookup key must be the one createUsageMaps chose: group code when
					// present, else item code. Example: items A and B both in group G each read
					// the counts stored under G.
					if (acci.getItemMappingGroupCd() == null) {
						usageMap = itemUsageMap.get(acci.getItemCd());
					} else {
						usageMap = itemUsageMap.get(acci.getItemMappingGroupCd());
					}
					int cnt = 0;

					if (usageMap != null) {

						// Sums ItemUsage counts over every timestamp and every invoice; e.g. one
						// sale with two positions of the item (+2) and one type-2 invoice with one
						// such position (-1) give cnt 1.
						for (Entry<Date, HashMap<String, ItemUsage>> entry : usageMap.entrySet()) {
							for (Entry<String, ItemUsage> entrySi : entry.getValue().entrySet()) {
								cnt += entrySi.getValue().getCnt();
							}
						}
					}
					AvailableItems ai = new AvailableItems();
					// amount and maxAmount both receive the condition's maximum, not the remaining
					// quantity.
					ai.amount = aboCondition.getMaxAmount();

					Item item = rater.getItem(acci.getItemCd());
					// Condition items whose code the rater cannot resolve are left out of the
					// response.
					if (item != null) {
						ai.itemCd = item.getItemCd();
						ai.itemNm = item.getItemNm();
						ai.cntUsed = cnt;
						ai.itemMappingGroupCd = acci.getItemMappingGroupCd();
						ai.maxAmount = aboCondition.getMaxAmount();
						// usageMap is null here when the item was never used; the check gets the
						// current time and the condition's period and maximum.
						ai.available = CardsWorker.checkItemAboValid(usageMap, new Date(), aboCondition.getPeriodTime(),
								aboCondition.getMaxAmount());
						availableItems.add(ai);
					}
				}

			}

		}
		result.list = availableItems;
		response.respond(result);

	}

	/**
	 * Puts each local invoice whose key is missing from the remote map into that same map and
	 * returns it, so the first argument is modified. Example: remote {P1;5}, local {P1;5, P2;9}
	 * give P1;5 from remote and P2;9 from local.
	 */
	private HashMap<String, JSNote> mergePlanetAndSatellite(HashMap<String, JSNote> map,
			HashMap<String, JSNote> lokalMap) {
		for (String key : lokalMap.keySet()) {
			if (!map.containsKey(key)) {
				map.put(key, lokalMap.get(key));
			}
		}
		return map;
	}

	/**
	 * Builds item key -> invoice timestamp (TreeMap, ascending) -> "posCd;salesInvId" ->
	 * ItemUsage; a null map gives an empty result.
	 */
	private HashMap<String, TreeMap<Date, HashMap<String, ItemUsage>>> createUsageMaps(HashMap<String, JSNote> map) {
		HashMap<String, TreeMap<Date, HashMap<String, ItemUsage>>> itemUsageMap = new HashMap<>();
		if (map != null) {

			for (Entry<String, JSNote> siEntry : map.entrySet()) {

				JSNote jsNote = siEntry.getValue();
				for (JSNotePosition position : jsNote.getPositions()) {
					String item = position.getItemCd();
					// Positions are counted under their mapping group code when it is set,
					// matching the lookup in executeSql.
					if (position.getItemMappingGroupCd() != null) {
						item = position.getItemMappingGroupCd();
						if (item == null) {
							item = position.getItemCd();
						}
					}
					TreeMap<Date, HashMap<String, ItemUsage>> usageMap = itemUsageMap.get(item);
					if (usageMap == null) {
						usageMap = new TreeMap<>();
						itemUsageMap.put(item, usageMap);
					}
					// Invoices with the same timestamp share one bucket and are told apart by the
					// usage key below.
					HashMap<String, ItemUsage> itemUsages = usageMap.get(jsNote.getSalesInvTs());
					if (itemUsages == null) {
						itemUsages = new HashMap<>();
						usageMap.put(jsNote.getSalesInvTs(), itemUsages);
					}
					// Same key format as the invoice map, so one ItemUsage collects every position
					// of this item on one invoice.
					String usageKey = jsNote.getPosCd() + ";" + jsNote.getSalesInvId();
					ItemUsage usage = itemUsages.get(usageKey);
					if (usage == null) {
						usage = new ItemUsage();
						usage.setItemCd(item);
						usage.setSalesInvId(jsNote.getSalesInvId());
						itemUsages.put(usageKey, usage);
					}
					// Type 2 subtracts one per position and every other type adds one; the local
					// queries turn a null type into 1.
					if (jsNote.getSalesInvType() == 2) {
						usage.decCnt();
					} else {

						usage.incCnt();
					}

				}

			}
			return itemUsageMap;
		}
		return itemUsageMap;
	}

	/**
	 * Returns master_cd of the first contact_master row with contact_no equal to customerNo, or
	 * null when there is none or the query fails, since SQLExceptions are printed and not
	 * rethrown.
	 */
	private String getMasterCd(PosContext posContext, Connection c, Integer customerNo) {
		String sql;
		sql = "Select master_cd  ";
		sql += " From contact_master ";
		sql += " WHERE ";
		sql += "	contact_no  = ? ";

		PreparedStatement ps = null;
		String masterCd = null;
		ResultSet r = null;

		try {
			ps = c.prepareStatement(sql);
			// customerNo is unboxed here, so a null value throws a NullPointerException instead of
			// returning null.
			ps.setInt(1, customerNo);

			r = ps.executeQuery();
			if (r.next()) {
				masterCd = r.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(r);
			close(ps);
		}
		System.err.println("masterCd " + masterCd + " " + customerNo);
		return masterCd;
	}

	/**
	 * Loads invoices of the customerNo field whose positions were booked against the given card
	 * with cc_used = 1, keyed by "posCd;salesInvId" newest first, skipping canceled invoices and
	 * cancellation invoices.
	 */
	private LinkedHashMap<String, JSNote> getUsedPositionsByCardNo(PosContext posContext, Connection connection,
			String cardNo) throws SQLException, TransactException {
		// 1.schritt: alle notes suchen, wo kunde gebucht hat
		String sql;

		// Column order matters: the loop reads columns 1-8 for the invoice and 9-12 for the
		// position through the running index rp.
		sql = "Select si.pos_cd, si.sales_inv_id, si.sales_inv_cd, coalesce(si.sales_inv_type,1) ,si.sales_inv_ts,si.bu_nm_1, CASE WHEN sicancel.sales_inv_id is not NULL THEN 1 ELSE 0 END, si.cancel_for_sales_inv_id , sip.sales_inv_position_id, sip.item_cd, sip.item_nm ,sip.item_mapping_group_cd ";
		sql += " From sales_invs si ";

		sql += " join sales_inv_positions sip ";
		sql += "  on	si.tenant_no = sip.tenant_no  ";
		sql += "		AND si.pos_cd = sip.pos_cd  ";
		sql += "		AND si.sales_inv_id = sip.sales_inv_id ";

		// The left join finds an invoice on the same tenant and POS that names this one in
		// cancel_for_sales_inv_id, which sets the 0/1 canceled column.
		sql += " left join sales_invs sicancel ";
		sql += "  on	si.tenant_no = sicancel.tenant_no  ";
		sql += "		AND si.pos_cd = sicancel.pos_cd  ";
		sql += "		AND si.sales_inv_id = sicancel.cancel_for_sales_inv_id ";

		sql += " WHERE ";
		sql += "	si.customer_no = ? ";
		sql += "	AND sip.cc_condition_card_no= ? ";
		sql += "	AND coalesce(sip.cc_used,0) =1 ";
		// Descending timestamps plus LinkedHashMap insertion order make the map iterate newest
		// invoice first.
		sql += " ORDER BY si.sales_inv_ts DESC ";

		PreparedStatement ps = null;

		LinkedHashMap<String, JSNote> map = new LinkedHashMap<>();
		System.err.println("cardNo " + cardNo);
		ResultSet r = null;
		try {

			ps = connection.prepareStatement(sql);
			// Filters by the customerNo field, not a parameter; it must be non-null because setInt
			// takes an int.
			ps.setInt(1, this.customerNo);
			ps.setString(2, cardNo);

			r = ps.executeQuery();
			int rp = 1;
			JSNote jsNote = null;
			while (r.next()) {

				rp = 1;

				jsNote = new JSNote();
				jsNote.setTenantNo(posContext.getTenantNo());
				jsNote.setPosCd(r.getString(rp++));
				jsNote.setSalesInvId(r.getInt(rp++));
				jsNote.setSalesInvCd(r.getString(rp++));
				jsNote.setSalesInvType(r.getInt(rp++));
				jsNote.setSalesInvTs(new Date(r.getTimestamp(rp++).getTime()));
				jsNote.setBusinessunitNm(r.getString(rp++));
				Integer cancelForSalesInvId = null;
				// Example: invoice 17 canceled by invoice 18, whose cancel_for_sales_inv_id is 17,
				// gets 1 here on every row, and the rows of 18 carry 17 in column 8, so both are
				// skipped below.
				boolean canceled = r.getInt(rp++) == 1 ? true : false;
				if (r.getObject(rp) != null) {
					cancelForSalesInvId = r.getInt(rp);
				}
				rp++;

				String key = jsNote.getPosCd() + ";" + jsNote.getSalesInvId();
				// The skip comes before any position column is read, so such invoices add neither
				// a note nor positions.
				if (canceled || cancelForSalesInvId != null) {
					continue;
				}
				// Each row is one position; rows of an invoice already seen append to the stored
				// note and the newly built one is dropped.
				if (map.containsKey(key)) {
					jsNote = map.get(key);
				} else {
					map.put(key, jsNote);
				}

				JSNotePosition jsNotePosition = new JSNotePosition();

				// rp is 9 here, continuing after the cancel-for column.
				jsNotePosition.setSalesInvPositionId(r.getInt(rp++));
				jsNotePosition.setItemCd(r.getString(rp++));
				jsNotePosition.setItemNm(r.getString(rp++));
				jsNotePosition.setItemMappingGroupCd(r.getString(rp++));

				jsNote.addPositions(jsNotePosition);

			}

			return map;
		} finally {
			close(r);
			close(ps);
		}
	}

	/**
	 * Same loading and skipping as getUsedPositionsByCardNo, but positions are selected by
	 * customer contract number and an exact condition valid-from timestamp instead of a card code.
	 */
	private LinkedHashMap<String, JSNote> getUsedPositionsByCCC(PosContext posContext, Connection connection,
			Integer contactNo, Integer ccConditionNo, Date ccValidFrom) throws SQLException, TransactException {
		// 1.schritt: alle notes suchen, wo kunde gebucht hat
		String sql;

		sql = "Select si.pos_cd, si.sales_inv_id, si.sales_inv_cd, coalesce(si.sales_inv_type,1) ,si.sales_inv_ts,si.bu_nm_1, CASE WHEN sicancel.sales_inv_id is not NULL THEN 1 ELSE 0 END, si.cancel_for_sales_inv_id , sip.sales_inv_position_id, sip.item_cd, sip.item_nm ,sip.item_mapping_group_cd ";
		sql += " From sales_invs si ";

		sql += " join sales_inv_positions sip ";
		sql += "  on	si.tenant_no = sip.tenant_no  ";
		sql += "		AND si.pos_cd = sip.pos_cd  ";
		sql += "		AND si.sales_inv_id = sip.sales_inv_id ";

		sql += " left join sales_invs sicancel ";
		sql += "  on	si.tenant_no = sicancel.tenant_no  ";
		sql += "		AND si.pos_cd = sicancel.pos_cd  ";
		sql += "		AND si.sales_inv_id = sicancel.cancel_for_sales_inv_id ";

		sql += " WHERE ";
		sql += "	si.customer_no = ? ";
		sql += "	AND sip.customer_contract_no = ? ";
		sql += "	AND sip.cc_condition_valid_from= ? ";
		sql += "	AND coalesce(sip.cc_used,0) =1 ";
		sql += " ORDER BY si.sales_inv_ts DESC ";

		PreparedStatement ps = null;

		LinkedHashMap<String, JSNote> map = new LinkedHashMap<>();
		System.err.println("ccc " + this.customerNo + " " + ccConditionNo + " " + ccValidFrom);
		ResultSet r = null;
		try {

			ps = connection.prepareStatement(sql);
			ps.setInt(1, this.customerNo);
			ps.setInt(2, ccConditionNo);
			// validFrom is converted to a SQL Timestamp and compared with =, so only rows stored
			// with exactly this instant match.
			ps.setTimestamp(3, new Timestamp(ccValidFrom.getTime()));

			r = ps.executeQuery();
			int rp = 1;
			JSNote jsNote = null;
			while (r.next()) {

				rp = 1;

				jsNote = new JSNote();
				jsNote.setTenantNo(posContext.getTenantNo());
				jsNote.setPosCd(r.getString(rp++));
				jsNote.setSalesInvId(r.getInt(rp++));
				jsNote.setSalesInvCd(r.getString(rp++));
				jsNote.setSalesInvType(r.getInt(rp++));
				jsNote.setSalesInvTs(new Date(r.getTimestamp(rp++).getTime()));
				jsNote.setBusinessunitNm(r.getString(rp++));
				Integer cancelForSalesInvId = null;
				boolean canceled = r.getInt(rp++) == 1 ? true : false;
				if (r.getObject(rp) != null) {
					cancelForSalesInvId = r.getInt(rp);
				}
				rp++;

				// Key and skip rules match getUsedPositionsByCardNo so both results feed
				// createUsageMaps the same way.
				String key = jsNote.getPosCd() + ";" + jsNote.getSalesInvId();
				if (canceled || cancelForSalesInvId != null) {
					continue;
				}
				if (map.containsKey(key)) {
					jsNote = map.get(key);
				} else {
					map.put(key, jsNote);
				}

				JSNotePosition jsNotePosition = new JSNotePosition();

				jsNotePosition.setSalesInvPositionId(r.getInt(rp++));
				jsNotePosition.setItemCd(r.getString(rp++));
				jsNotePosition.setItemNm(r.getString(rp++));
				jsNotePosition.setItemMappingGroupCd(r.getString(rp++));

				jsNote.addPositions(jsNotePosition);

			}

			return map;
		} finally {
			close(r);
			close(ps);
		}
	}

	/**
	 * @return the customerNo
	 */
	public Integer getCustomerNo() {
		return this.customerNo;
	}

	/**
	 * @param customerNo
	 *            the customerNo to set
	 */
	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

	/**
	 * @return the cardUid
	 */
	public String getCardUid() {
		return this.cardUid;
	}

	/**
	 * @param cardUid
	 *            the cardUid to set
	 */
	public void setCardUid(String cardUid) {
		this.cardUid = cardUid;
	}

	/**
	 * @return the customerContractNo
	 */
	public Integer getCustomerContractNo() {
		return this.customerContractNo;
	}

	/**
	 * @param customerContractNo
	 *            the customerContractNo to set
	 */
	public void setCustomerContractNo(Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}

	/**
	 * @return the conditionCd
	 */
	public String getConditionCd() {
		return this.conditionCd;
	}

	/**
	 * @param conditionCd
	 *            the conditionCd to set
	 */
	public void setConditionCd(String conditionCd) {
		this.conditionCd = conditionCd;
	}

	/**
	 * @return the validFrom
	 */
	public Date getValidFrom() {
		return this.validFrom;
	}

	/**
	 * @param validFrom
	 *            the validFrom to set
	 */
	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	/**
	 * @return the cardCd
	 */
	public String getCardCd() {
		return this.cardCd;
	}

	/**
	 * @param cardCd
	 *            the cardCd to set
	 */
	public void setCardCd(String cardCd) {
		this.cardCd = cardCd;
	}

}
