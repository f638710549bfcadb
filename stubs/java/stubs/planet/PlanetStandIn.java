/*
 * handle parses the body as a JSON object, reads tenantNo from it and calls answer while holding
 * this object's lock, so calls never interleave on the maps or lastNo. A RuntimeException becomes
 * status 500 with its text, and a call that answer does not know (null) becomes 404. Every map key
 * starts with the tenant and a semicolon, so lookups and scans see only the caller's tenant.
 * lastNo is one counter for generated master codes and card uids alike: with lastNo at 3, a
 * contact of tenant 1 stored without masterCd gets M1-4, and the next new card without a uid gets
 * U1-5. page clamps the page number into 1 to the page count: for 5 rows and 2 per page, page 9
 * becomes page 3 with one row at offset 4.
 */
package stubs.planet;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the central "planet" server, for machines without one: an HTTP server that keeps in
 * memory the main customers, contact masters, cards and card uses that PosWebClient sends it, and
 * answers PosWebClient's calls (POST /planet/{call} with the arguments as one JSON object) from
 * them. It is sent no sales notes, so it knows no used subscription positions. Start: main(port),
 * or start(port) in-process (port 0 takes a free one, see getPort).
 */
public class PlanetStandIn implements Closeable {

   private final HttpServer server;
   /** main contacts by tenant;masterCd */
   private final Map<String, JsonObject> contacts = new LinkedHashMap<String, JsonObject>();
   /** contact masters by tenant;masterCd;posCd */
   private final Map<String, JsonObject> contactMasters = new LinkedHashMap<String, JsonObject>();
   /** cards (card and last card use) by tenant;cardUid */
   private final Map<String, JsonObject> cards = new LinkedHashMap<String, JsonObject>();
   /** all uses of a card by tenant;cardUid */
   private final Map<String, List<JsonObject>> cardUses = new LinkedHashMap<String, List<JsonObject>>();
   private int lastNo;

   private PlanetStandIn(int port) throws IOException {
      this.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
      this.server.createContext("/planet/", this::handle);
      this.server.start();
   }

   public static PlanetStandIn start(int port) throws IOException {
      return new PlanetStandIn(port);
   }

   public static void main(String[] args) throws IOException {
      start(Integer.parseInt(args[0]));
   }

   public int getPort() {
      return this.server.getAddress().getPort();
   }

   @Override
   public void close() {
      this.server.stop(0);
   }

