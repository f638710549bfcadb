package net.taldatec.transaction;

import java.sql.Connection;

/**
 * A transaction whose records must be signed by the fiscal signing device (TSE). The server hands
 * it the provider before it runs, lets it sign after the commit, then clears its requests.
 */
public interface ITrustConsumer {

   void setTrustProvider(ITrustProvider trustProvider);

   /**
    * Per the contract above, this is called after the commit and before
    * clearTrustTseSigningRequests.
    */
   boolean handleTrustTseSigning(Connection connection, Cache cache) throws Exception;

   void clearTrustTseSigningRequests();
}
