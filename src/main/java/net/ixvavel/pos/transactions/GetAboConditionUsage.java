/*
 * Returns a page of earlier sales invoices in which a customer's subscription condition was used.
 * When the "has-planet" property is true and a card UID is set, it resolves the customer's master
 * code from contact_master and asks the remote service for the used positions by master code and
 * card code. Otherwise it queries the local invoice tables, but only when customer, contract and
 * valid-from date are all set. Either source yields a map of notes keyed per invoice, which
 * executeSql slices with the requested paging into a SearchResult. The search fields are expected
 * to be filled through the setters before executeSql runs.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.beans.PosContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSNotePosition;

public class GetAboConditionUsage extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    private String sessionHash;
    /**
     * Card code forwarded to the remote lookup together with the master code.
     */
    private String cardCd;
    /**
     * Only its non-null presence is checked; it selects the remote path but is not sent itself.
     */
    private String cardUid;
    private Integer customerNo;
    private Integer customerContractNo;
    private String conditionCd;
    private Date validFrom;
    /**
     * Requested paging; Paging.getResultPaging combines it with the total count to produce the
     * offset and page size used.
     */
    private Paging paging;
    

    @Override
    public String getSessionHash() {

        return this.sessionHash;
    }

    @Override
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;


    }

    @Override
    public boolean requiresSession() {

        return true;
    }

    @Override
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        System.err.println("GetAboConditionUsage  -" + customerNo + " " + customerContractNo + " " + validFrom);
        
        PosContext posContext = PosContext.getInstance(response);
        // Starts empty, so when neither branch applies or a lookup throws, the reply is an empty
        // page with paging for zero entries.
        HashMap<String, JSNote> map = new HashMap<String, JSNote>();
        boolean hasPlanet = response.getProperty("has-planet", Boolean.FALSE);
          
        try {
            if (hasPlanet && cardUid != null) {
                PosWebClient posWebClient = new PosWebClient(response);
                String masterCd = getMasterCd(posContext, c,  customerNo );
                // Without a master code the remote service is not asked and the map stays empty.
                if (masterCd != null) {
                    map = posWebClient.getUsedAboCardPositionsByCardCd(posContext.getTenantNo(), masterCd, cardCd);
                }
            } else if (customerNo != null && customerContractNo != null && validFrom != null) {

                map = getUsedPositionsByCCC(posContext, c, customerNo, customerContractNo, validFrom);

            }
        } catch (Exception e) {
            // Failures are only logged; the client still receives a normal, possibly empty,
            // result.
            e.printStackTrace();
        }

        SearchResult result = new SearchResult();

        Paging resultPaging = Paging.getResultPaging(new Integer(map.size()), this.paging);
        int offset = resultPaging.getOffset();
        int pageSize = resultPaging.getDataPerPage();

        result.setPaging(resultPaging);

        ArrayList<SearchResultEntry> listSearchResult = new ArrayList<SearchResultEntry>();
        SearchResultEntry sre = null;


        int cnt = 0;
        System.err.println("map " + map.size());
    if (map != null) {
        // Skips the first offset entries and then takes up to pageSize. With offset 20 and
        // pageSize 10 over 35 notes, notes 21 to 30 are returned. Order follows the map's
        // iteration order, which for the local query is newest invoice first.
        for (Map.Entry<String, JSNote> entry : map.entrySet()) {
            if (cnt < offset) {
                cnt++;
                continue;
            } else if (cnt >= (offset + pageSize)) {
                break;
            } else {
                cnt++;
                sre = new SearchResultEntry();
                sre.setData(entry.getValue());
                listSearchResult.add(sre);
            }

        }
    }
        

        result.setData(listSearchResult);
        response.respond(result);
    }

    /**
     * Returns the master code of the first contact_master row for the given contact number. It
     * returns null when no row exists or the query throws; statement and result set are closed in
     * every case.
     */
    private String getMasterCd(PosContext posContext, Connection c, Integer customerNo) {

        String sql = "Select master_cd  ";
        sql += " From contact_master ";
        sql += " WHERE ";
        sql += "	contact_no  = ? ";
     

        PreparedStatement ps = null;
        String masterCd = null;
        ResultSet r = null;

        try {
            ps = c.prepareStatement(sql);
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
     * Collects used subscription positions for one customer, contract and condition start, newest
     * invoice first. Only positions with cc_used equal to 1 are included, and a null cc_used
     * counts as 0. A null sales_inv_type is reported as note type 1. The LinkedHashMap keeps the
     * SQL ordering for the caller's paging.
     */
    private LinkedHashMap<String, JSNote> getUsedPositionsByCCC(PosContext posContext, Connection connection, Integer contactNo, Integer ccConditionNo, Date ccValidFrom) throws SQLException, TransactException {

       

        String sql = "Select si.pos_cd, si.sales_inv_id, si.sales_inv_cd, coalesce(si.sales_inv_type,1) ,si.sales_inv_ts,si.bu_nm_1, sip.sales_inv_position_id, sip.item_cd, sip.item_nm  ";
        sql += " From sales_invs si ";
        sql += " join sales_inv_positions sip ";
        sql += "  on	si.tenant_no = sip.tenant_no  ";
        sql += "		AND si.pos_cd = sip.pos_cd  ";
        sql += "		AND si.sales_inv_id = sip.sales_inv_id ";
        sql += " WHERE ";
        sql += "	si.customer_no = ? ";

        sql += "	AND sip.customer_contract_no = ? ";

        sql += "	AND sip.cc_condition_valid_from= ? ";
        sql += "	AND coalesce(sip.cc_used,0) =1 ";

        sql += " ORDER BY si.sales_inv_ts DESC ";

        
        PreparedStatement ps = null;
        
        
        LinkedHashMap<String, JSNote> map = new LinkedHashMap<String, JSNote>();
        System.err.println("ccc " + customerNo + " " + ccConditionNo + " " + ccValidFrom);
        ResultSet r = null;

        try {
            ps = connection.prepareStatement(sql);

            // The first parameter is filled from the customerNo field, and the second from the
            // ccConditionNo argument, which is matched against the position's
            // customer_contract_no.
            ps.setInt(1, customerNo);
            ps.setInt(2, ccConditionNo);
            // The valid-from date is compared as a full timestamp, so its time of day must match
            // the stored value.
            ps.setTimestamp(3, new Timestamp(ccValidFrom.getTime()));

            r = ps.executeQuery();

            int rp = 1;
            JSNote jsNote = null;
            while (r.next()) {
                // Column index restarts at 1 per row; columns 1 to 6 describe the invoice and
                // columns 7 to 9 the position.
                rp = 1;
                jsNote = new JSNote();
                jsNote.setTenantNo(posContext.getTenantNo());
                jsNote.setPosCd(r.getString(rp++));
                jsNote.setSalesInvId(r.getInt(rp++));
                System.err.println("setSalesInvId " + jsNote.getSalesInvId());
                jsNote.setSalesInvCd(r.getString(rp++));
                jsNote.setNoteType(r.getInt(rp++));
                jsNote.setSalesInvTs(new Date(r.getTimestamp(rp++).getTime()));
                jsNote.setBusinessunitNm(r.getString(rp++));

                // one note per invoice, positions are collected under it
                String key = jsNote.getPosCd() + ";" + jsNote.getSalesInvId();
                if (map.containsKey(key)) {
                    // For a repeated key such as "P1;42", the note built from this row is dropped
                    // and the position is appended to the note already stored, so each invoice
                    // appears once with all its positions.
                    jsNote = map.get(key);
                } else {
                    map.put(key, jsNote);
                }

                JSNotePosition jsNotePosition = new JSNotePosition();
                jsNotePosition.setSalesInvPositionId(r.getInt(rp++));
                jsNotePosition.setItemCd(r.getString(rp++));
                jsNotePosition.setItemNm(r.getString(rp++));

                jsNote.addPositions(jsNotePosition);
            }

        } finally {
            close(r);
            close(ps);
        }

        return map;
    }

    public Integer getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(Integer customerNo) {
        this.customerNo = customerNo;
    }

    public String getCardUid() {
        return cardUid;
    }

    public void setCardUid(String cardUid) {
        this.cardUid = cardUid;
    }

    public Integer getCustomerContractNo() {
        return customerContractNo;
    }

    public void setCustomerContractNo(Integer customerContractNo) {
        this.customerContractNo = customerContractNo;
    }

    public String getConditionCd() {
        return conditionCd;
    }

    public void setConditionCd(String conditionCd) {
        this.conditionCd = conditionCd;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public String getCardCd() {
        return cardCd;
    }

    public void setCardCd(String cardCd) {
        this.cardCd = cardCd;
    }

}
