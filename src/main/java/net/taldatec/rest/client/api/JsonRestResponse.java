/*
 * Immutable result of a REST call holding the HTTP status code, reason phrase and JSON body text,
 * all fixed by the constructor.
 */
package net.taldatec.rest.client.api;

public class JsonRestResponse {

	private final int statusCode;

	private final String reasonPhrase;

	private final String json;

	public JsonRestResponse(int statusCode, String reasonPhrase, String json) {
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
		this.json = json;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public String getReasonPhrase() {
		return this.reasonPhrase;
	}

	public String getJson() {
		return this.json;
	}

}
