/*
 * Serves requests on /json/ and /report/ for one PosServer. handle reads the whole body as JSON,
 * looks up the caller's ClientSession by its sessionHash field, and picks a branch by the path's
 * last segment through three lookup maps filled once in the static block. Reports are written as
 * XML and sent at once; JSON transactions, workers and rating requests leave an answer that is
 * serialized with the shared GSON instance. Each request gets a fresh PosResponder, and worker and
 * rating calls run through invoke, which binds parameters by type and commits one connection.
 * Unknown names and failures become an ErrorMessage with status 404, 401 or 500.
 */
package de.mibetix.pos.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.db.beans.ReportParameters;
import net.rl.obj.json.transaction.ErrorMessage;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.taldatec.rest.client.JsonDate;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.XMLPrintWriter;

/**
 * JSON transactions: POST /json/&lt;Name&gt; with a JSON body of the transaction's fields (and its
 * sessionHash). The name is a JSON transaction of the fixed map below, or a request bean of the
 * workers or rating requests below, whose method gets the request and what else it takes by type,
 * in one database transaction. The answer is what
 * the transaction responded, as JSON. Reports run on POST /report/&lt;Name&gt; with their parameters
 * as a JSON object and answer the XML that printXml writes, in one root element report.
 */
class JsonHandler implements HttpHandler {

   /**
    * Fully qualified class names; the static block keys each by its simple name, so two entries
    * with the same simple name would leave only the later one reachable.
    */
   private static final String[] TRANSACTIONS = {
         "de.mibetix.pos.db.transactions.TGetAllAboItemConditions",
         "de.mibetix.pos.db.transactions.TGetAllCustomerContractConditions",
         "de.mibetix.pos.db.transactions.TGetAllItemConditions",
         "de.mibetix.pos.db.transactions.TGetCustomerContractCondition",
         "net.ixvavel.pos.transactions.DrawerPrintVoucherCard",
         "net.ixvavel.pos.transactions.GetAboConditionUsage",
         "net.ixvavel.pos.transactions.GetAvailableAboConditionItems",
         "net.ixvavel.pos.transactions.GetCustomerContractConditionsByCustomer",
         "net.ixvavel.pos.transactions.GetPosDraftOpenSalesInvsState",
         "net.ixvavel.pos.transactions.LoadDashboardBarometer",
         "net.ixvavel.pos.transactions.LoadJSAssetsForPosDiff",
         "net.ixvavel.pos.transactions.LoadJSAssetsWithoutDrawers",
         "net.ixvavel.pos.transactions.LoadJSEcashTerminalList",
         "net.ixvavel.pos.transactions.LoadJSExternalVoucherOriginList",
         "net.ixvavel.pos.transactions.LoadJSNote",
         "net.ixvavel.pos.transactions.LoadJSPosDrawers",
         "net.ixvavel.pos.transactions.LoadJSPosDrawersForEmployeeWithCentral",
         "net.ixvavel.pos.transactions.LoadJSPosFinanceList",
         "net.ixvavel.pos.transactions.LoadJSSalesVoucherValueList",
         "net.ixvavel.pos.transactions.LoadJSSimpleAccountList",
         "net.ixvavel.pos.transactions.LoadMainCustomerWithLocalDataByMasterCode",
         "net.ixvavel.pos.transactions.LoadPlanetContactsSingle",
         "net.ixvavel.pos.transactions.LoadPosNavigation",
         "net.ixvavel.pos.transactions.MatchCustomerConditions",
         "net.ixvavel.pos.transactions.MoveDrawerPayment",
         "net.ixvavel.pos.transactions.PurchasePaymentProcess",
         "net.ixvavel.pos.transactions.ReadCashProtocolList",
         "net.ixvavel.pos.transactions.ReadEcashTerminalConfigurationTransaction",
         "net.ixvavel.pos.transactions.StoreContact",
         "net.ixvavel.pos.transactions.StoreEcashTerminalConfigurationTransaction",
         "net.ixvavel.pos.transactions.StoreJSSalesVoucherValue",
         "net.ixvavel.pos.transactions.StorePlanetCustomer",
         "net.ixvavel.pos.transactions.store.GStoreJSAboCardCondition",
         "net.ixvavel.pos.transactions.store.GStoreJSAboCardConditionItem",
         "net.ixvavel.pos.transactions.store.GStoreJSExternalVoucherOrigin",
         "net.ixvavel.pos.transactions.store.GStoreJSItemsMap",
         "net.ixvavel.pos.transactions.store.GStoreJSPosClosure",
         "net.ixvavel.pos.transactions.store.GStoreJSSalesVoucherValue" };

