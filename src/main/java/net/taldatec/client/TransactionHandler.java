package net.taldatec.client;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CompressedObjectBuffer;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/**
 * Reads streams of Objects from the server.
 * The TransactionHandler maintains a cache for all data retrieved from the server.
 * The cache is synchronisized with the server.
 * <br>Additionally it fires ObjEvent's on receiving new data or received transactions (changes from other clients). 
 */
public class TransactionHandler extends Thread {

	/**
	 * The cache holding master data. 
	 * This cache is NOT really read only, but GUI developers should not access
	 * the cache directly. the cache is synchronized with the server.
	 */
	private Cache cache = null;
	
	/**
	 * Set by shutdown() from another thread; checked only between objects, so a blocked read is
	 * ended by closing the stream, not by this flag.
	 */
	private boolean stop = false;
	private HttpPost method = null;
	private CloseableHttpClient client = null;
	private CloseableHttpResponse response = null;
	private Vector<IObjEventListener> objEventListeners = new Vector<>();
	private Vector<IObjEventListener> objEventListenersSwing = new Vector<>();
	private boolean useSwing = false;
	private ICacheStore cacheStore;
	private final HttpClientBuilder builder;

	public void addObjEventListenerSwing (IObjEventListener l) {
		synchronized(objEventListenersSwing) {
			objEventListenersSwing.add (l);
		}
	}
	/**
	 * Registering from the event dispatch thread puts the listener in the Swing list, which is
	 * only notified when useSwing is true. A listener already in the chosen list is not added
	 * twice.
	 */
	public void addObjEventListener (IObjEventListener l) {
		if (SwingUtilities.isEventDispatchThread()) {
			synchronized(objEventListenersSwing) {
				if (!objEventListenersSwing.contains (l)) objEventListenersSwing.add (l); 
			}
		} else {
			synchronized(objEventListeners) {
				if (!objEventListeners.contains (l)) objEventListeners.add (l); 
			}
		}
	}
	/**
	 * Removes from both lists because the caller cannot tell which list addObjEventListener chose.
	 */
	public void removeObjEventListener (IObjEventListener l) {
		synchronized(objEventListeners) {
			objEventListeners.remove (l);
		}	
		synchronized(objEventListenersSwing) {
			objEventListenersSwing.remove (l);
		}
	}
	
	private class ObjEventInvoker implements Runnable {
		
		private ObjEvent e;
		private IObjEventListener l;
		private long measure0;
		
		public ObjEventInvoker (long measure0, IObjEventListener l, ObjEvent e) {
			this.l = l;
			this.e = e;
			this.measure0 = measure0;
		}

		@Override
		public void run() {
			l.processObjEvent(e);
		}
	};

	/**
	 * Fires the ObjEvent e to all listeners interested in it.
	 * @param e
	 */
	private void fireObjEvent (ObjEvent e) {
		// Plain listeners run on the firing thread while the list is locked, so other threads that
		// add or remove listeners wait until every listener has returned.
		synchronized(objEventListeners) {
			Iterator<IObjEventListener> i = objEventListeners.iterator();
			while (i.hasNext()) {
				IObjEventListener l = i.next();
				if (l.hasInterestIn (e)) {
					l.processObjEvent (e);
				} 
			}
		}

// only if we are using any Swing components -> useSwing=true
		if (useSwing) {
			synchronized(objEventListenersSwing) {
				Iterator<IObjEventListener> i = objEventListenersSwing.iterator();
				while (i.hasNext()) {
					IObjEventListener l = i.next();
					if (l.hasInterestIn (e)) {
						// Swing listeners get the event later on the event dispatch thread, so the
						// cache it carries may have changed by then.
						SwingUtilities.invokeLater (new ObjEventInvoker (System.currentTimeMillis(), l, e)); 
					} 
				}
			}
		}

		/* persist the cache for the relevant event types */
		if (cacheStore != null && cacheStore.isSaveCache()) {
			// Type 2 is fired after the stream ends, 4 when a whole cache arrives and 6 after a
			// transaction was applied; only these persist the cache, and only 2 passes true.
			switch (e.getType()) {
			case 2 : {
				cacheStore.saveCache(e.getCache(), true);
				break;
			}
			case 4 :
			case 6 : {
				cacheStore.saveCache(e.getCache(), false);
				break;
			}
			default: {
				// otherwise do nothing ...
			}
			}
		}
	}
	
