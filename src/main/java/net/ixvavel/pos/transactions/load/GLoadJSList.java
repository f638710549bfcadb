package net.ixvavel.pos.transactions.load;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TRow;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;

/**
 * Pages through the rows of a bean's table that match filterColumns (bean field name = value) and
 * addWhere, answering a SearchResult of the entries that getSearchResultEntry makes of them.
 */
public abstract class GLoadJSList<T extends TRow> extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   private HashMap<String, String> filter;
   private HashMap<String, Object> filterColumns;
   private String addWhere;
   private Paging paging;
   private Sorting sorting;
   private Boolean ignorePaging;
   private String sessionHash;

   @Override
   public boolean requiresSession() {
      return true;
   }

   @Override
   public String getSessionHash() {
      return this.sessionHash;
   }

   @Override
   public void setSessionHash(String sessionHash) {
      this.sessionHash = sessionHash;
   }

   /**
    * Binds the parameters of addWhere from index pos on; the result is the next index.
    */
   protected int addPSParameter(PreparedStatement ps, int pos) {
      return pos;
   }

   @Override
   public void executeSql(Session session, IResponder response, Connection conn) throws Exception {
      if (this.ignorePaging == null) {
         this.ignorePaging = new Boolean(false);
      }
      SearchResult sr = new SearchResult();
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         CacheTable ct = response.getCache().getCacheTable(this.newRow().getClass().getName());
         String where = "";
         String keyWord = " WHERE ";
         if (this.filterColumns != null) {
            for (CacheTableColumn ctc : ct.getCacheTableColumns().values()) {
               if (this.filterColumns.containsKey(ctc.getFieldName())) {
                  where += keyWord + ctc.getColumnName() + " = ? ";
                  keyWord = " AND ";
               }
            }
         }
         if (this.addWhere != null) {
            where += keyWord + " " + this.addWhere;
         }

         // The count sizes the paging; the select uses the same WHERE with the same parameters, in key order.
         ps = conn.prepareStatement("select count(*) from " + ct.getTableName() + where);
         this.setParameters(ct, ps);
         r = ps.executeQuery();
         int numResults = 0;
         while (r.next()) {
            numResults = r.getInt(1);
         }
         this.close(r);
         this.close(ps);

         ps = conn.prepareStatement("SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getKeyOrderBy());
         this.setParameters(ct, ps);
         r = ps.executeQuery();
         Paging resultPaging = Paging.getResultPaging(numResults, this.paging, this.ignorePaging.booleanValue());
         int offset = resultPaging.getOffset();
         int pageSize = resultPaging.getDataPerPage();
         sr.setPaging(resultPaging);
         int cnt = 0;
         while (r.next()) {
            if (cnt < offset) {
               cnt++;
               continue;
            }
            if (cnt >= offset + pageSize) {
               break;
            }
            cnt++;
            T obj = this.newRow();
            ct.getResult(obj, r, 1);
            sr.addData(this.getSearchResultEntry(obj));
         }
      } finally {
         this.close(r);
         this.close(ps);
      }
      response.respond(sr);
   }

   /**
    * Binds the filter columns in table order through a bean, so each value gets its column's
    * type, then the parameters of addWhere.
    */
   private int setParameters(CacheTable ct, PreparedStatement ps) throws Exception {
      int qp = 1;
      if (this.filterColumns != null) {
         T filterObject = this.newRow();
         for (CacheTableColumn ctc : ct.getCacheTableColumns().values()) {
            if (this.filterColumns.containsKey(ctc.getFieldName())) {
               ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
               ctc.setStatement(ps, qp++, filterObject);
            }
         }
      }
      if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
         qp = this.addPSParameter(ps, qp);
      }
      return qp;
   }

   /** A new, empty row of the listed table's bean. */
   protected abstract T newRow();

   protected abstract SearchResultEntry getSearchResultEntry(T obj);

   /** The entry of one listed row: its JSON bean as data and as detail, under the bean's key. */
   protected SearchResultEntry entry(Object jsObj, String key, String displayValue) {
      SearchResultEntry sre = new SearchResultEntry();
      sre.setId(key);
      sre.setUniqueId(key);
      sre.setDisplayValue(displayValue);
      SearchResultEntryDetail detail = new SearchResultEntryDetail();
      detail.setData(jsObj);
      sre.setDetail(detail);
      sre.setData(jsObj);
      return sre;
   }

   public HashMap<String, String> getFilter() {
      return this.filter;
   }

   public HashMap<String, Object> getFilterColumns() {
      return this.filterColumns;
   }

   public void setFilterColumns(HashMap<String, Object> filterColumns) {
      this.filterColumns = filterColumns;
   }

   protected void setAddWhere(String addWhere) {
      this.addWhere = addWhere;
   }
}
