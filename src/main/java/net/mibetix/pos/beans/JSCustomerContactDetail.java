package net.mibetix.pos.beans;

import net.ixvavel.common.beans.SearchResultEntryDetail;

/**
 * The detail of a customer in a customer list: the customer itself.
 */
public class JSCustomerContactDetail extends SearchResultEntryDetail {

    private static final long serialVersionUID = 1L;

    /**
     * There is no getter here, and the field stays null until setContact is called.
     */
    private JSContact contact;

    public void setContact(JSContact contact) {
        this.contact = contact;
    }
}
