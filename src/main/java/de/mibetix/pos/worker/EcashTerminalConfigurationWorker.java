/*
 * Keeps a point-of-sale's card-payment terminal setup in step across the local database and a
 * remote pay service. Storing, deleting and reading a terminal configuration each build a
 * PayServiceClient from the passed client config and wrap any failure from it in TransactException
 * code 14. The local side is a terminal row, written through the Cache tables, and a drawer
 * mapping, cleared and written by plain SQL keyed on tenant, pos code and terminal code. Tenant
 * and pos code come only from a PosContext, so setPosContext or the context constructor must run
 * before any database method; the no-argument constructor leaves them null.
 */
package de.mibetix.pos.worker;

import de.mibetix.pay.beans.PayConfig;
import de.mibetix.pos.beans.EcashTerminal;
import de.mibetix.pos.beans.PosDrawerEcashTerminal;
import de.mibetix.pos.client.PayServiceClient;
import de.mibetix.pos.client.PayServiceClientConfig;
import de.mibetix.pos.db.IPosContextProvider;
import de.mibetix.pos.db.beans.PosContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TDelete;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;
import net.mibetix.pos.beans.JSEcashTerminalConfig;

public class EcashTerminalConfigurationWorker implements IPosContextProvider {

	/**
	 * These context values are set only by setPosContext and are stamped onto every row this
	 * worker writes or deletes, so all its work stays scoped to one tenant and pos.
	 */
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private String posCd;
	private PosContext posContext;

	public EcashTerminalConfigurationWorker() {
		// empty
	}

	/**
	 * @param posContext
	 */
	public EcashTerminalConfigurationWorker(PosContext posContext) {
		// With a null context every id stays null, and the later ps.setInt calls would then throw
		// a NullPointerException when unboxing the tenant number.
		if (posContext != null) {
			this.setPosContext(posContext);
		}
	}

	/**
	 * @param connection
	 * @param cache
	 * @param ecashTerminalConfig
	 * @param payServiceConfig
	 * @throws TransactException
	 */
	public void storeEcashTerminalConfiguration(Connection connection, Cache cache, JSEcashTerminalConfig ecashTerminalConfig, PayServiceClientConfig payServiceConfig) throws TransactException {
		// reuse or create new ecash_terminal
		this.upsertEcashTerminal(connection, cache, ecashTerminalConfig.toEcashTerminal());
		// store config
		try {
			// The terminal row has already been written on the connection when this runs, so a pay
			// service failure is thrown after that write and before the drawer map is stored.
			PayServiceClient restClient = new PayServiceClient(payServiceConfig);
			restClient.storeConfigPayService(ecashTerminalConfig.getConfig());
			// pay service reload config
			restClient.reloadPayService();
		}	catch (Exception e) {
			// Catches every Exception, runtime ones included, so callers only ever see
			// TransactException from the pay service calls.
			throw new TransactException(14, e);
		}
		// store EcashTerminalDrawer-Map
		this.storeEcashTerminalDrawerMap(connection, cache, ecashTerminalConfig.toDrawerEcashTerminal());
	}
	

