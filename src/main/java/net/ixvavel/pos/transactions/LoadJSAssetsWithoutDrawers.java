/*
 * Lists, as a SearchResult with one entry per row, the simple accounts of one tenant, company and
 * department that have no pos_drawers row for a given POS code and whose type is in a set chosen
 * by the asset direction. execute fills tenant, company, department and POS code from request
 * properties, then hands this object to the responder's executeAgent and responds with its result.
 * executeSQL builds the query from the SimpleAccount cache table, binds the parameters in
 * placeholder order, and converts each row through getSearchResultEntry before adding it.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.mibetix.pos.beans.JSSimpleAccount;

public class LoadJSAssetsWithoutDrawers extends TRead implements IJsonTransaction {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Direction selectors for assetType; only ASSET_TYPE_IN selects the incoming type set, and
	 * everything else selects the outgoing one.
	 */
	static final int ASSET_TYPE_OUT = 1;
	static final int ASSET_TYPE_IN  = 2;	
	

	private String addWhere;
	private String sessionHash;
	private Integer tenantNo;
	private String posCd;
	private Integer departmentNo;
	private Integer companyNo;
	/**
	 * Null unless set elsewhere; executeSQL defaults it to ASSET_TYPE_OUT and keeps that value on
	 * the object.
	 */
	private Integer assetType;
	
	
	public LoadJSAssetsWithoutDrawers() {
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
     * Binds nothing and hands back the position unchanged.
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
        return pos;
    }
    
    public Serializable executeSQL(Connection conn, Cache cache) throws TransactException {
        // Collects every matching row; with no rows it is returned empty.
        SearchResult sr = new SearchResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        
        if(this.assetType == null) {
        	this.assetType = ASSET_TYPE_OUT;
        }

        try {
            CacheTable ct = cache.getCacheTable(SimpleAccount.class.getName());
            String sql = "SELECT " + ct.getColumnList("sa") + " FROM " + ct.getTableName();
            // The POS code placeholder sits in the ON clause, so it must be bound first. Combined
            // with the drawer_no IS NULL test, the left join keeps only accounts with no matching
            // drawer row for this POS and tenant.
            sql += " sa left join pos_drawers pd on coalesce(pd.acct_cd,'') = sa.simple_acct_cd and pd.tenant_no = sa.tenant_no and pd.pos_cd = ?  ";
            
            String where = "";
            
			where += "  WHERE ";
			where += " sa.tenant_no = ? ";
			where += " AND sa.company_no = ? ";
			where += " AND sa.department_no = ? ";
			where += " AND pd.drawer_no is NULL ";
			
			// The Integer is unboxed here: the value 2 picks the incoming set of type codes, and
			// any other value, including the default 1, picks the outgoing set.
			if(this.assetType == ASSET_TYPE_IN){				
				where += " AND coalesce(sa.simple_acct_type,0) IN (17,19)  ";
			} else {
				where += " AND coalesce(sa.simple_acct_type,0) IN (3,18,20)  ";	
			}
			where +=  " AND coalesce(goods_assets,0) =0  ";
			where +=  " and coalesce(sa.unselectable,0)  = 0 ";
			
            ps = conn.prepareStatement(sql + where);
            int qp = 1;
            
            // Order follows the placeholders: POS code, tenant, company, department. The Integer
            // fields are unboxed by setInt, so a null value throws NullPointerException.
            ps.setString(qp++,this.posCd);
            ps.setInt(qp++,this.tenantNo);
            ps.setInt(qp++, this.companyNo);
            ps.setInt(qp++, this.departmentNo);
           
            r = ps.executeQuery();
            
            while (r.next()) {
                SimpleAccount obj = new SimpleAccount();
                // Reads the row into the bean from column 1, in the order of the column list used
                // in the SELECT.
                ct.getResult(obj, r, 1);
                SearchResultEntry sre =  getSearchResultEntry(obj);
                // Entries are appended in the order the database returns rows; the query has no
                // ORDER BY.
                sr.addData(sre);
              
            }               
            
        } catch (SQLException ex) {
            // SQL and reflective failures alike become a TransactException with the same code,
            // keeping the cause.
            throw new TransactException(14,ex);
        } catch (SecurityException e) {
        	throw new TransactException(14,e);
        } catch (NoSuchMethodException e) {
        	throw new TransactException(14,e);
        } catch (IllegalArgumentException e) {
        	throw new TransactException(14,e);
        } catch (IllegalAccessException e) {
        	throw new TransactException(14,e);
        } catch (InvocationTargetException e) {
        	throw new TransactException(14,e);
        } finally {
            // Closing the result set before the statement; both helpers skip null, so this is fine
            // when preparation failed partway.
            close(r);
            close(ps);
        }
        
        
        return sr;
    }
    
    
    public Serializable executeCache(Cache cache) throws TransactException {
        return null;
    }
    

    public void execute(Session session, IResponder response) throws Exception {
    	// Missing numeric properties default to 1. If pos-cd is absent, the ON condition compares
    	// against NULL and never matches, so no account is excluded by a drawer.
    	this.tenantNo = response.getIntProperty("tenant-no", 1);
    	this.companyNo = response.getIntProperty("company-no", 1);
    	this.departmentNo = response.getIntProperty("department-no", 1);
    	this.addWhere = null;
    	this.posCd = response.getProperty("pos-cd");
    	
        // The result of executeAgent for this fully parameterised transaction becomes the
        // response.
        response.respond(response.executeAgent(this));
    }
    
    protected String getAddWhere() {
        return this.addWhere;
    }
    
    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }
    
    
    /**
     * Builds one entry per account: the account code serves as both id and unique id, and the name
     * as display text. A single JSSimpleAccount, formatted by doubleToString after the copy,
     * serves as both the entry data and the detail data.
     */
    protected SearchResultEntry getSearchResultEntry(SimpleAccount obj) {
    	JSSimpleAccount jsObj = new JSSimpleAccount();
    	jsObj.setSimpleAccountValues(obj);
    	
    	SearchResultEntry sre = new SearchResultEntry();
    	SearchResultEntryDetail detail = new SearchResultEntryDetail();
    	
    	jsObj.doubleToString();
    	
    	sre.setId(jsObj.getSimpleAcctCd());
    	sre.setUniqueId(jsObj.getSimpleAcctCd());
    	sre.setDisplayValue(jsObj.getSimpleAcctNm());

    	detail.setData(jsObj);
    	sre.setDetail(detail);
    	sre.setData(jsObj);
        return sre;
    }
    
    public Integer getTenantNo() {
		return tenantNo;
	}



	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}



	public Integer getDepartmentNo() {
		return departmentNo;
	}



	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}



	public Integer getCompanyNo() {
		return companyNo;
	}



	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}



	/**
	 * Ignores close failures so that cleanup in finally cannot mask the exception that caused it.
	 */
	protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException e) { }
        }
    }
    
    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            } catch (SQLException e) { }
        }
    }



	public String getPosCd() {
		return posCd;
	}



	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}


	
}
