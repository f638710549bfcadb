/*
 * Calls a remote pay service over REST: init stores the endpoint and credentials and creates the
 * RestClient that every request method then uses. Paths are built as serviceNm followed by
 * "/pay/reload" or "/pay/config/store", "remove" or "load", while loadTransaction posts to a
 * caller-given path. The config methods serialize a PayConfig to JSON with Gson, using the
 * JsonDate adapter for Date fields. They send it with JSON Accept and Content-Type headers plus a
 * Basic Authorization header. The no-argument constructor leaves client null, so init must run
 * before any request.
 */
package de.mibetix.pos.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.mibetix.pay.beans.PayConfig;
import de.mibetix.pay.beans.PayTransaction;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import net.taldatec.rest.client.JsonDate;
import net.taldatec.rest.client.RestClient;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class PayServiceClient {
  private String protocol;
  private String host;
  private Integer port;
  private String serviceNm;
  private String user;
  private String password;
  /**
   * Stays null until init() succeeds; loadTransaction checks for it, while the other request
   * methods dereference it directly.
   */
  private RestClient client = null;

  public PayServiceClient() {

  }

  public PayServiceClient(String protocol, String host, String serviceNm,  Integer port, String user, String password) throws Exception {
    init(protocol, host, serviceNm,  port, user, password);
  }

  public PayServiceClient(PayServiceClientConfig payServiceClientConfig) throws Exception  {
    init(payServiceClientConfig.getProtocol(), payServiceClientConfig.getHost(), payServiceClientConfig.getPath(), payServiceClientConfig.getPort(), payServiceClientConfig.getUser(), payServiceClientConfig.getPassword());
  }

  public void init(String protocol, String host, String serviceNm,  Integer port, String user, String password) throws Exception {
    this.serviceNm = serviceNm;
    this.protocol = protocol;
    this.host = host;
    this.port = port;
    this.user = user;
    this.password = password;
    init();
  }

  /**
   * Only user is checked; protocol, host, port and password go to the RestClient as they are.
   * Calling init again replaces the client with a new one.
   */
  public void init() throws Exception {
    if(this.user == null) {
        throw new Exception("Kein Anmeldename vorhanden!");
    }
   client = new RestClient(this.protocol, this.host, this.port, this.user, this.password);
  }

  /**
   * Posts a PayTransaction that carries only tenantNo and posCd, then reads the body stored under
   * key 200 of the returned map. Any Exception or Error from the call is printed and swallowed. A
   * missing client, a failed request, a response without key 200 and unparsable JSON therefore all
   * end in a null return. The elapsed time is printed with label 1 when a 200 entry was found and
   * label 2 otherwise.
   */
  public PayTransaction loadTransaction(Integer tenantNo, String posCd, String path) {

    LinkedHashMap<Integer, String> response = null;

    long start = System.currentTimeMillis();

    try {
      PayTransaction payTransaction = new PayTransaction();
      payTransaction.setTenantNo(tenantNo);
      payTransaction.setPosCd(posCd);

      if(client == null) {
        throw new NullPointerException();
      }

      response = client.post(path, payTransaction);
    }
    catch (Exception te) {
      te.printStackTrace();
    }
    catch (Error err) {
      err.printStackTrace();
    }
    finally {
      System.out.println("loadtransaction = " + response);

    }

    if (response != null && response.containsKey(Integer.valueOf(200))) {

      Gson gson = new GsonBuilder()
          .registerTypeAdapter(Date.class, new JsonDate())
          .create();
      PayTransaction payResponse = null;

      try {
        payResponse = gson.fromJson(response.get(Integer.valueOf(200)), PayTransaction.class);
      }
      catch (JsonSyntaxException jsex) {
        jsex.printStackTrace();
      }

      long end = System.currentTimeMillis();
      System.err.println("loadTransaction 1 " +  (end - start));

      return payResponse;
    }

    long end = System.currentTimeMillis();
    System.err.println("loadTransaction 2 " +  (end - start));

    return null;

  }

  /**
   * Issues the request through loadGetString and discards the result; unlike the config methods it
   * adds no Authorization header of its own.
   */
  public void reloadPayService() throws IOException {
    String path = this.serviceNm + "/pay/reload";

    this.client.loadGetString(path);

  }

  /**
   * Encodes "user:password" as UTF-8 and then Base64, so user "a" with password "b" gives "Basic
   * YTpi".
   */
  private String getAuthHeader() {
    String auth  = this.user + ":" + this.password;
    byte[] encodedAuth = Base64.getEncoder().encode(
        auth.getBytes(StandardCharsets.UTF_8));
    String authHeader = "Basic " + new String(encodedAuth);
    return authHeader;
  }

  public void storeConfigPayService(PayConfig payConfig) throws IOException {
    String path = this.serviceNm + "/pay/config/store";
    Charset charset = StandardCharsets.UTF_8;
    List<Header> headers = new ArrayList<Header>();
    headers.add(new BasicHeader("Accept", "application/json"));
    headers.add(new BasicHeader("Content-Type", "application/json"));
    headers.add(new BasicHeader("Authorization", this.getAuthHeader()));

    Gson gson = new GsonBuilder()
        .registerTypeAdapter(Date.class, new JsonDate())
        .create();

    String object = gson.toJson(payConfig);
    StringEntity entity = new StringEntity(object, StandardCharsets.UTF_8);
    System.err.println("storeConfigPayService: " + object);

    this.client.loadString(path, entity, charset, headers);

  }

  public void deleteConfigPayService(PayConfig payConfig) throws IOException {
    String path = this.serviceNm + "/pay/config/remove";
    Charset charset = StandardCharsets.UTF_8;
    List<Header> headers = new ArrayList<Header>();
    headers.add(new BasicHeader("Accept", "application/json"));
    headers.add(new BasicHeader("Content-Type", "application/json"));
    headers.add(new BasicHeader("Authorization", this.getAuthHeader()));

    Gson gson = new GsonBuilder()
        .registerTypeAdapter(Date.class, new JsonDate())
        .create();

    String object = gson.toJson(payConfig);
    StringEntity entity = new StringEntity(object, StandardCharsets.UTF_8);
    System.err.println("deleteConfigPayService: " + object);

    this.client.loadString(path, entity, charset, headers);

  }

  /**
   * Sends the given PayConfig as the request body and parses the returned text into a new
   * PayConfig. The same Gson instance is used, so dates are read with the same JsonDate adapter
   * that wrote them.
   */
  public PayConfig loadConfigPayService(PayConfig payConfig) throws IOException {
    String path = this.serviceNm + "/pay/config/load";
    Charset charset = StandardCharsets.UTF_8;
    List<Header> headers = new ArrayList<Header>();
    headers.add(new BasicHeader("Accept", "application/json"));
    headers.add(new BasicHeader("Content-Type", "application/json"));
    headers.add(new BasicHeader("Authorization", this.getAuthHeader()));

    Gson gson = new GsonBuilder()
        .registerTypeAdapter(Date.class, new JsonDate())
        .create();

    String object = gson.toJson(payConfig);
    StringEntity entity = new StringEntity(object, StandardCharsets.UTF_8);
    System.err.println("loadConfigPayService: " + object);

    String result = this.client.loadString(path, entity, charset, headers);
    System.err.println("loadConfigPayService: result: " + result);

    return gson.fromJson(result, PayConfig.class);

  }

}
