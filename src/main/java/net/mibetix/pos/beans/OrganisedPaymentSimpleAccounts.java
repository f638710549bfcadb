/*
 * Sorts a map of simple accounts into a default account code per account type and into hint lookup
 * tables for the four voucher and sales credit voucher types. The constructor does all the work in
 * one pass over the accounts, in ascending order of the input map's keys, so where two accounts
 * compete for one slot the one with the smaller key wins. The getters only read the filled maps.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The simple accounts that voucher payments are booked on, sorted by account type. Per type the
 * account without a hint is the default (the first by account code where there are several), and
 * the voucher accounts with a hint (simpleAccountHint, such as "C=2" for vouchers of company 2 or
 * the name of an external voucher origin) are looked up by that hint. An external voucher whose
 * origin has no account of its own is booked on the default voucher account.
 */
public class OrganisedPaymentSimpleAccounts implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Account code per account type, taken from accounts whose hint is null or blank; a type
     * without such an account has no entry, so its getter returns null.
     */
    private final HashMap<Integer, String> defaults = new HashMap<Integer, String>();
    /**
     * Each of these four maps a trimmed hint to an account code for one voucher type; hints on
     * accounts of any other type are dropped.
     */
    private final HashMap<String, String> voucherOriginInMap = new HashMap<String, String>();
    private final HashMap<String, String> voucherOriginOutMap = new HashMap<String, String>();
    private final HashMap<String, String> salesCreditVoucherOriginInMap = new HashMap<String, String>();
    private final HashMap<String, String> salesCreditVoucherOriginOutMap = new HashMap<String, String>();

    public OrganisedPaymentSimpleAccounts(HashMap<String, SimpleAccount> simpleAccounts) {
        // Copying into a TreeMap fixes the order by the input map's keys, so the first-wins
        // choices below do not depend on HashMap iteration order.
        for (SimpleAccount sa : new TreeMap<String, SimpleAccount>(simpleAccounts).values()) {
            Integer type = sa.getSimpleAcctType();
            String hint = sa.getSimpleAccountHint();
            // An account without a type fits no slot and is skipped.
            if (type == null) {
                continue;
            }
            // A hint of only spaces counts as no hint, so that account competes for the type's
            // default instead.
            if (hint == null || hint.trim().isEmpty()) {
                if (!defaults.containsKey(type)) {
                    defaults.put(type, sa.getSimpleAcctCd());
                }
                continue;
            }
            HashMap<String, String> originMap = null;
            switch (type.intValue()) {
            case SimpleAccount.VOUCHER_IN_ACCT:
                originMap = voucherOriginInMap;
                break;
            case SimpleAccount.VOUCHER_OUT_ACCT:
                originMap = voucherOriginOutMap;
                break;
            case SimpleAccount.SALES_CREDIT_VOUCHER_IN:
                originMap = salesCreditVoucherOriginInMap;
                break;
            case SimpleAccount.SALES_CREDIT_VOUCHER_OUT:
                originMap = salesCreditVoucherOriginOutMap;
                break;
            default:
                break;
            }
            // Hints are compared trimmed, so " C=2" and "C=2" share one key, and the first account
            // in key order keeps it.
            if (originMap != null && !originMap.containsKey(hint.trim())) {
                originMap.put(hint.trim(), sa.getSimpleAcctCd());
            }
        }
    }

    public String getDefaultVoucherIn() {
        return defaults.get(SimpleAccount.VOUCHER_IN_ACCT);
    }

    public String getDefaultVoucherOut() {
        return defaults.get(SimpleAccount.VOUCHER_OUT_ACCT);
    }

    public String getDefaultSalesCreditVoucherIn() {
        return defaults.get(SimpleAccount.SALES_CREDIT_VOUCHER_IN);
    }

    public String getDefaultSalesCreditVoucherOut() {
        return defaults.get(SimpleAccount.SALES_CREDIT_VOUCHER_OUT);
    }

    public String getDefaultVoucherCardIn() {
        return defaults.get(SimpleAccount.VOUCHER_CARD_IN);
    }

    public String getDefaultVoucherCardOut() {
        return defaults.get(SimpleAccount.VOUCHER_CARD_OUT);
    }

    public String getDefaultVoucherRebateIn() {
        return defaults.get(SimpleAccount.VOUCHER_REBATE_IN);
    }

    public String getDefaultVoucherRebateOut() {
        return defaults.get(SimpleAccount.VOUCHER_REBATE_OUT);
    }

    public String getDefaultRebateOnVoucher() {
        return defaults.get(SimpleAccount.REBATE_ON_VOUCHER);
    }

    public String getDefaultRebateOnVoucherCap() {
        return defaults.get(SimpleAccount.REBATE_ON_VOUCHER_CAP);
    }

    /**
     * External vouchers use the plain default accounts, so these four getters always equal their
     * plain counterparts.
     */
    public String getDefaultExternalVoucherIn() {
        return getDefaultVoucherIn();
    }

    public String getDefaultExternalVoucherOut() {
        return getDefaultVoucherOut();
    }

    public String getDefaultExternalSalesCreditVoucherIn() {
        return getDefaultSalesCreditVoucherIn();
    }

    public String getDefaultExternalSalesCreditVoucherOut() {
        return getDefaultSalesCreditVoucherOut();
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter later lookups.
     */
    public HashMap<String, String> getVoucherOriginInMap() {
        return voucherOriginInMap;
    }

    public HashMap<String, String> getVoucherOriginOutMap() {
        return voucherOriginOutMap;
    }

    public HashMap<String, String> getSalesCreditVoucherOriginInMap() {
        return salesCreditVoucherOriginInMap;
    }

    public HashMap<String, String> getSalesCreditVoucherOriginOutMap() {
        return salesCreditVoucherOriginOutMap;
    }
}