	/**
	 * Clears all listeners from the TransactionHandler.
	 * Use this method when the next view is opened in a GUI.
	 * After this method the TransactionHandler will not send any notifications to registered listener.
	 */
	public void clear() {
		synchronized(objEventListeners) {
			objEventListeners.clear();
		}	
		// With useSwing false the Swing list is left as is; its listeners are never fired in that
		// mode anyway.
		if (useSwing) {
			synchronized(objEventListenersSwing) {
				objEventListenersSwing.clear();
			}
		}
	}

	/**
	 * Creates an TransactionHandler instance.
	 * @param builder HttpClientBuilder building the http client.
	 * @param method HttpPost the request.
	 * @param l IObjEventListener listener for ObjEvent's.
	 */
	public TransactionHandler (HttpClientBuilder builder, HttpPost method, IObjEventListener l, ICacheStore cacheStore, boolean useSwing) {
		this.builder = builder;
		this.method = method;
		this.cacheStore = cacheStore;
		this.useSwing = useSwing;
		// Which list the first listener joins depends on the thread that constructs the handler.
		addObjEventListener(l);
	}

	/**
	 * @param cache Cache the record cache.
	 */
	public void setReadOnlyCache (Cache cache) {
		this.cache = cache;
	}

	/**
	 * Fires the events announcing the current cache to the listeners.
	 */
	public void initReadOnlyCache () {
		// Same order as run() uses on connect and on a received cache; the cache sent is whatever
		// setReadOnlyCache last gave, possibly null.
		fireObjEvent (new ObjEvent (this, 1));
		fireObjEvent (new ObjEvent (this, 4, cache));
	}
	

	private MonitorInputStream in = null;

