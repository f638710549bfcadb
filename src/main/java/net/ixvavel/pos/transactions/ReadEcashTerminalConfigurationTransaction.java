/*
 * Reads the e-cash terminal configuration for the request data on a non-planet system and returns
 * it in a JSResult. The lookup goes through a worker built from the POS context and the pay
 * service client settings, using the transaction's connection and cache. Planet systems, missing
 * request data and read errors set the error flag and a message code instead.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pay.beans.PayConfig;
import de.mibetix.pos.client.PayServiceClientConfig;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.worker.EcashTerminalConfigurationWorker;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.mibetix.pos.beans.JSEcashTerminalConfig;

public class ReadEcashTerminalConfigurationTransaction extends AbstractJsonSqlTransaction
{
   private static final long serialVersionUID = 1L;

   private String sessionHash;
   
   private JSEcashTerminalConfig requestData;
   
   public String getSessionHash()
   {
      return sessionHash;
   }

   public void setSessionHash(String sessionHash)
   {
      this.sessionHash = sessionHash;
   }

   public boolean requiresSession()
   {
      return true;
   }

   /**
    * Each path fills the same result object, and exactly one answer is sent at the end.
    */
   public void executeSql(Session session, IResponder response, Connection c) throws Exception
   {
      JSResult storeResult = new JSResult();

      boolean isPlanet = response.getProperty("is-planet", new Boolean(false));

      if (!isPlanet)
      {
         if (requestData != null)
         {
            try
            {
               PosContext posContext = PosContext.getInstance(response);

               EcashTerminalConfigurationWorker worker = new EcashTerminalConfigurationWorker(posContext);

               PayServiceClientConfig payServiceConfig = PayServiceClientConfig.getInstance(response);

               PayConfig config = worker.readEcashTerminalConfiguration(c, response.getCache(), requestData, payServiceConfig);                     
               storeResult.setData(config);
            }
            catch (TransactException e)
            {
               storeResult.setMessageCd("Fehler beim Lesen der Daten");
               // A TransactException whose message contains "IOException: 404" gets the message
               // that no configuration exists at the pay service, and its stack trace is not
               // printed. Other errors keep the generic read-error message and print their stack
               // trace.
               if (e.getMessage() != null && e.getMessage().contains("IOException: 404"))
               {
                  storeResult.setMessageCd("Es liegen keine Konfigurationen am PayService vor. Bitte tragen Sie diese nach. ");
               }
               else
               {
                  e.printStackTrace();
               }
               storeResult.setError(true);                     
            }         
         }
         else
         {
            storeResult.setError(true);
            storeResult.setMessageCd("MissingRequestData");
         }
      }
      else
      {
         storeResult.setError(true);
         storeResult.setMessageCd("Not implemented for Planet");
      }
      response.respond(storeResult);
   }

   public JSEcashTerminalConfig getRequestData()
   {
      return requestData;
   }

   public void setRequestData(JSEcashTerminalConfig requestData)
   {
      this.requestData = requestData;
   }

}