	/**
	 * @param c
	 * @param cache
	 * @param requestData
	 * @param payServiceConfig
	 * @throws TransactException
	 */
	public void deleteEcashTerminalConfiguration(Connection c, Cache cache, JSEcashTerminalConfig requestData, PayServiceClientConfig payServiceConfig) throws TransactException {
		// delete EcashTerminalDrawer-Mapping
		this.deleteEcashTerminalDrawerMappings(c, cache, requestData.getEcashTerminalCd());
		// delete config
		try {
			// The pay service config is addressed by the terminal code alone; tenant and pos are
			// not part of it.
			PayConfig payConfig = new PayConfig(requestData.getEcashTerminalCd());
			PayServiceClient	restClient =  new PayServiceClient(payServiceConfig);
			restClient.deleteConfigPayService(payConfig);
		}	catch (Exception e) {
			throw new TransactException(14, e);
		}
		// Tenant and pos are taken from this worker rather than the request before the cache
		// delete, so only this pos's terminal row is targeted.
		EcashTerminal ecashTerminal = requestData.toEcashTerminal();
		ecashTerminal.setPosCd(this.getPosCd());
		ecashTerminal.setTenantNo(this.getTenantNo());
		TDelete td = new TDelete();
		td.setKey(ecashTerminal);

		cache.getCacheTable(EcashTerminal.class.getName()).delete(c, ecashTerminal);
	}
	
	
	/**
	 * @param c
	 * @param cache
	 * @param requestData
	 * @param payServiceConfig
	 * @return the config loaded from the pay service
	 * @throws TransactException
	 */
	public PayConfig readEcashTerminalConfiguration(Connection c, Cache cache, JSEcashTerminalConfig requestData, PayServiceClientConfig payServiceConfig) throws TransactException {

		// read and return config
		try {
			// Reads only from the pay service; no local table is consulted.
			PayConfig payConfig = new PayConfig(requestData.getEcashTerminalCd());
			PayServiceClient	restClient =  new PayServiceClient(payServiceConfig);
			return restClient.loadConfigPayService(payConfig);
		}	catch (Exception e) {
			throw new TransactException(14, e);
		}
		
	}
		

	/**
	 * @param connection
	 * @param cache
	 * @param ecashTerminal
	 */
	private void upsertEcashTerminal(Connection connection, Cache cache, EcashTerminal ecashTerminal) throws TransactException {
		
		// Tenant and pos are set first because they form part of the lookup key for the read below
		// and of the row that is later inserted or updated.
		ecashTerminal.setPosCd(this.getPosCd());
		ecashTerminal.setTenantNo(this.getTenantNo());
		EcashTerminal ecTerminal = null;
		TRead tr = new TRead();
		tr.setKey(ecashTerminal);
		tr.setRow(new EcashTerminal());
		try {
			// Any failure of the read, not just a missing row, leaves ecTerminal null and so leads
			// to an insert; on a hit, the stored row is passed to update as the original.
			ecTerminal = (EcashTerminal) tr.executeSQL(connection, cache);
		} catch(Exception e) {
			// nix
		}

		if (ecTerminal == null) cache.getCacheTable(EcashTerminal.class.getName()).insert(connection, ecashTerminal, false);
		else cache.getCacheTable(EcashTerminal.class.getName()).update(connection, ecashTerminal, ecTerminal);
	}

	
	/**
	 * @param connection
	 * @param cache
	 * @param posDrawerEcashTerminal
	 */
	private void storeEcashTerminalDrawerMap(Connection connection, Cache cache, PosDrawerEcashTerminal posDrawerEcashTerminal)
	throws TransactException {

		posDrawerEcashTerminal.setPosCd(this.getPosCd());
		posDrawerEcashTerminal.setTenantNo(this.getTenantNo());
		// Deleting first means this method leaves at most one mapping per tenant, pos and terminal
		// code; a null drawer number then leaves the terminal with no mapping at all.
		this.deleteEcashTerminalDrawerMappings(connection, cache, posDrawerEcashTerminal.getEcashTerminalCd());
		System.err.println("posDrawerEcashTerminal.getDrawerNo() " + posDrawerEcashTerminal.getDrawerNo());
		if (posDrawerEcashTerminal.getDrawerNo() != null) {
			cache.getCacheTable(PosDrawerEcashTerminal.class.getName()).insert(connection, posDrawerEcashTerminal, false);	
		}
	}
	
