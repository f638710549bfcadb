/*
 * Holds the results of a payment statistic over a date range: per-day statistics and per-day note
 * statistics keyed by date, the accounts and drawers involved, and one cumulated statistic.
 * Callers fill the maps through the setters or through the live maps the getters return. They then
 * read day figures through the getDay methods. Each of these looks up the DayStatistic for the
 * given date and reads or combines values from its PosPaymentStatistic. Every getDay method needs
 * the date to be a key in dayStats: a missing key gives null from the map and a
 * NullPointerException on the next call. The date-keyed maps are TreeMaps, so iterating them
 * yields days in ascending order.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import net.ixvavel.tools.DoubleUtils;

public class PaymentStatisticReport implements Serializable {

    private static final long serialVersionUID = 1L;

   /**
    * Bounds of the reported period; nothing in this class checks them against the keys of
    * dayStats.
    */
   private Date fromDt;
   private Date toDt;
   
   /**
    * Accounts are keyed by their string code and drawers by drawer number; this class only stores
    * these maps and hands them out.
    */
   private HashMap<String, SimpleAccount> simpleAccts = new HashMap<String, SimpleAccount>();
   private HashMap<Integer, PosDrawer> drawers = new HashMap<Integer, PosDrawer>();
   /**
    * TreeMap lookups compare Date values with compareTo, so a getDay argument must equal the
    * stored key to the millisecond, not merely fall on the same calendar day.
    */
   private TreeMap<Date, DayStatistic> dayStats = new TreeMap<Date, DayStatistic>();
   private TreeMap<Date, DayNotesStatistik> dayNoteStats = new TreeMap<Date, DayNotesStatistik>();

   /**
    * Starts as an empty DayStatistic rather than null, so getCumulatedDayStat returns null only if
    * a caller has set null.
    */
   private DayStatistic cumulatedDayStat = new DayStatistic();



   public TreeMap<Date, DayStatistic> getDayStats() {
      return dayStats;
   }

   public void setDayStats(TreeMap<Date, DayStatistic> dayStats) {
      this.dayStats = dayStats;
   }

   public DayStatistic getCumulatedDayStat() {
      return cumulatedDayStat;
   }

   public void setCumulatedDayStat(DayStatistic cumulatedDayStat) {
      this.cumulatedDayStat = cumulatedDayStat;
   }

   public Date getFromDt() {
      return fromDt;
   }

   public void setFromDt(Date fromDt) {
      this.fromDt = fromDt;
   }

   public Date getToDt() {
      return toDt;
   }

   public void setToDt(Date toDt) {
      this.toDt = toDt;
   }

   public TreeMap<Date, DayNotesStatistik> getDayNoteStats() {
      return dayNoteStats;
   }

   public void setDayNoteStats(TreeMap<Date, DayNotesStatistik> dayNoteStats) {
      this.dayNoteStats = dayNoteStats;
   }

   public HashMap<String, SimpleAccount> getSimpleAccts() {
      return simpleAccts;
   }

   public void setSimpleAccts(HashMap<String, SimpleAccount> simpleAccts) {
      this.simpleAccts = simpleAccts;
   }

   public HashMap<Integer, PosDrawer> getDrawers() {
      return drawers;
   }

   public void setDrawers(HashMap<Integer, PosDrawer> drawers) {
      this.drawers = drawers;
   }

   /**
    * Closing cash is the carried-over cash plus the day's cash value, added through DoubleUtils
    * with the same 100L argument the rounding calls below use; for example, 150.00 before and
    * 42.30 during the day give 192.30.
    */
   public Double getDayCashEnd(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return DoubleUtils.add(pps.getBeforeCashValue(), pps.getDayCashValue(), 100L);
   }

   public Double getDayCashIn(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayCashInValue();
   }

   /**
    * Returns the net online amount, incoming minus outgoing, while getDayOnlineOut returns the
    * outgoing part alone; in 80 and out 5 give 75 here and 5 there.
    */
   public Double getDayOnlineIn(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayOnlineIn() - pps.getDayOnlineOut();
   }

   public Double getDayOnlineOut(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayOnlineOut();
   }

   /**
    * Net loss is loss in minus loss out, computed with plain arithmetic and no rounding.
    */
   public Double getDayLoss(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayLossIn() - pps.getDayLossOut();
   }

   public Double getDayCashOut(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayCashOutValue();
   }

   public Double getDayCashInDrawers(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayCashInDrawersValue();
   }

   public Double getDayCashOutDrawers(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayCashOutDrawersValue();
   }

   public Double getDayCashPurchaseOut(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayPurchaseCashOutValue();
   }

   /**
    * Only resolves the day's PosPaymentStatistic and discards it, so the result is always 0.0,
    * though a date missing from dayStats still throws.
    */
   public Double getDayCashPurchaseReturnIn(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       dayStat.getPosPaymentStat();
       return 0.0d;
   }

   public Double getDayCashSalesIn(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDaySalesCashInValue();
   }

   public Double getDayCashSalesReturnOut(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       dayStat.getPosPaymentStat();
       return 0.0d;
   }

   public Double getDayCashStart(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getBeforeCashValue();
   }

   /**
    * Card figures are netted like online and loss figures: in minus out, here and in
    * getDayEcSalesIn.
    */
   public Double getDayCcSalesIn(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayCCIn() - pps.getDayCCOut();
   }

   public Double getDayCreditnoteSalesIn(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayCreditNoteIn();
   }

   public Double getDayCreditnoteSalesOut(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayCreditNoteOut();
   }

   public Double getDayDiscountSalesOut(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       // Adds credit point value and cash discount into a single discount figure.
       return pps.getDayCreditPointValue() + pps.getDayCashDiscount();
   }

   public Double getDayEcSalesIn(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayEcIn() - pps.getDayEcOut();
   }

   public Double getDayTransferPurchaseOut(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayTransferPurchaseOut();
   }

   public Double getDayTransferSalesIn(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayTransferSalesInvIn();
   }

   public Double getDayVoucherOut(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayVoucherOut();
   }

   public Double getDayVoucherSalesIn(Date dayts) {
       DayStatistic dayStat = this.dayStats.get(dayts);
       PosPaymentStatistic pps = dayStat.getPosPaymentStat();
       return pps.getDayVoucherIn();
   }

   /**
    * Rounds both parts before subtracting; because getDayCashSalesReturnOut always returns 0.0,
    * the result is the rounded cash sales-in value.
    */
   public Double getDayCashSales(Date dayts) {
       return DoubleUtils.substract(DoubleUtils.round(this.getDayCashSalesIn(dayts), 100L), DoubleUtils.round(this.getDayCashSalesReturnOut(dayts), 100L),
                100L);
   }

   /**
    * Mirrors getDayCashSales for purchases: the rounded purchase cash out minus the rounded
    * purchase return in, which is always 0.0 here.
    */
   public Double getDayCashPurchase(Date dayts) {
       return DoubleUtils.substract(DoubleUtils.round(this.getDayCashPurchaseOut(dayts), 100L), DoubleUtils.round(this.getDayCashPurchaseReturnIn(dayts), 100L),
                100L);
   }

}
