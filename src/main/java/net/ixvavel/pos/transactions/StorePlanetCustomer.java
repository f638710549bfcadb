/*
 * Saves a customer both on a central planet service, reached through PosWebClient, and in the
 * local database, then links the two records. executeSql validates the contact, turns off
 * auto-commit and commits only after storeCustomerOnPlanetAndSatellite returns, answering with the
 * planet's main contact or an error code. That method stores the main customer remotely and
 * creates or updates the local contact through StoreContact. It writes the planet-to-local link
 * record locally, then remotely, then locally again. For a newly created local contact it also
 * rebuilds customer contract conditions from the cards known for its master code.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Card;
import de.mibetix.pos.beans.CardsUsage;
import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.ContactMaster;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;
import de.mibetix.pos.worker.CardsWorker;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.ErrorMessage;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.common.beans.JSStoreResultGeneric;
import net.mibetix.pos.beans.JSCardList;
import net.mibetix.pos.beans.JSContact;
import net.mibetix.pos.beans.JSPlanetContactMaster;
import net.mibetix.pos.beans.JSPlanetMainContact;
import net.mibetix.pos.beans.VRCard;

public class StorePlanetCustomer extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	public boolean requiresSession() {
		return true;
	}


	private String sessionHash;

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	private JSContact jsContact;

	public void executeSql (Session session, IResponder response, Connection c) throws Exception {

		final PosContext posContext = PosContext.getInstance(response);

		// Auto-commit is off so the local contact, the link record and the contract conditions
		// written below become visible together at commit; an exception skips the commit.
		c.setAutoCommit(false);

		ErrorMessage errMsg = null;
		JSStoreResult storeResult = new JSStoreResult();
		storeResult.setStored(new Boolean(false));

		if (this.jsContact != null){
			// A last name that is null or only whitespace is answered with noLastNm, and a missing
			// customer group with noCustomerGroup, before any remote call is made.
			if (jsContact.getLastNm() != null && !jsContact.getLastNm().trim().isEmpty()) {

				if (jsContact.getCustomerGroupNo() == null) {
					storeResult.setStored(false);
					storeResult.setMessageCd("noCustomerGroup");
					response.respond(storeResult);
					return;
				}


				try{

					final PosWebClient posWebClient = new PosWebClient(response);

					final JSPlanetMainContact result = storeCustomerOnPlanetAndSatellite(session, response, c, posWebClient, posContext, jsContact);

					storeResult.setData(result);
					storeResult.setStored(new Boolean(true));

					c.commit();

				} catch (Exception tex) {
					tex.printStackTrace();
					errMsg = new ErrorMessage();
					errMsg.setMessage("Kunde konnte nicht gespeichert werden!");
					storeResult.setStored(false);
					storeResult.setMessageCd("error");

				}
				response.respond (storeResult);
			} else {
				storeResult.setStored(false);
				storeResult.setMessageCd("noLastNm");
				response.respond (storeResult);
			}

		} else {
			throw new Exception("no jsContact");
		}

	}

	public JSPlanetMainContact storeCustomerOnPlanetAndSatellite (Session session,
			IResponder response,
			Connection c,
			PosWebClient posWebClient,
			PosContext posContext, 
			JSContact jsContact) throws TransactException{
		try {
			// A contact whose customer group role is true is treated as a casual customer and
			// refused before anything is sent.
			if (jsContact.getCustomerGroupRole() != null && jsContact.getCustomerGroupRole() == true){
				throw new TransactException(14, "Casual Customer can't be changed");
			}
			// The planet copy is written first. Its stored object supplies the master code that
			// ties the local contact to it, so a missing stored object aborts before any local
			// write.
			final JSStoreResultGeneric<JSPlanetMainContact> sr = posWebClient.storeMainCustomer(posContext.getTenantNo(), jsContact.getAsJSPlanetMainContact(), jsContact.getAsJSPlanetMainCustomerRole(), false);

			final StoreContact sc = new StoreContact();

			sc.setJsContact(jsContact);


			boolean storedLokal = false;
			boolean newLokalCustomer = false;
			if (sr.getStoredObject() == null){
				throw new TransactException(14, "Planet Kunde konnte nicht gespeichert werden");
			}

			// No contact number means a new local contact (StoreContact action 1), and the new
			// contact number is also used as the customer number. Otherwise action 2 updates, and
			// only a stored result whose data is a JSContact counts as stored locally.
			if (jsContact.getContactNo() == null) {
				sc.setAction(1);
				final Contact contact = sc.addNewContact(session, c, response, response.getCache(), posContext);
				jsContact.setContactNo(contact.getContactNo());
				jsContact.setCustomerNo(contact.getContactNo());
				storedLokal = true;
				newLokalCustomer = true;
			} else {
				sc.setAction(2);
				JSStoreResult storeResult = new JSStoreResult();
				storeResult = sc.updateContact(session, c, response, response.getCache(), posContext, jsContact, storeResult, false);

				if (Utils.coalesce(storeResult.getStored(), new Boolean(false)) && storeResult.getData() != null && storeResult.getData() instanceof JSContact) {
					JSContact contact = (JSContact) storeResult.getData();
					jsContact.setContactNo(contact.getContactNo());
					jsContact.setCustomerNo(contact.getContactNo());
					storedLokal = true;
				} 

			}

			// The master code is copied onto the contact before the local check, because
			// updateCustomerContractConditions later looks up cards by it.
			jsContact.setMasterCd(((JSPlanetMainContact) sr.getStoredObject()).getMasterCd());

			if (!storedLokal){
				throw new TransactException(-1, "customer could not be stored lokal");
			}


			// The link record holds tenant, master code, POS code and local contact number. It is
			// written locally first, then sent to the planet, and the version the planet returns
			// is written locally again.
			JSPlanetContactMaster jsPlanetContactMaster = new JSPlanetContactMaster(); 
			jsPlanetContactMaster.setTenantNo(posContext.getTenantNo());
			jsPlanetContactMaster.setMasterCd(((JSPlanetMainContact) sr.getStoredObject()).getMasterCd());
			jsPlanetContactMaster.setPosCd(posContext.getPosCd());
			jsPlanetContactMaster.setContactNo(jsContact.getContactNo());

			updateContactMasterLokal(c,  response.getCache(), jsPlanetContactMaster);

			JSStoreResultGeneric<JSPlanetContactMaster> srContactMaster = posWebClient.storeContactMaster(posContext.getTenantNo(), jsPlanetContactMaster);

			// A null reply, a reply without data or one not marked stored aborts the whole save.
			if (srContactMaster != null && srContactMaster.getData() != null && srContactMaster.getStored()){
				updateContactMasterLokal(c, response.getCache(), (JSPlanetContactMaster) srContactMaster.getData());

			} else {
				throw new TransactException(-1, "Verlinkung konnte nicht gespeichert werden");
			}


			((JSPlanetMainContact) sr.getStoredObject()).setPosContactNoFromContactMaster(((JSPlanetContactMaster) srContactMaster.getData()).getContactNo());
			// Contract conditions are rebuilt only for a contact created in this call, and only
			// when the responder is an IRatingEngineProvider with a non-null engine. Otherwise a
			// note goes to standard error and the save still succeeds.
			if (newLokalCustomer ){
				PosRatingEngine ratingEngine = null;
				if (response instanceof IRatingEngineProvider) {
					ratingEngine = ((IRatingEngineProvider) response).getRatingEngine();
					if (ratingEngine != null){
						updateCustomerContractConditions(c, response.getCache(), jsContact, posWebClient, posContext, ratingEngine);
					} else {
						System.err.println("storeCustomerOnPlanetAndSatellite ratingEngine is null");
					}
				} else {
					System.err.println("storeCustomerOnPlanetAndSatellite response is not instanceof IRatingEngineProvider");

				}
			}

			return (JSPlanetMainContact) sr.getStoredObject();


		} catch (Exception ex){
			// Every exception, including the TransactExceptions with code -1 raised above, is
			// wrapped into one with code 14, so callers see a single code.
			throw new TransactException(14, ex);
		}
	}

	/**
	 * Upserts the local link row; nothing happens when the record or its contact number is null. A
	 * successful ct.read means the row exists and is updated, while a TransactException from the
	 * read leaves update false and leads to an insert. The update count is set to 0 in both cases.
	 * Because update is set before ct.update runs, a TransactException from ct.update is also
	 * caught, and no insert follows.
	 */
	private void updateContactMasterLokal(Connection connection, Cache cache, JSPlanetContactMaster planetContactMaster) throws TransactException{

		final ContactMaster key = getContactMasterFromPlanetContactMaster(planetContactMaster);
		final ContactMaster row = new ContactMaster();
		final CacheTable ct = cache.getCacheTable(ContactMaster.class.getName());

		if (key != null && key.getContactNo() != null){
			boolean update = false;
			try {
				key.setUpdateCnt(new Long(0));
				ct.read(connection, key, row);
				update = true;
				ct.update(connection, key, row);

			} catch (TransactException ex) {
				// no existing row: insert below
			}

			if (!update){
				key.setUpdateCnt(new Long(0));
				ct.insert(connection, key, false);
			}
		}
	}

	/**
	 * Copies the planet link fields one by one into a local ContactMaster. A null input gives
	 * null, which updateContactMasterLokal treats as nothing to store.
	 */
	private ContactMaster getContactMasterFromPlanetContactMaster(JSPlanetContactMaster planetContactMaster){

		ContactMaster contactMaster = null;

		if (planetContactMaster != null){

			contactMaster = new ContactMaster();
			contactMaster.setTenantNo(planetContactMaster.getTenantNo());
			contactMaster.setMasterCd (planetContactMaster.getMasterCd());
			contactMaster.setContactNo(planetContactMaster.getContactNo());
			contactMaster.setMainUpdateCnt(planetContactMaster.getMainContactUpdateCnt());
			contactMaster.setDeleted(planetContactMaster.getDeleted());
			contactMaster.setUpdateCnt(planetContactMaster.getUpdateCnt());
		}

		return contactMaster;
	}


	/**
	 * Builds one contract condition per card the planet lists under the contact's master code. For
	 * each card, every local condition for its card UID that is not marked deleted goes through
	 * deleteCCC, and this contact's conditions get the card's last usage id. A condition is reused
	 * when it belongs to this contact, its condition code equals the card's, and its validFrom
	 * equals the last usage's. Otherwise a fresh condition scoped to the current tenant, company
	 * and department is created.
	 */
	private void updateCustomerContractConditions (
			Connection connection, 
			Cache cache, 
			JSContact jsContact, 
			PosWebClient posWebClient,
			PosContext posContext, 
			PosRatingEngine ratingEngine) throws IOException, SQLException, TransactException, CloneNotSupportedException {


		JSCardList jsCardList = posWebClient.getCardsByMasterCd (posContext.getTenantNo(), jsContact.getMasterCd());

		if (jsCardList != null && jsCardList.getCardList() != null){
			for (VRCard vrCard : jsCardList.getCardList()){

				Card card = vrCard.getCard();

				CardsUsage cardsUsage = vrCard.getLastCardUsage();

				CardsWorker cardsWorker = new CardsWorker(posContext);

				// Conditions are found by card UID, so those of other contacts on the same card
				// pass through the delete step too.
				Vector<CustomerContractCondition> cccToCheck = cardsWorker.getAllCCCForCardUid(connection, cache, vrCard.getCard().getCardUid());
				CustomerContractCondition existingCCCForCustomerAndUid = null;

				for (CustomerContractCondition cc : cccToCheck){
					if (cc.getContactNo().intValue() == jsContact.getContactNo().intValue()){
						cc.setCardUsageId(cardsUsage.getCardUsageId());
					}
					if (! Utils.coalesce(cc.getDeleted(), Boolean.FALSE)){
						cardsWorker.deleteCCC(connection, cache, cc);
					}
					// When several conditions match, the last one in the list is kept.
					if (cc.getContactNo().intValue() == jsContact.getContactNo().intValue() &&
							cc.getConditionCd().equals(card.getConditionCd()) &&
							cardsUsage.getValidFrom().equals(cc.getValidFrom())){

						existingCCCForCustomerAndUid = cc;
					}
				}

				if (existingCCCForCustomerAndUid == null){

					existingCCCForCustomerAndUid = new CustomerContractCondition();
					existingCCCForCustomerAndUid.setTenantNo(posContext.getTenantNo());
					existingCCCForCustomerAndUid.setCompanyNo(posContext.getCompanyNo());
					existingCCCForCustomerAndUid.setDepartmentNo(posContext.getDepartmentNo());
					existingCCCForCustomerAndUid.setContactNo(jsContact.getContactNo());
					existingCCCForCustomerAndUid.setCustomerNo(jsContact.getContactNo());

				}

				// The object returned by setCardDataToCCC is the one that gets upserted.
				existingCCCForCustomerAndUid = cardsWorker.setCardDataToCCC(connection, cache, existingCCCForCustomerAndUid, card, cardsUsage);


				cardsWorker.upsertCCC(connection, cache, existingCCCForCustomerAndUid);


			}
		}
	}


	public void Xexecute(Session session, IResponder response) throws Exception {



	}

	public JSContact getJsContact() {
		return this.jsContact;
	}


	public void setJsContact(JSContact jsContact) {
		this.jsContact = jsContact;
	}


	private Integer action;

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}





}
