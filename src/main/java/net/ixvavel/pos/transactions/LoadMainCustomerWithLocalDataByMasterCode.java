/*
 * Looks up one central main customer by its master code and overlays the personal data of the
 * matching local POS contact before sending it to the client. When only a contact number is
 * supplied, the master code is first read from the contact master table; a supplied master code
 * takes precedence. The remote contact comes from PosWebClient; the local match is found through
 * CustomerWorker using the POS contact number carried in the remote record. The reply is a
 * JSResult holding either the merged contact or a message code. executeSql fills posContext and
 * tenantNo itself, so only the master code or contact number must be set beforehand.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.ContactMaster;
import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.worker.CustomerWorker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.ixvavel.common.beans.Paging;
import net.mibetix.pos.beans.JSContact;
import net.mibetix.pos.beans.JSPlanetMainContact;
import net.mibetix.pos.beans.JSPlanetMainCustomerRole;

public class LoadMainCustomerWithLocalDataByMasterCode extends AbstractJsonSqlTransaction {

    private Integer tenantNo;

    private String posCd;

    /**
     * Primary lookup key; when it is null it is filled in from contactNo during executeSql, so
     * after one run it keeps the derived value.
     */
    private String customerMasterCode;

    /**
     * Consulted only when customerMasterCode is null; it must then be a key of the contact master
     * table for the current tenant.
     */
    private Integer contactNo;

    private Paging paging;

    private String sessionHash;

    /**
     * Rebuilt from the responder at the start of every executeSql and supplies the POS code for
     * the remote call and the CustomerWorker.
     */
    private PosContext posContext;

    private static final long serialVersionUID = 1L;

    public LoadMainCustomerWithLocalDataByMasterCode() {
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
        // The tenant comes from the responder property "tenant-no", defaulting to 0 when unset,
        // and this value (not posContext) is used for both the table lookup and the remote call.
        tenantNo = response.getIntProperty("tenant-no", 0);

        PosWebClient posWebClient = new PosWebClient(response);

        // If the lookup finds no row or fails, the master code stays null and the reply carries
        // the "Keine Hauptkunden-Id vorhanden" message instead of data.
        if (this.customerMasterCode == null && this.contactNo != null) {
            this.customerMasterCode = this.getMasterCdForContact(c, response.getCache(), this.tenantNo, this.contactNo);
        }

        JSResult jsResult = new JSResult();
        if (this.customerMasterCode != null) {
            // The POS code passed here is taken from the context, not from the posCd field.
            JSPlanetMainContact planetMainContact = posWebClient.getMainCustomerByMasterCode(
                    this.tenantNo,
                    getCustomerMasterCode(), this.posContext.getPosCd());
            if (planetMainContact != null) {
                CustomerWorker cw = new CustomerWorker(this.posContext);

                // gibt es den Kunden bereits bei uns in POS?
                JSContact posCustomer =
                        cw.searchPosContactByContactNo(response.getCache(), c,
                                planetMainContact.getPosContactNoFromContactMaster(), null);
                if (posCustomer != null) {
                    // hole die Stammdaten vom POS Kunden
                    planetMainContact.setFirstNm(posCustomer.getFirstNm());
                    planetMainContact.setTitle(posCustomer.getTitle());
                    planetMainContact.setCity(posCustomer.getCity());
                    // The remote contact name receives the local last name, while the first name
                    // goes to its own field above.
                    planetMainContact.setContactNm(posCustomer.getLastNm());
                    planetMainContact.setCountryCd(posCustomer.getCountryCd());
                    planetMainContact.setEmail(posCustomer.getEmail());
                    planetMainContact.setMobile(posCustomer.getMobile());
                    planetMainContact.setPhone(posCustomer.getPhone());
                    planetMainContact.setPostalCd(posCustomer.getPostalCd());
                    planetMainContact.setSalutation(posCustomer.getSalutation());
                    planetMainContact.setStreet(posCustomer.getStreet());
                    // The role object may be absent in the remote record and is created so that
                    // birthday, customer group and comment can be stored.
                    if (planetMainContact.getPlanetMainCustomerRole() == null) {
                        planetMainContact.setPlanetMainCustomerRole(new JSPlanetMainCustomerRole());
                    }
                    planetMainContact.getPlanetMainCustomerRole().setBirthday(posCustomer.getBirthday());
                    planetMainContact.getPlanetMainCustomerRole()
                            .setCustomerGroupNo(posCustomer.getCustomerGroupNo());
                    planetMainContact.getPlanetMainCustomerRole().setComment(posCustomer.getComment());
                }

                jsResult.setData(planetMainContact);
            }
            else {
                // A master code existed but the remote service returned no contact for it.
                jsResult.setMessageCd("No Main Contact Available");
            }

        }
        else {
            jsResult.setMessageCd("Keine Hauptkunden-Id vorhanden");
        }

        response.respond(jsResult);

    }

    /**
     * Builds a select over all cached columns of the contact master table (alias t) filtered by
     * tenant and contact number, and reads only the first row; any exception is printed and null
     * returned, and the result set and statement are closed in every case.
     */
    private String getMasterCdForContact(Connection c, Cache cache, Integer tenantNo2, Integer contactNo2) {
        String masterCd = null;
        PreparedStatement ps = null;
        ResultSet r = null;
        ContactMaster contactMaster = null;

        try {
            CacheTable ct = cache.getCacheTable(ContactMaster.class.getName());

            String sql = " select " + ct.getColumnList("t");
            sql += " from " + ct.getTableName() + " t";
            sql += " where tenant_no = ? ";
            sql += "  and contact_no = ? ";
            ps = c.prepareStatement(sql);
            int qp = 1;
            ps.setInt(qp++, tenantNo2);
            ps.setInt(qp++, contactNo2);

            r = ps.executeQuery();
            if (r.next()) {
                contactMaster = new ContactMaster();
                // The cache table maps the current row into the bean, from which only the master
                // code is used.
                ct.getResult(contactMaster, r, 1);
                masterCd = contactMaster.getMasterCd();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            close(r);
            close(ps);
        }

        return masterCd;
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

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public String getCustomerMasterCode() {
        return customerMasterCode;
    }

    public void setCustomerMasterCode(String customerMasterCode) {
        this.customerMasterCode = customerMasterCode;
    }

    public Integer getContactNo() {
        return contactNo;
    }

    public void setContactNo(Integer contactNo) {
        this.contactNo = contactNo;
    }

}
