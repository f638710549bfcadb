/*
 * Searches central main contacts through PosWebClient using the request's filter and paging, and
 * turns each hit into a SearchResultEntry for the client. For every remote contact that already
 * exists as a local POS contact, the local record is returned, enriched with the remote master
 * code and card codes; otherwise the remote contact mapped to JSContact is returned. Customer
 * group names are read once per call and handed to the local lookup. When the remote call fails or
 * yields no data, a result with an all-zero Paging is sent, and a failure also sets a message.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.CustomerGroup;
import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.worker.CustomerWorker;
import de.mibetix.pos.worker.TableReader;

import java.sql.Connection;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultGeneric;
import net.mibetix.pos.beans.JSContact;
import net.mibetix.pos.beans.JSCustomerContactDetail;
import net.mibetix.pos.beans.JSPlanetMainContact;

public class LoadPlanetContactsSingle extends AbstractJsonSqlTransaction {

    private Integer tenantNo;

    private String searchString;

    /**
     * Passed unchanged to the remote search; this class does not read its keys.
     */
    private HashMap<String, String> filter;

    /**
     * Request paging sent to the remote search; when no data comes back the field is replaced by a
     * zeroed Paging.
     */
    private Paging paging;

    private String sessionHash;

    private PosContext posContext;

    private static final long serialVersionUID = 1L;

    public LoadPlanetContactsSingle() {
        super();
    }

    @Override
    public boolean requiresSession() {
        return true;
    }

    @Override
    public String getSessionHash() {
        return sessionHash;
    }

    @Override
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    @Override
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        this.posContext = PosContext.getInstance(response);
        // The tenant is taken from the POS context here, and the same value feeds the customer
        // group lookup.
        this.tenantNo = this.posContext.getTenantNo();

        SearchResult sr = new SearchResult();
        SearchResultGeneric<JSPlanetMainContact> planetMainContacts = null;
        // A failing remote call is caught so that a reply is still sent: planetMainContacts stays
        // null, the message is set, and the zero-paging branch below runs.
        try {
            PosWebClient posWebClient = new PosWebClient(response);

            planetMainContacts = posWebClient.getPlanetMainContactExtendeds(
                    this.posContext.getTenantNo(), this.posContext.getCompanyNo(), this.posContext.getPosCd(),
                    this.filter, this.paging);

        }
        catch (Exception e) {
            e.printStackTrace();
            sr.setMessage("Kein Planet Abruf mï¿½glich");
        }

        JSContact jsContact = new JSContact();
        SearchResultEntry sre = null;
        CustomerWorker cw = new CustomerWorker(this.posContext);
        
        // Loaded before the null check, so the group table is read even when the remote search
        // produced nothing.
        HashMap<Integer, String> customerGroupNames = this.getCustomerGroupNames(c, response.getCache(), this.tenantNo);
        if (planetMainContacts != null && planetMainContacts.getData() != null) {
            for (JSPlanetMainContact mainContact : planetMainContacts.getData()) {

                jsContact = JSContact.mapPlanetMainContact(mainContact);

                // gibt es den Kunden bereits bei uns in POS?
                JSContact posCustomer =
                    cw.searchPosContactByContactNo(response.getCache(), c,
                            mainContact.getPosContactNoFromContactMaster(), customerGroupNames);
                // A local match wins; its entry id is the local contact number as text (contact
                // 4711 gives "4711"), whereas a remote-only entry uses the master code as id.
                if (posCustomer != null) {
                    // der Kunde ist bereits angelegt, also hole von dort die Stammdaten
                    posCustomer.setMasterCd(mainContact.getMasterCd());
                    sre = new SearchResultEntry();
                    sre.setData(posCustomer);
                    sre.setId(posCustomer.getContactNo() + "");
                    sre.setUniqueId(posCustomer.getContactNo() + "");

                    // verwende die Karten von Planet
                    posCustomer.setCustomerCardCds(mainContact.getCardCds());

                    JSCustomerContactDetail cd = new JSCustomerContactDetail();
                    cd.setContact(posCustomer);

                    sre.setDetail(cd);
                    // Every entry is marked incomplete in both branches.
                    sre.setComplete(false);
                    sr.addData(sre);
                }
                else {
                    // ansonsten verwende einfach jetzt die Daten von Planet
                    jsContact = JSContact.mapPlanetMainContact(mainContact);
                    sre = new SearchResultEntry();
                    sre.setData(jsContact);
                    JSCustomerContactDetail cd = new JSCustomerContactDetail();
                    cd.setContact(jsContact);

                    sre.setDetail(cd);
                    sre.setId(jsContact.getMasterCd());
                    sre.setUniqueId(jsContact.getMasterCd());
                    sre.setComplete(false);
                    sr.addData(sre);

                }

            }
            // Paging is passed through from the remote result rather than recomputed from the
            // entries added.
            sr.setPaging(planetMainContacts.getPaging());
        }
        else {
            // Page, total pages, page size and total results are all 0, so the client receives a
            // consistent empty page.
            paging = new Paging();
            paging.setPage(0);
            paging.setTotalPages(0);
            paging.setDataPerPage(0);
            paging.setTotalResults(0);
            sr.setPaging(paging);
        }

        response.respond(sr);

    }

    /**
     * Maps customer group number to name from the tenant's group table; groups without a number
     * are skipped, and when two groups share a number the first one iterated keeps its name.
     */
    private HashMap<Integer, String> getCustomerGroupNames(Connection c, Cache cache, Integer tenantNo2)
            throws TransactException {
        HashMap<Integer, String> customerGroupNames = new HashMap<Integer, String>();

        TableReader<CustomerGroup> tableReader = new TableReader<CustomerGroup>(c, cache, new CustomerGroup(), tenantNo2);
        for (String cg : tableReader.getTable().keySet()) {
            CustomerGroup customerGroup = tableReader.getTable().get(cg);
            if (customerGroup.getCustomerGroupNo() != null) {
                if (customerGroupNames.get(customerGroup.getCustomerGroupNo()) == null) {
                    customerGroupNames.put(customerGroup.getCustomerGroupNo(), customerGroup.getCustomerGroupNm());
                }
            }
        }
        return customerGroupNames;
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

}
