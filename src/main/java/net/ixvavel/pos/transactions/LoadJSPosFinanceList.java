/*
 * Loads the point-of-sale finance list through GLoadJSPosFinanceList, restricted by tenant and,
 * outside planet mode, by pos code. execute reads the properties, setParameter turns them into
 * filter columns, and only then does the inherited execute run.
 */
package net.ixvavel.pos.transactions;

import java.util.HashMap;

import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.load.GLoadJSPosFinanceList;

public class LoadJSPosFinanceList extends GLoadJSPosFinanceList
{

	private static final long serialVersionUID = 1L;
	private Integer tenantNo;
	private String posCd;
	private boolean isPlanet;

	@Override
	public void execute(Session session, IResponder response) throws Exception
	{
		// In planet mode pos-cd is not read, so no pos filter is added unless posCd was set
		// before.
		isPlanet = response.getProperty("is-planet", new Boolean(false));
		tenantNo = response.getIntProperty("tenant-no", 1);
		if (!isPlanet)
		{
			posCd = response.getProperty("pos-cd");
		}
		
		setParameter();
		super.execute(session, response);
	}

	public void setParameter()
	{
		if (getFilterColumns() == null)
			setFilterColumns(new HashMap<>());
		getFilterColumns().put("tenantNo", tenantNo);
		if (posCd != null)
			getFilterColumns().put("posCd", posCd);

	}
	public Integer getTenantNo()
	{
		return tenantNo;
	}
	public void setTenantNo(Integer tenantNo)
	{
		this.tenantNo = tenantNo;
	}

}