   /** Rating requests, handed to the rating engine's method that takes them. */
   private static final String[] RATINGS = {
         "de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionItemRatingRequest",
         "de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionRatingRequest",
         "de.mibetix.pos.rating.salesinvrating.JSSalesInvRebateRatingRequest",
         "de.mibetix.pos.rating.salesinvrating.JSSalesInvRatingRequest",
         "net.mibetix.pos.beans.JSStockDlnPositionRatingRequest",
         "net.mibetix.pos.beans.JSStockDlnRatingRequest",
         "net.mibetix.pos.beans.JSPurchaseInvPositionRatingRequest",
         "net.mibetix.pos.beans.JSPurchaseInvRatingRequest",
         "net.mibetix.pos.beans.JSPurchaseOrderPositionRatingRequest",
         "net.mibetix.pos.beans.JSPurchaseOrderRatingRequest" };

   /** Request bean, worker class and its method. */
   private static final String[][] WORKERS = {
         { "net.ixvavel.pos.transactions.salesvouchers.requestbeans.LoadSalesVoucherValuesRequest",
               "net.ixvavel.pos.transactions.salesvouchers.impl.LoadSalesVoucherValues", "readData" },
         { "net.ixvavel.pos.transactions.salesvouchers.requestbeans.LoadExternalVoucherOriginsRequest",
               "net.ixvavel.pos.transactions.salesvouchers.impl.ExternalVoucherOriginWorker", "loadData" } };

   /** Reports that answer XML on /report/&lt;Name&gt;. */
   private static final String[] REPORTS = { "de.mibetix.reportsnew.reports.KurzberichtMA", "net.ixvavel.pos.transactions.ReadCashProtocolList" };

   /**
    * Simple name to class name; ReadCashProtocolList is in both TRANSACTIONS and REPORTS, so it
    * answers XML on /report/ and JSON on /json/, since handle tests the report path first.
    */
   private static final Map<String, String> NAMES = new HashMap<String, String>();
   private static final Map<String, String> REPORT_NAMES = new HashMap<String, String>();
   /**
    * Holds both workers and ratings as {request class, worker class, method}; ratings are added
    * last with null worker and method, so a rating sharing a simple name with a worker replaces
    * it.
    */
   private static final Map<String, String[]> WORKER_NAMES = new HashMap<String, String[]>();
   static {
      for (String n : TRANSACTIONS) {
         // For "net.ixvavel.pos.transactions.LoadJSNote", lastIndexOf('.') + 1 points at
         // "LoadJSNote", which becomes the key.
         NAMES.put(n.substring(n.lastIndexOf('.') + 1), n);
      }
      for (String n : REPORTS) {
         REPORT_NAMES.put(n.substring(n.lastIndexOf('.') + 1), n);
      }
      for (String[] w : WORKERS) {
         WORKER_NAMES.put(w[0].substring(w[0].lastIndexOf('.') + 1), w);
      }
      for (String r : RATINGS) {
         WORKER_NAMES.put(r.substring(r.lastIndexOf('.') + 1), new String[] { r, null, null });
      }
   }

