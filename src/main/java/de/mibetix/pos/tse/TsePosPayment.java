package de.mibetix.pos.tse;

/**
 * One payment as the TSE signs it: the payment type and the signed amounts of payment, change
 * and tip in euro cents.
 */
public class TsePosPayment {

	/**
	 * All four values are boxed, so each stays null until it is set.
	 */
	private Integer paymentType;

	private Integer payment;

	private Integer change;

	private Integer tip;

	public Integer getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(Integer paymentType) {
		this.paymentType = paymentType;
	}

	public void setPayment(Integer payment) {
		this.payment = payment;
	}

	public void setChange(Integer change) {
		this.change = change;
	}

	public void setTip(Integer tip) {
		this.tip = tip;
	}

}
