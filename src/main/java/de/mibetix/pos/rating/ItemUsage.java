/*
 * Mutable holder that pairs a POS code, a sales invoice id and an item code with a usage count,
 * which callers set directly or step by one.
 */
package de.mibetix.pos.rating;

public class ItemUsage {
  private String posCd;
  
  private Integer salesInvId;
  
  private String itemCd;
  
  /**
   * Starts at zero; decCnt has no lower bound, so the count can drop below zero.
   */
  private int cnt = 0;

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Integer getSalesInvId() {
    return salesInvId;
  }

  public void setSalesInvId(Integer salesInvId) {
    this.salesInvId = salesInvId;
  }

  public String getItemCd() {
    return itemCd;
  }

  public void setItemCd(String itemCd) {
    this.itemCd = itemCd;
  }

  public int getCnt() {
    return cnt;
  }
  
  public void setCnt(int cnt) {
    this.cnt = cnt;
  }
  
  public void decCnt() {
    this.cnt--;
  }
  
  public void incCnt() {
    this.cnt++;
  }
}
