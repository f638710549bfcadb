/*
 * Each test rates one sales invoice position through SalesInvRating. A helper builds a fresh
 * rating state with an invoice carrying taxes V19 and V7, an item A1 taxed V19 and a single price,
 * runs calcdSalesInvPosition and then updateRatingResultAndSip, and returns the state. Nothing
 * carries over between calls, since each builds its own invoice and state. The tests vary the
 * special price flag and amount, the invoice's alternate tax code, a fast input and the position
 * rebates, then read prices, tax codes and messages from the state's position and rating result.
 */
package de.mibetix.pos.rating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.SalesItemPrice;
import de.mibetix.pos.beans.Tax;
import de.mibetix.pos.db.beans.OperatingEmployee;
import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionItemRatingResult;
import de.mibetix.pos.rating.salesinvrating.SaleInvPositionRatingState;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import net.mibetix.pos.beans.VRDSalesInv;

import org.junit.jupiter.api.Test;

/**
 * The price, tax and rebate branches of rating a sales invoice position, and the checks that
 * follow them: special prices, an alternate tax on the invoice, position and fast-input rebates
 * (percent or fixed) and invalid prices or taxes.
 */
class SalesInvRatingTest {

  /**
   * JUnit makes a new test instance for each test method by default, so each test gets its own
   * engine and rating; the engine serves here only as the source of the rater and context that
   * SalesInvRating is built from.
   */
  private final PosRatingEngine engine = new PosRatingEngine(null, 1, "K1", 1, 1, 1);
  private final SalesInvRating rating = new SalesInvRating(this.engine.getPosRater2(), this.engine.getPosContext());

  /**
   * The rate is in percent, so 19 stands for 19 %.
   */
  private static Tax tax(String cd, double rate) {
    Tax t = new Tax();
    t.setTaxCd(cd);
    t.setTaxRatePercent(rate);
    return t;
  }

  /** Rates one new position of an item at 11.90 (19 % VAT) on an invoice with that alternate tax, 10 % position rebate. */
  private SaleInvPositionRatingState rate(boolean specialPrice, Double specialGrossPrice, double grossPrice, String alternateTaxCd, FastInput fastInput) {
    // With these defaults a list price of 11.90 ends at 10.71, since 11.90 less 10 % is 10.71.
    return this.rate(specialPrice, specialGrossPrice, grossPrice, alternateTaxCd, fastInput, 10d, null);
  }

  private SaleInvPositionRatingState rate(boolean specialPrice, Double specialGrossPrice, double grossPrice, String alternateTaxCd, FastInput fastInput,
      Double posRebatePercent, Double posRebatePrice) {
    VRDSalesInv vr = new VRDSalesInv();
    DSalesInv si = new DSalesInv();
    si.setAlternateTaxCd(alternateTaxCd);
    vr.setDSalesInv(si);
    // Both taxes must be on the invoice for V7 to be found as alternate tax; a code not among
    // them, such as X below, ends in the invalid-alternate-tax message.
    vr.addTax(tax("V19", 19));
    vr.addTax(tax("V7", 7));
    SaleInvPositionRatingState state = new SaleInvPositionRatingState();
    state.setVrDSalesInv(vr);
    state.setRatingResult(new JSSalesInvPositionItemRatingResult());
    state.setSelectedOperatingEmployees(new LinkedHashMap<Integer, OperatingEmployee>());
    state.setAllOperatingEmployeesFound(true);
    Item item = new Item();
    item.setItemCd("A1");
    item.setTaxCd("V19");
    SalesItemPrice price = new SalesItemPrice();
    price.setItemGrossPrice(grossPrice);
    price.setSpecialPrice(specialPrice);
    TreeMap<Integer, AbstractPosRater.RSalesItemPrice> prices = new TreeMap<Integer, AbstractPosRater.RSalesItemPrice>();
    prices.put(0, new AbstractPosRater.RSalesItemPrice(price));
    state = this.rating.calcdSalesInvPosition(null, state, new AbstractPosRater.RItem(item), null, null, prices, new Date(), fastInput, 1d, posRebatePercent,
        posRebatePrice, specialGrossPrice);
    return this.rating.updateRatingResultAndSip(state, false, false, false);
  }

