/*
 * Pairs one payment date with the POS payment statistic of that date. The statistic has a getter
 * and a setter, the date only a setter.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * The payment statistic of one day of a payment statistic report.
 */
public class DayStatistic implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date paymentDt;

    private PosPaymentStatistic posPaymentStat;

    public void setPaymentDt(Date paymentDt) {
        this.paymentDt = paymentDt;
    }

    public PosPaymentStatistic getPosPaymentStat() {
        return posPaymentStat;
    }

    public void setPosPaymentStat(PosPaymentStatistic posPaymentStat) {
        this.posPaymentStat = posPaymentStat;
    }
}
