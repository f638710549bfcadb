package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.ExternalVoucherOrigin;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.pos.beans.GJSExternalVoucherOrigin;

/**
 * Pages through the rows of external_voucher_origins that match filterColumns (bean field name = value) and addWhere,
 * answering a SearchResult of GJSExternalVoucherOrigin entries.
 */
public class GLoadJSExternalVoucherOriginList extends GLoadJSList<ExternalVoucherOrigin> {

   private static final long serialVersionUID = 1L;

   @Override
   protected ExternalVoucherOrigin newRow() {
      return new ExternalVoucherOrigin();
   }

   @Override
   protected SearchResultEntry getSearchResultEntry(ExternalVoucherOrigin obj) {
      GJSExternalVoucherOrigin jsObj = GJSExternalVoucherOrigin.toJsExternalVoucherOrigin(obj);
      // Formatted before wrapping, as the entry holds this same bean as both data and detail.
      jsObj.doubleToString();
      // The list shows voucherOriginNm; id and uniqueId both come from getKey.
      return this.entry(jsObj, jsObj.getKey(), jsObj.getVoucherOriginNm());
   }
}
