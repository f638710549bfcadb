package net.mibetix.pos.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.mibetix.pos.beans.DSalesInvPosition;

import org.junit.jupiter.api.Test;

/**
 * The pricing of draft positions: list price, the item, position and invoice rebates in turn,
 * then the gross price split into net and tax.
 */
class VRDSalesInvTest {

  private static DSalesInvPosition position(double amount, double itemPrice, double taxRate) {
    DSalesInvPosition sip = new DSalesInvPosition();
    sip.setAmount(amount);
    sip.setItemPrice(itemPrice);
    sip.setTaxRatePercent(taxRate);
    return sip;
  }

  @Test
  void twoPositionsWithRebates() {
    // 2 x 11.90 at 19 %, item rebate 10 %, position rebate 5 %
    DSalesInvPosition p1 = position(2, 11.90, 19);
    p1.setItemRebateRatePercent(10d);
    p1.setPosRebateRatePercent(5d);
    VRDSalesInv.calculate(p1, "EUR");
    // 2 x 11.90 = 23.80; 10% item rebate = 2.38; 5% of 21.42 = 1.07; gross = 20.35; net = 20.35 /
    // 1.19 = 17.10; tax = 3.25.
    assertEquals(23.80, p1.getListPrice());
    assertEquals(2.38, p1.getAppliedItemRebatePrice());
    assertEquals(1.07, p1.getAppliedPosRebatePrice());
    assertEquals(20.35, p1.getPositionGrossPrice());
    assertEquals(17.10, p1.getPositionNetPrice());
    assertEquals(3.25, p1.getPositionTaxPrice());

    // 1 x 10.70 at 7 %, a fixed position rebate of 0.70, invoice rebate 10 %
    DSalesInvPosition p2 = position(1, 10.70, 7);
    p2.setPosRebatePrice(0.70);
    p2.setInvRebateRatePercent(10d);
    VRDSalesInv.calculate(p2, null);
    // The invoice rebate base is 10.70 - 0.70 = 10.00; 10% of it = 1.00; gross = 9.00; net = 9.00
    // / 1.07 = 8.41. A null currency is accepted here.
    assertEquals(10.00, p2.getInvRebateBasePrice());
    assertEquals(1.00, p2.getAppliedInvRebatePrice());
    assertEquals(9.00, p2.getPositionGrossPrice());
    assertEquals(8.41, p2.getPositionNetPrice());
    assertEquals(0.59, p2.getPositionTaxPrice());
  }

  @Test
  void usedSubscriptionCardGivesItsPriceAndRebate() {
    DSalesInvPosition p = position(1, 30.00, 19);
    p.setItemRebateRatePercent(10d);
    p.setCcUsed(true);
    p.setCcSpecialPrice(23.80);
    p.setCcRebatePercent(50d);
    VRDSalesInv.calculate(p, "EUR");
    // The card price 23.80 replaces 30.00, and the 10% item rebate is not applied: 50% of 23.80 =
    // 11.90, and 11.90 / 1.19 = 10.00.
    assertEquals(11.90, p.getPositionGrossPrice());
    assertEquals(10.00, p.getPositionNetPrice());
  }
}
