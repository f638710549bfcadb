package de.mibetix.pos.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

import de.mibetix.pos.cache.PosCache;
import de.mibetix.pos.rating.IServletProvider;
import de.mibetix.pos.rating.PosRatingEngine;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ITrustConsumer;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * The POS server: reads the settings file named on the command line, opens the embedded Derby
 * database named there, loads the schema (PosCache), creates the tables that are missing and serves
 * HTTP on the port named there: the object protocol of HttpObjClient on /obj, JSON transactions on
 * /json/&lt;Name&gt; and reports on /report/&lt;Name&gt;.
 */
public class PosServer implements IServletProvider {

   private final Properties settings;
   private final String dbUrl;
   private final PosCache cache;
   private final ITrustProvider trustProvider;
   private final PosRatingEngine ratingEngine;
   private final Map<String, ClientSession> sessions = new ConcurrentHashMap<String, ClientSession>();
   private HttpServer http;

   public PosServer(Properties settings) throws Exception {
      this.settings = settings;
      this.dbUrl = settings.getProperty("db-url");
      this.cache = new PosCache();
      String tp = settings.getProperty("trust-provider");
      // A missing or empty setting means no trust provider. Otherwise the class needs a
      // no-argument constructor.
      this.trustProvider = tp == null || tp.isEmpty() ? null : (ITrustProvider) Class.forName(tp).getDeclaredConstructor().newInstance();
      // This runs in the constructor, so the tables exist before start serves any request.
      this.createMissingTables();
      // A missing number setting counts as 0; one that is not a number makes the constructor
      // throw.
      this.ratingEngine = new PosRatingEngine(this, intSetting("tenant-no"), settings.getProperty("pos-cd"), intSetting("company-no"),
            intSetting("department-no"), intSetting("businessunit-no"));
   }

   private Integer intSetting(String name) {
      return Integer.valueOf(this.settings.getProperty(name, "0").trim());
   }

   public static void main(String[] args) throws Exception {
      if (args.length != 1) {
         System.err.println("usage: PosServer <settings file>");
         System.exit(2);
      }
      Properties p = new Properties();
      try (InputStream in = new FileInputStream(args[0])) {
         p.load(in);
      }
      PosServer server = new PosServer(p);
      server.start();
      System.out.println("POS server listening on port " + server.getPort());
   }

   public void start() throws IOException {
      // Port 0 binds a free port; getPort reports the one actually bound. Backlog 0 means the
      // system default.
      this.http = HttpServer.create(new InetSocketAddress(Integer.parseInt(this.settings.getProperty("http-port", "8080"))), 0);
      this.http.createContext("/obj", new ObjectProtocolHandler(this));
      JsonHandler json = new JsonHandler(this);
      this.http.createContext("/json/", json);
      this.http.createContext("/report/", json);
      // Each exchange gets a thread. Every open notify stream holds one for as long as it lasts.
      this.http.setExecutor(Executors.newCachedThreadPool());
      this.http.start();
   }

   public void stop() {
      // Queues END so that every notify stream ends. stop(0) then closes without waiting for open
      // exchanges.
      for (ClientSession s : this.sessions.values()) {
         s.close();
      }
      if (this.http != null) {
         this.http.stop(0);
      }
   }

   public int getPort() {
      // Valid only after start.
      return this.http.getAddress().getPort();
   }

   public Properties getSettings() {
      return this.settings;
   }

   @Override
   public PosCache getCache() {
      return this.cache;
   }

   /** The rating engine of this POS. */
   public PosRatingEngine getRatingEngine() {
      return this.ratingEngine;
   }

   Map<String, ClientSession> getSessions() {
      return this.sessions;
   }

   @Override
   public Connection openConnection() throws SQLException {
      // Each call opens a new connection, and the caller must close it.
      return DriverManager.getConnection(this.dbUrl);
   }

   /** Rolls back what was left uncommitted and closes. */
   @Override
   public void closeConnection(Connection c) {
      if (c != null) {
         try {
            if (!c.getAutoCommit()) {
               c.rollback();
            }
            c.close();
         } catch (SQLException e) {
            // never mind
         }
      }
   }

   /** Creates each table of the catalog that the database does not hold yet. */
   private void createMissingTables() throws SQLException {
      try (Connection c = this.openConnection(); Statement st = c.createStatement()) {
         for (CacheTable ct : this.cache.getCacheTables().values()) {
            // Derby stores unquoted names in upper case, so the lookup uses the upper-case name.
            try (ResultSet r = c.getMetaData().getTables(null, null, ct.getTableName().toUpperCase(), null)) {
               if (!r.next()) {
                  st.executeUpdate(ct.getCreateSQL(false));
               }
            }
         }
      }
   }

   /**
    * Runs the transaction's executeSQL in one database transaction and returns its result. A
    * transaction that signs with the TSE gets the trust provider first and signs after the
    * commit.
    */
   public Serializable executeAgent(Transaction t) throws TransactException {
      try (Connection c = this.openConnection()) {
         c.setAutoCommit(false);
         try {
            if (t instanceof ITrustConsumer) {
               ((ITrustConsumer) t).setTrustProvider(this.trustProvider);
            }
            // The trust provider is set before executeSQL so the transaction can use it there.
            Serializable result = t.executeSQL(c, this.cache);
            // The booking is committed before signing. If signing throws, this data stays
            // committed: only the signing work is rolled back, and the exception still reaches the
            // caller.
            c.commit();
            if (t instanceof ITrustConsumer) {
               try {
                  ((ITrustConsumer) t).handleTrustTseSigning(c, this.cache);
                  c.commit();
               } finally {
                  ((ITrustConsumer) t).clearTrustTseSigningRequests();
                  // the device stays here: the transaction goes on to the clients
                  ((ITrustConsumer) t).setTrustProvider(null);
               }
            }
            return result;
         } catch (TransactException | RuntimeException e) {
            c.rollback();
            throw e;
         } catch (Exception e) {
            c.rollback();
            throw new TransactException(14, e);
         }
      } catch (SQLException e) {
         // Code 8 covers only failures outside the inner try: opening, setting auto-commit,
         // rolling back or closing.
         throw new TransactException(8, e);
      }
   }
}
