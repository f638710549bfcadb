package net.mibetix.pos.beans;

import net.ixvavel.pos.beans.GJSSalesVoucherUse;

/**
 * One use of a sales voucher in the voucher history; uses of external vouchers are shown the
 * same way.
 */
public class JSSalesVoucherUse extends GJSSalesVoucherUse {

    /**
     * Adds no fields; this only fixes the version id of its own serial form.
     */
    private static final long serialVersionUID = 1L;
}
