package net.mibetix.pos.beans;

import net.ixvavel.pos.beans.GJSSimpleAccount;

/**
 * A simple account (asset, expense or goods account) as the account pickers list it.
 */
public class JSSimpleAccount extends GJSSimpleAccount {

    /**
     * Adds no fields; this only fixes the version id of its own serial form.
     */
    private static final long serialVersionUID = 1L;
}
