/*
 * Wraps each planet server function as a typed Java method that funnels through the private call
 * helper. Arguments go in as alternating name/value pairs and are serialized with one shared Gson.
 * They are posted as a JSON body to the function's path under the base URL, and the reply is
 * deserialized into the declared result type. Generic results pass a TypeToken so Gson keeps their
 * type arguments; plain results pass their Class. The instance holds only the base URL, fixed at
 * construction.
 */
package de.mibetix.pos.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.mibetix.pos.beans.CardsUsage;
import de.mibetix.pos.worker.ItemAboCondition;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import net.ixvavel.common.beans.JSResultGeneric;
import net.ixvavel.common.beans.JSStoreResultGeneric;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResultGeneric;
import net.mibetix.pos.beans.JSCardList;
import net.mibetix.pos.beans.JSExternalCardsOpenValues;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSPlanetContactMaster;
import net.mibetix.pos.beans.JSPlanetMainContact;
import net.mibetix.pos.beans.JSPlanetMainCustomerRole;
import net.mibetix.pos.beans.JSVRVoucherCard;
import net.mibetix.pos.beans.VRCard;
import net.rl.obj.json.transaction.IResponder;
import net.taldatec.rest.client.JsonDate;
import net.taldatec.rest.client.RestClient;
import net.taldatec.rest.client.api.JsonRestRequest;
import net.taldatec.rest.client.api.JsonRestResponse;

/**
 * Client of the central planet server. Each call posts its arguments, by name, as one JSON object
 * to {planet url}:{port}/planet/{call} and reads the answer from the JSON that comes back; any
 * status but 200 throws an IOException.
 */
