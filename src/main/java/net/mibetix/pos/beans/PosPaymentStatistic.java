/*
 * Accumulates a day's point-of-sale payments into running totals per payment type and direction,
 * and into keyed per-account breakdowns, and lets several such statistics be merged into one. Each
 * PosPayment goes through the six-argument add. That method updates the scalar totals by payment
 * type, routes cash by whether its contra account belongs to a known drawer, books tips through
 * handleTipValue and books voucher amounts through handleVouchers. The drawer list must be set
 * before payments are added, because isDrawerAcct reads it for every cash payment. The merging add
 * and the tip getters then read the shared maps, whose PosPaymentAcctStatistik entries are found
 * or created under string keys.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.ExternalVoucherUse;
import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.reporting.ReportEmployeeTip;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;

public class PosPaymentStatistic implements Serializable {

  private static final long serialVersionUID = 1L;

  private Date paymentDt;
  /**
   * Changed only through its setter; neither add method reads or changes it.
   */
  private Double beforeCashValue = new Double(0);

  /**
   * Net cash change for cash payments with any contra account. Cash IN adds payment minus change
   * and cash OUT subtracts it. Example: IN 50 with 3.50 change adds 46.50.
   */
  private Double dayCashValue = new Double(0);
  private Double dayCashInValue = new Double(0); // Einnahmen aus sonstige Bereich (nicht Auftrag/Beleg)
  private Double dayCashOutValue = new Double(0); // Ausgaben aus sonst. Bereich (nicht Auftrag/Beleg)
  private Double dayCashInDrawersValue = new Double(0); // Einnahmen auf die Kassenrahmenkonten
  private Double dayCashOutDrawersValue = new Double(0); // Ausgaben auf die Kassenrahmenkonten
  private Double daySalesCashInValue = new Double(0); // Bareinnahmen zu Verkaufsbelegen
  /**
   * Kept with an outgoing sign: a cash OUT on a purchase invoice adds payment minus change and a
   * cash IN subtracts it, so a paid purchase shows as a positive amount.
   */
  private Double dayPurchaseCashOutValue = new Double(0);
  /**
   * Types 4, 5, 14 and 15 feed the EC, CC, online and loss pairs only when the payment references
   * a sales invoice; such payments without one add nothing to any total.
   */
  private Double dayEcIn = new Double(0);
  private Double dayEcOut = new Double(0);
  private Double dayCreditNoteIn = new Double(0);
  private Double dayCreditNoteOut = new Double(0);
  private Double dayVoucherIn = new Double(0);
  private Double dayVoucherOut = new Double(0);
  /**
   * Counts sales voucher rebates of types 2, 11 and 13 only on OUT payments that do not cancel
   * another payment; dayVoucherRebateIn counts them only on IN payments that do.
   */
  private Double dayVoucherRebateOut = new Double(0);
  private Double dayVoucherRebateIn = new Double(0);
  private Double dayOnlineIn = new Double(0);
  private Double dayOnlineOut = new Double(0);
  /**
   * Types 10 and 12 move it against their direction: IN subtracts the payment and OUT adds it. A
   * type 12 IN subtracts only when the payment carries non-zero credit points.
   */
  private Double dayCreditPointValue = new Double(0);
  /**
   * Type 6 amounts, subtracted on IN and added on OUT.
   */
  private Double dayCashDiscount = new Double(0);
  private Double dayCCIn = new Double(0);
  private Double dayCCOut = new Double(0);
  private Double dayLossIn = new Double(0);
  private Double dayLossOut = new Double(0);

  /**
   * Type 8 amounts. For a sales invoice IN adds and OUT subtracts; for a purchase invoice the
   * signs swap so an outgoing transfer is positive. A transfer with neither invoice is not
   * counted.
   */
  private Double dayTransferSalesInvIn = new Double(0);
  private Double dayTransferPurchaseOut = new Double(0);

  // HashMap mit allen zu den Gutscheinen zugehörigen Buchungen
  private HashMap<String, PosPaymentAcctStatistik> voucherStat = new HashMap<String, PosPaymentAcctStatistik>();

  /**
   * Cash IN with a non-drawer contra account and no invoice, one entry per drawer and contra
   * account. The key is the drawer number plus "%&$" plus the contra code, or the drawer number
   * alone when there is no contra code. Values hold payment minus change.
   */
  private HashMap<String, PosPaymentAcctStatistik> cashInStat = new HashMap<String, PosPaymentAcctStatistik>();

  /**
   * Same key scheme and value rule as cashInStat, for cash OUT with no invoice, so an outgoing
   * payment adds a positive amount.
   */
  private HashMap<String, PosPaymentAcctStatistik> cashOutStat = new HashMap<String, PosPaymentAcctStatistik>();

  // HashMap mit allen zu den Kassenrahmenkonten zugehörigen Einnahmen
  private HashMap<String, PosPaymentAcctStatistik> cashInDrawersStat = new HashMap<String, PosPaymentAcctStatistik>();

  // HashMap mit allen zu den Kassenrahmenkonten zugehörigen Ausgaben
  private HashMap<String, PosPaymentAcctStatistik> cashOutDrawersStat = new HashMap<String, PosPaymentAcctStatistik>();

  // HashMap mit allen zu den Trinkgeldkonten zugehörigen Buchungen
  private HashMap<String, PosPaymentAcctStatistik> tipStat = new HashMap<String, PosPaymentAcctStatistik>();

  /**
   * Drawers whose account codes mark a contra account as a drawer account. While it is null or
   * empty, isDrawerAcct returns false and every cash payment goes to the non-drawer branches.
   */
  private HashMap<Integer, PosDrawer> drawerList = null;

  /**
   * Delegates with no employee tips and voucher details off. Tips are therefore booked per contra
   * account and direction, never per employee, and voucher entries are grouped by account.
   */
  public void add(PosPayment pp, HashMap<Integer, ExternalVoucherUse> externalVouchers,
      OrganisedPaymentSimpleAccounts oPaymentSimpleAccts, HashMap<String, SimpleAccount> simpleAccounts) {
    this.add(pp, externalVouchers, oPaymentSimpleAccts, simpleAccounts, null, false);
  }

  /**
   * The type blocks below are separate ifs, but the codes they test differ, so one payment feeds
   * at most one group of totals. The tip and voucher steps at the end run for every payment.
   * Payment type and direction must be non-null, because both are unboxed with intValue.
   */
  public void add(PosPayment pp, HashMap<Integer, ExternalVoucherUse> externalVouchers,
      OrganisedPaymentSimpleAccounts oPaymentSimpleAccts, HashMap<String, SimpleAccount> simpleAccounts,
      HashMap<String, Vector<ReportEmployeeTip>> tips, boolean enableVoucherDetails) {

    // Cash (type 1). Direction 1 is IN and any other direction value is handled as OUT.
    if (pp.getPaymentType().intValue() == 1) { // BAR

      if (pp.getPaymentDirection().intValue() == 1) { // IN
        // When the contra account matches a drawer's account, the payment still changes
        // dayCashValue but goes to the drawer totals and cashInDrawersStat, not to the sales,
        // purchase or other-income totals.
        if (isDrawerAcct(pp.getContraAcctCd())) {
          this.dayCashValue = DoubleUtils.add(this.dayCashValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
          this.dayCashValue = DoubleUtils.substract(this.dayCashValue, DoubleUtils
              .round(pp.getPaymentChange(), 100L), 100L);
          // Grows by payment minus change, each rounded by DoubleUtils with 100L before it is
          // combined.
          this.dayCashInDrawersValue = DoubleUtils.add(this.dayCashInDrawersValue, DoubleUtils.round(pp
              .getPayment(), 100L), 100L);
          this.dayCashInDrawersValue = DoubleUtils.substract(this.dayCashInDrawersValue, DoubleUtils
              .round(pp.getPaymentChange(), 100L), 100L);

          String contraSimpleAcctCd = pp.getContraAcctCd();
          // Example: drawer 3 with contra code "1600" gives the key "3%&$1600". With no contra
          // code the key is just "3", so all such payments of that drawer share one entry.
          String statKey = "" + pp.getDrawerNo();
          if (contraSimpleAcctCd != null) {
            statKey += "%&$" + contraSimpleAcctCd;
          }

          PosPaymentAcctStatistik ppas = this.cashInDrawersStat.get(statKey);
          // The first payment for a key creates the entry and fixes its drawer number and contra
          // code; later payments only add to its value.
          if (ppas == null) {
            ppas = new PosPaymentAcctStatistik();
            this.cashInDrawersStat.put(statKey, ppas);
            ppas.setDrawerNo(pp.getDrawerNo());
            if (pp.getContraAcctCd() != null) {
              ppas.setContraSimpleAcctCd(pp.getContraAcctCd());
            }
          }
          // Adds rounded payment minus rounded change; a fresh entry starts from 0 through
          // coalesce. Example: 20 paid with 0 change adds 20.
          ppas.setValue(Utils.coalesce(ppas.getValue(), new Double(0)) + DoubleUtils.round(pp.getPayment(), 100L)
              - DoubleUtils.round(pp.getPaymentChange(), 100L));
        }
        else {
          this.dayCashValue = DoubleUtils.add(this.dayCashValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
          this.dayCashValue = DoubleUtils.substract(this.dayCashValue, DoubleUtils
              .round(pp.getPaymentChange(), 100L), 100L);
          // A sales invoice reference takes precedence over a purchase invoice reference. Only
          // payments with neither reference go to dayCashInValue and cashInStat.
          if (pp.getSalesInvId() != null) {
            this.daySalesCashInValue = DoubleUtils.add(this.daySalesCashInValue, DoubleUtils.round(pp
                .getPayment(), 100L), 100L);
            this.daySalesCashInValue = DoubleUtils
                .substract(this.daySalesCashInValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);
          }
          else if (pp.getPurchaseInvId() != null) {
            // Cash IN on a purchase invoice lowers the purchase cash-out total by payment minus
            // change.
            this.dayPurchaseCashOutValue = DoubleUtils.substract(this.dayPurchaseCashOutValue, DoubleUtils
                .round(pp.getPayment(), 100L), 100L);
            this.dayPurchaseCashOutValue = DoubleUtils.add(this.dayPurchaseCashOutValue, DoubleUtils.round(pp
                .getPaymentChange(), 100L), 100L);

          }
          else {
            this.dayCashInValue = DoubleUtils.add(this.dayCashInValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            this.dayCashInValue = DoubleUtils.substract(this.dayCashInValue, DoubleUtils.round(pp
                .getPaymentChange(), 100L), 100L);

            // Same key building and entry creation as in the drawer branch above, but into
            // cashInStat.
            String contraSimpleAcctCd = pp.getContraAcctCd();
            String statKey = "" + pp.getDrawerNo();
            if (contraSimpleAcctCd != null) {
              statKey += "%&$" + contraSimpleAcctCd;
            }

            PosPaymentAcctStatistik ppas = this.cashInStat.get(statKey);
            if (ppas == null) {
              ppas = new PosPaymentAcctStatistik();
              this.cashInStat.put(statKey, ppas);
              ppas.setDrawerNo(pp.getDrawerNo());
              if (pp.getContraAcctCd() != null) {
                ppas.setContraSimpleAcctCd(pp.getContraAcctCd());
              }
            }
            ppas.setValue(Utils.coalesce(ppas.getValue(), new Double(0)) + DoubleUtils.round(pp.getPayment(), 100L)
                - DoubleUtils.round(pp.getPaymentChange(), 100L));
          }

        }
      }
      else {
        // On the OUT side dayCashValue drops by payment minus change, while dayCashOutDrawersValue
        // and the cashOutDrawersStat entry grow by the same amount. Outgoing drawer amounts are
        // therefore stored as positive values.
        if (isDrawerAcct(pp.getContraAcctCd())) {
          this.dayCashValue = DoubleUtils.substract(this.dayCashValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
          this.dayCashValue = DoubleUtils
              .add(this.dayCashValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);
          this.dayCashOutDrawersValue = DoubleUtils.add(this.dayCashOutDrawersValue, DoubleUtils.round(pp
              .getPayment(), 100L), 100L);
          this.dayCashOutDrawersValue = DoubleUtils.substract(this.dayCashOutDrawersValue, DoubleUtils
              .round(pp.getPaymentChange(), 100L), 100L);

          String contraSimpleAcctCd = pp.getContraAcctCd();
          String statKey = "" + pp.getDrawerNo();
          if (contraSimpleAcctCd != null) {
            statKey += "%&$" + contraSimpleAcctCd;
          }

          PosPaymentAcctStatistik ppas = this.cashOutDrawersStat.get(statKey);
          if (ppas == null) {
            ppas = new PosPaymentAcctStatistik();
            this.cashOutDrawersStat.put(statKey, ppas);
            ppas.setDrawerNo(pp.getDrawerNo());
            if (pp.getContraAcctCd() != null) {
              ppas.setContraSimpleAcctCd(pp.getContraAcctCd());
            }
          }
          ppas.setValue(Utils.coalesce(ppas.getValue(), new Double(0)) + DoubleUtils.round(pp.getPayment(), 100L)
              - DoubleUtils.round(pp.getPaymentChange(), 100L));
        }
        else {
          this.dayCashValue = DoubleUtils.substract(this.dayCashValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
          this.dayCashValue = DoubleUtils
              .add(this.dayCashValue, DoubleUtils.round(pp.getPaymentChange(), 100L), 100L);

          // A cash OUT on a sales invoice lowers daySalesCashInValue by payment minus change; on a
          // purchase invoice it raises dayPurchaseCashOutValue.
          if (pp.getSalesInvId() != null) {
            this.daySalesCashInValue = DoubleUtils.substract(this.daySalesCashInValue, DoubleUtils.round(pp
                .getPayment(), 100L), 100L);
            this.daySalesCashInValue = DoubleUtils.add(this.daySalesCashInValue, DoubleUtils.round(pp
                .getPaymentChange(), 100L), 100L);
          }
          else if (pp.getPurchaseInvId() != null) {
            this.dayPurchaseCashOutValue = DoubleUtils.add(this.dayPurchaseCashOutValue, DoubleUtils
                .round(pp.getPayment(), 100L), 100L);
            this.dayPurchaseCashOutValue = DoubleUtils.substract(this.dayPurchaseCashOutValue, DoubleUtils
                .round(pp.getPaymentChange(), 100L), 100L);
          }
          else {
            // Other cash OUT is stored as a positive amount here and in cashOutStat, while
            // dayCashValue above has already been lowered.
            this.dayCashOutValue = DoubleUtils.add(this.dayCashOutValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
            this.dayCashOutValue = DoubleUtils.substract(this.dayCashOutValue, DoubleUtils.round(pp
                .getPaymentChange(), 100L), 100L);

            String contraSimpleAcctCd = pp.getContraAcctCd();
            String statKey = "" + pp.getDrawerNo();
            if (contraSimpleAcctCd != null) {
              statKey += "%&$" + contraSimpleAcctCd;
            }

            PosPaymentAcctStatistik ppas = this.cashOutStat.get(statKey);
            if (ppas == null) {
              ppas = new PosPaymentAcctStatistik();
              this.cashOutStat.put(statKey, ppas);
              ppas.setDrawerNo(pp.getDrawerNo());
              if (pp.getContraAcctCd() != null) {
                ppas.setContraSimpleAcctCd(pp.getContraAcctCd());
              }
            }
            ppas.setValue(Utils.coalesce(ppas.getValue(), new Double(0)) + DoubleUtils.round(pp.getPayment(), 100L)
                - DoubleUtils.round(pp.getPaymentChange(), 100L));
          }

        }
      }
    }
    // Types 2, 11 and 13 count the full payment into the voucher totals; payment change plays no
    // part outside cash.
    if (pp.getPaymentType().intValue() == 2 || pp.getPaymentType().intValue() == 11 // AGSUW
        || pp.getPaymentType().intValue() == 13) { // TGSG
      if (pp.getPaymentDirection().intValue() == 1) {
        this.dayVoucherIn = DoubleUtils.add(this.dayVoucherIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
        // The rebate counts on the IN side only when this payment cancels another one
        // (cancelForPosPaymentId is set).
        if (pp.getSalesVoucherValueRebate() != null && pp.getCancelForPosPaymentId() != null) {
          this.dayVoucherRebateIn = DoubleUtils.add(this.dayVoucherRebateIn, DoubleUtils.round(pp
              .getSalesVoucherValueRebate(), 100L), 100L);
        }

      }
      else {
        this.dayVoucherOut = DoubleUtils.add(this.dayVoucherOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
        if (pp.getSalesVoucherValueRebate() != null && pp.getCancelForPosPaymentId() == null) {
          this.dayVoucherRebateOut = DoubleUtils.add(this.dayVoucherRebateOut, DoubleUtils.round(pp
              .getSalesVoucherValueRebate(), 100L), 100L);
        }
      }
    }
    // Customer vouchers (type 12) count into the same voucher totals as types 2, 11 and 13 and
    // also move dayCreditPointValue.
    if (pp.getPaymentType().intValue() == 12) { // Kundengutscheine
      if (pp.getPaymentDirection().intValue() == 1) {
        this.dayVoucherIn = DoubleUtils.add(this.dayVoucherIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
        // The credit points are unboxed only after the null check. A zero value leaves
        // dayCreditPointValue unchanged.
        if (pp.getSalesCreditPoints() != null && pp.getSalesCreditPoints().intValue() != 0) {
          this.dayCreditPointValue = DoubleUtils.substract(this.dayCreditPointValue, DoubleUtils.round(pp
              .getPayment(), 100L), 100L);
        }
      }
      else {
        this.dayVoucherOut = DoubleUtils.add(this.dayVoucherOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
        this.dayCreditPointValue = DoubleUtils
            .add(this.dayCreditPointValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
    }
    // Type 10 touches only dayCreditPointValue, with the same sign rule as type 12.
    if (pp.getPaymentType().intValue() == 10) { // Wertkarte
      if (pp.getPaymentDirection().intValue() == 1) {
        this.dayCreditPointValue = DoubleUtils.substract(this.dayCreditPointValue, DoubleUtils.round(pp
            .getPayment(), 100L), 100L);
      }
      else {
        this.dayCreditPointValue = DoubleUtils
            .add(this.dayCreditPointValue, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
    }

    // Requires a sales invoice reference; direction 1 adds to dayEcIn and any other direction adds
    // to dayEcOut, both positive.
    if (pp.getPaymentType().intValue() == 4 && pp.getSalesInvId() != null) {
      if (pp.getPaymentDirection().intValue() == 1) {
        this.dayEcIn = DoubleUtils.add(this.dayEcIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
      else {
        this.dayEcOut = DoubleUtils.add(this.dayEcOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
    }
    if (pp.getPaymentType().intValue() == 14 && pp.getSalesInvId() != null) {
      if (pp.getPaymentDirection().intValue() == 1) {
        this.dayOnlineIn = DoubleUtils.add(this.dayOnlineIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
      else {
        this.dayOnlineOut = DoubleUtils.add(this.dayOnlineOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
    }
    if (pp.getPaymentType().intValue() == 15 && pp.getSalesInvId() != null) {
      if (pp.getPaymentDirection().intValue() == 1) {
        this.dayLossIn = DoubleUtils.add(this.dayLossIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
      else {
        this.dayLossOut = DoubleUtils.add(this.dayLossOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
    }
    if (pp.getPaymentType().intValue() == 7) { // Gutschrift
      if (pp.getPaymentDirection().intValue() == 1) {
        this.dayCreditNoteIn = DoubleUtils.add(this.dayCreditNoteIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
      else {
        this.dayCreditNoteOut = DoubleUtils.add(this.dayCreditNoteOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
    }
    // The sign is inverted against the other types: IN lowers dayCashDiscount and OUT raises it.
    if (pp.getPaymentType().intValue() == 6) { // Skonto
      if (pp.getPaymentDirection().intValue() == 1) {
        this.dayCashDiscount = DoubleUtils.substract(this.dayCashDiscount, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
      else {
        this.dayCashDiscount = DoubleUtils.add(this.dayCashDiscount, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
    }
    if (pp.getPaymentType().intValue() == 5 && pp.getSalesInvId() != null) {
      if (pp.getPaymentDirection().intValue() == 1) {
        this.dayCCIn = DoubleUtils.add(this.dayCCIn, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
      else {
        this.dayCCOut = DoubleUtils.add(this.dayCCOut, DoubleUtils.round(pp.getPayment(), 100L), 100L);
      }
    }

    // Transfers are split by invoice kind, and the sales check wins when both references are set.
    if (pp.getPaymentType().intValue() == 8) { // Überweisung
      if (pp.getSalesInvId() != null) {
        if (pp.getPaymentDirection().intValue() == 1) {
          this.dayTransferSalesInvIn = DoubleUtils.add(this.dayTransferSalesInvIn, DoubleUtils.round(pp
              .getPayment(), 100L), 100L);
        }
        else {
          this.dayTransferSalesInvIn = DoubleUtils.substract(this.dayTransferSalesInvIn, DoubleUtils.round(pp
              .getPayment(), 100L), 100L);
        }
      }
      else if (pp.getPurchaseInvId() != null) {
        if (pp.getPaymentDirection().intValue() == 1) {
          this.dayTransferPurchaseOut = DoubleUtils.substract(this.dayTransferPurchaseOut, DoubleUtils
              .round(pp.getPayment(), 100L), 100L);
        }
        else {
          this.dayTransferPurchaseOut = DoubleUtils.add(this.dayTransferPurchaseOut, DoubleUtils.round(pp
              .getPayment(), 100L), 100L);
        }
      }
    }

    // This guard is the exact negation of the one in handleVouchers, so handleTipValue runs once
    // per payment. It runs here for non-voucher payments, or for any payment when no account setup
    // is given. It runs there for types 2, 11, 12 and 13. Here the tip uses the payment's own
    // direction.
    if ((oPaymentSimpleAccts == null)
        || (pp.getPaymentType().intValue() != 2 && pp.getPaymentType().intValue() != 11
            && pp.getPaymentType().intValue() != 12 && pp.getPaymentType().intValue() != 13)) {

      // A contra account is found only for types 4, 5, 6, 10 and 14. For cash and every other type
      // it is null, and the tip key falls back to "-".
      SimpleAccount contraSimpleAccount = this.getSimpleAccountForPaymentType(pp, simpleAccounts);
      String contraSimpleAccountCd = null;
      if (contraSimpleAccount != null) {
        contraSimpleAccountCd = contraSimpleAccount.getSimpleAcctCd();
      }

      this.handleTipValue(pp, simpleAccounts, pp.getPaymentDirection(), contraSimpleAccountCd, tips);
    }

    this.handleVouchers(pp, externalVouchers, oPaymentSimpleAccts, simpleAccounts, tips, enableVoucherDetails);
  }

  /**
   * Books the tip carried on a payment into tipStat. It is split per employee when tips holds
   * entries under the payment id, otherwise it goes in as one amount per contra account and
   * direction. Does nothing when simpleAccounts or the payment tip is null. The direction argument
   * is used only in the non-employee key.
   */
  private void handleTipValue(PosPayment pp, HashMap<String, SimpleAccount> simpleAccounts, int direction,
      String contraSimpleAccountCd, HashMap<String, Vector<ReportEmployeeTip>> tips) {
    if ((simpleAccounts != null) && (pp.getPaymentTip() != null)) {
      if (pp.getPaymentTip() != null) {
        // The tip account is the first simple account of type 26 in map order. Without one, the
        // entries carry an empty account code.
        SimpleAccount saTip = this.getSimpleAccountForSimpleAccountType(26, simpleAccounts);
        String saTipSimpleAcctCd = "";
        if (saTip != null) {
          saTipSimpleAcctCd = saTip.getSimpleAcctCd();
        }
        String key = "-";
        if (contraSimpleAccountCd != null) {
          key = contraSimpleAccountCd;
        }

        // tips is keyed by the payment id as a string; payment 1234 looks up "1234".
        String tipKey = "" + pp.getPosPaymentId();
        Vector<ReportEmployeeTip> employeeTips = null;
        if (tips != null) {
          employeeTips = tips.get(tipKey);
        }

        if ((employeeTips != null) && employeeTips.size() > 0) {
          for (ReportEmployeeTip et : employeeTips) {
            // The key holds employee number and tip position type but no account. One employee's
            // tips of the same position type are therefore summed across payments and keep the
            // account codes of the payment that created the entry. Example: employee 7 with
            // position type 1 gives "ET;7;1".
            key = "ET;" + et.getEmployeeNo() + ";" + et.getPosSalesTipPositionType();
            PosPaymentAcctStatistik tipPas = this.tipStat.get(key);
            if (tipPas == null) {
              tipPas = new PosPaymentAcctStatistik();
              // For cash, position type 1 becomes direction 2 and any other type becomes direction
              // 1. For other payment types the position type itself is the direction, which
              // getTipInValue and getTipOutValue then read as 1 or 2.
              if (pp.getPaymentType().intValue() == 1) {
                if (et.getPosSalesTipPositionType().intValue() == 1) {
                  tipPas.setDirection(2);
                }
                else {
                  tipPas.setDirection(1);
                }
              }
              else {
                tipPas.setDirection(et.getPosSalesTipPositionType());
              }
              tipPas.setSimpleAcctCd(saTipSimpleAcctCd);
              if (contraSimpleAccountCd != null) {
                tipPas.setContraSimpleAcctCd(contraSimpleAccountCd);
              }
              tipPas.setAdditionalInfo(et.getEmployeeNo() + " " + et.getEmployeeNm());

              tipPas.setValue(0D);
              this.tipStat.put(key, tipPas);
            }
            // Adds this employee's share, not the payment's whole tip.
            tipPas.addValue(et.getTipValue());
          }
        }
        else {
          // The key is the contra code, or "-", plus ";" plus the direction argument. A payment
          // with no contra account booked with direction 1 uses "-;1".
          PosPaymentAcctStatistik tipPas = this.tipStat.get(key + ";" + direction);
          if (tipPas == null) {
            tipPas = new PosPaymentAcctStatistik();
            if (pp.getPaymentType().intValue() == 1) {
              if (pp.getPaymentDirection().intValue() == 1) {
                tipPas.setDirection(2);
              }
              else {
                tipPas.setDirection(1);
              }

            }
            else {
              tipPas.setDirection(pp.getPaymentDirection());

            }
            tipPas.setDirection(pp.getPaymentDirection());
            tipPas.setSimpleAcctCd(saTipSimpleAcctCd);
            if (contraSimpleAccountCd != null) {
              tipPas.setContraSimpleAcctCd(contraSimpleAccountCd);
            }
            tipPas.setValue(0D);
            this.tipStat.put(key + ";" + direction, tipPas);
          }
          // Adds the payment's whole tip to the shared entry for this account and direction.
          tipPas.addValue(pp.getPaymentTip());
        }
      }
    }
  }

  /**
   * Maps payment types to simple account types: 4 to 6, 5 to 7, 6 and 10 both to 8, and 14 to 25.
   * Any other type or a null map yields null. It returns the first match in HashMap iteration
   * order, so with several accounts of one type the result depends on map order.
   */
  private SimpleAccount getSimpleAccountForPaymentType(PosPayment posPayment,
      HashMap<String, SimpleAccount> simpleAccounts) {
    if (simpleAccounts != null) {
      if (posPayment.getPaymentType() == 4) {
        for (String key : simpleAccounts.keySet()) {
          SimpleAccount sa = simpleAccounts.get(key);
          if (sa.getSimpleAcctType() == 6) {
            return sa;
          }
        }
      }
      if (posPayment.getPaymentType() == 5) {
        for (String key : simpleAccounts.keySet()) {
          SimpleAccount sa = simpleAccounts.get(key);
          if (sa.getSimpleAcctType() == 7) {
            return sa;
          }
        }
      }
      if (posPayment.getPaymentType() == 6) {
        for (String key : simpleAccounts.keySet()) {
          SimpleAccount sa = simpleAccounts.get(key);
          if (sa.getSimpleAcctType() == 8) {
            return sa;
          }
        }
      }
      if (posPayment.getPaymentType() == 14) {
        for (String key : simpleAccounts.keySet()) {
          SimpleAccount sa = simpleAccounts.get(key);
          if (sa.getSimpleAcctType() == 25) {
            return sa;
          }
        }
      }
      if (posPayment.getPaymentType() == 10) {
        for (String key : simpleAccounts.keySet()) {
          SimpleAccount sa = simpleAccounts.get(key);
          if (sa.getSimpleAcctType() == 8) {
            return sa;
          }
        }
      }
    }
    return null;
  }

  /**
   * Linear scan that returns the first account whose type equals the given one; a null type yields
   * null. simpleAccounts must be non-null here, and handleTipValue checks that before calling.
   */
  private SimpleAccount getSimpleAccountForSimpleAccountType(Integer simpleAccountType,
      HashMap<String, SimpleAccount> simpleAccounts) {
    if (simpleAccountType != null) {
      for (String key : simpleAccounts.keySet()) {
        SimpleAccount sa = simpleAccounts.get(key);
        if (sa.getSimpleAcctType().intValue() == simpleAccountType.intValue()) {
          return sa;
        }
      }
    }
    return null;
  }

  /**
   * Runs only for types 2, 11, 12 and 13 with an account setup. It picks a booking account, adds
   * the payment to voucherStat, books the tip against that account and adds any rebate and
   * rebate-cap entries. The account is chosen in steps: a directional default, a type default, a
   * rebate account, an external-voucher account from the origin maps, then fallbacks ending in
   * "-xx", so the key never holds a null code.
   */
  private void handleVouchers(PosPayment pp, HashMap<Integer, ExternalVoucherUse> externalVouchers,
      OrganisedPaymentSimpleAccounts oPaymentSimpleAccts, HashMap<String, SimpleAccount> simpleAccounts,
      HashMap<String, Vector<ReportEmployeeTip>> tips, boolean enableVoucherDetails) {
    if (oPaymentSimpleAccts != null
        && ((pp.getPaymentType().intValue() == 2) || pp.getPaymentType().intValue() == 11
            || (pp.getPaymentType().intValue() == 12) || (pp.getPaymentType().intValue() == 13))) {
      Double rebate = null;
      Double rebateCap = null;
      String simpleAcctCd = null;
      int direction = 1;
      // Direction 1 stays 1 (IN); any other payment direction becomes 2 (OUT) for keys and
      // entries.
      if (pp.getPaymentDirection().intValue() == 1) { // AG - IN
        direction = 1;
        simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherIn();
      }
      else { // AG - OUT
        direction = 2;
        simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherOut();
      }

      // Customer vouchers replace the general default with the sales-credit voucher account for
      // the direction.
      if (pp.getPaymentType().intValue() == 12) {// KD.GS
        if (direction == 1) {
          simpleAcctCd = oPaymentSimpleAccts.getDefaultSalesCreditVoucherIn();
        }
        else {
          simpleAcctCd = oPaymentSimpleAccts.getDefaultSalesCreditVoucherOut();
        }

      }
      // Type 13 replaces the default with the voucher-card account for the direction.
      if (pp.getPaymentType().intValue() == 13) { // TGS
        if (direction == 1) {
          simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherCardIn();
        }
        else {
          simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherCardOut();
        }

      }
      // Only type 2 with any of the three rebate fields set switches to the rebate accounts. Both
      // directions compute rebate as (rebate plus distributed rebate) minus effective rebate, and
      // take the effective rebate as rebateCap. Example: 5, 2 and 3 give rebate 4 and cap 3.
      if (pp.getPaymentType().intValue() == 2
          && (pp.getSalesVoucherValueRebate() != null || pp.getSalesVoucherValueRebateDist() != null || pp
              .getSalesVoucherValueRebateEff() != null)) {
        if (direction == 1) {
          simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherRebateIn();
          Double r = DoubleUtils.add(pp.getSalesVoucherValueRebate(), pp.getSalesVoucherValueRebateDist(), 100L);
          rebate = DoubleUtils.substract(r, pp.getSalesVoucherValueRebateEff(), 100L);

          if (pp.getSalesVoucherValueRebateEff() != null) {
            rebateCap = pp.getSalesVoucherValueRebateEff();
          }
        }
        else {
          simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherRebateOut();
          Double r = DoubleUtils.add(pp.getSalesVoucherValueRebate(), pp.getSalesVoucherValueRebateDist(), 100L);
          rebate = DoubleUtils.substract(r, pp.getSalesVoucherValueRebateEff(), 100L);

          if (pp.getSalesVoucherValueRebateEff() != null) {
            rebateCap = pp.getSalesVoucherValueRebateEff();
          }
        }
      }

      // An external voucher use overrides the account chosen so far with an external default. It
      // then tries a more specific account from an origin map: the sales-credit maps for type 12,
      // otherwise the general voucher maps. Inbound payments of other types keep the general IN
      // map assigned here.
      if (pp.getExternalVoucherUsesId() != null && externalVouchers != null) {
        HashMap<String, String> voucherMap = oPaymentSimpleAccts.getVoucherOriginInMap();
        if (direction == 1) {
          if (pp.getPaymentType().intValue() == 12) {
            simpleAcctCd = oPaymentSimpleAccts.getDefaultExternalSalesCreditVoucherIn();
            voucherMap = oPaymentSimpleAccts.getSalesCreditVoucherOriginInMap();
          }
          else {
            simpleAcctCd = oPaymentSimpleAccts.getDefaultExternalVoucherIn();
          }
        }
        else {
          if (pp.getPaymentType().intValue() == 12) {
            simpleAcctCd = oPaymentSimpleAccts.getDefaultExternalSalesCreditVoucherOut();
            voucherMap = oPaymentSimpleAccts.getSalesCreditVoucherOriginOutMap();
          }
          else {
            simpleAcctCd = oPaymentSimpleAccts.getDefaultExternalVoucherOut();
            voucherMap = oPaymentSimpleAccts.getVoucherOriginOutMap();
          }
        }
        String voucherOrigin = null;
        ExternalVoucherUse evu = externalVouchers.get(pp.getExternalVoucherUsesId());
        if (voucherMap != null) {
          if (evu != null) {
            // An internal origin is split on ';' and its third field is looked up as "C=" plus
            // that field, so "a;b;42" looks up "C=42". A missing mapping sets the account to null,
            // and the fallbacks below replace it. With fewer than three fields the external
            // default stays.
            if (!Utils.isEmptyOrNull(evu.getInternalVoucherOrigin())) {
              String[] splitVoucherOrigin = evu.getInternalVoucherOrigin().split(";");
              if (splitVoucherOrigin.length > 2) {
                String hint = "C=" + splitVoucherOrigin[2];
                simpleAcctCd = voucherMap.get(hint);
              }
            }
            else {
              // Otherwise the external origin is compared with the map keys ignoring case, and the
              // first hit wins; no hit keeps the external default.
              voucherOrigin = evu.getVoucherOrigin();
              if (voucherOrigin != null) {
                for (String hintKey : voucherMap.keySet()) {
                  if (hintKey.equalsIgnoreCase(voucherOrigin)) {
                    simpleAcctCd = voucherMap.get(hintKey);
                    break;
                  }
                }
              }
            }
          }

        }
      }

      // First fallback: a type 12 payment left without an account gets the sales-credit voucher
      // default again.
      if (simpleAcctCd == null && pp.getPaymentType().intValue() == 12) { // KD.GS
        if (direction == 1) {
          simpleAcctCd = oPaymentSimpleAccts.getDefaultSalesCreditVoucherIn();
        }
        else {
          simpleAcctCd = oPaymentSimpleAccts.getDefaultSalesCreditVoucherOut();
        }

      }
      // Second fallback: the general voucher default for the direction; the direction value itself
      // stays as set above.
      if (simpleAcctCd == null) { // AG
        if (pp.getPaymentDirection().intValue() == 1) { // AG - IN
          direction = 1;
          simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherIn();
        }
        else { // AG - OUT
          direction = 2;
          simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherOut();
        }
      }
      // Last fallback, so the key and the entry always carry a code.
      if (simpleAcctCd == null) {
        simpleAcctCd = "-xx";
      }

      // The key is account plus direction, for example "-xx;2". With details enabled, each payment
      // gets its own entry keyed by payment id and direction and labelled with the payment
      // reference.
      String key = simpleAcctCd + ";" + direction;
      if (enableVoucherDetails) {
        key = pp.getPosPaymentId() + ";" + direction;
      }
      PosPaymentAcctStatistik pas = this.voucherStat.get(key);
      if (pas == null) {
        pas = new PosPaymentAcctStatistik();
        pas.setDirection(direction);
        pas.setSimpleAcctCd(simpleAcctCd);
        pas.setValue(0D);
        if (enableVoucherDetails) {
          pas.setAdditionalInfo(pp.getPaymentRef());
        }

        this.voucherStat.put(key, pas);
      }
      // Adds the payment as given, without the DoubleUtils rounding that the day totals use.
      pas.addValue(pp.getPayment());

      // The tip goes against the voucher account with the opposite direction, so a voucher IN (1)
      // files its tip under key suffix 2.
      this.handleTipValue(pp, simpleAccounts, direction == 1 ? 2 : 1, simpleAcctCd, tips);

      // Rebate and cap each go to their configured account, or to a placeholder code when none is
      // set. The key is account;direction, or account;paymentId;direction with details. The
      // entries carry the direction opposite to the voucher payment.
      if (rebate != null) {
        String sac = oPaymentSimpleAccts.getDefaultRebateOnVoucher();
        if (sac == null) {
          sac = "-rebateOnVoucher";
        }
        key = sac + ";" + direction;
        if (enableVoucherDetails) {
          key = sac + ";" + pp.getPosPaymentId() + ";" + direction;
        }
        PosPaymentAcctStatistik pasRebate = this.voucherStat.get(key);

        if (pasRebate == null) {
          pasRebate = new PosPaymentAcctStatistik();
          pasRebate.setDirection(direction == 1 ? 2 : 1);
          pasRebate.setSimpleAcctCd(sac);
          pasRebate.setValue(0D);
          if (enableVoucherDetails) {
            pasRebate.setAdditionalInfo(pp.getPaymentRef());
          }

          this.voucherStat.put(key, pasRebate);
        }
        pasRebate.addValue(rebate);
      }
      // Same booking as the rebate entry, using the rebate-cap account and the effective rebate as
      // the amount.
      if (rebateCap != null) {
        String sac = oPaymentSimpleAccts.getDefaultRebateOnVoucherCap();
        if (sac == null) {
          sac = "-rebateOnVoucherCap";
        }
        key = sac + ";" + direction;
        if (enableVoucherDetails) {
          key = sac + ";" + pp.getPosPaymentId() + ";" + direction;
        }
        PosPaymentAcctStatistik pasRebate = this.voucherStat.get(key);

        if (pasRebate == null) {
          pasRebate = new PosPaymentAcctStatistik();
          pasRebate.setDirection(direction == 1 ? 2 : 1);
          pasRebate.setSimpleAcctCd(sac);
          pasRebate.setValue(0D);
          if (enableVoucherDetails) {
            pasRebate.setAdditionalInfo(pp.getPaymentRef());
          }

          this.voucherStat.put(key, pasRebate);
        }
        pasRebate.addValue(rebateCap);
      }
    }
  }

  /**
   * Books vouchers of this shop that were redeemed at another company as OUT entries in
   * voucherStat. Type 2 uses the general voucher origin map and type 12 the sales-credit one. For
   * any other type no map applies, and the amount lands on "-xx".
   */
  public void addVouchersUsedInOtherPos(OrganisedPaymentSimpleAccounts oPaymentSimpleAccts, int otherCompanyNo,
      int paymentType, Double value) {

    String simpleAcctCd = null;
    HashMap<String, String> voucherMap = null;
    if (paymentType == 2) {
      voucherMap = oPaymentSimpleAccts.getVoucherOriginInMap();
      simpleAcctCd = oPaymentSimpleAccts.getDefaultExternalVoucherIn();
    }
    else if (paymentType == 12) {
      voucherMap = oPaymentSimpleAccts.getSalesCreditVoucherOriginInMap();
      simpleAcctCd = oPaymentSimpleAccts.getDefaultExternalSalesCreditVoucherIn();
    }
    if (voucherMap != null) {

      // The account for the other company is looked up as "C=" plus its number (company 5 gives
      // "C=5") and replaces the external default. A missing mapping clears it, so the amount falls
      // to "-xx".
      String hint = "C=" + otherCompanyNo;
      simpleAcctCd = voucherMap.get(hint);
    }

    if (simpleAcctCd == null) {
      simpleAcctCd = "-xx";
    }

    if (simpleAcctCd != null) {
      // Always booked as direction 2 under account;2. With details off, this shares entries with
      // OUT bookings from handleVouchers on the same account.
      String key = simpleAcctCd + ";" + 2;
      PosPaymentAcctStatistik pas = this.voucherStat.get(key);
      if (pas == null) {
        pas = new PosPaymentAcctStatistik();
        pas.setDirection(2);
        pas.setSimpleAcctCd(simpleAcctCd);
        pas.setValue(0D);
        this.voucherStat.put(key, pas);
      }
      pas.addValue(value);
      System.err.println("###### " + simpleAcctCd + " - " + value);

    }
  }

  /**
   * True only when a non-null code equals the account code of some drawer in drawerList; a null
   * code or an empty or missing list gives false.
   */
  private boolean isDrawerAcct(String acctCd) {
    boolean res = false;
    if (acctCd != null) {
      if (this.drawerList != null && this.drawerList.size() > 0) {
        for (PosDrawer d : this.drawerList.values()) {
          if (acctCd.equals(d.getAcctCd())) {
            res = true;
            break;
          }
        }
      }
    }
    return res;
  }

  /**
   * Folds another statistic into this one. The scalar totals below are added with plain + and no
   * rounding. Each must be non-null on both sides, because the Double values are unboxed.
   */
  public void add(PosPaymentStatistic posPaymentStat) {
    this.dayTransferPurchaseOut = this.dayTransferPurchaseOut + posPaymentStat.getDayTransferPurchaseOut();
    this.dayTransferSalesInvIn = this.dayTransferSalesInvIn + posPaymentStat.getDayTransferSalesInvIn();
    this.dayCCOut = this.dayCCOut + posPaymentStat.getDayCCOut();
    this.dayCCIn = this.dayCCIn + posPaymentStat.getDayCCIn();
    this.dayCashDiscount = this.dayCashDiscount + posPaymentStat.getDayCashDiscount();
    this.dayCreditPointValue = this.dayCreditPointValue + posPaymentStat.getDayCreditPointValue();
    this.dayCreditNoteOut = this.dayCreditNoteOut + posPaymentStat.getDayCreditNoteOut();
    this.dayCreditNoteIn = this.dayCreditNoteIn + posPaymentStat.getDayCreditNoteIn();
    this.dayEcOut = this.dayEcOut + posPaymentStat.getDayEcOut();
    this.dayEcIn = this.dayEcIn + posPaymentStat.getDayEcIn();
    this.dayVoucherOut = this.dayVoucherOut + posPaymentStat.getDayVoucherOut();
    this.dayVoucherIn = this.dayVoucherIn + posPaymentStat.getDayVoucherIn();
    this.dayCashOutValue = this.dayCashOutValue + posPaymentStat.getDayCashOutValue();
    this.dayCashInValue = this.dayCashInValue + posPaymentStat.getDayCashInValue();
    this.dayPurchaseCashOutValue = this.dayPurchaseCashOutValue + posPaymentStat.getDayPurchaseCashOutValue();
    this.daySalesCashInValue = this.daySalesCashInValue + posPaymentStat.getDaySalesCashInValue();
    this.dayCashValue = this.dayCashValue + posPaymentStat.getDayCashValue();
    this.dayOnlineOut = this.dayOnlineOut + posPaymentStat.getDayOnlineOut();
    this.dayOnlineIn = this.dayOnlineIn + posPaymentStat.getDayOnlineIn();
    this.dayVoucherRebateOut = this.dayVoucherRebateOut + posPaymentStat.getDayVoucherRebateOut();
    this.dayVoucherRebateIn = this.dayVoucherRebateIn + posPaymentStat.getDayVoucherRebateIn();
    this.dayLossOut = this.dayLossOut + posPaymentStat.getDayLossOut();
    this.dayLossIn = this.dayLossIn + posPaymentStat.getDayLossIn();

    // Map entries are merged by key. A key new to this statistic gets a fresh entry copying the
    // other entry's drawer and contra code, plus direction and account for voucher and tip
    // entries. Values are then summed, with missing values counted as 0.
    if (posPaymentStat.voucherStat != null) {
      for (String keyStat : posPaymentStat.voucherStat.keySet()) {
        PosPaymentAcctStatistik ppas = this.voucherStat.get(keyStat);
        PosPaymentAcctStatistik toAddppas = posPaymentStat.getVoucherStat().get(keyStat);

        if (ppas == null) {
          ppas = new PosPaymentAcctStatistik();
          ppas.setDrawerNo(toAddppas.getDrawerNo());
          ppas.setContraSimpleAcctCd(toAddppas.getContraSimpleAcctCd());
          ppas.setValue(new Double(0));
          ppas.setDirection(toAddppas.getDirection());
          ppas.setSimpleAcctCd(toAddppas.getSimpleAcctCd());
          this.voucherStat.put(keyStat, ppas);
        }
        ppas.setValue(Utils.coalesce(ppas.getValue(), new Double(0)) + Utils.coalesce(toAddppas.getValue(), new Double(0)));
      }
    }
    // Cash and drawer entries copy only drawer number and contra code, which are the only fields
    // the payment add sets on them.
    if (posPaymentStat.cashInStat != null) {
      for (String keyStat : posPaymentStat.cashInStat.keySet()) {
        PosPaymentAcctStatistik ppas = this.cashInStat.get(keyStat);
        PosPaymentAcctStatistik toAddppas = posPaymentStat.getCashInStat().get(keyStat);

        if (ppas == null) {
          ppas = new PosPaymentAcctStatistik();
          ppas.setDrawerNo(toAddppas.getDrawerNo());
          ppas.setContraSimpleAcctCd(toAddppas.getContraSimpleAcctCd());
          ppas.setValue(new Double(0));
          this.cashInStat.put(keyStat, ppas);
        }
        ppas.setValue(Utils.coalesce(ppas.getValue(), new Double(0)) + Utils.coalesce(toAddppas.getValue(), new Double(0)));
      }
    }

    if (posPaymentStat.cashOutStat != null) {
      for (String keyStat : posPaymentStat.cashOutStat.keySet()) {
        PosPaymentAcctStatistik ppas = this.cashOutStat.get(keyStat);
        PosPaymentAcctStatistik toAddppas = posPaymentStat.getCashOutStat().get(keyStat);

        if (ppas == null) {
          ppas = new PosPaymentAcctStatistik();
          ppas.setDrawerNo(toAddppas.getDrawerNo());
          ppas.setContraSimpleAcctCd(toAddppas.getContraSimpleAcctCd());
          ppas.setValue(new Double(0));
          this.cashOutStat.put(keyStat, ppas);
        }
        ppas.setValue(Utils.coalesce(ppas.getValue(), new Double(0)) + Utils.coalesce(toAddppas.getValue(), new Double(0)));
      }
    }

    if (posPaymentStat.cashInDrawersStat != null) {
      for (String keyStat : posPaymentStat.cashInDrawersStat.keySet()) {
        PosPaymentAcctStatistik ppas = this.cashInDrawersStat.get(keyStat);
        PosPaymentAcctStatistik toAddppas = posPaymentStat.getCashInDrawersStat().get(keyStat);

        if (ppas == null) {
          ppas = new PosPaymentAcctStatistik();
          ppas.setDrawerNo(toAddppas.getDrawerNo());
          ppas.setContraSimpleAcctCd(toAddppas.getContraSimpleAcctCd());
          ppas.setValue(new Double(0));
          this.cashInDrawersStat.put(keyStat, ppas);
        }
        ppas.setValue(Utils.coalesce(ppas.getValue(), new Double(0)) + Utils.coalesce(toAddppas.getValue(), new Double(0)));
      }
    }

    if (posPaymentStat.cashOutDrawersStat != null) {
      for (String keyStat : posPaymentStat.cashOutDrawersStat.keySet()) {
        PosPaymentAcctStatistik ppas = this.cashOutDrawersStat.get(keyStat);
        PosPaymentAcctStatistik toAddppas = posPaymentStat.getCashOutDrawersStat().get(keyStat);

        if (ppas == null) {
          ppas = new PosPaymentAcctStatistik();
          ppas.setDrawerNo(toAddppas.getDrawerNo());
          ppas.setContraSimpleAcctCd(toAddppas.getContraSimpleAcctCd());
          ppas.setValue(new Double(0));
          this.cashOutDrawersStat.put(keyStat, ppas);
        }
        ppas.setValue(Utils.coalesce(ppas.getValue(), new Double(0)) + Utils.coalesce(toAddppas.getValue(), new Double(0)));
      }
    }

    // Tip entries copy account and direction too, because the tip getters below filter and sign by
    // direction.
    if (posPaymentStat.tipStat != null) {
      for (String keyStat : posPaymentStat.tipStat.keySet()) {
        PosPaymentAcctStatistik ppas = this.tipStat.get(keyStat);
        PosPaymentAcctStatistik toAddppas = posPaymentStat.getTipStat().get(keyStat);

        if (ppas == null) {
          ppas = new PosPaymentAcctStatistik();
          ppas.setDrawerNo(toAddppas.getDrawerNo());
          ppas.setContraSimpleAcctCd(toAddppas.getContraSimpleAcctCd());
          ppas.setValue(new Double(0));
          ppas.setSimpleAcctCd(toAddppas.getSimpleAcctCd());
          ppas.setDirection(toAddppas.getDirection());
          this.tipStat.put(keyStat, ppas);
        }
        ppas.setValue(Utils.coalesce(ppas.getValue(), new Double(0)) + Utils.coalesce(toAddppas.getValue(), new Double(0)));
      }
    }

  }

  /**
   * Net tip: direction 1 entries add and every other direction subtracts. Example: entries of 10
   * in and 4 out give 6. A direction other than 1 or 2 counts in this total but in neither
   * getTipInValue nor getTipOutValue.
   */
  public Double getTotalTipValue() {
    Double value = 0D;
    if (this.tipStat != null) {
      for (String keyStat : this.tipStat.keySet()) {
        PosPaymentAcctStatistik ppas = this.tipStat.get(keyStat);
        if (ppas.getDirection() == 1) {
          value = DoubleUtils.add(value, ppas.getValue(), 100L);
        }
        else {
          value = DoubleUtils.substract(value, ppas.getValue(), 100L);
        }

      }
    }
    return value;
  }

  /**
   * Sums only the direction 1 tip entries.
   */
  public Double getTipInValue() {
    Double value = 0D;
    if (this.tipStat != null) {
      for (String keyStat : this.tipStat.keySet()) {
        PosPaymentAcctStatistik ppas = this.tipStat.get(keyStat);
        if (ppas.getDirection() == 1) {
          value = DoubleUtils.add(value, ppas.getValue(), 100L);
        }
      }
    }
    return value;
  }

  /**
   * Sums only the direction 2 tip entries, as a positive amount.
   */
  public Double getTipOutValue() {
    Double value = 0D;
    if (this.tipStat != null) {
      for (String keyStat : this.tipStat.keySet()) {
        PosPaymentAcctStatistik ppas = this.tipStat.get(keyStat);
        if (ppas.getDirection() == 2) {
          value = DoubleUtils.add(value, ppas.getValue(), 100L);
        }
      }
    }
    return value;
  }


  public HashMap<String, PosPaymentAcctStatistik> getCashInStat() {
    return cashInStat;
  }

  public void setCashInStat(HashMap<String, PosPaymentAcctStatistik> cashInStat) {
    this.cashInStat = cashInStat;
  }

  public HashMap<String, PosPaymentAcctStatistik> getCashOutStat() {
    return cashOutStat;
  }

  public void setCashOutStat(HashMap<String, PosPaymentAcctStatistik> cashOutStat) {
    this.cashOutStat = cashOutStat;
  }


  public Date getPaymentDt() {
    return this.paymentDt;
  }

  public void setPaymentDt(Date paymentDt) {
    this.paymentDt = paymentDt;
  }

  public Double getBeforeCashValue() {
    return this.beforeCashValue;
  }

  public void setBeforeCashValue(Double beforeCashValue) {
    this.beforeCashValue = beforeCashValue;
  }

  public Double getDayCashValue() {
    return this.dayCashValue;
  }

  public void setDayCashValue(Double dayCashValue) {
    this.dayCashValue = dayCashValue;
  }

  public Double getDayCashInValue() {
    return this.dayCashInValue;
  }

  public void setDayCashInValue(Double dayCashInValue) {
    this.dayCashInValue = dayCashInValue;
  }

  public Double getDayCashOutValue() {
    return this.dayCashOutValue;
  }

  public void setDayCashOutValue(Double dayCashOutValue) {
    this.dayCashOutValue = dayCashOutValue;
  }

  public Double getDaySalesCashInValue() {
    return this.daySalesCashInValue;
  }

  public void setDaySalesCashInValue(Double daySalesCashInValue) {
    this.daySalesCashInValue = daySalesCashInValue;
  }

  public Double getDayEcIn() {
    return this.dayEcIn;
  }

  public void setDayEcIn(Double dayEcIn) {
    this.dayEcIn = dayEcIn;
  }

  public Double getDayEcOut() {
    return this.dayEcOut;
  }

  public void setDayEcOut(Double dayEcOut) {
    this.dayEcOut = dayEcOut;
  }

  public Double getDayCreditNoteIn() {
    return this.dayCreditNoteIn;
  }

  public void setDayCreditNoteIn(Double dayCreditNoteIn) {
    this.dayCreditNoteIn = dayCreditNoteIn;
  }

  public Double getDayCreditNoteOut() {
    return this.dayCreditNoteOut;
  }

  public void setDayCreditNoteOut(Double dayCreditNoteOut) {
    this.dayCreditNoteOut = dayCreditNoteOut;
  }

  public Double getDayVoucherIn() {
    return this.dayVoucherIn;
  }

  public void setDayVoucherIn(Double dayVoucherIn) {
    this.dayVoucherIn = dayVoucherIn;
  }

  public Double getDayVoucherOut() {
    return this.dayVoucherOut;
  }

  public void setDayVoucherOut(Double dayVoucherOut) {
    this.dayVoucherOut = dayVoucherOut;
  }



  public Double getDayCreditPointValue() {
    return this.dayCreditPointValue;
  }

  public void setDayCreditPointValue(Double dayCreditPointValue) {
    this.dayCreditPointValue = dayCreditPointValue;
  }

  public Double getDayCashDiscount() {
    return this.dayCashDiscount;
  }

  public void setDayCashDiscount(Double dayCashDiscount) {
    this.dayCashDiscount = dayCashDiscount;
  }

  public Double getDayCCIn() {
    return this.dayCCIn;
  }

  public void setDayCCIn(Double dayCCIn) {
    this.dayCCIn = dayCCIn;
  }

  public Double getDayCCOut() {
    return this.dayCCOut;
  }

  public void setDayCCOut(Double dayCCOut) {
    this.dayCCOut = dayCCOut;
  }

  public Double getDayPurchaseCashOutValue() {
    return this.dayPurchaseCashOutValue;
  }

  public void setDayPurchaseCashOutValue(Double dayPurchaseCashOutValue) {
    this.dayPurchaseCashOutValue = dayPurchaseCashOutValue;
  }

  public Double getDayTransferPurchaseOut() {
    return dayTransferPurchaseOut;
  }

  public void setDayTransferPurchaseOut(Double dayTransferPurchaseOut) {
    this.dayTransferPurchaseOut = dayTransferPurchaseOut;
  }

  public Double getDayTransferSalesInvIn() {
    return dayTransferSalesInvIn;
  }

  public void setDayTransferSalesInvIn(Double dayTransferSalesInvIn) {
    this.dayTransferSalesInvIn = dayTransferSalesInvIn;
  }

  /**
   * Returns the same map that isDrawerAcct reads.
   */
  public HashMap<Integer, PosDrawer> getDrawerList() {
    return drawerList;
  }

  /**
   * Call before adding payments; cash payments added earlier were routed without drawer detection.
   */
  public void setDrawerList(HashMap<Integer, PosDrawer> drawerList) {
    this.drawerList = drawerList;
  }

  public Double getDayCashInDrawersValue() {
    return dayCashInDrawersValue;
  }

  public void setDayCashInDrawersValue(Double dayCashInDrawersValue) {
    this.dayCashInDrawersValue = dayCashInDrawersValue;
  }

  public Double getDayCashOutDrawersValue() {
    return dayCashOutDrawersValue;
  }

  public void setDayCashOutDrawersValue(Double dayCashOutDrawersValue) {
    this.dayCashOutDrawersValue = dayCashOutDrawersValue;
  }

  public HashMap<String, PosPaymentAcctStatistik> getCashInDrawersStat() {
    return cashInDrawersStat;
  }

  public void setCashInDrawersStat(HashMap<String, PosPaymentAcctStatistik> cashInDrawersStat) {
    this.cashInDrawersStat = cashInDrawersStat;
  }

  public HashMap<String, PosPaymentAcctStatistik> getCashOutDrawersStat() {
    return cashOutDrawersStat;
  }

  public void setCashOutDrawersStat(HashMap<String, PosPaymentAcctStatistik> cashOutDrawersStat) {
    this.cashOutDrawersStat = cashOutDrawersStat;
  }

  /**
   * Returns the live map. The merging add reads another statistic's maps through these getters, so
   * changes made by callers affect later merges.
   */
  public HashMap<String, PosPaymentAcctStatistik> getVoucherStat() {
    return voucherStat;
  }

  public Double getDayOnlineIn() {
    return dayOnlineIn;
  }

  public void setDayOnlineIn(Double dayOnlineIn) {
    this.dayOnlineIn = dayOnlineIn;
  }

  public Double getDayOnlineOut() {
    return dayOnlineOut;
  }

  public void setDayOnlineOut(Double dayOnlineOut) {
    this.dayOnlineOut = dayOnlineOut;
  }

  /**
   * Returns the live map that the three tip getters sum.
   */
  public HashMap<String, PosPaymentAcctStatistik> getTipStat() {
    return tipStat;
  }

  public void setTipStat(HashMap<String, PosPaymentAcctStatistik> tipStat) {
    this.tipStat = tipStat;
  }

  public Double getDayLossOut() {
    return dayLossOut;
  }

  public void setDayLossOut(Double dayLossOut) {
    this.dayLossOut = dayLossOut;
  }

  public Double getDayLossIn() {
    return dayLossIn;
  }

  public void setDayLossIn(Double dayLossIn) {
    this.dayLossIn = dayLossIn;
  }

  public Double getDayVoucherRebateOut() {
    return dayVoucherRebateOut;
  }

  public void setDayVoucherRebateOut(Double dayVoucherRebateOut) {
    this.dayVoucherRebateOut = dayVoucherRebateOut;
  }

  public Double getDayVoucherRebateIn() {
    return dayVoucherRebateIn;
  }

  public void setDayVoucherRebateIn(Double dayVoucherRebateIn) {
    this.dayVoucherRebateIn = dayVoucherRebateIn;
  }


}
