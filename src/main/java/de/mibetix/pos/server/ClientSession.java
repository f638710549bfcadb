package de.mibetix.pos.server;

import java.io.Serializable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.rl.obj.json.transaction.Session;
import net.taldatec.transaction.TSession;

/**
 * A signed-in client: its object-protocol session, the same login as a JSON session, and the
 * queue of committed transactions, its own among them, that its notify stream sends.
 */
class ClientSession {

   /** Put into the queue to end the notify stream. */
   static final Serializable END = new Serializable() {
      private static final long serialVersionUID = 1L;
   };

   final TSession tSession;
   final Session session;
   final boolean compress;
   /**
    * Unbounded, so add never blocks or fails on a full queue; entries wait here until the notify
    * stream takes them.
    */
   final BlockingQueue<Serializable> queue = new LinkedBlockingQueue<Serializable>();

   ClientSession(TSession tSession, Session session, boolean compress) {
      this.tSession = tSession;
      this.session = session;
      this.compress = compress;
   }

   /**
    * END goes in behind what is already queued, so the stream sends those entries first and then
    * stops.
    */
   void close() {
      this.queue.add(END);
   }
}
