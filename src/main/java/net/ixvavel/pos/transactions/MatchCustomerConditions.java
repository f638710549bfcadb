/*
 * Reconciles a customer's contract conditions with card data and then checks whether the
 * customer's master contact holds cards that were not matched locally. executeSqlAL gets every
 * condition from the rating engine and looks up each condition's card by number. If the UIDs
 * match, it deletes the condition when the card state is 2, or otherwise writes the card data into
 * it and upserts it. It then reads the customer's master_cd, loads all cards under that code
 * through PosWebClient and drops cards in state 2. The card list is returned as data only when an
 * active, unexpired card was not among those processed. All database work shares one connection
 * with autocommit off; it is committed at the end or rolled back on any exception.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Card;
import de.mibetix.pos.beans.CardsUsage;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.CustomerMaster;
import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.beans.ConditionSettings;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;
import de.mibetix.pos.worker.CardsWorker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TDelete;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.mibetix.pos.beans.JSCardList;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.VRCard;

public class MatchCustomerConditions
				extends
				AbstractJsonSqlTransaction
{
	private static final long serialVersionUID = 1L;

	private String sessionHash;

	/**
	 * Customer whose conditions are fetched from the rating engine; also bound into the master_cd
	 * query.
	 */
	private Integer customerNo;
	
	/**
	 * These organisation fields are copied from PosContext at the start of executeSqlAL, and
	 * updateCCCByCard and getMasterCdForCustomer read them, so both helpers depend on that step
	 * having run first.
	 */
	private Integer tenantNo;

	private Integer companyNo;

	private Integer departmentNo;

	private Integer businessunitNo;

	private String posCd;
	
	private PosContext posContext;

	public String getSessionHash()
	{
		return sessionHash;
	}

	public void setSessionHash(String sessionHash)
	{
		this.sessionHash = sessionHash;
	}

	public boolean requiresSession()
	{
		return true;
	}

	/**
	 * Replies "+ok" without reading or writing anything; the matching work is in executeSqlAL.
	 */
	public void executeSql(Session session, IResponder response, Connection c)
		throws Exception
	{
		JSResult jsResult = new JSResult();
		jsResult.setMessageCd("+ok");
		response.respond(jsResult);
	}


	public void executeSqlAL(Session session, IResponder response, Connection c)
		throws Exception
	{
		JSResult jsResult = new JSResult();
		
		posContext = PosContext.getInstance(response);
		tenantNo = posContext.getTenantNo();
		tenantNo = posContext.getTenantNo();
		companyNo = posContext.getCompanyNo();
		departmentNo = posContext.getDepartmentNo();
		businessunitNo = posContext.getBusinessunitNo();
		posCd = posContext.getPosCd();
		
		// Autocommit is off so that the deletes and upserts for all conditions are committed
		// together at the end or rolled back together in the catch block.
		c.setAutoCommit(false);

		Vector<JSCustomerContractCondition> cccList = null;
		PosRatingEngine ratingEngine = null;

		//
		// Rating-Engine aus dem Intermediate holen
		//
		if (response instanceof IRatingEngineProvider) {
			// cccList is filled only when the responder provides a rating engine and that engine
			// is not null; conditions are priced as of the current moment.
			ratingEngine = ((IRatingEngineProvider) response).getRatingEngine();

			if (ratingEngine != null) {
				Date pricingTs = new Date();
				cccList = ratingEngine.getAllCustomerContractConditions(response, customerNo, pricingTs);
			}
		}
		
		try {
			
			LoadCardsByCardNo loadCardDataFromPlanetByCardNo = new LoadCardsByCardNo();
			loadCardDataFromPlanetByCardNo.setTenantNo(tenantNo);

			// Used as a set of card codes (key equals value) for the conditions updated locally;
			// the master-contact pass looks codes up here to find cards not yet matched.
			HashMap<String, String>	cardNosInSatellite = new HashMap<String, String>();
			
			ConditionSettings conditionSettings = null;
			
			for 	(JSCustomerContractCondition jsCcc : cccList) {
				
				// Only conditions that carry both a card number and a card UID are compared; the
				// rest are left unchanged.
				if (!Utils.isEmptyOrNull(jsCcc.getCardNo()) && !Utils.isEmptyOrNull(jsCcc.getCardUid())) {
					
					CardsWorker cw = new CardsWorker(posContext);
					JSCardList jsCardList = cw.getCardListByCardNo(c, response, posContext.getPosCd(), jsCcc.getCardNo(), true, false, false);
					
					if (   jsCardList != null
						 && jsCardList.getCardList() != null										
						 && jsCardList.getCardList().size() > 0										
					) {
						// Only the first card returned for the number is compared, and a UID
						// mismatch (compared ignoring case) leaves the condition untouched.
						VRCard vrCard = jsCardList.getCardList().get(0);

						if (jsCcc.getCardUid().equalsIgnoreCase(vrCard.getCard().getCardUid())) {
	
							if (   vrCard.getLastCardUsage().getCardState() != null
									&& vrCard.getLastCardUsage().getCardState().intValue() == 2
									)
							{
								// Karte und UID gefunden, aber deleted Flag gesetzt
								if (   vrCard.getLastCardUsage().getCardState() != null
									&& vrCard.getLastCardUsage().getCardState().intValue() == 2)
								{
									// Conditions ohne gueltige Karte müssen geloescht werden
									TDelete tDelete = new TDelete();
									// The key is a clone of the condition row, so the delete works
									// on a copy and not on the bean built from jsCcc.
									tDelete.setKey((TRow) jsCcc.toCustomerContractCondition().clone());
									tDelete.executeSQL(c, response.getCache());
								}
								
							} else {
							
								// Karte ist auf Catman und ist nicht geloescht, Daten der Karte ins Conditions schreiben	
								cardNosInSatellite.put(vrCard.getCard().getCardCd(), vrCard.getCard().getCardCd());
								// Whether the condition is actually saved depends on
								// updateCCCByCard finding its condition code in the rating engine.
								updateCCCByCard(c, response.getCache(), jsCcc.toCustomerContractCondition(), vrCard.getCard(), vrCard.getLastCardUsage(), ratingEngine);
							}
						}
					}
				}
			}

			//
			// Gibt es noch Karten am Kontakt, die es lokal nicht gibt
			//
			String masterCd = getMasterCdForCustomer(c, response.getCache(), customerNo);
			
			// Without a master_cd the remote comparison is skipped, and the reply is "+ok" with no
			// data.
			if (!Utils.isEmptyOrNull(masterCd)) {
				// Alle Karten eines Kontaktes vom Planet laden
				PosWebClient posWebClient = new PosWebClient(response);

				JSCardList planetMainContact = posWebClient.getCardsByMasterCd(tenantNo, masterCd);
				boolean notInSatellite = false;

				if (   planetMainContact != null
						 && planetMainContact.getCardList() != null										
						 && planetMainContact.getCardList().size() > 0										
						)
				{
					Vector<VRCard> toBeDeleted = new Vector<VRCard>();
					for (VRCard vrCard : planetMainContact.getCardList()) {
						
						// The display name comes from the rating engine's condition settings; when
						// no settings exist for the code, the code itself is used as the name.
						if (ratingEngine != null) {
							vrCard.setConditionCd(vrCard.getCard().getConditionCd());
							conditionSettings = ratingEngine.getConditionSettings(vrCard.getConditionCd());
							
							if (conditionSettings != null) {
								vrCard.setConditionNm(conditionSettings.getConditionNm());
							} else {
								vrCard.setConditionNm(vrCard.getConditionCd());
							}
						}
						

						// A null or 0 card state counts as active. A card is expired only when
						// today (time stripped) is after validTo. For example, validTo equal to
						// today at midnight still counts as valid, because today.after returns
						// false.
						if (   vrCard.getLastCardUsage().getCardState() == null
								|| vrCard.getLastCardUsage().getCardState() == 0) 						
						{
							// Neu Cards werden verglichen, ob diese Karten bereits auf dem Satellite gespeichert sind
							// Wenn nicht, muessen diese gemerged werden (Conditions auf PLanet, die nicht am Satellite sind)
							
							// Abgelaufen Karten werden ignoriert
							Date today = DateUtils.stripTime(new Date());
							if (   vrCard.getLastCardUsage().getValidTo() == null
								|| !today.after(vrCard.getLastCardUsage().getValidTo()))
							{
								// An active card whose code was not recorded in cardNosInSatellite
								// marks the list as containing something not yet present locally.
								if (cardNosInSatellite.get(vrCard.getCard().getCardCd()) == null) {
									notInSatellite = true;
								} 
							}
							
						} else if (vrCard.getLastCardUsage().getCardState() == 2) {
							// Geloeschte Karten werden aus der Liste herausgefiltert
							toBeDeleted.add(vrCard);
						}
						
						
					}
					
					// Removal happens after the loop because removing from the Vector while
					// iterating over it would throw ConcurrentModificationException.
					for (VRCard vrCard : toBeDeleted) {
						planetMainContact.getCardList().remove(vrCard);
					}

					// Data is set only when an unmatched active card exists, so the list returned
					// still includes cards that were already matched.
					if (notInSatellite) {
						// sonst ist nix, das nicht heruntergeladen wurde, so gibt es dann eine leere Liste
						jsResult.setData(planetMainContact);
					}
				}
			}

			c.commit();		
			jsResult.setMessageCd("+ok");
		} catch (Exception e) {
			c.rollback();
			e.printStackTrace();
			jsResult.setMessageCd("-err");
		} 

		response.respond(jsResult);
	}


	/**
	 * Karte an CCC updaten and save
	 *  
	 * @param c
	 * @param cache
	 * @param customerContractCondition
	 * @param card
	 * @param cardUsage
	 * @param ratingEngine
	 * @return 
	 * @throws TransactException
	 */
	private CustomerContractCondition updateCCCByCard(
			Connection c,
			Cache cache,
			CustomerContractCondition customerContractCondition,
			Card card,
			CardsUsage cardUsage,
			PosRatingEngine ratingEngine)
		throws TransactException
	{
		// The worker gets the organisation fields that executeSqlAL stored, and is not built from
		// PosContext as in the card lookup.
		CardsWorker cw = new CardsWorker();	
		cw.setTenantNo(tenantNo);
		cw.setBusinessunitNo(businessunitNo);
		cw.setCompanyNo(companyNo);
		cw.setDepartmentNo(departmentNo);
		cw.setPosCd(posCd);
		
		customerContractCondition = cw.setCardDataToCCC(c, cache, customerContractCondition, card, cardUsage);
		
		//
		// Gespeichert wird nur, wenn die Condition der Karte in der Rating-Engine bekannt ist
		//

		ConditionSettings conditionSettings = null;
		if (ratingEngine != null) {
			conditionSettings = ratingEngine.getConditionSettings(customerContractCondition.getConditionCd());
		}

		// The condition is persisted only when a rating engine is present and knows the card's
		// condition code; otherwise only the returned object carries the card data.
		if (conditionSettings != null) {
			try {
				
				cw.upsertCCC(c, cache, customerContractCondition);
				
			} catch (Exception e) {
				// Any failure of the upsert is rethrown as TransactException with code 14, which
				// executeSqlAL turns into a rollback and "-err".
				throw new TransactException(14, e);
			}
		}
		
		return customerContractCondition;
	}

	/**
	 * master_cd ermitteln
	 * 
	 * @param connection
	 * @param cache
	 * @param customerNo
	 * @return
	 * @throws TransactException
	 */
	private String getMasterCdForCustomer(Connection connection, Cache cache, Integer customerNo)
		throws TransactException
	{
		// The table name is taken from the cache's CustomerMaster table, so the query follows
		// whatever table that cache entry is mapped to.
		CacheTable ctCustomerMaster 	= (CacheTable) cache.getCacheTable(CustomerMaster.class.getName());
		String masterCd = null;
		PreparedStatement ps = null;
		ResultSet r = null;

		try {
			// Rows whose deleted column is null or 0 both count as not deleted, because of the
			// coalesce.
			String sql = 	new StringBuilder()
							.append("SELECT master_cd ")
							.append(" FROM ").append(ctCustomerMaster.getTableName())
							.append(" WHERE tenant_no = ? AND company_no = ? AND contact_no = ? AND customer_no = ? AND coalesce(deleted,0) = 0")
							.toString();

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);
			// customerNo fills both the contact_no and the customer_no placeholders.
			ps.setInt(qp++, customerNo);
			ps.setInt(qp++, customerNo);
			r = ps.executeQuery();
			int rp = 1;
			// Only the first row is read; when no row matches, null is returned.
			if (r.next()) {
				masterCd = r.getString(rp++);
			}
		} catch (SQLException e) {
			// SQL errors map to code 8 and all other errors to code 14; the finally block closes
			// the result set and statement in both cases.
			throw new TransactException(8, e);
		} catch (Exception e) {
			throw new TransactException(14, e);
		} finally {
			close(r);
			close(ps);
		}
		return masterCd;
	}

}
