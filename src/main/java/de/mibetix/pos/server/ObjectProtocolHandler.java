/*
 * Serves the object protocol over HTTP and answers each request with one or more Java-serialized
 * objects. handle merges the form fields from the query string and, for a plain POST, from the
 * body, then dispatches on func; a multipart body always goes to upload. login puts a
 * ClientSession into the server's session map under a random UUID, and transact, async, down and
 * upload look up their transaction's session id in that map. transact puts each executed non-read
 * transaction on every session's queue. notify sends a cache snapshot and then streams that queue
 * until the END marker arrives.
 */
package de.mibetix.pos.server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.codec.binary.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import net.rl.obj.json.transaction.Session;
import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CompressedObjectBuffer;
import net.taldatec.transaction.TDownload;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TSession;
import net.taldatec.transaction.TUpload;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * The object protocol that net.taldatec.client.HttpObjClient and TransactionHandler speak: form
 * field func = login, logout, transact, async, notify, down, and the multipart upload. Replies are
 * Java-serialized objects; an error is the exception itself.
 * <p>
 * Sign-in is a plain stand-in for the sign-in service: the users are listed in the settings as
 * user.&lt;name&gt;.password, .employee-id, .employee-nm and .drawer-no.
 */
class ObjectProtocolHandler implements HttpHandler {

   /** The classes a client's transaction is made of: the program's own, Java's values and collections. */
   private static final ObjectInputFilter TRANSACTION_CLASSES = ObjectInputFilter.Config.createFilter(
         "java.lang.*;java.util.*;java.sql.*;java.math.*;net.taldatec.**;net.rl.**;net.ixvavel.**;net.mibetix.**;de.mibetix.**;!*");

   private final PosServer server;
   /**
    * Source of client numbers: each login takes the next value, so the first client gets 1; logout
    * does not give numbers back.
    */
   private final java.util.concurrent.atomic.AtomicInteger clients = new java.util.concurrent.atomic.AtomicInteger();

   ObjectProtocolHandler(PosServer server) {
      this.server = server;
   }