  @Test
  void specialPriceAndAlternateTax() {
    // A special price takes the price asked for; without one, the list price.
    SaleInvPositionRatingState s = this.rate(true, 20d, 11.9, null, null);
    // Asking for 20 sets the flag that a special gross price is required, and 20 less the 10 %
    // rebate gives the 18.00 below.
    assertTrue(s.getRatingResult().isSpecialGrossPriceRequired());
    assertEquals(18.0, s.getDSalesInvPosition().getPositionGrossPrice(), 0.001);
    assertEquals(10.71, this.rate(true, null, 11.9, null, null).getDSalesInvPosition().getPositionGrossPrice(), 0.001);

    // 11.90 with 19 % is 10.00 net; at the invoice's 7 % that is 10.70, less 10 %: 9.63.
    DSalesInvPosition sip = this.rate(false, null, 11.9, "V7", null).getDSalesInvPosition();
    assertEquals(10.7, sip.getItemPrice(), 0.001);
    assertEquals("V7", sip.getTaxCd());
    // The position keeps the item's own tax code V19 beside the invoice's V7.
    assertEquals("V19", sip.getItemTaxCd());
    assertEquals(9.63, sip.getPositionGrossPrice(), 0.001);
    // Tax on 9.63 at 7 %: 9.63 / 1.07 = 9.00 net, leaving 0.63.
    assertEquals(0.63, sip.getPositionTaxPrice(), 0.001);

    s = this.rate(false, null, 11.9, "X", null);
    assertFalse(s.getRatingResult().getOkayable());
    assertEquals("-sipRatingInvalidAlternateTaxCd", s.getRatingResult().getMessageCd());
  }

  @Test
  void positionRebatesAndInvalidPrice() {
    // A fixed rebate with a percent of 0 (what a request without a percent text carries): 11.90 less 2.00.
    DSalesInvPosition fixed = this.rate(false, null, 11.9, null, null, 0d, 2d).getDSalesInvPosition();
    assertEquals(9.9, fixed.getPositionGrossPrice(), 0.001);
    // Net and tax of 9.90 at 19 %: 9.90 / 1.19 = 8.319, rounded 8.32, and 9.90 - 8.32 = 1.58.
    assertEquals(8.32, fixed.getPositionNetPrice(), 0.001);
    assertEquals(1.58, fixed.getPositionTaxPrice(), 0.001);
    FastInput twoOff = new FastInput();
    twoOff.setFastInputPrice(2d);
    // A fast input price of 2 with both position rebates at 0 gives the same 9.90 as the fixed
    // position rebate.
    assertEquals(9.9, this.rate(false, null, 11.9, null, twoOff, 0d, 0d).getDSalesInvPosition().getPositionGrossPrice(), 0.001);
    FastInput half = new FastInput();
    half.setFastInputCd("H");
    half.setFastInputPercent(50d);
    // The short overload also passes the 10 % position rebate, yet the result 5.95 is just half of
    // 11.90, so the fast input's 50 % is not stacked on it; the fast input code becomes the
    // position's reporting code.
    DSalesInvPosition sip = this.rate(false, null, 11.9, null, half).getDSalesInvPosition();
    assertEquals("H", sip.getReportingCd());
    assertEquals(5.95, sip.getPositionGrossPrice(), 0.001);

    // A negative list price marks the position invalid and makes the result not okayable.
    SaleInvPositionRatingState s = this.rate(false, null, -5, null, null);
    assertFalse(s.getRatingResult().getOkayable());
    assertTrue(s.getDSalesInvPosition().getPositionInvalid());
    assertEquals("-sipRatingPriceIsInvalid", s.getDSalesInvPosition().getPositionInvalidMsg());
  }
}
