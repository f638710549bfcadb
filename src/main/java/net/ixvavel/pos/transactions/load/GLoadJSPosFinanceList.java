package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PosFinance;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.pos.beans.GJSPosFinance;

/**
 * Pages through the rows of pos_finances that match filterColumns (bean field name = value) and addWhere,
 * answering a SearchResult of GJSPosFinance entries.
 */
public class GLoadJSPosFinanceList extends GLoadJSList<PosFinance> {

   private static final long serialVersionUID = 1L;

   @Override
   protected PosFinance newRow() {
      return new PosFinance();
   }

   @Override
   protected SearchResultEntry getSearchResultEntry(PosFinance obj) {
      GJSPosFinance jsObj = GJSPosFinance.toJsPosFinance(obj);
      // Formatted before wrapping, as the entry holds this same bean as data and detail.
      jsObj.doubleToString();
      // The list shows the POS code as display value.
      return this.entry(jsObj, jsObj.getKey(), jsObj.getPosCd());
   }
}
