package net.taldatec.transaction;

/**
 * A transaction that carries rows between the satellite and the planet; it runs like any other
 * object transaction on the receiving side.
 */
public abstract class ReplicationTransaction extends Transaction {

   /**
    * This declares nothing of its own; subclasses supply the behaviour.
    */
   private static final long serialVersionUID = 1L;
}
