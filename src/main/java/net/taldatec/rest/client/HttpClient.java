/*
 * Issues GET requests against one base URL and hands each request, with the shared
 * HttpClientBuilder, to ClientUtils, which returns the body as bytes or a string or writes it to a
 * stream. Every call builds a fresh HttpGet. The variants that take headers copy them onto the
 * request and then pass the same list on to ClientUtils.
 */
package net.taldatec.rest.client;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

import net.taldatec.rest.client.utils.ClientUtils;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClientBuilder;

public class HttpClient {
	/**
	 * 创建后的httpClient是可以复用的，不需要每次请求是都创建一次
	 */
	protected final HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
	/**
	 * Base URL fixed at construction. Subclasses read it directly to build their request URLs.
	 */
	protected final String urlString;

	public HttpClient(final String urlString) {
		this.urlString = urlString;
	}

	public byte[] loadData() throws IOException {
		HttpGet request = new HttpGet(urlString);
		return ClientUtils.loadData(httpClientBuilder, request);
	}

	public byte[] loadData(List<Header> headers) throws IOException {
		HttpGet request = new HttpGet(urlString);
		// Headers are copied onto the request before the list is cleared, so the request keeps
		// them even though the list is emptied.
		for (Header header : headers) {
			request.addHeader(header);
		}
		headers.clear(); // 清除参数中传入的Headers
		// The list passed here is the caller's own list object, so ClientUtils receives it empty
		// and the caller sees it empty after the call.
		return ClientUtils.loadData(httpClientBuilder, request, headers);
	}

	public String loadString() throws IOException {
		HttpGet request = new HttpGet(urlString);
		return ClientUtils.loadString(httpClientBuilder, request);
	}

	public String loadString(List<Header> headers) throws IOException {
		HttpGet request = new HttpGet(urlString);
		for (Header header : headers) {
			request.addHeader(header);
		}
		headers.clear(); // 清除参数中传入的Headers
		return ClientUtils.loadString(httpClientBuilder, request, headers);
	}

	public String loadString(String source, Charset charset) throws IOException {
		HttpGet request = new HttpGet(urlString + "/" + source);
		return ClientUtils.loadString(httpClientBuilder, request, charset);
	}

	public String loadString(String source, Charset charset, final List<Header> headers) throws IOException {
		HttpGet request = new HttpGet(urlString + "/" + source);
		for (Header header : headers) {
			request.addHeader(header);
		}
		headers.clear(); // 清除参数中传入的Headers
		return ClientUtils.loadString(httpClientBuilder, request, charset, headers);
	}

	public int loadStream(final OutputStream outputStream) throws IOException {
		HttpGet request = new HttpGet(urlString);
		// Returns whatever int ClientUtils.loadStream reports for the copy into outputStream.
		return ClientUtils.loadStream(httpClientBuilder, request, outputStream);
	}

	public int loadStream(final OutputStream outputStream, final List<Header> headers) throws IOException {
		HttpGet request = new HttpGet(urlString);
		for (Header header : headers) {
			request.addHeader(header);
		}
		headers.clear(); // 清除参数中传入的Headers
		return ClientUtils.loadStream(httpClientBuilder, request, outputStream, headers);
	}

	public String getUrlString() {
		return urlString;
	}
}