	/**
	 * @param connection
	 * @param cache
	 * @param ecashTerminalCd
	 * @throws TransactException
	 */
	private void deleteEcashTerminalDrawerMappings(Connection connection, Cache cache, String ecashTerminalCd)
	throws TransactException {

		PreparedStatement ps = null;

		try {
			String sql = "";
			sql += "DELETE  ";
			sql += "FROM		pos_drawer_ecash_terminals pdet ";
			sql += "WHERE 		pdet.tenant_no = ? ";
			sql += "	AND 	pdet.pos_cd = ? ";
			sql += "	AND		pdet.ecash_terminal_cd = ? ";
			ps = connection.prepareStatement(sql);
			// Tenant number is unboxed here, so it must not be null.
			ps.setInt(1, this.getTenantNo());
			ps.setString(2, this.getPosCd());
			ps.setString(3, ecashTerminalCd);
			ps.execute();
		}
		catch (SQLException e) {
			e.printStackTrace();
			throw new TransactException(14, "Problems deleting pos_drawer_ecash_terminals from db for terminalCd : " + ecashTerminalCd , e);
		}
		finally {
			SqlUtils.close(ps);
		}
		
	}
	
	
	/**
	 * @param connection
	 * @param cache
	 * @param ecashTerminalCd
	 * @return the drawer_no mapped to the terminal, or null
	 * @throws TransactException
	 */
	public Integer readEcashTerminalDrawer(Connection connection, Cache cache, String ecashTerminalCd)
	throws TransactException {
	
		PreparedStatement ps = null;
		ResultSet r = null;
		Integer drawerNo=null;
		try {
			String sql = "";
			sql += "SELECT drawer_no  ";
			sql += "FROM		pos_drawer_ecash_terminals pdet ";
			sql += "WHERE 		pdet.tenant_no = ? ";
			sql += "	AND 	pdet.pos_cd = ? ";
			sql += "	AND		pdet.ecash_terminal_cd = ? ";
			ps = connection.prepareStatement(sql);
			ps.setInt(1, this.getTenantNo());
			ps.setString(2, this.getPosCd());
			ps.setString(3, ecashTerminalCd);
			r = ps.executeQuery();
			// Only the first row is read. JDBC getInt returns 0 for SQL NULL, so a NULL drawer_no
			// comes back as 0, while no matching row returns null.
			if (r.next()) {
				drawerNo = r.getInt(1);
			}
			return drawerNo;
		}
		catch (SQLException e) {
			e.printStackTrace();
			throw new TransactException(14, "Problems deleting pos_drawer_ecash_terminals from db for terminalCd : " + ecashTerminalCd , e);
		}
		finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}
		
	}
	
		
	/* ------------------------------------------------------------------
	 * IPosContextProvider implementation
	 * ------------------------------------------------------------------
	 */

	
	/**
	 * @see de.mibetix.pos.db.IPosContextProvider#getCompanyNo()
	 */
	@Override
	public Integer getCompanyNo() {
		return companyNo;
	}

	/**
	 * @see de.mibetix.pos.db.IPosContextProvider#getDepartmentNo()
	 */
	@Override
	public Integer getDepartmentNo() {
		return departmentNo;
	}
	
	/**
	 * @see de.mibetix.pos.db.IPosContextProvider#getPosCd()
	 */
	@Override
	public String getPosCd() {
		return posCd;
	}

	/**
	 * @see de.mibetix.pos.db.IPosContextProvider#getTenantNo()
	 */
	@Override
	public Integer getTenantNo() {
		return tenantNo;
	}

	/**
	 * @see de.mibetix.pos.db.IPosContextProvider#getBusinessunitNo()
	 */
	@Override
	public Integer getBusinessunitNo() {
		return businessunitNo;
	}

	/**
	 * @return the posContext
	 */
	public PosContext getPosContext() {
		return posContext;
	}

	/**
	 * @param posContext the posContext to set
	 */
	public void setPosContext(PosContext posContext) {
		// A null context replaces the stored context but keeps the previously copied ids.
		this.posContext = posContext;
		if (posContext != null) {
			this.tenantNo = posContext.getTenantNo();
			this.companyNo = posContext.getCompanyNo();
			this.departmentNo = posContext.getDepartmentNo();
			this.businessunitNo = posContext.getBusinessunitNo();
			this.posCd = posContext.getPosCd();
		}
	}


}
