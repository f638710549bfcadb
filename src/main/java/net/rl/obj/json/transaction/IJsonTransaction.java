package net.rl.obj.json.transaction;

import java.io.Serializable;

/**
 * A transaction that the server builds from a JSON request body and runs for a signed-in session;
 * it answers through the responder.
 */
public interface IJsonTransaction extends Serializable {

   boolean requiresSession();

   String getSessionHash();

   void setSessionHash(String sessionHash);

   /**
    * The answer is given through response.respond, not returned from this method.
    */
   void execute(Session session, IResponder response) throws Exception;
}
