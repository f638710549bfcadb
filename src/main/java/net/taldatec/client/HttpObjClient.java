/*
 * Sends Java-serialized transactions to a server as HTTP form posts and reads serialized replies
 * back. It also keeps rotating encrypted, deflated snapshots of a local cache on disk. A login
 * stores the server's TSession, which each transaction method stamps onto the outgoing object
 * before it is sent; the listener login also starts a TransactionHandler, and client transactions
 * are then routed to it instead of the server. Each request builds a fresh client from the shared
 * builder, and non-200 status, missing bodies and returned Exception objects become
 * TransactException. A background CacheThread writes the newest posted cache to timestamped .crs
 * files, and loadVersion reads one back into a read-only, offline session.
 */
package net.taldatec.client;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.IInputStreamProcessor;
import net.taldatec.transaction.TDownload;
import net.taldatec.transaction.TSession;
import net.taldatec.transaction.TUpload;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.Utils;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpObjClient implements ICacheStore {
	
	/**
	 * Shared by every request. Each method calls build() for a new CloseableHttpClient and closes
	 * it in its finally block, so no client outlives a single call.
	 */
	private final HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();

	/**
	 * Set only by the listener login or by loadVersion. While non-null, client transactions go to
	 * it instead of the server. logout shuts it down and clears it.
	 */
	private TransactionHandler transactionHandler = null;

	/**
	 * Null until a login succeeds or loadVersion installs a local session. Most transaction
	 * methods throw code 13 while it is null.
	 */
	private TSession session = null;
	
	private boolean useSwing = false;
	
	/**
	 * Set by loadVersion and cleared at the start of each login. While true, server-bound requests
	 * fail with code 13 and saveCache queues nothing.
	 */
	private boolean readOnly = false;
	 public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Only reported through isSaveCache; saveCache itself does not check it.
	 */
	private boolean saveCache = false;
	
	/**
	 * Exists only when the constructor got a non-null client number. The shutdown hook installed
	 * by lockInstance stops it.
	 */
	private CacheThread cacheThread;
	
	/**
	 * Only stored and returned here; every request method takes its URL as an argument.
	 */
	private String confUrl;
	/**
	 * Suffix for thread names. The cacheThread is named in the constructor with this default
	 * value, so setClientName only affects TransactionHandler threads created later.
	 */
	private String clientName = "HttpObjClient";
	
	public HttpObjClient() {
	}

	/**
	 * A null clientNo means no CacheThread is created or started, so no snapshots can be written
	 * by this instance.
	 */
	public HttpObjClient(String appName, Integer clientNo, boolean saveCache, boolean useSwing) {
		this.saveCache = saveCache;
		this.useSwing = useSwing;
		if (clientNo != null) {
			cacheThread = new CacheThread(appName, clientNo);
			cacheThread.setName("cacheThread." + clientName);
			cacheThread.start();
		}
	}

	/**
	 * One request, one reply. A session is required first. A client transaction with a handler
	 * present then returns the handler's result, and only after that is readOnly checked. So a
	 * read-only cache installed by loadVersion can still serve client transactions, while anything
	 * else goes to the server with func=transact.
	 */
	public Serializable execute(String urlString, Transaction t) throws TransactException {
		
		if(session == null){
			throw new TransactException(13, "not logged in");
		}
		
		// Stamped before routing so that both the handler and the server get the session with the
		// transaction.
		t.setSession(session);
		
		if(t.isClient() && transactionHandler != null){
			return transactionHandler.execute(t);
		}

		if (readOnly) {
			throw new TransactException(13, "read only");
		}
		
		InputStream is = null;
		ObjectInputStream ois = null;
		ObjectOutputStream oos = null;
		DeflaterOutputStream dos = null;
		ByteArrayOutputStream baos = null;
		
		CloseableHttpClient client = null;
		CloseableHttpResponse response = null;
		HttpEntity responseEntity = null;
		try{
		
			// Serialized into memory first, because the byte count drives the size test and the
			// form field must carry text.
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeUnshared(t);
			oos.flush();
			baos.flush();
			byte[] data = baos.toByteArray();
	
			// Each stream is closed and nulled as soon as it is done, so the finally block does
			// not close it again.
			oos.close();
			oos = null;
			baos.close();
			baos = null;
			
			boolean compress = false;
			if (data.length > 1000) {
				Utils.isTrue(session.getCompressByDefault());
			}
			
			HttpPost request = new HttpPost(urlString);      
			
			ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
	
			parameters.add(new BasicNameValuePair("func", "transact"));
	
			// The comp flag tells the server whether the transaction field holds deflated bytes.
			// Both branches Base64-encode so that binary data survives as a form field.
			if (compress) {
				parameters.add(new BasicNameValuePair("comp", "1"));
	
				baos = new ByteArrayOutputStream();
				dos = new DeflaterOutputStream(baos);
				dos.write(data);
				
				// finish() writes the last deflated block and the stream trailer. Without it,
				// toByteArray below would return a truncated stream.
				dos.finish();
				dos.flush();
				baos.flush();
	
				byte[] comp = baos.toByteArray();
				
				dos.close();
				dos = null;
				baos.close();
				baos = null;
	
				// Base64 produces four characters for every three bytes. For example, 1000 bytes
				// become 1336 characters before form encoding.
				byte[] base = Base64.encodeBase64(comp);
				String trans = new String(base, StandardCharsets.UTF_8);
	
				parameters.add(new BasicNameValuePair("transaction", trans));
				
			} else {
				parameters.add(new BasicNameValuePair("comp", "0"));
	
				byte[] base = Base64.encodeBase64(data);
				String trans = new String(base, StandardCharsets.UTF_8);
				parameters.add(new BasicNameValuePair("transaction", trans));
			}
			// UTF-8 form body. The entity percent-encodes the Base64 characters '+', '/' and '='.
			HttpEntity requestEntity = new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8);
			request.setEntity(requestEntity);
			client = httpClientBuilder.build();
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 becomes code 15, with the status in the message, before
			// the body is read.
			if(statusCode != HttpStatus.SC_OK){
				throw new TransactException(15, "Status Code " + statusCode);
			}
			
			responseEntity = response.getEntity();
			// A 200 reply with no body is reported as code 6.
			if (responseEntity == null) {
				throw new TransactException(6, "response entity is null");
			}
	
			is = responseEntity.getContent();
			
			// The reply is one serialized object read straight from the body, with no Base64 or
			// inflate step.
			ois = new ObjectInputStream(is);
			Object obj = ois.readUnshared();
			
			ois.close();
			ois = null;
			is.close();
			is = null;
			// Drains any remaining bytes so the connection can be released.
			EntityUtils.consume(responseEntity);
			responseEntity = null;
			
			// A null reply returns null. An Exception object sent by the server is rethrown
			// wrapped with code 15. Any other serializable object is the result.
			if(obj == null){
				return null;
			} else if (obj instanceof Exception) {
				throw new TransactException(15, (Exception)obj);
			} else if (obj instanceof Serializable) {
				return (Serializable)obj;
			} else {
				return null;
			}
		} catch (IOException e) {
			throw new TransactException(e);
		} catch ( ClassNotFoundException e) {
			throw new TransactException(e);
		} finally {
			// Runs on every exit. Resources still non-null here were not closed on the normal
			// path. Close errors are swallowed so they cannot replace the exception already being
			// thrown.
			if(responseEntity != null){
				EntityUtils.consumeQuietly(responseEntity);
				responseEntity = null;
			}
			if(response != null){
				try {
					response.close();
					response = null;
				} catch (IOException sink) {}
			}
			if(client != null){
				try {
					client.close();
					client = null;
				} catch (IOException sink) {}
			}
			if (ois != null) {
				try {
					ois.close();
					ois = null;
				} catch (IOException sink) {
				}
			}
			if (dos != null) {
				try {
					dos.close();
					dos = null;
				} catch (IOException sink) {
				}
			}
			if (oos != null) {
				try {
					oos.close();
					oos = null;
				} catch (IOException sink) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
					baos = null;
				} catch (IOException sink) {
				}
			}
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException sink) {
				}
			}
		}
	}

	/**
	 * Streaming variant: the server may write several objects, and each is passed to the listener
	 * as it arrives. The session, handler and readOnly checks run in the same order as in execute,
	 * but the handler path hands over the listener and returns nothing.
	 */
	public void execute(String urlString, AsyncTransaction t, IAsyncResultListener listener) throws TransactException {
		
		if(session == null){
			throw new TransactException(13, "not logged in");
		}
		
		t.setSession(session);
		
		if(t.isClient() && transactionHandler != null){
			transactionHandler.execute(t, listener);
		} else {

			if (readOnly) {
				throw new TransactException(13, "read only");
			}
			
			InputStream is = null;
			ObjectInputStream ois = null;
			ObjectOutputStream oos = null;
			InflaterInputStream iis = null;
			DeflaterOutputStream dos = null;
			ByteArrayOutputStream baos = null;
			
			CloseableHttpClient client = null;
			CloseableHttpResponse response = null;
			HttpEntity responseEntity = null;
			try{
			
				baos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(baos);
				oos.writeUnshared(t);
				oos.flush();
				baos.flush();
				byte[] data = baos.toByteArray();
		
				oos.close();
				oos = null;
				baos.close();
				baos = null;
				
				boolean compress = false;
				if (data.length > 1000) {
					Utils.isTrue(session.getCompressByDefault());
				}
				
				HttpPost request = new HttpPost(urlString);
				
				ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
	
				// func=async selects the multi-object reply, which is read through an inflater
				// below.
				parameters.add(new BasicNameValuePair("func", "async"));
				
				if (compress) {
					parameters.add(new BasicNameValuePair("comp", "1"));
		
					baos = new ByteArrayOutputStream();
					dos = new DeflaterOutputStream(baos);
					dos.write(data);
					dos.finish();
					dos.flush();
					baos.flush();
		
					byte[] comp = baos.toByteArray();
					dos.close();
					dos = null;
					baos.close();
					baos = null;
		
					byte[] base = Base64.encodeBase64(comp);
					String trans = new String(base, StandardCharsets.UTF_8);
					parameters.add(new BasicNameValuePair("transaction", trans));
				} else {
					parameters.add(new BasicNameValuePair("comp", "0"));
		
					byte[] base = Base64.encodeBase64(data);
					String trans = new String(base, StandardCharsets.UTF_8);
					parameters.add(new BasicNameValuePair("transaction", trans));
				}
				HttpEntity requestEntity = new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8);
				request.setEntity(requestEntity);
				client = httpClientBuilder.build();
				response = client.execute(request);
				int statusCode = response.getStatusLine().getStatusCode();
				if(statusCode != HttpStatus.SC_OK){
					throw new TransactException(15, "Status Code " + statusCode);
				}
				
				responseEntity = response.getEntity();
				if (responseEntity == null) {
					throw new TransactException(6, "response entity is null");
				}
		
				is = responseEntity.getContent();
				// The reply body is inflated regardless of the comp flag sent with the request.
				iis = new InflaterInputStream(is);
				ois = new ObjectInputStream(iis);
				
				// The loop stops on the first of three things: a null end marker, an Exception
				// from the server, or processResult returning true. For example, replies A, B,
				// null call processResult on A and B and then stop. If processResult(A) returns
				// true, B is never read.
				Object obj = null;
				
				while((obj = ois.readUnshared()) != null && !(obj instanceof Exception) && !(obj instanceof Serializable && listener.processResult((Serializable)obj))) {};
	
				// If the body ends without a null marker, readUnshared throws EOFException. The
				// catch below treats that as normal completion, so the listener just receives no
				// more results.
				ois.close();
				ois = null;
				iis.close();
				iis = null;
				is.close();
				is = null;
				EntityUtils.consume(responseEntity);
				responseEntity = null;
				
				// Only an Exception that ended the loop is rethrown. A null marker or an early
				// stop by the listener returns normally.
				if (obj != null && obj instanceof Exception) {
					throw new TransactException(15, (Exception)obj);
				}
			} catch (EOFException e) {
				//ignore
			} catch (IOException e) {
				throw new TransactException(e);
			} catch ( ClassNotFoundException e) {
				throw new TransactException(e);
			} finally {
				if(responseEntity != null){
					EntityUtils.consumeQuietly(responseEntity);
					responseEntity = null;
				}
				if(response != null){
					try {
						response.close();
						response = null;
					} catch (IOException sink) {}
				}
				if(client != null){
					try {
						client.close();
						client = null;
					} catch (IOException sink) {}
				}
				if (ois != null) {
					try {
						ois.close();
						ois = null;
					} catch (IOException sink) {
					}
				}
				if (iis != null) {
					try {
						iis.close();
						iis = null;
					} catch (IOException sink) {
					}
				}
				if (dos != null) {
					try {
						dos.close();
						dos = null;
					} catch (IOException sink) {
					}
				}
				if (oos != null) {
					try {
						oos.close();
						oos = null;
					} catch (IOException sink) {
					}
				}
				if (baos != null) {
					try {
						baos.close();
						baos = null;
					} catch (IOException sink) {
					}
				}
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException sink) {
					}
				}
			}
		}
	}
	
	/**
	 * Same round trip as execute. Here the transaction is deflated when it serializes to more than
	 * 1000 bytes and the session's compression default is true.
	 */
	public Serializable executeWithCompression(String urlString, Transaction t) throws TransactException {
		
		if(session == null){
			throw new TransactException(13, "not logged in");
		}
		
		t.setSession(session);
		
		if(t.isClient() && transactionHandler != null){
			return transactionHandler.execute(t);
		}
		
		if (readOnly) {
			throw new TransactException(13, "read only");
		}

		InputStream is = null;
		ObjectInputStream ois = null;
		ObjectOutputStream oos = null;
		DeflaterOutputStream dos = null;
		ByteArrayOutputStream baos = null;
		
		CloseableHttpClient client = null;
		CloseableHttpResponse response = null;
		HttpEntity responseEntity = null;
		try{
		
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeUnshared(t);
			oos.flush();
			baos.flush();
			byte[] data = baos.toByteArray();
	
			oos.close();
			oos = null;
			baos.close();
			baos = null;
	
			boolean compress = false;
			// Example: 1001 bytes with the default true are compressed. Exactly 1000 bytes, or any
			// size when the default is not true, are sent uncompressed.
			if (data.length > 1000 && Utils.isTrue(session.getCompressByDefault())) {
				compress = true;
			}
			
			HttpPost request = new HttpPost(urlString);      
			
			ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
	
			parameters.add(new BasicNameValuePair("func", "transact"));
	
			if (compress) {
				parameters.add(new BasicNameValuePair("comp", "1"));
	
				baos = new ByteArrayOutputStream();
				dos = new DeflaterOutputStream(baos);
				dos.write(data);
				
				dos.finish();
				dos.flush();
				baos.flush();
	
				byte[] comp = baos.toByteArray();
				
				dos.close();
				dos = null;
				baos.close();
				baos = null;
	
				byte[] base = Base64.encodeBase64(comp);
				String trans = new String(base, StandardCharsets.UTF_8);
	
				parameters.add(new BasicNameValuePair("transaction", trans));
				
			} else {
				parameters.add(new BasicNameValuePair("comp", "0"));
	
				byte[] base = Base64.encodeBase64(data);
				String trans = new String(base, StandardCharsets.UTF_8);
				parameters.add(new BasicNameValuePair("transaction", trans));
			}
			HttpEntity requestEntity = new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8);
			request.setEntity(requestEntity);
			client = httpClientBuilder.build();
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK){
				throw new TransactException(15, "Status Code " + statusCode);
			}
			
			responseEntity = response.getEntity();
			if (responseEntity == null) {
				throw new TransactException(6, "response entity is null");
			}
	
			is = responseEntity.getContent();
			// The reply is read without inflating, even when the request was compressed.
			ois = new ObjectInputStream(is);
			Object obj = ois.readUnshared();
			
			ois.close();
			ois = null;
			is.close();
			is = null;
			EntityUtils.consume(responseEntity);
			responseEntity = null;
			
			if(obj == null){
				return null;
			} else if (obj instanceof Exception) {
				throw new TransactException(15, (Exception)obj);
			} else if (obj instanceof Serializable) {
				return (Serializable)obj;
			} else {
				return null;
			}
		} catch (IOException e) {
			throw new TransactException(e);
		} catch ( ClassNotFoundException e) {
			throw new TransactException(e);
		} finally {
			if(responseEntity != null){
				EntityUtils.consumeQuietly(responseEntity);
				responseEntity = null;
			}
			if(response != null){
				try {
					response.close();
					response = null;
				} catch (IOException sink) {}
			}
			if(client != null){
				try {
					client.close();
					client = null;
				} catch (IOException sink) {}
			}
			if (ois != null) {
				try {
					ois.close();
					ois = null;
				} catch (IOException sink) {
				}
			}
			if (dos != null) {
				try {
					dos.close();
					dos = null;
				} catch (IOException sink) {
				}
			}
			if (oos != null) {
				try {
					oos.close();
					oos = null;
				} catch (IOException sink) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
					baos = null;
				} catch (IOException sink) {
				}
			}
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException sink) {
				}
			}
		}
	}

	/**
	 * Streaming variant of executeWithCompression. It uses the same size and session-default rule
	 * for the request and the same inflated, multi-object reply loop as the async execute.
	 */
	public void executeWithCompression(String urlString, AsyncTransaction t, IAsyncResultListener listener) throws TransactException {
		
		if(session == null){
			throw new TransactException(13, "not logged in");
		}
		
		t.setSession(session);
		
		if(t.isClient() && transactionHandler != null){
			transactionHandler.execute(t, listener);
		} else {

			if (readOnly) {
				throw new TransactException(13, "read only");
			}
			
			InputStream is = null;
			ObjectInputStream ois = null;
			ObjectOutputStream oos = null;
			InflaterInputStream iis = null;
			DeflaterOutputStream dos = null;
			ByteArrayOutputStream baos = null;
			
			CloseableHttpClient client = null;
			CloseableHttpResponse response = null;
			HttpEntity responseEntity = null;
			try{
			
				baos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(baos);
				oos.writeUnshared(t);
				oos.flush();
				baos.flush();
				byte[] data = baos.toByteArray();
		
				oos.close();
				oos = null;
				baos.close();
				baos = null;
		
				boolean compress = false;
				if (data.length > 1000 && Utils.isTrue(session.getCompressByDefault())) {
					compress = true;
				}
				
				HttpPost request = new HttpPost(urlString);
				
				ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
	
				// func=async selects the multi-object reply, which is always inflated below.
				parameters.add(new BasicNameValuePair("func", "async"));
				
				if (compress) {
					parameters.add(new BasicNameValuePair("comp", "1"));
		
					baos = new ByteArrayOutputStream();
					dos = new DeflaterOutputStream(baos);
					dos.write(data);
					dos.finish();
					dos.flush();
					baos.flush();
		
					byte[] comp = baos.toByteArray();
					dos.close();
					dos = null;
					baos.close();
					baos = null;
		
					byte[] base = Base64.encodeBase64(comp);
					String trans = new String(base, StandardCharsets.UTF_8);
					parameters.add(new BasicNameValuePair("transaction", trans));
				} else {
					parameters.add(new BasicNameValuePair("comp", "0"));
		
					byte[] base = Base64.encodeBase64(data);
					String trans = new String(base, StandardCharsets.UTF_8);
					parameters.add(new BasicNameValuePair("transaction", trans));
				}
				HttpEntity requestEntity = new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8);
				request.setEntity(requestEntity);
				client = httpClientBuilder.build();
				response = client.execute(request);
				int statusCode = response.getStatusLine().getStatusCode();
				if(statusCode != HttpStatus.SC_OK){
					throw new TransactException(15, "Status Code " + statusCode);
				}
				
				responseEntity = response.getEntity();
				if (responseEntity == null) {
					throw new TransactException(6, "response entity is null");
				}
		
				is = responseEntity.getContent();
				// Inflated whether or not the request itself was compressed.
				iis = new InflaterInputStream(is);
				ois = new ObjectInputStream(iis);
				
				// Reads until a null marker, a server Exception, or processResult returning true.
				// An EOFException at the end of the body is taken as completion.
				Object obj = null;
				
				while((obj = ois.readUnshared()) != null && !(obj instanceof Exception) && !(obj instanceof Serializable && listener.processResult((Serializable)obj))) {};
	
				ois.close();
				ois = null;
				iis.close();
				iis = null;
				is.close();
				is = null;
				EntityUtils.consume(responseEntity);
				responseEntity = null;
				
				// Only an Exception that ended the loop is rethrown.
				if (obj != null && obj instanceof Exception) {
					throw new TransactException(15, (Exception)obj);
				}
			} catch (EOFException e) {
				//ignore
			} catch (IOException e) {
				throw new TransactException(e);
			} catch ( ClassNotFoundException e) {
				throw new TransactException(e);
			} finally {
				if(responseEntity != null){
					EntityUtils.consumeQuietly(responseEntity);
					responseEntity = null;
				}
				if(response != null){
					try {
						response.close();
						response = null;
					} catch (IOException sink) {}
				}
				if(client != null){
					try {
						client.close();
						client = null;
					} catch (IOException sink) {}
				}
				if (ois != null) {
					try {
						ois.close();
						ois = null;
					} catch (IOException sink) {
					}
				}
				if (iis != null) {
					try {
						iis.close();
						iis = null;
					} catch (IOException sink) {
					}
				}
				if (dos != null) {
					try {
						dos.close();
						dos = null;
					} catch (IOException sink) {
					}
				}
				if (oos != null) {
					try {
						oos.close();
						oos = null;
					} catch (IOException sink) {
					}
				}
				if (baos != null) {
					try {
						baos.close();
						baos = null;
					} catch (IOException sink) {
					}
				}
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException sink) {
					}
				}
			}
		}
	}

	/**
	 * Plain GET of urlString into a file. No session is needed and nothing is serialized. If the
	 * call does not reach the end, for example on a bad status or a read error, f is deleted, even
	 * if it existed before the call.
	 */
	public void executeDownload(String urlString, File f) throws TransactException {

		if (readOnly) {
			throw new TransactException(13, "read only");
		}
		
        // 64 KiB copy buffer.
        byte[] buf = new byte[64 * 1024];

		InputStream is = null;
		FileOutputStream fos = null;
		
		CloseableHttpClient client = null;
		CloseableHttpResponse response = null;
		HttpEntity responseEntity = null;
		
		boolean ok = false;
		
		try{
		
			HttpGet request = new HttpGet(urlString);
	      
			client = httpClientBuilder.build();
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK){
				throw new TransactException(15, "Status Code " + statusCode);
			}
			
			responseEntity = response.getEntity();
			if (responseEntity == null) {
				throw new TransactException(6, "response entity is null");
			}
	
			is = responseEntity.getContent();
			// Opening the stream creates the file or truncates an existing one.
			fos = new FileOutputStream(f);
			
			int bytes = 0;
			// read returns -1 at end of stream, which ends the copy.
			while((bytes = is.read(buf)) > 0){
				fos.write(buf, 0, bytes);
			}
			
			fos.flush();
			
			fos.close();
			fos = null;
			is.close();
			is = null;
			EntityUtils.consume(responseEntity);
			responseEntity = null;
			
			// Set only after every byte is written and the streams are closed. The delete in the
			// finally block depends on it.
			ok = true;
		} catch (IOException e) {
			throw new TransactException(e);
		} finally {
			if(responseEntity != null){
				EntityUtils.consumeQuietly(responseEntity);
				responseEntity = null;
			}
			if(response != null){
				try {
					response.close();
					response = null;
				} catch (IOException sink) {}
			}
			if(client != null){
				try {
					client.close();
					client = null;
				} catch (IOException sink) {}
			}
			if (fos != null) {
				try {
					fos.close();
					fos = null;
				} catch (IOException sink) {
				}
			}
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException sink) {
				}
			}
			
			if(!ok){
				f.delete();
			}
		}
	}

	/**
	 * Posts one multipart body with the Base64-serialized transaction as a text part and the file
	 * as a binary part. Unlike execute, readOnly is checked before the session, and the
	 * transaction is never compressed. The reply is handled as in execute: null, a server
	 * Exception as code 15, or the serialized result.
	 */
	public Serializable executeUpload(String urlString, TUpload t, File f) throws TransactException {
		
		if (readOnly) {
			throw new TransactException(13, "read only");
		}
		
		if(session == null){
			throw new TransactException(13, "not logged in");
		}
		
		t.setSession(session);
		
		InputStream is = null;
		ObjectInputStream ois = null;
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = null;
		
		CloseableHttpClient client = null;
		CloseableHttpResponse response = null;
		HttpEntity responseEntity = null;
		
		try{
		
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeUnshared(t);
			oos.flush();
			baos.flush();
			byte[] data = baos.toByteArray();
	
			oos.close();
			oos = null;
			baos.close();
			baos = null;
			
			byte[] base = Base64.encodeBase64(data);
			String trans = new String(base, StandardCharsets.UTF_8);

			HttpPost request = new HttpPost(urlString);
			
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.addTextBody("transaction", trans);
			builder.addBinaryBody("file", f);
			HttpEntity requestEntity = builder.build();
			request.setEntity(requestEntity);
			
			client = httpClientBuilder.build();
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK){
				throw new TransactException(15, "Status Code " + statusCode);
			}
			
			responseEntity = response.getEntity();
			if (responseEntity == null) {
				throw new TransactException(6, "response entity is null");
			}
	
			is = responseEntity.getContent();
			
			ois = new ObjectInputStream(is);
			Object obj = ois.readUnshared();
			ois.close();
			ois = null;
			is.close();
			is = null;
			EntityUtils.consume(responseEntity);
			responseEntity = null;
			
			if(obj == null){
				return null;
			} else if (obj instanceof Exception) {
				throw new TransactException(15, (Exception)obj);
			} else if (obj instanceof Serializable) {
				return (Serializable)obj;
			} else {
				return null;
			}
		} catch (IOException e) {
			throw new TransactException(e);
		} catch ( ClassNotFoundException e) {
			throw new TransactException(e);
		} finally {
			if(responseEntity != null){
				EntityUtils.consumeQuietly(responseEntity);
				responseEntity = null;
			}
			if(response != null){
				try {
					response.close();
					response = null;
				} catch (IOException sink) {}
			}
			if(client != null){
				try {
					client.close();
					client = null;
				} catch (IOException sink) {}
			}
			if (ois != null) {
				try {
					ois.close();
					ois = null;
				} catch (IOException sink) {
				}
			}
			if (oos != null) {
				try {
					oos.close();
					oos = null;
				} catch (IOException sink) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
					baos = null;
				} catch (IOException sink) {
				}
			}
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException sink) {
				}
			}
		}
	}

	/**
	 * Uses the defaults compress true, service name "unspec" and an empty cache filter class name.
	 */
	public void login(IObjEventListener listener, String urlString, Integer userType, String userName, String password,
			String computerName) throws TransactException {

		login(listener, urlString, userType, userName, password, computerName, true, "unspec", "");
	}
	
	/**
	 * Starts a fresh session. It clears readOnly, ends any current session, checks the
	 * credentials, posts them with func=login and expects a TSession back. On success it starts a
	 * TransactionHandler bound to a notify URL for that session and stores the session last. After
	 * any failure, session stays null from the earlier logout.
	 */
	public void login(IObjEventListener listener, String urlString, Integer userType, String userName, String password,
			String computerName, Boolean compress, String serviceNm, String cacheFilterClassNm) throws TransactException {

		readOnly = false;
		// logout sends a logout message only when a session exists, and it shuts down any previous
		// handler before the new one is made.
		logout(urlString);
		
		InputStream is = null;
		ObjectInputStream ois = null;
		
		CloseableHttpClient client = null;
		CloseableHttpResponse response = null;
		HttpEntity responseEntity = null;
		try{
			if(userType == null){
				throw new TransactException(13, "invalid user type: null");
			}
			if(userName == null){
				throw new TransactException(13, "invalid user name: null");
			}
			if(password == null){
				throw new TransactException(13, "invalid password: null");
			}
			
			// May be null or "n/a". A null value is sent as "0.0" below.
			String javaVersion = getJavaVersion();
			
			HttpPost request = new HttpPost(urlString);      
			
			ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("func", "login"));
	
			parameters.add(new BasicNameValuePair("userName", userName));
	
			parameters.add(new BasicNameValuePair("password", password));
	
			parameters.add(new BasicNameValuePair("computerName", computerName));
	
			parameters.add(new BasicNameValuePair("userType", userType + ""));
	
			parameters.add(new BasicNameValuePair("javaVersion", javaVersion != null ? javaVersion : "0.0"));

			// A null compress counts as false and is sent as "0".
			parameters.add(new BasicNameValuePair("compress", (compress != null && compress) ? "1" : "0"));
	
			parameters.add(new BasicNameValuePair("serviceNm", serviceNm != null ? serviceNm : ""));
	
			parameters.add(new BasicNameValuePair("cacheFilterClassNm", cacheFilterClassNm != null ? cacheFilterClassNm : ""));
	
			HttpEntity requestEntity = new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8);
			request.setEntity(requestEntity);
			
			client = httpClientBuilder.build();
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK){
				throw new TransactException(15, "Status Code " + statusCode);
			}
			
			responseEntity = response.getEntity();
			if (responseEntity == null) {
				throw new TransactException(6, "response entity is null");
			}
	
			is = responseEntity.getContent();
			
			ois = new ObjectInputStream(is);
			Object obj = ois.readUnshared();
			
			ois.close();
			ois = null;
			is.close();
			is = null;
			EntityUtils.consume(responseEntity);
			responseEntity = null;
			
			// Any other reply, including a server Exception object, is reported as a failed login
			// with code 13.
			if(obj == null || !(obj instanceof TSession)){
				throw new TransactException(13, "Login failed");
			}
			
			TSession tSession = (TSession)obj;
			// The session id is appended to the query string as is, without URL encoding.
			HttpPost method = new HttpPost(urlString + "?func=notify&sessionId=" + tSession.getSessionId());
			
			// The handler gets the shared builder, the notify request, the listener and this
			// client. It is started before session is assigned.
			transactionHandler = new TransactionHandler(httpClientBuilder, method, listener, this, useSwing);
			transactionHandler.setName("transactionHandler." + clientName);
			transactionHandler.start();
			session = tSession;
		} catch (IOException e) {
			throw new TransactException(e);
		} catch ( ClassNotFoundException e) {
			throw new TransactException(e);
		} finally {
			if(responseEntity != null){
				EntityUtils.consumeQuietly(responseEntity);
				responseEntity = null;
			}
			if(response != null){
				try {
					response.close();
					response = null;
				} catch (IOException sink) {}
			}
			if(client != null){
				try {
					client.close();
					client = null;
				} catch (IOException sink) {}
			}
			if (ois != null) {
				try {
					ois.close();
					ois = null;
				} catch (IOException sink) {
				}
			}
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException sink) {
				}
			}
		}
	}

	/**
	 * Lighter login. It sends only name, password, user type and Java version, and stores the
	 * returned TSession without creating a TransactionHandler. Client transactions then go to the
	 * server like any other.
	 */
	public void login(String urlString, Integer userType, String userName, String password, String computerName) throws TransactException {
		
		readOnly = false;
		logout(urlString);
		
		InputStream is = null;
		ObjectInputStream ois = null;
		
		CloseableHttpClient client = null;
		CloseableHttpResponse response = null;
		HttpEntity responseEntity = null;
	
		try{
			if (userType == null) {
				throw new TransactException(13, "invalid user type: null");
			}
			if (userName == null) {
				throw new TransactException(13, "invalid user name: null");
			}
			if (password == null) {
				throw new TransactException(13, "invalid password: null");
			}
	
			String javaVersion = getJavaVersion();
	
			HttpPost request = new HttpPost(urlString);
			
			ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("func", "login"));
	
			parameters.add(new BasicNameValuePair("userName", userName));
	
			parameters.add(new BasicNameValuePair("password", password));
	
			parameters.add(new BasicNameValuePair("userType", userType + ""));
	
			parameters.add(new BasicNameValuePair("javaVersion", javaVersion != null ? javaVersion : "0.0"));
			
			HttpEntity requestEntity = new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8);
			request.setEntity(requestEntity);
			
			client = httpClientBuilder.build();
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK){
				throw new TransactException(15, "Status Code " + statusCode);
			}
			
			responseEntity = response.getEntity();
			if (responseEntity == null) {
				throw new TransactException(6, "response entity is null");
			}
	
			is = responseEntity.getContent();
			
			ois = new ObjectInputStream(is);
			Object obj = ois.readUnshared();
			
			ois.close();
			ois = null;
			is.close();
			is = null;
			EntityUtils.consume(responseEntity);
			responseEntity = null;
			
			if (obj == null || !(obj instanceof TSession)) {
				throw new TransactException(13, "Login failed");
			}
			
			TSession tSession = (TSession)obj;
	
			session = tSession;
			
		} catch (IOException e) {
			throw new TransactException(e);
		} catch ( ClassNotFoundException e) {
			throw new TransactException(e);
		} finally {
			if(responseEntity != null){
				EntityUtils.consumeQuietly(responseEntity);
				responseEntity = null;
			}
			if(response != null){
				try {
					response.close();
					response = null;
				} catch (IOException sink) {}
			}
			if(client != null){
				try {
					client.close();
					client = null;
				} catch (IOException sink) {}
			}
			if (ois != null) {
				try {
					ois.close();
					ois = null;
				} catch (IOException sink) {
				}
			}
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException sink) {
				}
			}
		}
	}

	/**
	 * Returns the java.version property. If reading it throws, for example a SecurityException,
	 * the result is "n/a". An absent property yields null.
	 */
	private String getJavaVersion() {
		String s = "";

		try {
			s = System.getProperty("java.version");
		} catch (Exception ex) {
			s += "n/a";
		}

		return s;

	}

	/**
	 * Best-effort logout notice. Nothing is sent without a session, and every I/O or status
	 * failure is swallowed so logout always proceeds.
	 */
	public void logoutMessage(String urlString) {
		
		if(session == null){
			return;
		}
		
		CloseableHttpClient client = null;
		CloseableHttpResponse response = null;
		HttpEntity responseEntity = null;
		try{
		
			HttpPost request = new HttpPost(urlString);
			
			ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("func", "logout"));
			
			parameters.add(new BasicNameValuePair("sessionId", session.getSessionId()));
			
			HttpEntity requestEntity = new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8);
			request.setEntity(requestEntity);
	
			client = httpClientBuilder.build();
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK){
				throw new TransactException(15, "Status Code " + statusCode);
			}
			
			responseEntity = response.getEntity();
			if (responseEntity == null) {
				throw new TransactException(6, "response entity is null");
			}
			
			EntityUtils.consume(responseEntity);
			responseEntity = null;
		} catch (IOException e) {
		} catch ( TransactException e) {
		} finally {
			if(responseEntity != null){
				EntityUtils.consumeQuietly(responseEntity);
				responseEntity = null;
			}
			if(response != null){
				try {
					response.close();
					response = null;
				} catch (IOException sink) {}
			}
			if(client != null){
				try {
					client.close();
					client = null;
				} catch (IOException sink) {}
			}
		}
	}

	public void logout(String urlString) {
		
		logout(urlString, true);
	}
	
	/**
	 * With sendLogoutMessage false, the server is not told. The local session and handler are
	 * dropped either way.
	 */
	public void logout(String urlString, boolean sendLogoutMessage) {
		
		if (sendLogoutMessage) {
			logoutMessage(urlString);
		}
		
		// Cleared whether or not the message reached the server.
		session = null;
		
		if(transactionHandler != null){
			transactionHandler.shutdown();
			transactionHandler = null;
		}
	}


	public Integer getUserId(){
		if(session != null){
			return session.getUserId();
		} else {
			return null;
		}
	}

	public Integer getClientNo(){
		if(session != null){
			return session.getClientNo();
		} else {
			return null;
		}
	}

	/**
	 * Compares int values, so distinct Integer objects with equal values match. Any null gives
	 * false.
	 */
	public boolean isUser(Integer userId){
		return (userId == null) ? false : (session == null) ? false : (session.getUserId() == null) ? false : session.getUserId().
				intValue() == userId.intValue();
	}

	/**
	 * Exact, case-sensitive name match. A null argument, session or stored name gives false.
	 */
	public boolean isLoginNm(String loginNm){
		return (loginNm == null) ? false : (session == null) ? false : (session.getUserName() == null) ? false : session.getUserName().equals(loginNm);
	}

	/**
	 * The user name is compared ignoring case and the password exactly. Null on either side counts
	 * as empty, so a session without a password matches a null or empty argument. No session gives
	 * false.
	 */
	public boolean isUser(String userName, String password) {
		if(session != null){
			if(!Utils.coalesce(userName, "").equalsIgnoreCase(Utils.coalesce(session.getUserName(),""))){
				return false;
			}
			if(!Utils.coalesce(password,"").equals(Utils.coalesce(session.getUserPassword(), ""))){
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	public String getComputerName() {
		if (session != null) {
			return session.getComputerName();
		} else {
			return null;
		}
	}

	/**
	 * Builds a GET URL that carries the whole serialized TDownload: urlString +
	 * "?func=down&transaction=" + the encoded text. urlString must not already hold a query, since
	 * "?" is appended. URLEncoder escapes the Base64 characters '+', '/' and '='.
	 */
	public String encodeDownloadUrl(String urlString, TDownload tDownload) throws TransactException {
	    
		if(session == null){
			throw new TransactException(13, "not logged in");
		}
		
		tDownload.setSession(session);
		
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    try {
	      ObjectOutputStream oout = new ObjectOutputStream(bout);
	      oout.writeUnshared(tDownload);
	      oout.flush();
	      oout.close();
	      String trans = new String(Base64.encodeBase64(bout.toByteArray()), "UTF-8");
	      urlString += "?func=down&transaction=" + URLEncoder.encode (trans, "UTF-8");
	    } catch (IOException e) {
			throw new TransactException(e);
	    }
	    
	    return urlString;
	    
	}

 
	/**
	 * POST form of a download. It sends the Base64-serialized TDownload with func=down and gives
	 * the raw body to the processor. The processor must finish reading before it returns, since
	 * the stream is closed right after. An EOFException counts as a normal end.
	 */
	public void executeDownload(String urlString, TDownload t, IInputStreamProcessor processor) throws TransactException {

		if(session == null){
			throw new TransactException(13, "not logged in");
		}
		
		t.setSession(session);
		
		if (readOnly) {
			throw new TransactException(13, "read only");
		}
		
		InputStream is = null;
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = null;
		
		CloseableHttpClient client = null;
		CloseableHttpResponse response = null;
		HttpEntity responseEntity = null;
		try{
		
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeUnshared(t);
			oos.flush();
			baos.flush();
			byte[] data = baos.toByteArray();
	
			oos.close();
			oos = null;
			baos.close();
			baos = null;
			
			byte[] base = Base64.encodeBase64(data);
			String trans = new String(base, StandardCharsets.UTF_8);

			HttpPost request = new HttpPost(urlString);      
			
			ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
	
			parameters.add(new BasicNameValuePair("func", "down"));
	
			parameters.add(new BasicNameValuePair("transaction", trans));
			
			HttpEntity requestEntity = new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8);
			request.setEntity(requestEntity);
			
			client = httpClientBuilder.build();
			response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK){
				throw new TransactException(15, "Status Code " + statusCode);
			}
			
			responseEntity = response.getEntity();
			if (responseEntity == null) {
				throw new TransactException(6, "response entity is null");
			}

			is = responseEntity.getContent();
			processor.processStream(is);
			is.close();
			is = null;

			EntityUtils.consume(responseEntity);
			responseEntity = null;
		} catch (EOFException e) {
			//ignore
		} catch (IOException e) {
			throw new TransactException(e);
		} finally {
			if(responseEntity != null){
				EntityUtils.consumeQuietly(responseEntity);
				responseEntity = null;
			}
			if(response != null){
				try {
					response.close();
					response = null;
				} catch (IOException sink) {}
			}
			if(client != null){
				try {
					client.close();
					client = null;
				} catch (IOException sink) {}
			}
			if (oos != null) {
				try {
					oos.close();
					oos = null;
				} catch (IOException sink) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
					baos = null;
				} catch (IOException sink) {
				}
			}
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException sink) {
				}
			}
		}
	}

	/**
	 * Resolves <user.home>/<appName>-<clientNo> and creates it when missing. For example, appName
	 * app and clientNo 3 give folder app-3, and a null clientNo gives app-null. Throws code 6 when
	 * either path is not a directory, including when mkdirs failed.
	 */
	public File getCrsDir(String appName, Integer clientNo) throws TransactException {
		String home = System.getProperty("user.home");
		File f = new File(home);
		if(!f.exists()){
			f.mkdirs();
		}
		if(!f.isDirectory()){
			throw new TransactException(6, f.getAbsolutePath() + " is not a directory");
		}
		String dir = appName + "-" + clientNo;
		f = new File(f, dir);
		if(!f.exists()){
			f.mkdirs();
		}
		if(!f.isDirectory()){
			throw new TransactException(6, f.getAbsolutePath() + " is not a directory");
		}
		return f;
	}
	
	/**
	 * Delegates to the handler, so it may only be called after the listener login or loadVersion
	 * has created one.
	 */
	public Cache getCache(){
		return transactionHandler.getCache();
	}
	
	/**
	 * Opens a saved snapshot offline. It marks the client read-only, takes the given file or the
	 * newest .crs version, then inflates and decrypts it. When the file holds a Cache, it installs
	 * a handler that is not started, with that read-only cache, plus a local session with user id
	 * 0 and the given credentials. Returns the timestamp from the file name, or null if the name
	 * has no numeric prefix.
	 */
	public Date loadVersion(IObjEventListener listener, String appName, Integer clientNo, File file, String userName, String password) throws TransactException{
		
		// Set before anything else and left set on every exit; only a login clears it.
		readOnly = true;
		
		Date key = null;
		if(file == null){
			// The TreeMap is ordered oldest first, so lastKey is the newest saved version.
			TreeMap<Date,File> versions = getVersions(appName, clientNo);
			if(!versions.isEmpty()){
				key = versions.lastKey();
				file = versions.get(key);
			}
		} else {
			// Name to timestamp: 1234.crs becomes "1234\tcrs", splits to "1234" and parses as
			// milliseconds.
			String s = file.getName().replace('.', '\t');
			String[] parts = s.split("\t");
			try {
				long time = Long.parseLong(parts[0]);
				key = new Date(time);
			} catch (NumberFormatException ex){
			}
		}
		if(file == null){
			// Reached when no file was given and the folder has no parsable .crs file.
			throw new TransactException(6, "No backup file for client " + clientNo);
		}
		
		FileInputStream fileIn = null;
		InflaterInputStream zipIn = null;
		ObjectInputStream objIn = null;
		CipherInputStream cis = null;
		
		try {
			
			// The read chain reverses CacheThread's write chain: file, inflate, DES decrypt with
			// the same fixed key, then object stream.
			fileIn = new FileInputStream(file);
			zipIn = new InflaterInputStream(fileIn);
			Cipher cipher = Cipher.getInstance("DES");
			Key secretKey = new SecretKeySpec("t1mEba7s".getBytes(), "DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			cis = new CipherInputStream(zipIn, cipher);
			objIn = new ObjectInputStream(cis);
			Object obj;
			// A reply that is null or not a Cache leaves the session and handler untouched, yet
			// the key is still returned.
			if ((obj = objIn.readUnshared()) != null) {
			   if(obj instanceof Cache){
				     Cache cache = (Cache)obj;

					// Null builder, request and store: this handler has no server link, and it is
					// not started here.
					transactionHandler = new TransactionHandler(null, null, listener, null, useSwing);
					transactionHandler.setName("transactionHandler." + clientName);
					TSession s = new TSession();
					s.setClientNo(clientNo);
					s.setUserId(new Integer(0));
					s.setUserName(userName);
					s.setUserPassword(password);
					session = s;
					transactionHandler.setReadOnlyCache(cache);
			   }
			}
		} catch (IOException ex){
			throw new TransactException(6, ex);
		} catch (Exception ex){
			throw new TransactException(6, ex);
		} finally {
			if(objIn != null){
				try {
					objIn.close();
				} catch (IOException ex){
					ex.printStackTrace();
				}
			}
			if(cis != null){
				try {
					cis.close();
				} catch (IOException ex){
					ex.printStackTrace();
				}
			}
			if(zipIn != null){
				try {
					zipIn.close();
				} catch (IOException ex){
					ex.printStackTrace();
				}
			}
			if(fileIn != null){
				try {
					fileIn.close();
				} catch (IOException ex){
					ex.printStackTrace();
				}
			}
		}
		
		return key;
		
	}

	/**
	 * Background writer with a one-slot queue. postCache keeps only the newest pending Cache, and
	 * run writes it encrypted to a temporary file, renames it to <millis>.crs and prunes old
	 * versions.
	 */
	private class CacheThread extends Thread {
		
		/**
		 * Set by shutdown. Checked once per loop pass, so a write in progress finishes first.
		 */
		private boolean stop = false;
		/**
		 * Holds at most one element, since postCache replaces instead of appending. It is also the
		 * monitor for wait and notifyAll.
		 */
		private Vector<Cache> queue = new Vector<Cache>();
		
		private Integer clientNo;
		private String appName;

		public CacheThread(String appName, Integer clientNo){
			this.appName = appName;
			this.clientNo = clientNo;
		}
		
		public void run(){
			
			while(!stop){
				
				Cache cache = null;
				
				// Waits up to 5 seconds for a post. A post without flush does not notify, so it is
				// picked up when that timeout runs out. A timeout or shutdown with an empty queue
				// leaves cache null, and the loop re-checks stop.
				synchronized (queue) {
					if(queue.size() == 0){
						try {
							queue.wait(5000);
						} catch (InterruptedException e) {
						}
					}
					
					if(queue.size() > 0){
						cache = queue.remove(0);
					}
				}
				
				if(cache != null){
					FileOutputStream fileOut = null;
					DeflaterOutputStream zipOut = null;
					ObjectOutputStream objOut = null;
					CipherOutputStream cos = null;

					File tempFile = null;
					File saveFile = null;
					boolean ok = false;
					
					try {
						Date now = new Date();
						File crsDir = getCrsDir(appName, clientNo);
						// The final name comes from the current time, for example 1234.crs, which
						// getVersions parses back into the same Date.
						saveFile = new File(crsDir, now.getTime() + ".crs");
						// Written under a temporary name first, so an incomplete snapshot never
						// carries the .crs suffix that getVersions and loadVersion look for.
						tempFile = File.createTempFile("crs", "tg", crsDir);
						fileOut = new FileOutputStream(tempFile);
						zipOut = new DeflaterOutputStream(fileOut);

						// Write chain is object stream, then cipher, then deflater, then file.
						// loadVersion reads it back in reverse with the same key.
						Cipher cipher = Cipher.getInstance("DES");
						Key secretKey = new SecretKeySpec("t1mEba7s".getBytes(), "DES");
						cipher.init(Cipher.ENCRYPT_MODE, secretKey);
						cos = new CipherOutputStream(zipOut, cipher);
						objOut = new ObjectOutputStream(cos);

						Cache copy = null;

						// Clones while holding the cache's monitor, so serialization works on a
						// snapshot that code locking the same cache cannot change mid-write.
						synchronized (cache) {
							copy = (Cache)cache.clone();
						}
						objOut.writeUnshared(copy);
						objOut.flush();
						ok = true;
						
					} catch (IOException ex){
						ex.printStackTrace();
					} catch (Exception ex){
						ex.printStackTrace();
					} finally {
						if(objOut != null){
							try {
								// Closing the object stream also closes the cipher and deflate
								// streams, writing the final cipher block and deflate trailer. A
								// failure here leaves the file incomplete, so ok is cleared.
								objOut.close();
							} catch (IOException ex){
								ok = false;
								ex.printStackTrace();
							}
						}
						if(cos != null){
							try {
								cos.close();
							} catch (IOException ex){
								ex.printStackTrace();
							}
						}
						if(zipOut != null){
							try {
								zipOut.close();
							} catch (IOException ex){
								ex.printStackTrace();
							}
						}
						if(fileOut != null){
							try {
								fileOut.close();
							} catch (IOException ex){
								ex.printStackTrace();
							}
						}
					}
					// Renames only on success. Anything still under the temporary name, after a
					// failure or a failed rename, is deleted.
					if(tempFile != null){
						if(saveFile != null && ok){
							tempFile.renameTo(saveFile);
						}
						if(tempFile.exists()){
							tempFile.delete();
						}
					}
					// Prunes after each write, so the folder keeps at most the five newest
					// versions.
					try {
						deleteVersions(appName, clientNo);
					} catch (TransactException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * Replaces a pending cache instead of queueing behind it. For example, if A and then B are
		 * posted before the thread wakes, only B is written. flush wakes the thread at once;
		 * otherwise the write waits for the 5 second timeout.
		 */
		public void postCache(Cache cache, boolean flush){
			synchronized (queue) {
				
				if(queue.size() == 0){
					queue.add(cache);
					if(flush){
						queue.notifyAll();
					}
				} else {
					queue.set(0, cache);
					if(flush){
						queue.notifyAll();
					}
				}
			}
		}
		
		/**
		 * Sets stop and wakes the thread. The loop exits after any write in progress.
		 */
		public void shutdown(){
			stop = true;
			synchronized (queue) {
				queue.notifyAll();
			}
		}

	}

	/**
	 * Queues a snapshot only when writable, when lockInstance made this the main instance, when
	 * logged in with a client number and when cache is non-null. The target folder uses the
	 * constructor's appName and client number, not the session's.
	 */
	@Override
	public void saveCache(Cache cache, boolean flush) {
		if(!readOnly && mainInstance &&  getClientNo() != null && cache != null){
			cacheThread.postCache(cache, flush);
		}
	}
	
	/**
	 * Lists .crs files in the cache folder keyed by the millisecond prefix of their names. Names
	 * without a numeric prefix are skipped. Two files with the same prefix keep only the one
	 * listed last. The map is ordered oldest first.
	 */
	public TreeMap<Date,File> getVersions(String appName, Integer clientNo) throws TransactException{
		TreeMap<Date,File> versions = new TreeMap<Date,File>();
		File crsDir = getCrsDir(appName, clientNo);
		File[] files = crsDir.listFiles();
		for(int i=0; i<files.length; i++){
			if(files[i].isFile() && files[i].getName().endsWith(".crs")){
				String s = files[i].getName().replace('.', '\t');
				String[] parts = s.split("\t");
				try {
					long time = Long.parseLong(parts[0]);
					Date date = new Date(time);
					versions.put(date, files[i]);
				} catch (NumberFormatException ex){
				}
			}
		}
		return versions;
	}

	/**
	 * Builds the same map as getVersions and deletes the oldest files beyond the newest five.
	 * Example: 8 versions give size 3, so the three oldest are deleted. With 5 or fewer versions,
	 * size is 0 or negative and the loop stops at the first entry.
	 */
	public void deleteVersions(String appName, Integer clientNo) throws TransactException{
		TreeMap<Date,File> versions = new TreeMap<Date,File>();
		File crsDir = getCrsDir(appName, clientNo);
		File[] files = crsDir.listFiles();
		for(int i=0; i<files.length; i++){
			if(files[i].isFile() && files[i].getName().endsWith(".crs")){
				String s = files[i].getName().replace('.', '\t');
				String[] parts = s.split("\t");
				try {
					long time = Long.parseLong(parts[0]);
					Date date = new Date(time);
					versions.put(date, files[i]);
				} catch (NumberFormatException ex){
				}
			}
		}
		int size = versions.size() - 5;
		int pos = 0;
		Iterator<Date> i = versions.keySet().iterator();
		while(i.hasNext()){
			File f = versions.get(i.next());
			if(pos >= size) break;
			pos++;
			f.delete();
		}
	}
	
	/**
	 * True only after lockInstance got the lock in this process; saveCache checks it.
	 */
	private boolean mainInstance = false;
	
	/**
	 * Tries an exclusive lock on .lock in the cache folder, so only one process per app and client
	 * number saves snapshots. The file and lock stay open for the life of the JVM. A shutdown hook
	 * stops the CacheThread, releases the lock and deletes the file. Returns false when another
	 * process holds the lock or anything throws, including a second attempt within the same JVM.
	 */
	public boolean lockInstance(String appName, Integer clientNo){

		mainInstance = false;
		
		try {
			final File file = new File(getCrsDir(appName, clientNo), ".lock");
			final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
			final FileLock fileLock = randomAccessFile.getChannel().tryLock();
			if (fileLock != null) {
				Runtime.getRuntime().addShutdownHook(new Thread() {
					public void run() {
						if(cacheThread != null){
							cacheThread.shutdown();
							cacheThread = null;
						}
						try {
							fileLock.release();
							randomAccessFile.close();
							file.delete();
						} catch (Exception e) {
						}
					}
				});
				mainInstance = true;
			}
		} catch (Exception e) {
		}
		return mainInstance;
	}

	/**
	 * Delegates to the handler, so a handler must already exist, as after loadVersion.
	 */
	public void initReadOnlyCache() {
		transactionHandler.initReadOnlyCache();
	}

	public Integer getUiVersion(){
		if(session != null){
			return session.getUiVersion();
		} else {
			return null;
		}
	}

	/**
	 * Does nothing when no handler exists, for example after the lighter login or after logout.
	 */
	public void addObjEventListener(IObjEventListener listener) {
		if(transactionHandler != null){
			transactionHandler.addObjEventListener(listener);
		}
	}

	public void addObjEventListenerSwing(IObjEventListener listener) {
		if(transactionHandler != null){
			transactionHandler.addObjEventListenerSwing(listener);
		}
	}

	public void removeObjEventListener(IObjEventListener listener) {
		if(transactionHandler != null){
			transactionHandler.removeObjEventListener(listener);
		}
	}

	/**
	 * Returns the constructor flag; saveCache queues regardless of it.
	 */
	@Override
	public boolean isSaveCache() {
		return saveCache;
	}
	
	public String getUrl() {
		return confUrl;
	}

	public void setUrl(String url) {
		this.confUrl = url;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

}