   private void handle(HttpExchange exchange) throws IOException {
      String call = exchange.getRequestURI().getPath().substring("/planet/".length());
      JsonObject rq = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
      JsonElement answer;
      int status = 200;
      try {
         synchronized (this) {
            answer = answer(call, rq, text(rq, "tenantNo"));
         }
      } catch (RuntimeException e) {
         answer = new JsonPrimitive(String.valueOf(e));
         status = 500;
      }
      if (answer == null) {
         answer = new JsonPrimitive("unknown call " + call);
         status = 404;
      }
      byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
      exchange.sendResponseHeaders(status, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }

   private JsonElement answer(String call, JsonObject rq, String tenant) {
      switch (call) {
      case "storeMainCustomer": {
         JsonObject contact = rq.getAsJsonObject("mainContact");
         contact.remove("posContactNoFromContactMaster");
         contact.remove("cardCds");
         if (rq.get("forceNew").getAsBoolean() || text(contact, "masterCd") == null) {
            contact.addProperty("masterCd", "M" + tenant + "-" + (++this.lastNo));
         }
         if (rq.has("mainCustomerRole")) {
            contact.add("planetMainCustomerRole", rq.get("mainCustomerRole"));
         }
         JsonObject old = this.contacts.get(tenant + ";" + text(contact, "masterCd"));
         contact.addProperty("updateCnt", old == null ? 1 : old.get("updateCnt").getAsLong() + 1);
         this.contacts.put(tenant + ";" + text(contact, "masterCd"), contact);
         return stored(contact);
      }
      case "storeContactMaster": {
         JsonObject master = rq.getAsJsonObject("contactMaster");
         JsonObject contact = this.contacts.get(tenant + ";" + text(master, "masterCd"));
         if (contact == null) {
            return notStored();
         }
         String key = tenant + ";" + text(master, "masterCd") + ";" + text(master, "posCd");
         JsonObject old = this.contactMasters.get(key);
         master.addProperty("updateCnt", old == null ? 1 : old.get("updateCnt").getAsLong() + 1);
         master.add("mainContactUpdateCnt", contact.get("updateCnt"));
         this.contactMasters.put(key, master);
         return stored(master);
      }
      case "getMainCustomerByMasterCode": {
         JsonObject contact = this.contacts.get(tenant + ";" + text(rq, "masterCd"));
         return contact == null ? JsonNull.INSTANCE : mainContact(tenant, contact, text(rq, "posCd"));
      }
      case "getPlanetMainContactExtendeds": {
         String filterValue = object(rq, "filter") == null ? null : text(object(rq, "filter"), "filterValue");
         JsonArray found = new JsonArray();
         for (Map.Entry<String, JsonObject> e : this.contacts.entrySet()) {
            if (e.getKey().startsWith(tenant + ";") && matches(e.getValue(), filterValue)) {
               found.add(mainContact(tenant, e.getValue(), text(rq, "posCd")));
            }
         }
         return page(found, object(rq, "paging"));
      }
      case "getCardsByMasterCd":
         return cardList(tenant, "lastCardUsage", "ownerMasterCd", text(rq, "masterCd"), true);
      case "getPlanetCard":
      case "getPlanetCardByCardNo":
         return cardList(tenant, "card", "cardCd", text(rq, "cardCd"), rq.get("strict").getAsBoolean());
      case "createCard": {
         JsonObject vrCard = rq.getAsJsonObject("vrCard");
         JsonObject card = vrCard.getAsJsonObject("card");
         if (text(card, "cardUid") == null) {
            card.addProperty("cardUid", "U" + tenant + "-" + (++this.lastNo));
         }
         this.cards.put(tenant + ";" + text(card, "cardUid"), vrCard);
         this.cardUses.put(tenant + ";" + text(card, "cardUid"), new ArrayList<JsonObject>());
         if (vrCard.has("lastCardUsage")) {
            addUse(tenant, vrCard.getAsJsonObject("lastCardUsage"), text(card, "cardUid"));
         }
         return stored(vrCard);
      }
      case "insertCardsUsage": {
         JsonObject use = rq.getAsJsonObject("cardsUsage");
         return this.cards.containsKey(tenant + ";" + text(use, "cardUid")) ? stored(addUse(tenant, use, text(use, "cardUid"))) : notStored();
      }
      case "getPlanetSumPointsOfCard": {
         int points = 0;
         for (JsonObject use : this.cardUses.getOrDefault(tenant + ";" + text(rq, "cardUid"), new ArrayList<JsonObject>())) {
            points += use.has("salesCreditPoints") ? use.get("salesCreditPoints").getAsInt() : 0;
         }
         return new JsonPrimitive(points);
      }
      case "getOpenValuesForExternalCard": {
         JsonObject openValues = null;
         if (!cardList(tenant, "card", "cardCd", text(rq, "cardCd"), true).getAsJsonArray("cardList").isEmpty()) {
            openValues = new JsonObject();
            openValues.add("cardCd", rq.get("cardCd"));
            openValues.add("day", rq.get("day"));
            openValues.addProperty("openValue", 0);
         }
         return result(openValues);
      }
      case "getReadVoucherCardByCardUid":
         return result(this.cards.get(tenant + ";" + text(rq, "cardUid")));
      case "existsVoucherCardCd":
         return result(new JsonPrimitive(!cardList(tenant, "card", "cardCd", text(rq, "cardCd"), true).getAsJsonArray("cardList").isEmpty()));
      case "getUsedAboCardPositionsByCardCd":
         return new JsonObject();
      case "getValidateItemAboUuidConditions": {
         JsonArray valid = new JsonArray();
         for (JsonElement condition : rq.getAsJsonArray("conditions")) {
            String cardUid = text(condition.getAsJsonObject(), "cardUid");
            JsonObject vrCard = this.cards.get(tenant + ";" + cardUid);
            JsonObject use = vrCard == null ? null : vrCard.getAsJsonObject("lastCardUsage");
            if (use != null && (text(use, "cardState") == null || use.get("cardState").getAsInt() == 0)
                  && (text(use, "validTo") == null || use.get("validTo").getAsLong() >= System.currentTimeMillis())) {
               valid.add(cardUid);
            }
         }
         return valid;
      }
      default:
         return null;
      }
   }

   private JsonObject addUse(String tenant, JsonObject use, String cardUid) {
      List<JsonObject> uses = this.cardUses.get(tenant + ";" + cardUid);
      use.addProperty("cardUid", cardUid);
      use.addProperty("cardUsageId", uses.size() + 1);
      uses.add(use);
      this.cards.get(tenant + ";" + cardUid).add("lastCardUsage", use);
      return use;
   }

   /** A copy of the main contact with its contact number at the given POS and the codes of its cards. */
   private JsonObject mainContact(String tenant, JsonObject contact, String posCd) {
      JsonObject copy = contact.deepCopy();
      JsonObject master = this.contactMasters.get(tenant + ";" + text(contact, "masterCd") + ";" + posCd);
      if (master != null) {
         copy.add("posContactNoFromContactMaster", master.get("contactNo"));
      }
      JsonArray cardCds = new JsonArray();
      for (JsonElement vrCard : cardList(tenant, "lastCardUsage", "ownerMasterCd", text(contact, "masterCd"), true).getAsJsonArray("cardList")) {
         cardCds.add(vrCard.getAsJsonObject().getAsJsonObject("card").get("cardCd"));
      }
      copy.add("cardCds", cardCds);
      return copy;
   }

   /** The cards whose member part (card or lastCardUsage) has the value in the field, or only starts with it. */
   private JsonObject cardList(String tenant, String part, String field, String value, boolean strict) {
      JsonArray list = new JsonArray();
      for (Map.Entry<String, JsonObject> e : this.cards.entrySet()) {
         String v = e.getValue().has(part) ? text(e.getValue().getAsJsonObject(part), field) : null;
         if (e.getKey().startsWith(tenant + ";") && v != null && value != null && (strict ? v.equals(value) : v.startsWith(value))) {
            list.add(e.getValue());
         }
      }
      JsonObject cardList = new JsonObject();
      cardList.add("cardList", list);
      return cardList;
   }

   /** Whether any text or number of the contact contains the filter value, ignoring case. */
   private static boolean matches(JsonObject contact, String filterValue) {
      if (filterValue == null) {
         return true;
      }
      for (Map.Entry<String, JsonElement> e : contact.entrySet()) {
         if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().toLowerCase().contains(filterValue.toLowerCase())) {
            return true;
         }
      }
      return false;
   }

