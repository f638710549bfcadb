/*
 * Callback for ClientUtils.load that reads an open response and returns an int result.
 */
package net.taldatec.rest.client.utils;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;

public interface IResponseHandler {

	public abstract int processResponse(CloseableHttpResponse httpResponse) throws IOException;

}
