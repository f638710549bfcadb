/*
 * Returns one page of ecash terminals, each paired with its drawer number, as a SearchResult.
 * executeSql first puts the tenant, and the POS code unless the request is flagged is-planet, into
 * filterColumns. It then runs a count query and a full select that share one generated WHERE
 * clause. The count and the requested paging give the offset and page size, and only rows inside
 * that window are converted. For each kept row an EcashTerminalConfigurationWorker looks up the
 * drawer on the same connection before getSearchResultEntry wraps the terminal config.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.EcashTerminal;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.worker.EcashTerminalConfigurationWorker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSEcashTerminalConfig;

public class LoadJSEcashTerminalList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Map of bean field names to values; an entry becomes an equality condition when its key
	 * equals a cache-table column's field name, and other keys are ignored.
	 */
	private HashMap<String,String> filter;
	private HashMap<String,Object> filterColumns;
	/**
	 * Extra SQL appended after the generated conditions; any placeholders in it are bound through
	 * addPSParameter.
	 */
	private String addWhere;
	/**
	 * Requested page, combined with the total count by Paging.getResultPaging.
	 */
	private Paging paging;
	private Sorting sorting;
	private String sessionHash;
	/**
	 * When true, paging is switched off; null is treated as false.
	 */
	private Boolean ignorePaging;
	
	
	public LoadJSEcashTerminalList() {
        super();
    }

    
    
    public boolean requiresSession() {
        return true;
    }
    
    public String getSessionHash() {
        return this.sessionHash;
    }
     
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }
    
    /**
     * Binds no values for addWhere and returns the next position unchanged.
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
        return pos;
    }
    
    public void executeSql(Session session, IResponder response, Connection conn) throws Exception {
    	boolean isPlanet = response.getProperty("is-planet", new Boolean(false));
    	
    	if(filterColumns == null) {
    		filterColumns = new HashMap<String,Object>();
    	}
    	
    	// Overwrites any tenantNo already in the map, with 1 as the default; posCd is added only
    	// for non-planet requests.
    	filterColumns.put("tenantNo", response.getIntProperty("tenant-no",1));
    	
    	if(!isPlanet) {
    		filterColumns.put("posCd", response.getProperty("pos-cd"));
    	}
    	
    	
    	SearchResult sr = new SearchResult();
    	PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;
        
        try {
        	// Defaults the flag to false so booleanValue() below cannot fail on null.
        	if(this.ignorePaging == null){
        		this.ignorePaging = new Boolean(false);
    		}

            CacheTable ct = response.getCache().getCacheTable(EcashTerminal.class.getName());
            String sql = "select count(*) from " + ct.getTableName();
            
            String where = "";
            String keyWord = "  WHERE ";
           
            // create the where clause
        	if (filterColumns != null && filterColumns.size() > 0) {
                // Each matching column adds "column = ?"; the first uses WHERE and the rest use
                // AND. The binding loops below walk the same unmodified key set in the same order,
                // so values land on the right placeholders.
                for(String column : ct.getCacheTableColumns().keySet()){
                	CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
                	if (filterColumns.containsKey(ctc.getFieldName())) {
                		where += keyWord + ctc.getColumnName() + " = ? ";
                        keyWord = " AND ";
                    }
                }
            }

            // Joined with WHERE if no filter matched, otherwise with AND.
            if (this.addWhere != null) {
                where += keyWord + " " + this.addWhere;
            }

            // create the query and set the parameter
            ps = conn.prepareStatement(sql + where);
            int qp = 1;
            if (filterColumns != null && filterColumns.size() > 0) {
            	// Values go through a scratch EcashTerminal, so each column's setStatement binds
            	// them with that column's own type handling.
            	EcashTerminal filterObject = new EcashTerminal();
                for(String column : ct.getCacheTableColumns().keySet()){
            		CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
            		if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject,  filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++,filterObject);
                    }
            	}
            }
            //set the Parameter
            if(this.addWhere != null && this.addWhere.indexOf("?") > -1) {
                qp = addPSParameter(ps, qp);
            }
            
            int numResults = 0;
            
            r = ps.executeQuery();
            
            // count(*) yields one row; the loop keeps its value, and numResults stays 0 if no row
            // comes back.
            while (r.next()) {
                numResults = r.getInt(1);
            }          
           
            this.close(ps);
            this.close(r);
            
            
            // The same WHERE text is reused with the key ORDER BY, so the page offsets index a
            // stable order that agrees with the count.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getKeyOrderBy();

            ps = conn.prepareStatement(sql);
            qp = 1;
            // Parameters must be bound again because this is a new statement.
            if (filterColumns != null && filterColumns.size() > 0) {
            	EcashTerminal filterObject = new EcashTerminal();
                for(String column : ct.getCacheTableColumns().keySet()){
                	CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
                	if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }
            //set the Parameter
            if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
                qp = addPSParameter(ps, qp);
            }

            r = ps.executeQuery();
            
            int cnt = 0;
            // Example: 45 matches with a requested offset of 20 and a page size of 10 skip rows 0
            // to 19, keep rows 20 to 29, and stop at the 31st row.
            Paging resultPaging = Paging.getResultPaging(numResults,this.paging,this.ignorePaging.booleanValue());
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            // result paging
            sr.setPaging(resultPaging);
           PosContext posContex =  PosContext.getInstance(response);
           EcashTerminalConfigurationWorker worker = new EcashTerminalConfigurationWorker (posContex);
            while (r.next()) {
                // Rows before the offset are only counted and never mapped.
                if (cnt < offset) {
                    cnt++;
                } else {
                    // Stops reading once a full page is collected, leaving the remaining rows
                    // unfetched.
                    if (cnt >= offset + pageSize) {
                        break;
                    }
                    cnt++;
                   
				    EcashTerminal obj = new EcashTerminal();
                    ct.getResult(obj, r, 1);
                    JSEcashTerminalConfig config = new JSEcashTerminalConfig();
                    config.setEcashTerminalValues(obj);
                    // One extra drawer lookup runs per kept row, using the open connection and the
                    // response cache.
                    config.setDrawerNo(worker.readEcashTerminalDrawer(conn, response.getCache(), config.getEcashTerminalCd()) );
                    SearchResultEntry sre =  getSearchResultEntry(config);
                    sr.addData(sre);
                  
                }
            }            
            
        } catch (SQLException ex) {
        	// The trace is printed and the same exception is rethrown, so callers still see the
        	// SQL failure; other exceptions pass through unchanged.
        	ex.printStackTrace();
            throw ex;
        } finally {
            // Each result set and statement is closed here, including those left open if an
            // exception stopped the work between the two queries.
            this.close(r);
            this.close(ps);
            this.close(r2);
            this.close(ps2);
        }
       
        // Responds only after the try completes, so a failure sends no partial result.
        response.respond(sr);
    }
    
    
    /**
     * The terminal code serves as both id and unique id, and the display text is the code and the
     * name joined by a space, for example "T1 Front".
     */
    protected SearchResultEntry getSearchResultEntry(JSEcashTerminalConfig obj) {
    	SearchResultEntry sre = new SearchResultEntry();
    	sre.setId(obj.getEcashTerminalCd());
    	sre.setUniqueId(obj.getEcashTerminalCd());
    	sre.setDisplayValue(obj.getEcashTerminalCd() + " " + obj.getEcashTerminalNm());
        sre.setData(obj);
        return sre;
    }
    
    public Paging getPaging() {
        return paging;
    }

    
    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    
    public Sorting getSorting() {
        return sorting;
    }

    
    public void setSorting(Sorting sorting) {
        this.sorting = sorting;
    }
    
	public Boolean getIgnorePaging() {
		return ignorePaging;
	}

	public void setIgnorePaging(Boolean ignorePaging) {
		this.ignorePaging = ignorePaging;
	}

	public HashMap<String,Object> getFilterColumns() {
		return filterColumns;
	}

	public void setFilterColumns(HashMap<String,Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	protected String getAddWhere() {
        return this.addWhere;
    }
    
    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }



	public HashMap<String, String> getFilter() {
		return filter;
	}



	public void setFilter(HashMap<String, String> filter) {
		this.filter = filter;
	}


	
}
