package de.mibetix.pos.tse;

import java.util.ArrayList;

/**
 * The payments that one TSE transaction signs; the trust provider turns it into the JSON payload.
 */
public class TsePosPaymentList {

	/**
	 * Payments stay in the order they are added, and adding the same payment twice keeps both.
	 */
	private ArrayList<TsePosPayment> payments = new ArrayList<TsePosPayment>();

	public void addPayment(TsePosPayment payment) {
		this.payments.add(payment);
	}

}
