/*
 * Carries one customer card row as a TRow bean, identified by tenant and card uid, with the card
 * code and condition code as plain data. getKey uses only that identity pair, while isEqual
 * compares all four fields and copy transfers them.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A customer card by its unique id, with its printed card code and the condition it grants. Row of
 * table cards.
 */
public class Card extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  /**
   * The key field next to tenantNo. cardCd and conditionCd are not in the key, so changing them
   * keeps the row's identity.
   */
  private String cardUid;

  private String cardCd;

  private String conditionCd;

  public Card()
  {
  }

  public Integer getTenantNo()
  {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo)
  {
    this.tenantNo = tenantNo;
  }

  public String getCardUid()
  {
    return this.cardUid;
  }

  public void setCardUid(String cardUid)
  {
    this.cardUid = cardUid;
  }

  public String getCardCd()
  {
    return this.cardCd;
  }

  public void setCardCd(String cardCd)
  {
    this.cardCd = cardCd;
  }

  public String getConditionCd()
  {
    return this.conditionCd;
  }

  public void setConditionCd(String conditionCd)
  {
    this.conditionCd = conditionCd;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Returns false at the first differing field; cmp must not be null.
   */
  public boolean isEqual(Card cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCardUid(), cmp.getCardUid()))
      return false;
    if (!Utils.equals(this.getCardCd(), cmp.getCardCd()))
      return false;
    if (!Utils.equals(this.getConditionCd(), cmp.getConditionCd()))
      return false;
    return true;
  }

  /**
   * Copies all four fields from from onto to, without using the bean it is called on.
   */
  public void copy(Card to, Card from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCardUid(from.getCardUid());
    to.setCardCd(from.getCardCd());
    to.setConditionCd(from.getConditionCd());
  }

  @Override
  public String getKey()
  {
    // Joins tenant and card uid with ";".
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCardUid());
    return key;
  }
}
