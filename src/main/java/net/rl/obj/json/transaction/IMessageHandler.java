/*
 * Sends one text message; any failure surfaces as an exception.
 */
package net.rl.obj.json.transaction;

public interface IMessageHandler {
	public void sendWSMessage(String msg) throws Exception;
}