   @Override
   public void handle(HttpExchange ex) throws IOException {
      // The finally block closes the exchange on every path, including when an IOException leaves
      // handle.
      try {
         // Query fields come first; putAll below lets a same-named body field replace a query
         // field.
         Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
         String type = ex.getRequestHeaders().getFirst("Content-Type");
         Map<String, byte[]> parts = null;
         if (type != null && type.startsWith("multipart/form-data")) {
            parts = multipart(ex.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9));
         } else if ("POST".equals(ex.getRequestMethod()) && !"notify".equals(p.get("func"))) {
            p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
         }
         // A multipart request is handled as an upload whatever func says.
         if (parts != null) {
            this.upload(ex, parts);
            return;
         }
         String func = p.getOrDefault("func", "");
         switch (func) {
         case "login":
            this.reply(ex, this.login(p));
            break;
         case "logout":
            // A missing or unknown sessionId removes nothing, and the reply is still the null
            // object.
            ClientSession s = this.server.getSessions().remove(p.getOrDefault("sessionId", ""));
            if (s != null) {
               s.close();
            }
            this.reply(ex, null);
            break;
         case "transact":
            this.reply(ex, this.transact(p));
            break;
         case "async":
            this.async(ex, p);
            break;
         case "notify":
            this.notify(ex, p.get("sessionId"));
            break;
         case "down":
            this.download(ex, p);
            break;
         default:
            // An unknown or missing func gets 400 with no body, since -1 means no response body.
            ex.sendResponseHeaders(400, -1);
         }
      } finally {
         ex.close();
      }
   }

   /**
    * A login is refused when the setting user.<name>.password is missing or differs from the
    * password field; the refusal is returned as a code 13 exception object, not thrown.
    */
   private Serializable login(Map<String, String> p) {
      String user = p.getOrDefault("userName", "");
      String password = this.server.getSettings().getProperty("user." + user + ".password");
      if (password == null || !password.equals(p.get("password"))) {
         return new TransactException(13, "login refused for " + user);
      }
      TSession t = new TSession();
      t.setSessionId(UUID.randomUUID().toString());
      t.setUserName(user);
      t.setUserPassword(p.get("password"));
      // A missing employee-id setting gives 0; a non-numeric one throws NumberFormatException out
      // of handle.
      t.setUserId(Integer.valueOf(this.server.getSettings().getProperty("user." + user + ".employee-id", "0")));
      t.setComputerName(p.get("computerName"));
      t.setClientNo(this.clients.incrementAndGet());
      // Only the value "1" turns compression on; any other value or no value leaves it off.
      t.setCompressByDefault("1".equals(p.get("compress")));
      Session s = new Session();
      s.setSessionHash(t.getSessionId());
      s.setLoginNm(user);
      s.setEmployeeId(t.getUserId());
      s.setEmployeeNm(this.server.getSettings().getProperty("user." + user + ".employee-nm", user));
      String drawer = this.server.getSettings().getProperty("user." + user + ".drawer-no");
      // Without a drawer-no setting the session has no drawer number.
      s.setDrawerNo(drawer == null ? null : Integer.valueOf(drawer));
      // The session is registered before the TSession is returned, so the client's next
      // transaction can carry this sessionId.
      this.server.getSessions().put(t.getSessionId(), new ClientSession(t, s, "1".equals(p.get("compress"))));
      return t;
   }

   /**
    * Fails with code 13 when the transaction has no session or its id is not in the session map.
    */
   private ClientSession session(Transaction t) throws TransactException {
      ClientSession s = t.getSession() == null ? null : this.server.getSessions().get(t.getSession().getSessionId());
      if (s == null) {
         throw new TransactException(13, "not logged in");
      }
      return s;
   }

   /**
    * Base64 text, optionally deflated, holding one serialized object; classes that do not match
    * TRANSACTION_CLASSES stop the read.
    */
   private static Object decode(String b64, boolean deflated) throws IOException, ClassNotFoundException {
      InputStream in = new ByteArrayInputStream(Base64.decodeBase64(b64));
      try (ObjectInputStream oin = new ObjectInputStream(deflated ? new InflaterInputStream(in) : in)) {
         oin.setObjectInputFilter(TRANSACTION_CLASSES);
         return oin.readUnshared();
      }
   }

   private Serializable transact(Map<String, String> p) {
      try {
         // comp=1 means the payload is deflated. A payload that is not a Transaction fails the
         // cast and is replied as the exception below.
         Transaction t = (Transaction) decode(p.get("transaction"), "1".equals(p.get("comp")));
         this.session(t);
         Serializable result = this.server.executeAgent(t);
         // Every session's queue gets the same transaction object, the sender's included; its
         // session is cleared first.
         if (!(t instanceof TRead)) {
            t.setSession(null);
            for (ClientSession s : this.server.getSessions().values()) {
               s.queue.add(t);
            }
         }
         return result;
      } catch (Exception e) {
         // Any failure, including the session check, becomes the reply object.
         return e;
      }
   }

   private void async(HttpExchange ex, Map<String, String> p) throws IOException {
      // A length of 0 means a chunked body. The 200 goes out before decoding, so later errors can
      // only arrive as an exception object in the stream.
      ex.sendResponseHeaders(200, 0);
      // The whole async reply is deflated, regardless of the compress flag.
      try (ObjectOutputStream out = new ObjectOutputStream(new DeflaterOutputStream(ex.getResponseBody()))) {
         try (Connection c = this.server.openConnection()) {
            AsyncTransaction t = (AsyncTransaction) decode(p.get("transaction"), "1".equals(p.get("comp")));
            this.session(t);
            // The callback returns true once writing a result fails and false after each
            // successful write.
            t.executeSQL(c, this.server.getCache(), r -> {
               try {
                  out.writeUnshared(r);
                  out.flush();
                  return false;
               } catch (IOException e) {
                  return true;
               }
            });
            // A null object ends the result stream.
            out.writeUnshared(null);
         } catch (Exception e) {
            // A failure is written in place of the null end marker.
            out.writeUnshared(e);
         }
      }
   }

   /** The schema with the rows of every table whose bean class is present. */
   private Cache snapshot() throws Exception {
      // The rows are added to the clone, not to the server's cache object.
      Cache copy = (Cache) this.server.getCache().clone();
      try (Connection c = this.server.openConnection()) {
         for (CacheTable ct : copy.getCacheTables().values()) {
            try {
               // A table whose row class cannot be loaded stays in the snapshot without rows.
               Class.forName(ct.getRowClassName());
            } catch (ClassNotFoundException e) {
               continue;
            }
            for (TRow row : ct.readAll(c)) {
               ct.putRow(row);
            }
         }
      }
      return copy;
   }

   private void notify(HttpExchange ex, String sessionId) throws IOException {
      // A missing or unknown session gets 403 with no body.
      ClientSession s = sessionId == null ? null : this.server.getSessions().get(sessionId);
      if (s == null) {
         ex.sendResponseHeaders(403, -1);
         return;
      }
      ex.sendResponseHeaders(200, 0);
      try (ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody())) {
         Cache cache = this.snapshot();
         // A compressing client receives the snapshot inside a one-element Vector wrapped in a
         // CompressedObjectBuffer.
         if (s.compress) {
            Vector<Serializable> v = new Vector<Serializable>();
            v.add(cache);
            out.writeUnshared(new CompressedObjectBuffer(v));
         } else {
            out.writeUnshared(cache);
         }
         out.flush();
         while (true) {
            // The queue is polled for up to 5 seconds at a time. On a timeout a Byte 0 is written
            // instead, so the stream keeps sending until END arrives or a write fails.
            Serializable o = s.queue.poll(5, TimeUnit.SECONDS);
            if (o == ClientSession.END) {
               break;
            }
            out.writeUnshared(o == null ? Byte.valueOf((byte) 0) : o);
            out.flush();
         }
      } catch (Exception e) {
         // the client went away
      }
   }

   private void download(HttpExchange ex, Map<String, String> p) throws IOException {
      // Headers can be sent only once, so after the 200 an error just ends the body without a
      // status.
      boolean sent = false;
      try (Connection c = this.server.openConnection()) {
         // Download transactions are always decoded as undeflated.
         TDownload t = (TDownload) decode(p.get("transaction"), false);
         this.session(t);
         ex.sendResponseHeaders(200, 0);
         sent = true;
         try (OutputStream out = ex.getResponseBody()) {
            t.executeDownload(c, this.server.getCache(), out);
         }
      } catch (Exception e) {
         if (!sent) {
            ex.sendResponseHeaders(500, -1);
         }
      }
   }

   private void upload(HttpExchange ex, Map<String, byte[]> parts) throws IOException {
      // The finally block deletes the temporary file whether the upload succeeds or fails.
      File f = File.createTempFile("upload", ".bin");
      try (Connection c = this.server.openConnection()) {
         // The transaction part holds Base64 text. A missing part or a missing file part throws,
         // and the exception is sent back as the reply.
         TUpload t = (TUpload) decode(new String(parts.get("transaction"), StandardCharsets.UTF_8), false);
         this.session(t);
         Files.write(f.toPath(), parts.get("file"));
         this.reply(ex, t.executeUpload(c, this.server.getCache(), f));
      } catch (Exception e) {
         this.reply(ex, e);
      } finally {
         f.delete();
      }
   }

   /**
    * Sends 200 with a chunked body holding exactly one object; null is a valid reply.
    */
   private void reply(HttpExchange ex, Serializable o) throws IOException {
      ex.sendResponseHeaders(200, 0);
      try (ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody())) {
         out.writeUnshared(o);
      }
   }

   /**
    * For example "a=1&b&a=2" gives {a=2, b=""}: a field without '=' gets an empty value, and a
    * later duplicate replaces an earlier one. Null or empty input gives an empty map.
    */
   private static Map<String, String> parse(String form) {
      Map<String, String> m = new HashMap<String, String>();
      if (form != null && !form.isEmpty()) {
         for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
         }
      }
      return m;
   }

   /** The parts of a multipart/form-data body by name. */
   private static Map<String, byte[]> multipart(byte[] body, String boundary) {
      Map<String, byte[]> parts = new HashMap<String, byte[]>();
      // A CRLF is put before the body so the opening boundary matches the same "\r\n--" delimiter
      // as the ones that follow.
      byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
      byte[] data = new byte[body.length + 2];
      data[0] = '\r';
      data[1] = '\n';
      System.arraycopy(body, 0, data, 2, body.length);
      int pos = indexOf(data, delim, 0);
      while (pos >= 0) {
         // Skips the delimiter and the CRLF after it to reach the part's headers.
         int start = pos + delim.length + 2;
         int next = indexOf(data, delim, start);
         // The closing delimiter has no delimiter after it, which ends the loop.
         if (next < 0) {
            break;
         }
         // The part's content runs from after the blank line up to the next delimiter, so the CRLF
         // before that delimiter is not included.
         int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
         String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
         int n = headers.indexOf("name=\"");
         // For a header with name="file"; filename="x.bin" the part name is file, the text up to
         // the next quote.
         String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
         parts.put(name, java.util.Arrays.copyOfRange(data, headerEnd + 4, next));
         pos = next;
      }
      return parts;
   }

   /**
    * Plain byte search that returns the first match at or after from, or -1 when there is none or
    * from lies past the last possible start.
    */
   private static int indexOf(byte[] data, byte[] pattern, int from) {
      outer: for (int i = from; i <= data.length - pattern.length; i++) {
         for (int j = 0; j < pattern.length; j++) {
            if (data[i + j] != pattern[j]) {
               continue outer;
            }
         }
         return i;
      }
      return -1;
   }
}
