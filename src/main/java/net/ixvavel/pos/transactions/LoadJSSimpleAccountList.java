/*
 * Builds a paged list of simple-account records for a JSON request and returns it as a
 * SearchResult. execute reads tenant, company and department numbers from the responder
 * properties, clears earlier conditions, and calls setParameter to build an equality filter map
 * plus an extra SQL condition string. It then passes itself to the responder's executeAgent and
 * responds with the result. executeSQL first counts the matching rows, then selects them in key
 * order, skipping rows before the page offset and stopping after one page, and turns each row into
 * a SearchResultEntry.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSSimpleAccount;

public class LoadJSSimpleAccountList extends TRead implements IJsonTransaction 
{

	private static final long serialVersionUID = 1L;
	private HashMap<String, String> filter;
	/**
	 * Maps bean field names to filter values; a key only takes effect if it matches the field name
	 * of a column in the SimpleAccount cache table.
	 */
	private HashMap<String, Object> filterColumns;
	private Integer simpleAcctListType;
	private Boolean unselectable;
	private Boolean stockable;
	/**
	 * Raw SQL condition appended after the equality conditions; any '?' in it must be bound by
	 * addPSParameter.
	 */
	private String addWhere;
	private Paging paging;
	private Sorting sorting;
	private String sessionHash;
	private Integer tenantNo;
	private Integer departmentNo;
	private Integer companyNo;
	private Boolean ignorePaging;
	/**
	 * When true, execute does not read company and department numbers from the request, so they
	 * keep whatever the setters put there.
	 */
	private boolean isPlanet;

	public boolean requiresSession()
	{
		return true;
	}

	public String getSessionHash()
	{
		return sessionHash;
	}

	public void setSessionHash(String sessionHash)
	{
		this.sessionHash = sessionHash;
	}

	/**
	 * Hook for binding the '?' placeholders of addWhere, starting at pos and returning the next
	 * free position; this version binds nothing.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos)
	{
		return pos;
	}


	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException
	{
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try
		{
			CacheTable ct = cache.getCacheTable(SimpleAccount.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE ";
			String pref = " ";

			// Each cache column whose field name is a filter key adds "column = ?", joined by AND
			// after the first, so two matching keys give WHERE, first column = ?, AND, second
			// column = ?.
			if (filterColumns != null && filterColumns.size() > 0)
			{
				Iterator<String> itr = ct.getCacheTableColumns().keySet().iterator();
				while (itr.hasNext())
				{
					String column = itr.next();
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName()))
					{
						where += pref + ctc.getColumnName() + " = ? ";
						pref = " AND ";
					}
				}
			}

			

			if (addWhere != null)
				where += pref + addWhere;

			ps = connection.prepareStatement(sql + where);
			int qp = 1;

			// Binding walks the cache columns in the same order as the WHERE loop above, so each
			// value lands on the placeholder built for its column; setValue puts the value into a
			// scratch bean and setStatement binds it from there.
			if (filterColumns != null && filterColumns.size() > 0)
			{
				SimpleAccount filterObject = new SimpleAccount();
				Iterator<String> itr = ct.getCacheTableColumns().keySet().iterator();
				while (itr.hasNext())
				{
					String column = itr.next();
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName()))
					{
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			if (addWhere != null && addWhere.indexOf("?") > -1)
			{
				qp = addPSParameter(ps, qp);
			}


			int numResults = 0;

			r = ps.executeQuery();
			// A count query gives a single row, so this keeps that one value.
			while (r.next())
			{
				numResults = r.getInt(1);
			}
			// The count statement is closed here because ps and r are reused for the select, and
			// the finally block only closes what they hold at the end.
			close(ps);
			close(r);

			// Reuses the same WHERE text, so the total and the page come from the same row set;
			// ordering by key keeps page boundaries stable between requests.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getKeyOrderBy();
			ps = connection.prepareStatement(sql);
			// A fresh statement has no bound values, so all parameters are bound again from
			// position 1.
			qp = 1;
			if (filterColumns != null && filterColumns.size() > 0)
			{
				SimpleAccount filterObject = new SimpleAccount();
				Iterator<String> itr = ct.getCacheTableColumns().keySet().iterator();
				while (itr.hasNext())
				{
					String column = itr.next();
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName()))
					{
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (addWhere != null && addWhere.indexOf("?") > -1)
			{
				qp = addPSParameter(ps, qp);
			}

			r = ps.executeQuery();
			int cnt = 0;

			// paging-daten ermitteln
			Paging resultPaging = Paging.getResultPaging(numResults, paging, ignorePaging);
			// Paging is done while reading rows: with offset 20 and page size 10, rows 0 to 19 are
			// skipped, rows 20 to 29 become entries, and the loop breaks when cnt reaches 30.
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			while (r.next())
			{
				if (cnt < offset)
				{
					cnt += 1;
					continue;
				}

				if (cnt >= offset + pageSize)
					break;

				cnt += 1;

				SimpleAccount obj = new SimpleAccount();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}

			return sr;
		}
		catch (SQLException ex)
		{
			// Every caught exception is wrapped the same way, with code 14, so callers cannot tell
			// SQL failures from reflection failures by the code alone.
			throw new TransactException(14, ex);
		}
		catch (SecurityException e)
		{
			throw new TransactException(14, e);
		}
		catch (NoSuchMethodException e)
		{
			throw new TransactException(14, e);
		}
		catch (IllegalArgumentException e)
		{
			throw new TransactException(14, e);
		}
		catch (IllegalAccessException e)
		{
			throw new TransactException(14, e);
		}
		catch (InvocationTargetException e)
		{
			throw new TransactException(14, e);
		}
		finally
		{
			// ps2 and r2 are never assigned, and the close helpers ignore null.
			close(r);
			close(ps);
			close(r2);
			close(ps2);
		}

	}

	/**
	 * There is no cache path; results only come from executeSQL.
	 */
	public Serializable executeCache(Cache cache) throws TransactException
	{
		return null;
	}

	/**
	 * Replaces any map given through setFilterColumns; tenantNo is always added, even when null,
	 * while company and department are added only when non-null.
	 */
	public void setParameter()
	{
		filterColumns = new HashMap<> ();
		
		filterColumns.put("tenantNo", tenantNo);
		if (companyNo != null)
			filterColumns.put("companyNo", companyNo);
		if (departmentNo != null)
			filterColumns.put("departmentNo", departmentNo);

		
	
		
		
		
		if (this.simpleAcctListType != null)
		{
			// Type 1 treats a missing account type as 2 and keeps type 1 rows whose stockable flag
			// matches, with a null stockable taken as false.
			if (this.simpleAcctListType == 1)
			{
				if (this.stockable == null)
					this.stockable = new Boolean(false);
				this.addWhere = "coalesce(simple_acct_type,2) = 1 AND ";
				if (this.stockable)
					this.addWhere += " coalesce(stockable,0) = 1";
				else 
					this.addWhere += " coalesce(stockable,0) = 0";
			}
			else
				 if (this.simpleAcctListType == 2)
				{
					// Type 2 keeps type 2 (or missing type) plus type 3 rows marked as goods
					// assets.
					this.addWhere = " ( coalesce(simple_acct_type,2) = 2 OR (coalesce(simple_acct_type,0) = 3 AND coalesce(goods_assets,0) = 1)) ";
				}
				else
					if (this.simpleAcctListType == 3)
					{
						// Type 3 keeps only type 3 rows without the goods-assets flag; any other
						// list type leaves addWhere unchanged.
						this.addWhere = " ( coalesce(simple_acct_type,0) = 3 AND coalesce(goods_assets,0) = 0) ";
					}
		}
		// Example: type 3 with unselectable false gives the type 3 condition, then AND, then
		// coalesce(unselectable,0) = 0. None of these conditions contains '?', so the base
		// addPSParameter is never needed for them.
		if (unselectable != null)
		{
			if (this.addWhere == null)
				this.addWhere = "";
			if (this.addWhere.trim().length() > 0)
				this.addWhere += " AND ";
			this.addWhere += " coalesce(unselectable,0) =  " + (unselectable ? "1" : "0") + " ";
			
		}
		System.err.println(" addwhere  " + this.addWhere);
	}

	public void execute(Session session, IResponder response) throws Exception
	{
		
		isPlanet = response.getProperty("is-planet", new Boolean(false));
		tenantNo = response.getIntProperty("tenant-no", 1);
		if (!isPlanet)
		{
			// getIntProperty defaults to 0, which is non-null, so setParameter still filters on
			// company and department 0 when the properties are missing.
			companyNo = response.getIntProperty("company-no", 0);
			departmentNo = response.getIntProperty("department-no", 0);
		}
		// Must be cleared because setParameter appends the unselectable condition to whatever
		// addWhere holds, so a reused instance would otherwise pile up conditions.
		addWhere = null;
		filterColumns = null;
		filterColumns = new HashMap<String, Object>();
		// A null flag becomes false before it reaches Paging.getResultPaging.
		if (ignorePaging == null)
			ignorePaging = new Boolean(false);
		setParameter();
		response.respond(response.executeAgent(this));
	}

	public Paging getPaging()
	{
		return paging;
	}

	public void setPaging(Paging paging)
	{
		this.paging = paging;
	}

	public Sorting getSorting()
	{
		return sorting;
	}

	public void setSorting(Sorting sorting)
	{
		this.sorting = sorting;
	}

	public HashMap<String, Object> getFilterColumns()
	{
		return filterColumns;
	}

	public void setFilterColumns(HashMap<String, Object> filterColumns)
	{
		this.filterColumns = filterColumns;
	}

	/**
	 * @return the addWhere
	 */
	protected String getAddWhere()
	{
		return addWhere;
	}

	/**
	 * @param addWhere the addWhere to set
	 */
	protected void setAddWhere(String addWhere)
	{
		this.addWhere = addWhere;
	}

	/**
	 * The account code serves as both id and unique id and the name as display value; the same
	 * JSSimpleAccount is attached as entry data and as detail data.
	 */
	protected SearchResultEntry getSearchResultEntry(SimpleAccount obj)
	{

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

	public HashMap<String,String> getFilter()
	{
		return filter;
	}

	public void setFilter(HashMap<String,String> filter)
	{
		this.filter = filter;
	}

	public Integer getTenantNo()
	{
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo)
	{
		this.tenantNo = tenantNo;
	}

	public Integer getDepartmentNo()
	{
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo)
	{
		this.departmentNo = departmentNo;
	}

	public Integer getCompanyNo()
	{
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo)
	{
		this.companyNo = companyNo;
	}

	/**
	 * Null-tolerant and swallows SQLException, so cleanup in finally cannot replace the exception
	 * being thrown.
	 */
	protected void close(PreparedStatement ps)
	{
		if (ps != null)
		{
			try
			{
				ps.close();
			}
			catch (SQLException e)
			{
			}
		}
	}

	protected void close(ResultSet r)
	{
		if (r != null)
		{
			try
			{
				r.close();
			}
			catch (SQLException e)
			{
			}
		}
	}

	public Integer getSimpleAcctListType()
	{
		return simpleAcctListType;
	}

	public void setSimpleAcctListType(Integer simpleAcctListType)
	{
		this.simpleAcctListType = simpleAcctListType;
	}

	public Boolean getIgnorePaging()
	{
		return ignorePaging;
	}

	public void setIgnorePaging(Boolean ignorePaging)
	{
		this.ignorePaging = ignorePaging;
	}

	public Boolean getStockable()
	{
		return stockable;
	}

	public void setStockable(Boolean stockable)
	{
		this.stockable = stockable;
	}

	public Boolean getUnselectable()
	{
		return unselectable;
	}

	public void setUnselectable(Boolean unselectable)
	{
		this.unselectable = unselectable;
	}


}
