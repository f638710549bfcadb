/*
 * Loads a customer's contract conditions from the responder's rating engine, adds sales credit
 * points to some of them and responds with a JSResult. executeSql rejects a missing customer
 * number, reads the tenant hierarchy outside planet mode and then filters the engine's conditions
 * into the result list. getCustomerSalesCreditPoints picks the point source for each selected
 * condition. The setters must run before executeSql, since it reads only these fields.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.transactions.TGetSalesCreditPoints;
import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.mibetix.pos.beans.JSCustomerContractCondition;

public class GetCustomerContractConditionsByCustomer extends AbstractJsonSqlTransaction {

    private Integer customerNo;
    private boolean isPlanet;

    private Date pricingTs;
    private Boolean loadEmpty = false;
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    private String sessionHash;
    private Boolean onlineFlag;
    private Boolean fetchInactive;
    /**
     * When true, conditions tied to an abo condition without their own sales price list are left
     * out; null counts as false.
     */
    private Boolean noAboConditions;

    private static final long serialVersionUID = 1L;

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
        JSResult jsResult = new JSResult();
        // A null fetchInactive counts as false, so inactive conditions are selected only when the
        // flag was set to true.
        boolean selectInactive = Utils.coalesce(this.fetchInactive, new Boolean(false));

        // Without a customer number the error result with its message code is sent at once, with
        // no data.
        if (this.customerNo == null) {
            jsResult.setError(true);
            jsResult.setMessageCd("-noCustomerNo");
            response.respond(jsResult);
            return;
        }

        isPlanet = response.getProperty("is-planet", false);

        // Outside planet mode each hierarchy number comes from a responder property defaulting to
        // 1; in planet mode the fields keep their earlier values, and tenantNo is what reaches the
        // credit-point lookup.
        if (!isPlanet) {
            tenantNo = response.getIntProperty("tenant-no", 1);
            companyNo = response.getIntProperty("company-no", 1);
            departmentNo = response.getIntProperty("department-no", 1);
            businessunitNo = response.getIntProperty("businessunit-no", 1);
        }

        // If loading is suppressed, the responder offers no rating engine, or the engine is null,
        // the result goes out without data and without the error flag.
        if (!this.loadEmpty && response instanceof IRatingEngineProvider) {
            PosRatingEngine ratingEngine = ((IRatingEngineProvider) response).getRatingEngine();
            if (ratingEngine != null) {
                Vector<JSCustomerContractCondition> cccList = ratingEngine.getAllCustomerContractConditions(response, this.customerNo, this.pricingTs, selectInactive, true);
                Vector<JSCustomerContractCondition> list = new Vector<JSCustomerContractCondition>();
                for (JSCustomerContractCondition jsCcc : cccList) {
                    int ccNo = jsCcc.getCustomerContractNo();
                    // Contract number 4 and the block 40000 to 49999 get credit points: 41234 is
                    // looked up, while 39999 and 50000 keep what the engine set.
                    if (ccNo == 4 || (ccNo >= 40000 && ccNo <= 49999)) {
                        jsCcc.setSalesCreditPoints(this.getCustomerSalesCreditPoints(response, tenantNo, (String)response.getProperty("pos-cd"), null, null, jsCcc.getValidFrom(), jsCcc.getCustomerContractNo(), jsCcc.getCustomerNo(), jsCcc.getConditionCd(), jsCcc.getCardUid()));
                    }

                    // With noAboConditions true, a condition is dropped only when it has no sales
                    // price list but has an abo condition code; a condition with a price list is
                    // always kept.
                    if (!Utils.coalesce(noAboConditions, Boolean.FALSE) || jsCcc.getSalesPriceListId() != null || jsCcc.getAboConditionCd() == null) {
                        list.add(jsCcc);
                    }
                }
                jsResult.setData(list);
            }
        }
        response.respond(jsResult);
    }

    /**
     * With no card UID it runs TGetSalesCreditPoints through executeAgent; with a card UID and
     * onlineFlag true it asks the web client for the card's point sum; otherwise it returns null.
     * Each caught failure prints its stack trace and yields null, so the caller sees missing
     * points rather than an exception.
     */
    private Integer getCustomerSalesCreditPoints(IResponder response, Integer tenantNo, String posCd, String ccConditionCardNo, String ccConditionCardNm, Date ccConditionValidFrom, Integer customerContractNo, Integer customerNo, String ccConditionCd, String cardUid) {
        if (Utils.isEmptyOrNull(cardUid)) {
            try {
                TGetSalesCreditPoints tr = new TGetSalesCreditPoints();
                tr.setTenantNo(tenantNo);
                tr.setCcConditionValidFrom(ccConditionValidFrom);
                tr.setPosCd(posCd);
                tr.setCustomerContractNo(customerContractNo);
                tr.setConditionCd(ccConditionCd);
                tr.setCustomerNo(customerNo);
                Object r = response.executeAgent(tr);
                if (r == null) {
                    return null;
                } else {
                    return (Integer) r;
                }
            } catch (TransactException e1) {
                e1.printStackTrace();
                return null;
            }
        } else if (Utils.coalesce(onlineFlag, new Boolean(false))) {
            try {
                PosWebClient posWebClient = new PosWebClient(response);
                return posWebClient.getPlanetSumPointsOfCard(tenantNo, cardUid);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public Date getPricingTs() {
        return this.pricingTs;
    }

    public void setPricingTs(Date pricingTs) {
        this.pricingTs = pricingTs;
    }

    public Boolean getLoadEmpty() {
        return this.loadEmpty;
    }

    public void setLEmpty(Boolean isEmpty) {
        this.loadEmpty = isEmpty;
    }

    public Integer getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(Integer customerNo) {
        this.customerNo = customerNo;
    }

    public Boolean getOnlineFlag() {
        return onlineFlag;
    }

    public void setOnlineFlag(Boolean onlineFlag) {
        this.onlineFlag = onlineFlag;
    }

    public Boolean getFetchInactive() {
        return fetchInactive;
    }

    public void setFetchInactive(Boolean fetchInactive) {
        this.fetchInactive = fetchInactive;
    }

    public Boolean getNoAboConditions() {
        return noAboConditions;
    }

    public void setNoAboConditions(Boolean noAboConditions) {
        this.noAboConditions = noAboConditions;
    }
}
