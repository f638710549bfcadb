package de.mibetix.pos.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.rl.obj.json.transaction.IResponder;
import net.taldatec.client.HttpObjClient;
import net.taldatec.transaction.TransactException;

/**
 * Starts the POS server as the README does, with the shipped settings, on a fresh in-memory Derby
 * database and a free port, for tests that go through the running program.
 */
public class ServerFixture implements AutoCloseable {

   private final PosServer server;
   private final Properties settings;
   /** The HTTP status of the last json call. */
   public int status;

   /**
    * The server starts here, so a failed start throws before any fixture exists to close.
    */
   private ServerFixture(Properties settings) throws Exception {
      this.settings = settings;
      this.server = new PosServer(settings);
      this.server.start();
   }

   public static ServerFixture start() throws Exception {
      return start(new Properties());
   }

   /** Starts with the shipped settings, changed by the given ones. */
   public static ServerFixture start(Properties overrides) throws Exception {
      Properties p = new Properties();
      // A relative path, so tests must run from the project root.
      try (InputStream in = new FileInputStream("conf/pos.properties")) {
         p.load(in);
      }
      // Port 0 takes a free port, so url() asks the running server for its port rather than the
      // settings.
      p.setProperty("http-port", "0");
      // A random database name keeps each fixture's data apart; create=true makes Derby create it.
      p.setProperty("db-url", "jdbc:derby:memory:" + UUID.randomUUID() + ";create=true");
      // Overrides go in last, so they can replace even the port and the database.
      p.putAll(overrides);
      return new ServerFixture(p);
   }

   public PosServer server() {
      return this.server;
   }

   public String url() {
      return "http://localhost:" + this.server.getPort() + "/";
   }

   public String objUrl() {
      return this.url() + "obj";
   }

   /** Signs in through the object protocol; the answer is the session hash. */
   public String login(String user, String password) throws TransactException {
      HttpObjClient client = new HttpObjClient();
      client.login(this.objUrl(), 1, user, password, "test");
      // Finds the session whose client number matches this client's. get() throws if the login
      // left none.
      return this.server.getSessions().values().stream().filter(s -> s.tSession.getClientNo().equals(client.getClientNo()))
            .findFirst().get().tSession.getSessionId();
   }

   /** Posts a JSON transaction with the session hash added to its body; the answer is its JSON. */
   public JsonElement json(String name, String sessionHash, String body) throws IOException {
      // A null body is sent as an empty object.
      JsonObject o = JsonParser.parseString(body == null ? "{}" : body).getAsJsonObject();
      if (sessionHash != null) {
         o.addProperty("sessionHash", sessionHash);
      }
      return JsonParser.parseString(this.post("json/" + name, o.toString()));
   }

   /** Posts a report's parameters (a JSON object) with the session hash added; the answer is its text. */
   public String report(String name, String sessionHash, String params) throws IOException {
      JsonObject o = JsonParser.parseString(params).getAsJsonObject();
      o.addProperty("sessionHash", sessionHash);
      return this.post("report/" + name, o.toString());
   }

   private String post(String path, String body) throws IOException {
      HttpURLConnection c = (HttpURLConnection) new URL(this.url() + path).openConnection();
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
      this.status = c.getResponseCode();
      // HttpURLConnection throws on getInputStream for 4xx and 5xx answers, so those are read from
      // the error stream.
      try (InputStream in = this.status < 400 ? c.getInputStream() : c.getErrorStream()) {
         return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
   }

   /** The server's responder, for workers that nothing but a JSON transaction calls. */
   public IResponder responder() {
      return new PosResponder(this.server);
   }

   public Connection connection() throws SQLException {
      return this.server.openConnection();
   }

   /** Runs one statement with parameters, e.g. to seed rows. */
   public void sql(String sql, Object... params) throws SQLException {
      try (Connection c = this.connection(); PreparedStatement ps = c.prepareStatement(sql)) {
         for (int i = 0; i < params.length; i++) {
            Object v = params[i];
            // A plain java.util.Date is turned into a Timestamp so the time of day reaches the
            // column. A Timestamp is itself a Date, so it is passed as it is.
            ps.setObject(i + 1, v instanceof java.util.Date && !(v instanceof java.sql.Timestamp) ? new java.sql.Timestamp(((java.util.Date) v).getTime()) : v);
         }
         ps.executeUpdate();
      }
   }

   public Properties settings() {
      return this.settings;
   }

   @Override
   public void close() {
      this.server.stop();
   }
}
