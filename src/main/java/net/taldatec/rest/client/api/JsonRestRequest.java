/*
 * Immutable description of a JSON REST call: a target URL, an optional auth value and an optional
 * JSON body.
 */
package net.taldatec.rest.client.api;

public class JsonRestRequest {

	private final String url;
	
	private final String auth;

	private final String json;

	/**
	 * The shorter constructors delegate down the chain, leaving auth, and json if omitted, as
	 * null.
	 */
	public JsonRestRequest(String url) {
		this(url, null);
	}

	public JsonRestRequest(String url, String json) {
		this(url, null, json);
	}

	public JsonRestRequest(String url, String auth, String json) {
		this.url = url;
		this.auth = auth;
		this.json = json;
	}

	public String getUrl() {
		return this.url;
	}
	
	public String getAuth() {
		return this.auth;
	}

	public String getJson() {
		return this.json;
	}

}
