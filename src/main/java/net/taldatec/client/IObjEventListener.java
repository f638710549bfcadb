package net.taldatec.client;

/**
 * Receives the events of the notify stream that it has an interest in.
 */
public interface IObjEventListener {

   /**
    * Lets a listener skip events before processObjEvent receives them.
    */
   boolean hasInterestIn(ObjEvent e);

   void processObjEvent(ObjEvent e);
}