public class PosWebClient {
  /**
   * Date values in requests and answers go through JsonDate instead of Gson's default date
   * handling.
   */
  private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDate()).create();

  private final String url;

  /**
   * The planet named by the responder's settings planet_base_url and planet_port.
   */
  public PosWebClient(IResponder response) throws MalformedURLException {
    // 80 is passed as the default port when planet_port is not set.
    this(response.getProperty("planet_base_url"), response.getIntProperty("planet_port", 80));
  }

  public PosWebClient(String url, int port) throws MalformedURLException {
    this.url = new URL(url + ":" + port).toString();
  }

  /**
   * namesAndValues must alternate a String name and its value. An odd count throws
   * ArrayIndexOutOfBoundsException, and a non-String name throws ClassCastException. Each value
   * becomes a JSON tree, so a null argument is sent as JSON null, and a repeated name replaces the
   * earlier entry.
   */
  private <T> T call(String function, Type resultType, Object... namesAndValues) throws IOException {
    JsonObject request = new JsonObject();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      request.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
    }
    // For example, function "getPlanetCard" posts to the base URL + "/planet/getPlanetCard".
    JsonRestResponse response = RestClient.execute(new JsonRestRequest(this.url + "/planet/" + function, GSON.toJson(request)));
    // Only exactly 200 counts as success; any other code, including other 2xx codes, becomes an
    // IOException naming the function, code and reason phrase.
    if (response.getStatusCode() != 200) {
      throw new IOException(function + ": " + response.getStatusCode() + " " + response.getReasonPhrase());
    }
    // The whole answer body is mapped onto resultType. The unchecked conversion to T relies on
    // each caller passing a type that matches its own return type.
    return GSON.fromJson(response.getJson(), resultType);
  }

  public JSStoreResultGeneric<JSPlanetMainContact> storeMainCustomer(Integer tenantNo, JSPlanetMainContact mainContact,
      JSPlanetMainCustomerRole mainCustomerRole, boolean forceNew) throws IOException {
    // The anonymous TypeToken subclass keeps the type argument JSPlanetMainContact, which a plain
    // Class would lose; every generic result below uses the same pattern.
    return call("storeMainCustomer", new TypeToken<JSStoreResultGeneric<JSPlanetMainContact>>() {}.getType(),
        "tenantNo", tenantNo, "mainContact", mainContact, "mainCustomerRole", mainCustomerRole, "forceNew", forceNew);
  }

  public JSStoreResultGeneric<JSPlanetContactMaster> storeContactMaster(Integer tenantNo, JSPlanetContactMaster contactMaster) throws IOException {
    return call("storeContactMaster", new TypeToken<JSStoreResultGeneric<JSPlanetContactMaster>>() {}.getType(),
        "tenantNo", tenantNo, "contactMaster", contactMaster);
  }

  /**
   * The main contact of the master code, with the contact number it has at the given POS; null
   * when the planet does not know the code.
   */
  public JSPlanetMainContact getMainCustomerByMasterCode(Integer tenantNo, String masterCd, String posCd) throws IOException {
    return call("getMainCustomerByMasterCode", JSPlanetMainContact.class, "tenantNo", tenantNo, "masterCd", masterCd, "posCd", posCd);
  }

  public SearchResultGeneric<JSPlanetMainContact> getPlanetMainContactExtendeds(Integer tenantNo, Integer companyNo, String posCd,
      HashMap<String, String> filter, Paging paging) throws IOException {
    return call("getPlanetMainContactExtendeds", new TypeToken<SearchResultGeneric<JSPlanetMainContact>>() {}.getType(),
        "tenantNo", tenantNo, "companyNo", companyNo, "posCd", posCd, "filter", filter, "paging", paging);
  }

  public JSCardList getCardsByMasterCd(Integer tenantNo, String masterCd) throws IOException {
    return call("getCardsByMasterCd", JSCardList.class, "tenantNo", tenantNo, "masterCd", masterCd);
  }

  public JSCardList getPlanetCard(Integer tenantNo, String cardCd, boolean strict) throws IOException {
    return call("getPlanetCard", JSCardList.class, "tenantNo", tenantNo, "cardCd", cardCd, "strict", strict);
  }

  public JSCardList getPlanetCardByCardNo(Integer tenantNo, String posCd, String cardCd, boolean strict,
      boolean checkExternalCardCdValidity) throws IOException {
    return call("getPlanetCardByCardNo", JSCardList.class, "tenantNo", tenantNo, "posCd", posCd, "cardCd", cardCd, "strict", strict,
        "checkExternalCardCdValidity", checkExternalCardCdValidity);
  }

  public JSStoreResultGeneric<VRCard> createCard(Integer tenantNo, VRCard vrCard) throws IOException {
    return call("createCard", new TypeToken<JSStoreResultGeneric<VRCard>>() {}.getType(), "tenantNo", tenantNo, "vrCard", vrCard);
  }

  public JSStoreResultGeneric<CardsUsage> insertCardsUsage(Integer tenantNo, CardsUsage cardsUsage) throws IOException {
    return call("insertCardsUsage", new TypeToken<JSStoreResultGeneric<CardsUsage>>() {}.getType(), "tenantNo", tenantNo,
        "cardsUsage", cardsUsage);
  }

  /**
   * The raw JSON answer is read as a bare Integer, not wrapped in a result object like the
   * JSResultGeneric calls.
   */
  public Integer getPlanetSumPointsOfCard(Integer tenantNo, String cardUid) throws IOException {
    return call("getPlanetSumPointsOfCard", Integer.class, "tenantNo", tenantNo, "cardUid", cardUid);
  }

  /**
   * The Java method name differs from the posted function name getOpenValuesForExternalCard, so
   * renaming the method leaves the request unchanged. The day travels through the JsonDate
   * adapter.
   */
  public JSResultGeneric<JSExternalCardsOpenValues> getGetOpenValuesForExternalCard(Integer tenantNo, String cardCd, Date day) throws IOException {
    return call("getOpenValuesForExternalCard", new TypeToken<JSResultGeneric<JSExternalCardsOpenValues>>() {}.getType(),
        "tenantNo", tenantNo, "cardCd", cardCd, "day", day);
  }

  public JSResultGeneric<JSVRVoucherCard> getReadVoucherCardByCardUid(Integer tenantNo, String cardUid) throws IOException {
    return call("getReadVoucherCardByCardUid", new TypeToken<JSResultGeneric<JSVRVoucherCard>>() {}.getType(),
        "tenantNo", tenantNo, "cardUid", cardUid);
  }

  public JSResultGeneric<Boolean> existsVoucherCardCd(Integer tenantNo, String cardCd) throws IOException {
    return call("existsVoucherCardCd", new TypeToken<JSResultGeneric<Boolean>>() {}.getType(), "tenantNo", tenantNo, "cardCd", cardCd);
  }

  /**
   * The notes, by key, whose positions used the subscription card of the master code.
   */
  public HashMap<String, JSNote> getUsedAboCardPositionsByCardCd(Integer tenantNo, String masterCd, String cardCd) throws IOException {
    return call("getUsedAboCardPositionsByCardCd", new TypeToken<HashMap<String, JSNote>>() {}.getType(),
        "tenantNo", tenantNo, "masterCd", masterCd, "cardCd", cardCd);
  }

  /**
   * The card uids of those conditions whose cards are valid now at the planet.
   */
  public Vector<String> getValidateItemAboUuidConditions(Integer tenantNo, Vector<ItemAboCondition> conditions, Integer companyNo,
      Integer departmentNo, String itemCd) throws IOException {
    // The whole conditions vector is serialized by Gson as the single field conditions.
    return call("getValidateItemAboUuidConditions", new TypeToken<Vector<String>>() {}.getType(), "tenantNo", tenantNo,
        "conditions", conditions, "companyNo", companyNo, "departmentNo", departmentNo, "itemCd", itemCd);
  }

}
