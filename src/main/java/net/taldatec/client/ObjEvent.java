/*
 * Carries one notify-stream event from a TransactionHandler: an int type code plus, depending on
 * the constructor used, a cache and a transaction, each null when not passed.
 */
package net.taldatec.client;

import java.util.EventObject;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.Transaction;

/**
 * An event of the notify stream: 1 opened, 2 disconnected, 4 whole cache received, 5 busy/tick,
 * 6 a transaction applied to the cache.
 */
public class ObjEvent extends EventObject {

   private static final long serialVersionUID = 1L;

   private final int type;
   /**
    * Transient like transaction, so after serialization only the type is kept and both references
    * come back null.
    */
   private final transient Cache cache;
   private final transient Transaction transaction;

   public ObjEvent(TransactionHandler source, int type) {
      this(source, type, null, null);
   }

   public ObjEvent(TransactionHandler source, int type, Cache cache) {
      this(source, type, cache, null);
   }

   public ObjEvent(TransactionHandler source, int type, Cache cache, Transaction transaction) {
      super(source);
      this.type = type;
      this.cache = cache;
      this.transaction = transaction;
   }

   /**
    * Boxes the primitive type, so the result is never null.
    */
   public Integer getType() {
      return this.type;
   }

   public Cache getCache() {
      return this.cache;
   }

   public Transaction getTransaction() {
      return this.transaction;
   }
}