   /**
    * Used both to read request fields and to write answers, so Date values in both directions go
    * through JsonDate.
    */
   static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDate()).create();

   private final PosServer server;

   JsonHandler(PosServer server) {
      this.server = server;
   }

   @Override
   public void handle(HttpExchange ex) throws IOException {
      // Stays 200 unless a branch or catch below sets an error status.
      int status = 200;
      Object answer;
      try {
         String path = ex.getRequestURI().getPath();
         // Only the last segment counts: "/json/LoadJSNote" gives "LoadJSNote". A /report/ path
         // whose name is not a report falls through to the JSON lookups below.
         String name = path.substring(path.lastIndexOf('/') + 1);
         // Reads the whole body as UTF-8; malformed JSON throws here and ends as a 500 answer.
         JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
         // A body that is not an object, such as an array, is treated as having no fields, so only
         // transactions that need no session can run.
         JsonObject fields = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
         // An absent or unknown sessionHash both leave cs null; a sessionHash that is not a JSON
         // primitive makes getAsString throw, giving a 500 answer.
         ClientSession cs = fields.has("sessionHash") ? this.server.getSessions().get(fields.get("sessionHash").getAsString()) : null;
         // A fresh responder per request keeps one request's answer apart from another's.
         PosResponder responder = new PosResponder(this.server);
         if (path.startsWith("/report/") && REPORT_NAMES.containsKey(name)) {
            if (cs == null) {
               throw new SecurityException("not logged in");
            }
            // Removed so ReportParameters.fromJson sees only the report's own parameters.
            fields.remove("sessionHash");
            IReportTransaction r = (IReportTransaction) Class.forName(REPORT_NAMES.get(name)).getDeclaredConstructor().newInstance();
            StringWriter w = new StringWriter();
            // The root element keeps the XML well formed even when printXml writes several
            // top-level elements.
            w.write("<report>\n");
            r.printXml(responder, new XMLPrintWriter(w), ReportParameters.fromJson(fields));
            w.write("\n</report>\n");
            this.send(ex, 200, "application/xml", w.toString());
            // Returning here skips the JSON send below; if printXml throws instead, the catch
            // blocks send a JSON error with application/json.
            return;
         } else if (NAMES.containsKey(name)) {
            // Gson fills the transaction's fields straight from the body and skips JSON properties
            // the class has no field for.
            IJsonTransaction t = (IJsonTransaction) GSON.fromJson(fields, Class.forName(NAMES.get(name)));
            // The transaction itself decides whether it needs a login; one that does not runs with
            // a null session.
            if (t.requiresSession() && cs == null) {
               throw new SecurityException("not logged in");
            }
            t.execute(cs == null ? null : cs.session, responder);
            // Whatever the transaction last passed to respond; if it never responded, the answer
            // is null and Gson writes the text null.
            answer = responder.getAnswer();
         } else if (WORKER_NAMES.containsKey(name)) {
            if (cs == null) {
               throw new SecurityException("not logged in");
            }
            String[] w = WORKER_NAMES.get(name);
            Object request = GSON.fromJson(fields, Class.forName(w[0]));
            // A null worker class marks a rating request, whose handler is the server's rating
            // engine; workers get a new instance per call.
            Object target = w[1] == null ? responder.getRatingEngine() : Class.forName(w[1]).getDeclaredConstructor().newInstance();
            // For ratings w[2] is null, so invoke accepts any method name whose parameters include
            // the request class.
            answer = this.invoke(target, w[2], request, cs.session, responder);
         } else {
            status = 404;
            answer = error("unknown transaction " + name);
         }
      } catch (SecurityException e) {
         status = 401;
         answer = error(e.getMessage());
      } catch (Exception e) {
         // Unwraps one level so the message is the invoked method's own exception rather than the
         // reflection wrapper's.
         Throwable c = e instanceof InvocationTargetException ? e.getCause() : e;
         status = 500;
         // String.valueOf turns a missing message into the text "null", as for an exception
         // created without one.
         answer = error(String.valueOf(c.getMessage()));
      }
      this.send(ex, status, "application/json", GSON.toJson(answer));
   }

   private void send(HttpExchange ex, int status, String type, String body) throws IOException {
      // The length is counted in UTF-8 bytes, not characters: "ü" is one character but two bytes.
      byte[] out = body.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
      // The byte length must be sent with the headers before any body is written.
      ex.sendResponseHeaders(status, out.length);
      // Closing the body stream ends the exchange.
      try (OutputStream o = ex.getResponseBody()) {
         o.write(out);
      }
   }

   private static ErrorMessage error(String message) {
      ErrorMessage m = new ErrorMessage();
      m.setMessage(message);
      return m;
   }

   /**
    * Calls the target's method that takes the request's own class, handing each other parameter by its type:
    * the session, the responder, a connection, the cache, the POS context, and for a boolean
    * whether a planet is reachable.
    */
   private Object invoke(Object target, String methodName, Object request, Session session, IResponder responder) throws Exception {
      // getMethods returns public methods, inherited ones included, in no specified order, so with
      // several matches the first one found is called.
      for (Method m : target.getClass().getMethods()) {
         Class<?>[] types = m.getParameterTypes();
         // The request's exact class must appear among the parameter types; a parameter declared
         // as a supertype of the request does not match.
         if ((methodName == null || m.getName().equals(methodName)) && Arrays.asList(types).contains(request.getClass())) {
            // The connection is opened only once a method matches, and auto-commit is off so all
            // the method's writes commit together.
            Connection c = responder.openConnection();
            c.setAutoCommit(false);
            try {
               Object[] args = new Object[types.length];
               for (int i = 0; i < types.length; i++) {
                  Class<?> t = types[i];
                  // Each parameter is bound by its declared type; for example, a method
                  // (LoadSalesVoucherValuesRequest, Connection, Cache) gets the request, c and the
                  // responder's cache. Any type not listed gets null.
                  args[i] = t == request.getClass() ? request
                        : t == Session.class ? session
                        : t == IResponder.class ? responder
                        : t == Connection.class ? c
                        : t == Cache.class ? responder.getCache()
                        : t == PosContext.class ? PosContext.getInstance(responder)
                        : t == boolean.class ? responder.getProperty("has-planet", Boolean.FALSE) : null;
               }
               Object result = m.invoke(target, args);
               // Reached only if the method returned; an exception skips the commit.
               c.commit();
               return result;
            } finally {
               // Runs on success and failure alike; PosServer.closeConnection rolls back anything
               // left uncommitted before closing.
               responder.closeConnection(c);
            }
         }
      }
      // With no match handle answers 500 with a message such as "readData for <request class>".
      throw new NoSuchMethodException(methodName + " for " + request.getClass().getName());
   }
}
