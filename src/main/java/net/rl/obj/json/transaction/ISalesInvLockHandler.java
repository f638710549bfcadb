/*
 * Manages locks keyed by sales invoice number and login tenant; only setLock returns a result.
 */
package net.rl.obj.json.transaction;

public interface ISalesInvLockHandler {
	public boolean setLock(String salesInvNo, Integer loginTenantNo);
	public void switchLock(String salesInvNo, Integer loginTenantNo);
	public void removeLock(String salesInvNo, Integer loginTenantNo);
}
