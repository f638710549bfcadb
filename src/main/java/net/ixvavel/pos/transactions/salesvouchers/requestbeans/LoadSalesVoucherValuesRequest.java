/*
 * Request bean holding the day whose sales voucher values LoadSalesVoucherValues reads; the date
 * reaches VoucherWorker unchanged.
 */
package net.ixvavel.pos.transactions.salesvouchers.requestbeans;

import java.io.Serializable;
import java.util.Date;

public class LoadSalesVoucherValuesRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date dayTs;


    public Date getDayTs() {
        return dayTs;
    }
    public void setDayTs(Date dayTs) {
        this.dayTs = dayTs;
    }


}
