/*
 * Extends the entity client with HTTP Basic credentials and JSON and form helpers. The instance
 * methods post and loadGetString both build an Authorization header from the stored user and
 * password. post sends through the static execute(JsonRestRequest), which reports any status
 * together with its body, and loadGetString uses the inherited GET path. Each static execute
 * overload creates and closes its own minimal Apache client per call instead of using the shared
 * builder. The two stream variants copy the body only when the status is in the allowed list and
 * throw otherwise.
 */
package net.taldatec.rest.client;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.taldatec.rest.client.api.JsonRestRequest;
import net.taldatec.rest.client.api.JsonRestResponse;

import com.google.gson.Gson;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RestClient extends HttpEntityClient {

	/**
	 * Stays null when the single-URL constructor is used, and getBasicAuth then concatenates the
	 * text null.
	 */
	private String user;
	private String password;

	public RestClient(final String urlString) {
		super(urlString);
	}

	/**
	 * A client of protocol://host:port that signs its post and loadGetString calls in with HTTP
	 * Basic as user.
	 */
	public RestClient(final String protocol, final String host, final Integer port, final String user, final String password) {
		super(protocol + "://" + host + ":" + port);
		this.user = user;
		this.password = password;
	}

	/**
	 * Posts the object as JSON to source and answers the body under the HTTP status, whatever
	 * the status is.
	 */
	public LinkedHashMap<Integer, String> post(final String source, final Object object) throws IOException {
		// The object is turned into JSON with a new Gson instance and sent through the static
		// execute, so the shared builder is not used here.
		JsonRestResponse response = execute(new JsonRestRequest(urlString + "/" + source, getBasicAuth(), new Gson().toJson(object)));
		// Holds exactly one entry: a 201 response with body {} gives {201={}}.
		LinkedHashMap<Integer, String> result = new LinkedHashMap<Integer, String>();
		result.put(response.getStatusCode(), response.getJson());
		return result;
	}

	/**
	 * Sends a GET to source and answers the body; a status other than 200 or 202 throws an
	 * IOException.
	 */
	public String loadGetString(final String source) throws IOException {
		List<Header> headers = new ArrayList<Header>();
		// A new list is built on every call, so the inherited loadString clearing it affects
		// nobody else.
		headers.add(new BasicHeader("Authorization", getBasicAuth()));
		return loadString(source, StandardCharsets.UTF_8, headers);
	}

	private String getBasicAuth() {
		// Encodes user:password as UTF-8 and then Base64: user a and password b give a:b, then
		// YTpi, so the header is Basic YTpi.
		return "Basic " + Base64.getEncoder().encodeToString((this.user + ":" + this.password).getBytes(StandardCharsets.UTF_8));
	}

	public static JsonRestResponse execute(final JsonRestRequest request) throws IOException {
        HttpPost post = new HttpPost(request.getUrl());
		post.addHeader("Accept", ContentType.APPLICATION_JSON.toString());
		post.addHeader("Content-Type", ContentType.APPLICATION_JSON.toString());
        // Authorization is sent only when the request carries one, and no body is attached when
        // its JSON is null.
        if (request.getAuth() != null) {
            post.addHeader("Authorization", request.getAuth());
        }

		if (request.getJson() != null) {
			StringEntity entity = new StringEntity(request.getJson(), ContentType.APPLICATION_JSON);
			post.setEntity(entity);
		}

		// use try-with-resources
        try (CloseableHttpClient httpClient = HttpClients.createMinimal()) {
            // The response closes before the client, both when the method returns and when it
            // throws.
            try (CloseableHttpResponse response = httpClient.execute(post)) {
                int statusCode = response.getStatusLine().getStatusCode();
                String reasonPhrase = response.getStatusLine().getReasonPhrase();
                // The body is read into a UTF-8 string before the response closes, because the
                // entity stream is unusable afterwards. A response with no entity yields a null
                // body.
                String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
				return new JsonRestResponse(statusCode, reasonPhrase, body);
			}
        }
	}

	public static String execute(final String urlString, final OutputStream outputStream, final int... positiveResponseStatusCodes) throws UnsupportedOperationException, IOException {
		HttpGet post = new HttpGet(urlString);
		// use try-with-resources
		try (CloseableHttpClient httpClient = HttpClients.createMinimal()) {
			try (CloseableHttpResponse response = httpClient.execute(post)) {
				int statusCode = response.getStatusLine().getStatusCode();
				String reasonPhrase = response.getStatusLine().getReasonPhrase();
				boolean status = false;
				// The status passes only if it matches one of the varargs codes. With codes 200
				// and 206 and status 206, the body is copied. With no codes given, every status
				// throws.
				for(int positiveResponseStatusCode : positiveResponseStatusCodes) {
					if (statusCode == positiveResponseStatusCode) {
						status = true;
						break;
					}
				}
				if (status) {
					byte[] data = new byte[8192];
					int len;
					// Copies the body in chunks of up to 8192 bytes until read returns -1. The
					// output stream is neither flushed nor closed here.
					while ((len = response.getEntity().getContent().read(data)) != -1) {
						outputStream.write(data, 0, len);
					}
				} else {
					throw new IOException("status-code=" + statusCode + " reason=" + reasonPhrase);
				}
				// On success the caller receives the reason phrase, such as OK, rather than the
				// body.
				return reasonPhrase;
			}
		}
	}

	public static String execute(final String urlString, final Map<String, String> urlParameters, final OutputStream outputStream, final int... positiveResponseStatusCodes) throws UnsupportedOperationException, IOException  {
		HttpPost post = new HttpPost(urlString);
		List<NameValuePair> urlParametersList = new ArrayList<>();
		// Parameters follow the map's key order. A map with a=1 and b=x y is sent as the form body
		// a=1&b=x+y in UTF-8.
		for(String key : urlParameters.keySet()) {
			String value = urlParameters.get(key);
			urlParametersList.add(new BasicNameValuePair(key, value));
		}
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(urlParametersList, Consts.UTF_8);
		post.setEntity(formEntity);
		// use try-with-resources
		try (CloseableHttpClient httpClient = HttpClients.createMinimal()) {
			try (CloseableHttpResponse response = httpClient.execute(post)) {
				int statusCode = response.getStatusLine().getStatusCode();
				String reasonPhrase = response.getStatusLine().getReasonPhrase();
				boolean status = false;
				// Same status check as the GET variant: only the listed codes lead to copying, and
				// any other status throws an IOException that carries the code and the reason
				// phrase.
				for(int positiveResponseStatusCode : positiveResponseStatusCodes) {
					if (statusCode == positiveResponseStatusCode) {
						status = true;
						break;
					}
				}
				if (status) {
					byte[] data = new byte[8192];
					int len;
					while ((len = response.getEntity().getContent().read(data)) != -1) {
						outputStream.write(data, 0, len);
					}
				} else {
					throw new IOException("status-code=" + statusCode + " reason=" + reasonPhrase);
				}
				return reasonPhrase;
			}
		}
	}
}
