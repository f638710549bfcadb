package net.taldatec.transaction;

import java.io.Serializable;

/**
 * Receives the results of an asynchronous transaction one by one; true stops the delivery.
 */
public interface IAsyncResultListener {

   /**
    * Return false to keep receiving further results.
    */
   boolean processResult(Serializable result);
}
