/*
 * Sums the cash movement of one drawer at one point of sale over all payments recorded up to and
 * including a given timestamp, and returns the total as a Double. executeSQL first checks that all
 * four parameters are set. It then reads the type 1 payment rows through the cached PosPayment
 * table and feeds each one into SalesPaymentCalculation to update a running total. Tips are kept
 * in a separate balance that is added at the end. The query has no lower time bound.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;

/**
 * 
 * calculates the cash payments for a drawer to a timestamp
 * 
 * 
 */
public class TGetDrawerPaymentCashValueToTimestamp extends TRead
{
    private Integer tenantNo;
    private String posCd;
    private Integer drawerNo;
    private Date toTimestamp;
    private static final long serialVersionUID = 1L;

    public TGetDrawerPaymentCashValueToTimestamp()
    {
        super.setClient(false);
    }

    @Override
    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException
    {
        // Each missing parameter is rejected up front with error code 14, so the unboxing and
        // getTime calls below cannot fail on null.
        if(this.tenantNo == null)
            throw new TransactException(14, "no tenantNo given");
        if(this.posCd == null)
            throw new TransactException(14, "no posCd given");
        if(this.drawerNo == null)
            throw new TransactException(14, "no drawerNo given");
        if(this.toTimestamp == null)
            throw new TransactException(14, "no toTimestamp given");

        CacheTable ctPosPayment = cache.getCacheTable(PosPayment.class.getName());
        PreparedStatement ps = null;
        ResultSet r = null;
        SalesPaymentCalculation scc = new SalesPaymentCalculation();
        double paymentValue = 0.0;
        String sql;
        try
        {
            sql = " select ";
            sql += ctPosPayment.getColumnList("pp") + " FROM ";
            sql += ctPosPayment.getTableName() + " pp ";
            sql += " WHERE pp.tenant_no=? ";
            sql += "   AND pp.pos_cd=? ";
            sql += "   AND pp.drawer_no=? ";
            sql += "   AND pp.payment_type = ? ";
            // The bound is inclusive, so a payment stamped exactly at toTimestamp is counted.
            sql += " and pp.payment_ts  <= ?  ";

            ps = connection.prepareStatement(sql);
            int qp = 1;
            ps.setInt(qp++, this.tenantNo.intValue());
            ps.setString(qp++, this.posCd);
            ps.setInt(qp++, this.drawerNo.intValue());
            // cash payments only
            ps.setInt(qp++, 1);
            ps.setTimestamp(qp++, new Timestamp(this.toTimestamp.getTime()));

            r = ps.executeQuery();

            paymentValue = 0.0;
            Double tipValue = 0.0;

            while(r.next())
            {
                PosPayment pp = new PosPayment();
                ctPosPayment.getResult(pp, r, 1);

                // Tips are balanced separately: direction 1 adds the tip and any other direction
                // subtracts it, each step with factor 100, so tips of 2.00 in and 0.50 out leave
                // 1.50.
                if(pp.getPaymentType().intValue() == 1)
                {
                    if(pp.getPaymentDirection().intValue() == 1)
                        tipValue = DoubleUtils.add(tipValue, pp.getPaymentTip(), 100L);
                    else
                        tipValue = DoubleUtils.substract(tipValue, pp.getPaymentTip(), 100L);

                }
                // The running total is passed in and replaced by the returned value. Payment,
                // change, tip and voucher rebate are first rounded with factor 100, and the
                // emptiness of the credit points and whether the row cancels another payment are
                // passed as flags.
                paymentValue = scc.getTotalPayedPayment(paymentValue, pp.getPaymentDirection(), pp.getPaymentType(), DoubleUtils.round(
                    pp.getPayment(), 100L), DoubleUtils.round(pp.getPaymentChange(), 100L), DoubleUtils.round(pp.getPaymentTip(), 100L), null,
                    Utils.isEmptyOrNull(pp.getSalesCreditPoints()), DoubleUtils
                        .round(pp.getSalesVoucherValueRebate(), 100L), pp.getCancelForPosPaymentId() != null);

            }
            // The tip balance is added once after the loop, so a drawer with no matching rows
            // returns 0.0.
            paymentValue = DoubleUtils.add(new Double(paymentValue), tipValue, 100L);
        }
        catch(Exception ex)
        {
            // Any failure, including a null payment type or direction in a row, is printed and
            // rethrown as TransactException with code 14.
            ex.printStackTrace();
            throw new TransactException(14, ex);
        }
        finally
        {
            // The result set is closed before its statement, and both may still be null if
            // preparing or executing the query failed.
            close(r);
            close(ps);
        }
        return new Double(paymentValue);
    }

    /**
     * A close failure is ignored so that it cannot replace an exception already leaving the try
     * block.
     */
    protected void close(PreparedStatement ps)
    {
        if(ps != null)
        {
            try
            {
                ps.close();
            }
            catch(SQLException e)
            {
            }
        }
    }

    protected void close(ResultSet r)
    {
        if(r != null)
        {
            try
            {
                r.close();
            }
            catch(SQLException e)
            {
            }
        }
    }

    public Integer getTenantNo()
    {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo)
    {
        this.tenantNo = tenantNo;
    }

    public String getPosCd()
    {
        return posCd;
    }

    public void setPosCd(String posCd)
    {
        this.posCd = posCd;
    }

    public Integer getDrawerNo()
    {
        return drawerNo;
    }

    public void setDrawerNo(Integer drawerNo)
    {
        this.drawerNo = drawerNo;
    }

    public Date getToTimestamp()
    {
        return toTimestamp;
    }

    public void setToTimestamp(Date toTimestamp)
    {
        this.toTimestamp = toTimestamp;
    }

}
