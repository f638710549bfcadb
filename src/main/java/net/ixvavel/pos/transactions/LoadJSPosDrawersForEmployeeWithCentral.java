/*
 * Lists the drawers that TReadEmployeeDrawersWithCentral returns for one employee at the current
 * point of sale, as a search result. executeSql fills the read with pos code, tenant, company and
 * department from the responder plus an employee number, and runs it through the responder. Each
 * returned drawer is converted with getSearchResultEntry. Unlike the plain drawer list, no drawer
 * is filtered out, and entries keep the Vector's order.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.db.transactions.TReadEmployeeDrawersWithCentral;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSPosDrawer;

public class LoadJSPosDrawersForEmployeeWithCentral extends AbstractJsonSqlTransaction 
{

	private static final long serialVersionUID = 1L;
	private String sessionHash;
	/**
	 * Employee whose drawers are read; if still null at execution it is taken from the session and
	 * then kept on this instance.
	 */
	private Integer employeeNo;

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

	protected int addPSParameter(PreparedStatement ps, int pos)
	{
		return pos;
	}


	public void executeSql(Session session, IResponder response, Connection connection) throws Exception
	{
		SearchResult sr = new SearchResult();

		TReadEmployeeDrawersWithCentral tr = new TReadEmployeeDrawersWithCentral();


		tr.setPosCd(response.getProperty("pos-cd"));
		tr.setTenantNo(response.getIntProperty("tenant-no", 0));
		// Missing company-no and department-no properties default to 0, as tenant-no does.
		tr.setCompanyNo(response.getIntProperty("company-no", 0));
		tr.setDepartmentNo(response.getIntProperty("department-no", 0));
		
		// Only an unset employee number is replaced, so a value set by the caller wins over the
		// session's employee.
		if (employeeNo == null)
			employeeNo = session.getEmployeeId();
		
		tr.setEmployeeNo(employeeNo);
		
		Vector<PosDrawer> drawers = (Vector<PosDrawer>) response.executeAgent(tr);
		
		if (drawers != null)
		{
			for (PosDrawer pd : drawers)
			{
				SearchResultEntry sre = getSearchResultEntry(pd);
				sr.addData(sre);
			}
		}
		
		// Preselects the session's drawer; the key has the same form as the entry ids, the drawer
		// number as text.
		sr.setPreselectElementKey("" + session.getDrawerNo());

		response.respond(sr);
	}

	protected SearchResultEntry getSearchResultEntry(PosDrawer obj)
	{

		GJSPosDrawer jsObj = GJSPosDrawer.toJsPosDrawer(obj);
		
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();


		// doubleToString is applied to the converted object before its number and name are copied
		// into the entry.
		jsObj.doubleToString();
		sre.setId("" + jsObj.getDrawerNo());
		sre.setUniqueId("" + jsObj.getDrawerNo());
		sre.setDisplayValue(jsObj.getDrawerNm());

		detail.setData(jsObj);
		sre.setDetail(detail);

		sre.setData(jsObj);

		return sre;
	}



}
