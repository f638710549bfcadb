/*
 * Lists sales voucher values on top of GLoadJSSalesVoucherValueList, filtered by tenant,
 * optionally company and department, name search terms and active or inactive availability.
 * executeSql reads properties, setParameter builds filter columns, terms and the inactive flag,
 * and createWhereClause turns these into an extra where clause before the inherited executeSql
 * runs. addPSParameter must bind in the clause's placeholder order: one value per term, then four
 * dates.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.load.GLoadJSSalesVoucherValueList;

public class LoadJSSalesVoucherValueList extends GLoadJSSalesVoucherValueList
{
	private static final long serialVersionUID = 1L;
	private boolean inaktive = false;
	/**
	 * Lower-cased search terms; each adds one like condition and one bound parameter.
	 */
	private Vector<String> filterValueList = new Vector<>();
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private boolean isPlanet;

	@Override
	public void executeSql(Session session, IResponder response, Connection connection) throws Exception
	{
		isPlanet = response.getProperty("is-planet", new Boolean(false));
		tenantNo = response.getIntProperty("tenant-no", 1);
		// In planet mode company and department stay null, so setParameter adds neither filter
		// column.
		if (!isPlanet)
		{
			companyNo = response.getIntProperty("company-no", 0);
			departmentNo = response.getIntProperty("department-no", 0);
		}
		setParameter();
		setAddWhere(createWhereClause());
		super.executeSql(session, response, connection);
	}
	
	private String createWhereClause()
	{
		String where = "";
		String wsep = " ";
		Iterator<String> itr = filterValueList.iterator();
		while (itr.hasNext())
		{
			String value = itr.next();
			where = where + wsep + "lower(sales_voucher_value_nm) like ?";
			wsep = " and "; 
		}
		
		if (inaktive)
			where = where + wsep + "( cast (coalesce(available_from, ? ) as Date) > ? or cast (coalesce(available_to, ? ) as Date) < ? )";
		else
			where = where + wsep + " cast (coalesce(available_from, ? ) as Date) <= ? and cast (coalesce(available_to, ? ) as Date) >= ?";
		System.err.println(where);
		return where;
	}
	

	protected int addPSParameter(PreparedStatement ps, int pos)
	{
		try
		{
			Iterator<String> itr = filterValueList.iterator();
			while (itr.hasNext())
			{
				String value = itr.next();
				// Each term is wrapped in % so it matches anywhere in the lower-cased name.
				ps.setString(pos++, "%" + value + "%");
			}
			// All four date placeholders get today's date with the time stripped.
			Date now = DateUtils.stripTime(new Date());
			ps.setDate(pos++,new java.sql.Date(now.getTime()));
			ps.setDate(pos++,new java.sql.Date(now.getTime()));
			ps.setDate(pos++,new java.sql.Date(now.getTime()));
			ps.setDate(pos++,new java.sql.Date(now.getTime()));
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return pos;
	}
	
	public void setParameter()
	{
		if (getFilterColumns() == null)
			setFilterColumns(new HashMap<>());
		
		getFilterColumns().put("tenantNo", tenantNo);
		// Company and department filter only as a pair; if either is null, neither is added.
		if (companyNo != null && departmentNo != null)
		{
			getFilterColumns().put("companyNo", companyNo);
			getFilterColumns().put("departmentNo", departmentNo);
		}

		
		
		HashMap<String,String> filter = getFilter();
		if (filter == null)
			filter = new HashMap<String, String>();
		
		String filterValue = filter.get("filterValue");
		
		
		
		
		if (filterValue == null)
			filterValue = "";
		String sInaktive = filter.get("inactive");
		if (sInaktive != null && "true".equalsIgnoreCase(sInaktive))
			inaktive = true;
		
		// Example: 'Gift %Card' loses its % signs, becomes 'gift card' and splits into 'gift' and
		// 'card'; empty pieces from repeated spaces are dropped below.
		String terms[] = filterValue.replace("%", "").toLowerCase().split(" ");
		for (int i = 0; i < terms.length; i++)
		{
			String term = terms[i];
			term = term.trim();
			if (!term.isEmpty())
				filterValueList.add(term);
		}
	}

	public Integer getTenantNo()
	{
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo)
	{
		this.tenantNo = tenantNo;
	}

	public Integer getCompanyNo()
	{
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo)
	{
		this.companyNo = companyNo;
	}

	public Integer getDepartmentNo()
	{
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo)
	{
		this.departmentNo = departmentNo;
	}
}
