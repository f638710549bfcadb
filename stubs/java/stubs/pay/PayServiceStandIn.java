/*
 * handle answers every request: a missing or different Authorization header gives 401 with an
 * empty JSON object, reload gives the stored codes as a JSON array in insertion order, and a
 * config call whose body lacks ecashTerminalCd gives 400. Store replaces any earlier configuration
 * of the same code, load returns it and remove deletes it. configs is locked for each access.
 */
package stubs.pay;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the pay service, for machines without one: an HTTP server that checks HTTP Basic
 * sign-in and keeps in memory the payment terminal configurations it is sent, by ecash terminal
 * code. Under any path prefix it answers POST .../pay/config/store, .../pay/config/remove and
 * .../pay/config/load (404 where no configuration is stored) and GET .../pay/reload (the codes it
 * holds). Start: main(port, user, password), or start(port, user, password) in-process.
 */
public class PayServiceStandIn implements Closeable {

   private final HttpServer server;
   private final String auth;
   private final Map<String, JsonObject> configs = new LinkedHashMap<String, JsonObject>();

   private PayServiceStandIn(int port, String user, String password) throws IOException {
      this.auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
      this.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
      this.server.createContext("/", this::handle);
      this.server.start();
   }

   public static PayServiceStandIn start(int port, String user, String password) throws IOException {
      return new PayServiceStandIn(port, user, password);
   }

   public static void main(String[] args) throws IOException {
      start(Integer.parseInt(args[0]), args[1], args[2]);
   }

   public int getPort() {
      return this.server.getAddress().getPort();
   }

   @Override
   public void close() {
      this.server.stop(0);
   }

   private void handle(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      int status = 200;
      JsonElement answer = new JsonObject();
      if (!this.auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
         status = 401;
      } else if (path.endsWith("/pay/reload")) {
         synchronized (this.configs) {
            answer = new Gson().toJsonTree(this.configs.keySet());
         }
      } else if (path.contains("/pay/config/")) {
         JsonObject config = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
         String cd = config.has("ecashTerminalCd") ? config.get("ecashTerminalCd").getAsString() : null;
         synchronized (this.configs) {
            if (cd == null) {
               status = 400;
            } else if (path.endsWith("/store")) {
               this.configs.put(cd, config);
            } else if (!this.configs.containsKey(cd)) {
               status = 404;
            } else if (path.endsWith("/load")) {
               answer = this.configs.get(cd);
            } else if (path.endsWith("/remove")) {
               this.configs.remove(cd);
            } else {
               status = 404;
            }
         }
      } else {
         status = 404;
      }
      byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
      exchange.sendResponseHeaders(status, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }
}