   /** One page of the rows: page counted from 1, all rows when no rows per page are asked for. */
   private static JsonObject page(JsonArray rows, JsonObject paging) {
      int perPage = paging != null && paging.has("dataPerPage") && paging.get("dataPerPage").getAsInt() > 0
            ? paging.get("dataPerPage").getAsInt() : Math.max(rows.size(), 1);
      int pages = (rows.size() + perPage - 1) / perPage;
      int page = Math.min(Math.max(paging != null && paging.has("page") ? paging.get("page").getAsInt() : 1, 1), Math.max(pages, 1));
      JsonArray data = new JsonArray();
      for (int i = (page - 1) * perPage; i < Math.min(page * perPage, rows.size()); i++) {
         data.add(rows.get(i));
      }
      JsonObject answerPaging = new JsonObject();
      answerPaging.addProperty("page", pages == 0 ? 0 : page);
      answerPaging.addProperty("dataPerPage", perPage);
      answerPaging.addProperty("totalPages", pages);
      answerPaging.addProperty("totalResults", rows.size());
      answerPaging.addProperty("offset", (page - 1) * perPage);
      JsonObject answer = new JsonObject();
      answer.add("data", data);
      answer.add("paging", answerPaging);
      return answer;
   }

   private static JsonObject stored(JsonObject object) {
      JsonObject result = new JsonObject();
      result.addProperty("stored", true);
      result.add("storedObject", object);
      result.add("data", object);
      return result;
   }

   private static JsonObject notStored() {
      JsonObject result = new JsonObject();
      result.addProperty("stored", false);
      return result;
   }

   private static JsonObject result(JsonElement data) {
      JsonObject result = new JsonObject();
      result.add("data", data);
      return result;
   }

   private static JsonObject object(JsonObject object, String member) {
      JsonElement e = object.get(member);
      return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
   }

   private static String text(JsonObject object, String member) {
      JsonElement e = object.get(member);
      return e == null || e.isJsonNull() ? null : e.getAsString();
   }
}