	/**
	 * Streaming gets all data from the server and fires all relevant events for the registered ObjEvent-listeners.
	 */
	@Override
	public void run() {
		InputStream is = null;
		ObjectInputStream oin = null;
		HttpEntity responseEntity = null;
		
		try {
			client = builder.build ();
			response = client.execute (method);
			int statusCode = response.getStatusLine ().getStatusCode ();
			if (statusCode != 200) {
				// Thrown into the generic catch below, so a non-200 reply still ends with the type
				// 2 event.
				throw new TransactException (15, "Status Code " + statusCode);
			}
			responseEntity = response.getEntity ();
			if (responseEntity == null) throw new TransactException(6, "response entity is null");
			is = response.getEntity().getContent ();
			in = new MonitorInputStream (is);
			oin = new ObjectInputStream(in);
					
			fireObjEvent (new ObjEvent (this, 1));
			
			long read1 = 0;
			
// real entry into the worker thread...			
			while (!stop) {
				Object o = oin.readUnshared();
				if (o != null) {
					long read2 = (long) in.getBytesRead ();
					read1 = read2;
					
					Vector<Serializable> vo = new Vector<Serializable>();
					
					// One buffer may unpack to several objects; they are handled in the order
					// received.
					if (o instanceof CompressedObjectBuffer)
						((CompressedObjectBuffer) o).getObjects (vo);
					else
						vo.add ((Serializable) o);

					Iterator<Serializable> io = vo.iterator();
					while (io.hasNext ()) {
						o = io.next ();
						
						if (o instanceof Cache) {
							// A received Cache replaces the whole cache, and later transactions
							// are applied to this one.
							cache  = (Cache) o;
							fireObjEvent (new ObjEvent (this, 4, cache));
						}
						else if (o instanceof Transaction) {
							// Every transaction is framed by type 5 events, the closing one fired
							// even when execution fails.
							log ("th 0");
							fireObjEvent (new ObjEvent (this, 5, null, null));
							log ("th 1");

// execute transaction
							Transaction t = (Transaction) o;
							try {
								log ("th 2");
								// Needs a cache from setReadOnlyCache or an earlier Cache object.
								// Locking it keeps this from interleaving with execute() calls
								// from other threads.
								synchronized (cache) {
									t.executeCache (cache);
								}
								log ("th 3");
// run receivers
								fireObjEvent (new ObjEvent (this, 6, cache, t));
							} catch (TransactException e) {
								// A failed transaction fires no type 6 event and the stream keeps
								// going.
								e.printStackTrace ();
							}

							log ("th x");
							fireObjEvent (new ObjEvent (this, 5, null, null));
						}
						else if (o instanceof Byte) {
							log ("th y " + in.getBytesRead());
							fireObjEvent (new ObjEvent (this, 5, null, null));
						} else {
							log (" unknown: " + o.getClass());
						}
					}
				}
			} // while streaming

			// Reached only when stop ends the loop; nulling it keeps the finally block from
			// consuming it a second time.
			EntityUtils.consume (responseEntity);
			responseEntity = null;
		} 
		catch (EOFException eofex) {
			eofex.printStackTrace();
		}
		catch (SocketException se) {
			se.printStackTrace ();
		}
		catch (IOException e) {
			e.printStackTrace();
		} 
		catch (ClassNotFoundException e) {
			// a received class is not available on the classpath
			e.printStackTrace();
		} 
		catch (Exception e) {
			e.printStackTrace ();
		} finally {
			if (responseEntity != null) {
				EntityUtils.consumeQuietly (responseEntity);
				responseEntity = null;
			}
			if (oin != null) try { oin.close (); } catch (Exception ex) {}
			if (in != null) {
				try { in.close (); } catch (IOException e) {}
			}
			// shutdown() may already have released these; each is nulled after release so the
			// later pass skips it.
			if (method != null) {
				method.abort ();
				method = null;
			}
			if (response != null) {
				try {
					response.close ();
					response = null;
				} catch (IOException e) {}
			}
			if (client != null) {
				try {
					client.close ();
					client = null;
				} catch (IOException e) {}
			}
		}
		
		log ("FIRE DISCONNECT");
		// Fired after the connection is released, whatever ended the stream.
		fireObjEvent (new ObjEvent (this, 2));
		log ("th down");
	}
	
// This is Asynchronous -> AsyncResult Handling	
	public void execute (AsyncTransaction t, IAsyncResultListener l) throws TransactException {
		log ("execAS " + t.getClass());
		// Shares the cache lock with run() so a local transaction never sees a half-applied
		// incoming one.
		synchronized(cache) {
				log ("execAS 0" + t.getClass());
				t.executeCache (cache, l);
				log ("execAS 1" + t.getClass());
		}
	}

// This is Synchronous
	public Serializable execute (Transaction t) throws TransactException {
		Serializable r = null;
		log ("execT " + t.getClass());
		synchronized(cache) {
			log ("execT 0" + t.getClass());
			r = t.executeCache (cache);
			log ("execT 1" + t.getClass());
		}
		return r;
	}
	
	/**
	 * Returns the current cache. The cache is NOT READ ONLY ...
	 * use this method only to get data from the cache which is going to be part of a transaction.
	 * @return Cache the current data of the record cache.
	 */
	public Cache getCache() {
		return cache;
	}
	
	/**
	 * Stops streaming and releases the connection.
	 */
	public void shutdown () {
		log ("th shutdown (" );
		stop =true;
		if (in != null) {
			// Closing the monitored stream ends a blocked readUnshared in run().
			in.shutDown();
		}
		
		if (method != null) {
			method.abort ();
			method = null;
		}
		if (response != null) {
			try {
				response.close ();
				response = null;
			} catch (IOException e) {}
		}
		if (client != null) {
			try {
				client.close ();
				client = null;
			} catch (IOException e) {}
		}
	
		log (") th shutdown" );
	}


	@Override
	public void finalize () throws Throwable {
		super.finalize();
		log ("--TransactionHandler"	);
	}

	private static SimpleDateFormat sdft = new SimpleDateFormat ("HH:mm:ss.SSS"); 
	
	public static void log (String s) {
	}
}
