/*
 * Stores an ecash terminal configuration through a worker built from the POS context and the
 * pay-service client settings. It answers with a store result. When the "is-planet" property is
 * true or no request data is set, it only answers with an error code.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.client.PayServiceClientConfig;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.worker.EcashTerminalConfigurationWorker;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.mibetix.pos.beans.JSEcashTerminalConfig;

public class StoreEcashTerminalConfigurationTransaction extends
		net.rl.obj.json.transaction.AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private String sessionHash;
	private JSEcashTerminalConfig requestData;
	
	@Override
	public String getSessionHash() {
		return sessionHash;
	}

	@Override
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	@Override
	public boolean requiresSession() {
		return true;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {

		JSStoreResult storeResult = new JSStoreResult();

		// Absent property counts as false.
		boolean isPlanet = response.getProperty("is-planet", new Boolean(false));

		if (!isPlanet) {
			if (this.requestData!=null){
			
				try {
					PosContext posContext = PosContext.getInstance(response);
					EcashTerminalConfigurationWorker worker = new EcashTerminalConfigurationWorker(posContext);
					PayServiceClientConfig payServiceConfig = PayServiceClientConfig.getInstance(response);
					worker.storeEcashTerminalConfiguration(c, response.getCache(), requestData, payServiceConfig );
					storeResult.setStored( true);
				}
				catch ( TransactException tex){
					// Only TransactException is caught here; any other exception leaves executeSql
					// before respond is called.
					tex.printStackTrace();
					storeResult.setError(true);
					storeResult.setMessageCd("Fehler beim Speichern der Daten");
				}
			
			}
			else {
				// Request data must be set before execution; otherwise only this error is
				// returned.
				storeResult.setError(true);
				storeResult.setMessageCd("MisssingRequestData");
			}
		}
		else {
			storeResult.setError(true);
			storeResult.setMessageCd("Not implemented for Planet");
		}
		
		response.respond(storeResult);

	}

	public JSEcashTerminalConfig getRequestData() {
		return requestData;
	}

	public void setRequestData(JSEcashTerminalConfig requestData) {
		this.requestData = requestData;
	}


	
}
