/*
 * Supplies the ISalesInvLockHandler that callers use for sales invoice locks.
 */
package net.rl.obj.json.transaction;

public interface ISalesInvLockProvider {
	public ISalesInvLockHandler getSalesInvLockHandler();
}
