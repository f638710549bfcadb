package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesVoucherValue;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.pos.beans.GJSSalesVoucherValue;

/**
 * Pages through the rows of sales_voucher_values that match filterColumns (bean field name = value) and addWhere,
 * answering a SearchResult of GJSSalesVoucherValue entries.
 */
public class GLoadJSSalesVoucherValueList extends GLoadJSList<SalesVoucherValue> {

   private static final long serialVersionUID = 1L;

   @Override
   protected SalesVoucherValue newRow() {
      return new SalesVoucherValue();
   }

   @Override
   protected SearchResultEntry getSearchResultEntry(SalesVoucherValue obj) {
      GJSSalesVoucherValue jsObj = GJSSalesVoucherValue.toJsSalesVoucherValue(obj);
      // Formatted before wrapping, as the entry holds this same bean as data and detail.
      jsObj.doubleToString();
      // The display value is salesVoucherValueNm; id and uniqueId come from getKey.
      return this.entry(jsObj, jsObj.getKey(), jsObj.getSalesVoucherValueNm());
   }
}
