/*
 * Stores a contact together with its customer role and its card contract conditions in one
 * database transaction, then answers with a store result. The caller first sets jsContact, action,
 * ignoreRoleUpdate and the conditions map. executeSql then checks the last name and the customer
 * group, turns off auto-commit and calls addNewContact for action 1 or updateContact for action 2.
 * It commits on success and rolls back on any exception. Both paths take their update counters
 * from getNextUpdateCnt and end in addOrUpdateCustomerContractConditions, which reads the
 * conditions map held on the instance.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.worker.CardsWorker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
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
import net.mibetix.pos.beans.JSContact;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.tools.AuditLog;

public class StoreContact extends
net.rl.obj.json.transaction.AbstractJsonSqlTransaction {

	/**
	 * executeSql branches on these two codes; storeResult echoes whichever value was set.
	 */
	public static final int ACTION_UPDATE = 2;
	public static final int ACTION_NEW = 1;

	private static final long serialVersionUID = 1L;
	private JSContact jsContact;
	/**
	 * Only the values are used; the keys are walked but never read. A null or empty map skips all
	 * contract-condition work.
	 */
	private HashMap<String, JSCustomerContractCondition> jsCustomerContactConditions;
	private int action;
	private String sessionHash;
	/**
	 * When true, executeSql accepts a missing customer group and updateContact does not write the
	 * customer role. addNewContact inserts a role regardless.
	 */
	private boolean ignoreRoleUpdate = false;

	public StoreContact() {
	}

	@Override
	public boolean requiresSession() {
		return true;
	}

	@Override
	public String getSessionHash() {
		return this.sessionHash;
	}

	@Override
	public void setSessionHash(String hash) {
		this.sessionHash = hash;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {
		PreparedStatement ps = null;
		ErrorMessage errMsg = null;
		JSStoreResult storeResult = new JSStoreResult();
		ResultSet r = null;

		// Supplies the tenant, company, department, business unit and POS code used by
		// addNewContact and the condition worker.
		PosContext posContext = PosContext.getInstance(response);

		if (jsContact == null) {
			throw new Exception("no jsContact");
		}
		storeResult.setAction(this.action);
		// Starts as stored; each failed check below flips it to false, adds a message code and
		// answers at once, so nothing reaches the database.
		storeResult.setStored(true);
		if (jsContact.getLastNm() == null || jsContact.getLastNm().trim().isEmpty()){
			storeResult.setStored(false);
			storeResult.setMessageCd("noLastNm");
			response.respond(storeResult);
			return;
		}
		// A customer group is only required when the role will actually be written.
		if (jsContact.getCustomerGroupNo() == null && !this.ignoreRoleUpdate) {
			storeResult.setStored(false);
			storeResult.setMessageCd("noCustomerGroup");
			response.respond(storeResult);
			return;
		}
	
		if (this.action == ACTION_NEW) {
			try {

				// Auto-commit is off so that the contact, role, audit entry and contract
				// conditions are committed or rolled back together.
				c.setAutoCommit(false);
				Contact contact = this.addNewContact(session, c, response,
						response.getCache(), posContext);

				c.commit();
				storeResult.setData(contact);

			} catch (Exception tex) {
				// Any exception lands here, including the TransactException code 14 wrapped by
				// addNewContact. The result is marked not stored with code "error", the
				// transaction is rolled back, and the response below still goes out.
				errMsg = new ErrorMessage();
				errMsg.setMessage("Kunde konnte nicht gespeichert werden");
				storeResult.setStored(false);
				storeResult.setMessageCd("error");
				tex.printStackTrace();
				c.rollback();
			} finally {
				close(r);
				close(ps);
			}

		} else {
			if (this.action == ACTION_UPDATE) {
				try {

					c.setAutoCommit(false);

					// The same result object is passed in and returned. A group-role customer
					// comes back not stored with "customerCouldNotBeChanged" but no exception, so
					// the commit still runs with nothing written. storeLinkedData is false, so
					// notes and comment from the request are stored.
					storeResult = this.updateContact(session, c, response,
							response.getCache(), posContext, this.jsContact,
							storeResult, false);

					c.commit();

				} catch (Exception tex) {
					tex.printStackTrace();
					errMsg = new ErrorMessage();
					errMsg.setMessage("Kunde konnte nicht gespeichert werden!");
					storeResult.setStored(false);
					storeResult.setMessageCd("error");
					c.rollback();
				} finally {
					close(r);
					close(ps);
				}

			}
		}
		response.respond(storeResult);

	}

	/**
	 * For each requested condition, a worker is scoped to the context's tenant, company,
	 * department and business unit. It deletes every condition on that card uid whose deleted flag
	 * (null counted as false) is not set, then upserts the requested one. So on each card the
	 * request's condition replaces the live ones.
	 */
	private void addOrUpdateCustomerContractConditions(Connection connection,
			IResponder response, Cache cache, PosContext posContext,
			Integer customerNo) throws SQLException, TransactException,
			CloneNotSupportedException {
		System.err.println("###addOrUpdateCustomerContractConditions ####");
		if (this.jsCustomerContactConditions != null
				&& this.jsCustomerContactConditions.size() > 0) {
			System.err.println("###addOrUpdateCustomerContractConditions2 ####");
			for (String key : this.jsCustomerContactConditions.keySet()) {
				JSCustomerContractCondition jsCcc = this.jsCustomerContactConditions
						.get(key);
				System.err.println("###addOrUpdateCustomerContractConditions #### " + jsCcc.toCustomerContractCondition().getKey());
				CardsWorker cw = new CardsWorker();
				cw.setTenantNo(posContext.getTenantNo());
				cw.setCompanyNo(posContext.getCompanyNo());
				cw.setDepartmentNo(posContext.getDepartmentNo());
				cw.setBusinessunitNo(posContext.getBusinessunitNo());

				Vector<CustomerContractCondition> cccToCheck = cw
						.getAllCCCForCardUid(connection, cache,
								jsCcc.getCardUid());
				for (CustomerContractCondition cc : cccToCheck) {
					if (!Utils.coalesce(cc.getDeleted(), false)) {
						cw.deleteCCC(connection, cache, cc);
					}
				}

				CustomerContractCondition ccc = jsCcc
						.toCustomerContractCondition();

				cw.upsertCCC(connection, cache, ccc);
			}
		}
	}

	/**
	 * Allocates the contact number as the tenant's highest contact_no plus one. MAX over no rows
	 * gives SQL NULL, which getInt reads as 0, so the first contact gets 1; a maximum of 41 gives
	 * 42. The same number becomes the customer number of the new role. Any failure is rethrown as
	 * TransactException code 14. The method returns the locally built contact, not the object
	 * returned by insert.
	 */
	public Contact addNewContact(Session session, Connection c,
			IResponder response, Cache cache, PosContext posContext)
			throws TransactException {
		try {
			PreparedStatement ps = null;
			ResultSet r = null;

			CacheTable cacheTableContact = cache.getCacheTable(Contact.class
					.getName());
			CacheTable cacheTableCustomerRole = cache
					.getCacheTable(CustomerRole.class.getName());

			// choose a new contact no
			String sql = "select max( contact_no) from contacts where tenant_no="
					+ posContext.getTenantNo();
			ps = c.prepareStatement(sql);
			r = ps.executeQuery();
			Integer newContactNo = new Integer(1);
			if (r.next()) {
				newContactNo = new Integer(r.getInt(1) + 1);
			}
			this.close(r);
			this.close(ps);

			Contact contact = new Contact();

			// The update counter is the MAX over the whole table plus one, not per tenant; the
			// role table gets its own counter the same way.
			contact.setUpdateCnt(this.getNextUpdateCnt(c,
					"SELECT MAX(update_cnt) FROM "
							+ cacheTableContact.getTableName()));

			contact.setTenantNo(posContext.getTenantNo());
			contact.setContactNo(newContactNo);
			contact.setFirstNm(this.jsContact.getFirstNm());
			contact.setContactNm(this.jsContact.getLastNm());

			contact.setCity(this.jsContact.getCity());
			contact.setEmail(this.jsContact.getEmail());
			contact.setMobile(this.jsContact.getMobile());
			contact.setPhone(this.jsContact.getPhone());
			contact.setPostalCd(this.jsContact.getPostalCd());
			contact.setStreet(this.jsContact.getStreet());
			contact.setTitle(this.jsContact.getTitle());
			contact.setCountryCd(this.jsContact.getCountryCd());
			contact.setSalutation(this.jsContact.getSalutation());

			Contact newContact = (Contact) cacheTableContact.insert(c, contact,
					false);
			CustomerRole cusRole = new CustomerRole();
			cusRole.setTenantNo(posContext.getTenantNo());
			cusRole.setCompanyNo(posContext.getCompanyNo());

			cusRole.setUpdateCnt(this.getNextUpdateCnt(c,
					"SELECT MAX(update_cnt) FROM "
							+ cacheTableCustomerRole.getTableName()));

			cusRole.setContactNo(newContactNo);
			cusRole.setCustomerNo(newContactNo);
			cusRole.setCustomerGroupNo(this.jsContact.getCustomerGroupNo());
			cusRole.setComment(this.jsContact.getComment());
			cusRole.setNotes(this.jsContact.getCustomerNotes());
			// Overwrites the tenant number set above with the one on the contact returned by
			// insert.
			cusRole.setTenantNo(newContact.getTenantNo());
			cusRole.setUnselectable(this.jsContact.getUnselectable());
			cusRole.setBirthday(this.jsContact.getBirthday());
			// A null imported flag in the request is stored as false.
			cusRole.setImported(Utils.coalesce(this.jsContact.getWasImportedFromCRS(), new Boolean(false)));
			cache.getCacheTable(CustomerRole.class.getName()).insert(c,
					cusRole, false);
			// The audit key joins company and customer number, e.g. company 3 and customer 42 give
			// "3.42".
			AuditLog.writeAuditLog(session, cache, c,
					cusRole.getTenantNo().intValue(), posContext.getPosCd(), 0, 0,
					"contact", cusRole.getCompanyNo() + "."
							+ cusRole.getCustomerNo(), "add", "");
			this.addOrUpdateCustomerContractConditions(c, response, cache,
					posContext, newContactNo);

			return contact;
		} catch (Exception e) {
			throw new TransactException(14, e);
		}

	}

	/**
	 * Tenant and company come from the "tenant-no" and "company-no" response properties,
	 * defaulting to 0, rather than from posContext. Every contact field is overwritten from the
	 * request, nulls included. With a null storeResult a fresh one is built, so the method can be
	 * called from outside executeSql.
	 */
	public JSStoreResult updateContact(Session session, Connection c,
			IResponder response, Cache cache, PosContext posContext,
			JSContact jsContact, JSStoreResult storeResult,
			boolean storeLinkedData) throws TransactException {

		try {

			if (storeResult == null) {
				storeResult = new JSStoreResult();
				storeResult.setAction(2);
				storeResult.setStored(false);
			}

			CacheTable cacheTableContact = cache.getCacheTable(Contact.class
					.getName());
			CacheTable cacheTableCustomerRole = cache
					.getCacheTable(CustomerRole.class.getName());

			Contact contactKey = new Contact();
			contactKey.setTenantNo(response.getIntProperty("tenant-no", 0));
			contactKey.setContactNo(jsContact.getContactNo());
			Contact contact = new Contact();

			// hole das gespeicher Contact
			contact = (Contact) response.getCache()
					.getCacheTable(Contact.class.getName())
					.read(c, contactKey, contact);

			contact.setUpdateCnt(this.getNextUpdateCnt(c,
					"SELECT MAX(update_cnt) FROM "
							+ cacheTableContact.getTableName()));
			contact.setContactNm(jsContact.getLastNm());
			contact.setCity(jsContact.getCity());
			contact.setEmail(jsContact.getEmail());
			contact.setFirstNm(jsContact.getFirstNm());
			contact.setMobile(jsContact.getMobile());
			contact.setPhone(jsContact.getPhone());
			contact.setPostalCd(jsContact.getPostalCd());
			contact.setStreet(jsContact.getStreet());
			contact.setTitle(jsContact.getTitle());
			contact.setCountryCd(jsContact.getCountryCd());
			contact.setSalutation(jsContact.getSalutation());

			CustomerRole cusRoleKey = new CustomerRole();
			cusRoleKey.setTenantNo(response.getIntProperty("tenant-no", 0));
			cusRoleKey.setCompanyNo(response.getIntProperty("company-no", 0));
			cusRoleKey.setContactNo(jsContact.getContactNo());
			cusRoleKey.setCustomerNo(jsContact.getContactNo());

			CustomerRole oldCusRole = null;
			CustomerRole newCusRole = new CustomerRole();
			boolean doInsert = false;

			// Code 11 from the read is treated as "no role yet" and leads to an insert. Any other
			// code is rethrown and then wrapped as code 14 by the outer catch.
			try {
				oldCusRole = (CustomerRole) response.getCache()
						.getCacheTable(CustomerRole.class.getName())
						.read(c, cusRoleKey, new CustomerRole());
			} catch (TransactException noFound) {
				if (noFound.getCode() != 11) {
					throw new TransactException(noFound.getCode(), noFound);
				}
			}
			if (oldCusRole == null) {
				doInsert = true;
				newCusRole.setTenantNo(response.getIntProperty("tenant-no", 0));
				newCusRole.setCompanyNo(response.getIntProperty("company-no", 0));
				newCusRole.setCustomerNo(jsContact.getContactNo());
				newCusRole.setContactNo(jsContact.getContactNo());
			} else {
				// customers where group_role=true may not be changed
				if (Utils.coalesce(oldCusRole.getGroupRole(), new Boolean(
						false))) {
					// Returns before any write, so neither the contact nor the role is changed.
					storeResult.setStored(false);
					storeResult.setMessageCd("customerCouldNotBeChanged");
					return storeResult;
				}
				oldCusRole.copy(newCusRole,
						(CustomerRole) oldCusRole.clone());
			}
			// newCusRole gets a fresh update counter; oldCusRole keeps its own values and is
			// passed to the update call below.
			newCusRole.setUpdateCnt(this.getNextUpdateCnt(c,
					"SELECT MAX(update_cnt) FROM "
							+ cacheTableCustomerRole.getTableName()));
			newCusRole.setCustomerGroupNo(jsContact.getCustomerGroupNo());

			newCusRole.setUnselectable(jsContact.getUnselectable());
			newCusRole.setBirthday(jsContact.getBirthday());

			// With storeLinkedData true, the request's notes and comment are not applied to the
			// role.
			if (!storeLinkedData) {
				newCusRole.setNotes(jsContact.getCustomerNotes());
				newCusRole.setComment(jsContact.getComment());
			}

			// The contact is always written here; the role only when ignoreRoleUpdate is false.
			Contact newContact = (Contact) response
					.getCache()
					.getCacheTable(Contact.class.getName())
					.update(c, contact, null);

			// Speichere die CustomerRole bzw. fuege sie hinzu
			if (!this.ignoreRoleUpdate) {
				if (doInsert) {
					response.getCache()
							.getCacheTable(CustomerRole.class.getName())
							.insert(c, newCusRole, false);
					// The audit entity here is "CustomerRole" and the POS code comes from the
					// "pos-cd" property, unlike addNewContact.
					AuditLog.writeAuditLog(session, response.getCache(), c,
							newCusRole.getTenantNo().intValue(),
							response.getProperty("pos-cd"), 0, 0,
							"CustomerRole", newCusRole.getCompanyNo() + "."
									+ newCusRole.getCustomerNo(), "add", "");
				} else {
					response.getCache()
							.getCacheTable(CustomerRole.class.getName())
							.update(c, newCusRole, oldCusRole);
					AuditLog.writeAuditLog(session, response.getCache(), c,
							newCusRole.getTenantNo().intValue(),
							response.getProperty("pos-cd"), 0, 0,
							"CustomerRole", newCusRole.getCompanyNo() + "."
									+ newCusRole.getCustomerNo(), "update", "");
				}
			}

			this.addOrUpdateCustomerContractConditions(c, response,
					response.getCache(), posContext, newContact.getContactNo());

			// The result carries newCusRole even when ignoreRoleUpdate left the role unwritten.
			JSContact jsContactResult = new JSContact();
			jsContactResult.setJSContact(newContact);
			jsContactResult.setJSCustomerRoleData(newCusRole);

			storeResult.setData(jsContactResult);
			storeResult.setStored(new Boolean(true));

			return storeResult;

		} catch (Exception e) {
			throw new TransactException(14, e);
		}
	}

	public void Xexecute(Session s, IResponder r) throws Exception {
	}

	public JSContact getJsContact() {
		return jsContact;
	}

	public void setJsContact(JSContact jsContact) {
		this.jsContact = jsContact;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * Runs the given MAX query and returns the value plus one; a NULL maximum reads as 0 and
	 * yields 1, and 99 yields 100. Statement and result set are closed in the finally block even
	 * when the query fails.
	 */
	private Long getNextUpdateCnt(Connection connection, String sql)
			throws SQLException {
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
			this.close(r);
			this.close(ps);
		}
	}

	
	public boolean isIgnoreRoleUpdate() {
		return ignoreRoleUpdate;
	}

	
	public void setIgnoreRoleUpdate(boolean ignoreRoleUpdate) {
		this.ignoreRoleUpdate = ignoreRoleUpdate;
	}

	
	public HashMap<String, JSCustomerContractCondition> getJsCustomerContactConditions() {
		return jsCustomerContactConditions;
	}

	
	public void setJsCustomerContactConditions(
			HashMap<String, JSCustomerContractCondition> jsCustomerContactConditions) {
		this.jsCustomerContactConditions = jsCustomerContactConditions;
	}
}
