/*
 * Answers a session-bound request with the selectable cash drawers of one point of sale as a
 * search result. executeSql reads the pos code and tenant number from the responder and runs
 * TReadDrawers through it. It then turns each drawer into an entry via getSearchResultEntry and
 * marks the session's drawer for preselection before responding.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.db.transactions.TReadDrawers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Iterator;

import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSPosDrawer;

public class LoadJSPosDrawers extends AbstractJsonSqlTransaction 
{

	private static final long serialVersionUID = 1L;
	private String sessionHash;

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
	 * Binds no statement parameters; pos is returned unchanged.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos)
	{
		return pos;
	}


	public void executeSql(Session session, IResponder response, Connection connection) throws Exception
	{
		SearchResult sr = new SearchResult();

		TReadDrawers tr = new TReadDrawers();


		tr.setPosCd(response.getProperty("pos-cd"));
		// A missing tenant-no property falls back to 0.
		tr.setTenantNo(response.getIntProperty("tenant-no", 0));
		
		HashMap<Integer,PosDrawer> drawers = (HashMap<Integer,PosDrawer>) response.executeAgent(tr);
		
		if (drawers != null)
		{
			// HashMap iteration order is unspecified, so entries need not come out in
			// drawer-number order.
			Iterator<Integer> itr = drawers.keySet().iterator();
			while (itr.hasNext())
			{
				Integer key = itr.next();
				PosDrawer pd = drawers.get(key); 
				// Drawers whose unselectable flag, coalesced with false, is true are left out of
				// the list.
				if (!Utils.coalesce(pd.getUnselectable(), false))
				{
					SearchResultEntry sre = getSearchResultEntry(pd);
					sr.addData(sre);
				}
			}
		}
		
		// The preselect key has the same form as the entry ids built below, the drawer number as
		// text.
		sr.setPreselectElementKey("" + session.getDrawerNo());

		response.respond(sr);
	}

	protected SearchResultEntry getSearchResultEntry(PosDrawer obj)
	{

		GJSPosDrawer jsObj = GJSPosDrawer.toJsPosDrawer(obj);
		
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();


		jsObj.doubleToString();
		// Id and unique id are both the drawer number as a string, which the preselection key
		// refers to; the same converted object serves as both entry data and detail data.
		sre.setId("" + jsObj.getDrawerNo());
		sre.setUniqueId("" + jsObj.getDrawerNo());
		sre.setDisplayValue(jsObj.getDrawerNm());

		detail.setData(jsObj);
		sre.setDetail(detail);

		sre.setData(jsObj);

		return sre;
	}



}
