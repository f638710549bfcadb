/*
 * Runs one HTTP request per call through a client built fresh from the given HttpClientBuilder,
 * and turns the response into bytes, a string, a stream copy or a handler's result. Every method
 * takes the same path: build, execute, optionally append all response headers to the caller's
 * list, check the status, read the body, then close the response and the client in finally through
 * closeQuietly. A rejected status becomes an IOException whose message is just the code, such as
 * 404. Most methods accept only 200; the loadString taking a charset and a header list, and the
 * three-argument loadStream, also accept 202.
 */
package net.taldatec.rest.client.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public final class ClientUtils {

	/**
	 * The body is read into memory inside the try because finally closes the response, after which
	 * its content can no longer be read.
	 */
	public static byte[] loadData(HttpClientBuilder httpClientBuilder, HttpUriRequest httpRequest) throws IOException {
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse httpResponse = null;

		try {
			// Building inside the try means a failure in execute still reaches finally, where the
			// null response is skipped and the new client is closed.
			httpclient = httpClientBuilder.build();
			httpResponse = httpclient.execute(httpRequest);

			if(httpResponse.getStatusLine().getStatusCode() != 200)
				throw new IOException(String.valueOf(httpResponse.getStatusLine().getStatusCode()));

			return EntityUtils.toByteArray(httpResponse.getEntity());
		} finally {
			closeQuietly(httpResponse);
			closeQuietly(httpclient);
		}
	}	

	public static byte[] loadData(HttpClientBuilder httpClientBuilder, HttpUriRequest httpRequest, List<Header> responseHeaders) throws IOException {
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse httpResponse = null;

		try {
			httpclient = httpClientBuilder.build();
			httpResponse = httpclient.execute(httpRequest);

			// Headers are appended before the status check, so the caller's list also receives
			// them when an IOException follows. The list is not cleared first, so reusing it
			// across calls accumulates headers.
			for(Header header : httpResponse.getAllHeaders())
				responseHeaders.add(header);

			if(httpResponse.getStatusLine().getStatusCode() != 200)
				throw new IOException(String.valueOf(httpResponse.getStatusLine().getStatusCode()));

			return EntityUtils.toByteArray(httpResponse.getEntity());
		} finally {
			closeQuietly(httpResponse);
			closeQuietly(httpclient);
		}
	}	

	public static String loadString(HttpClientBuilder httpClientBuilder, HttpUriRequest httpRequest) throws IOException {
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse httpResponse = null;

		try {
			httpclient = httpClientBuilder.build();
			httpResponse = httpclient.execute(httpRequest);

			if(httpResponse.getStatusLine().getStatusCode() != 200)
				throw new IOException(String.valueOf(httpResponse.getStatusLine().getStatusCode()));

			// Without a charset argument, EntityUtils takes the charset from the response's
			// content type and falls back to the library default when none is declared.
			return EntityUtils.toString(httpResponse.getEntity());
		} finally {
			closeQuietly(httpResponse);
			closeQuietly(httpclient);
		}
	}

	public static String loadString(HttpClientBuilder httpClientBuilder, HttpUriRequest httpRequest, List<Header> responseHeaders) throws IOException {
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse httpResponse = null;

		try {
			httpclient = httpClientBuilder.build();
			httpResponse = httpclient.execute(httpRequest);

			for(Header header : httpResponse.getAllHeaders())
				responseHeaders.add(header);

			if(httpResponse.getStatusLine().getStatusCode() != 200)
				throw new IOException(String.valueOf(httpResponse.getStatusLine().getStatusCode()));

			return EntityUtils.toString(httpResponse.getEntity());
		} finally {
			closeQuietly(httpResponse);
			closeQuietly(httpclient);
		}
	}

	public static String loadString(HttpClientBuilder httpClientBuilder, HttpUriRequest httpRequest, Charset charset) throws IOException {
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse httpResponse = null;

		try {
			httpclient = httpClientBuilder.build();
			httpResponse = httpclient.execute(httpRequest);

			if(httpResponse.getStatusLine().getStatusCode() != 200)
				throw new IOException(String.valueOf(httpResponse.getStatusLine().getStatusCode()));

			return EntityUtils.toString(httpResponse.getEntity(),charset);
		} finally {
			closeQuietly(httpResponse);
			closeQuietly(httpclient);
		}
	}

	public static String loadString(HttpClientBuilder httpClientBuilder, HttpUriRequest httpRequest, Charset charset, List<Header> responseHeaders) throws IOException {
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse httpResponse = null;

		try {
			httpclient = httpClientBuilder.build();
			httpResponse = httpclient.execute(httpRequest);

			for(Header header : httpResponse.getAllHeaders())
				responseHeaders.add(header);

			// Writes the status code to standard error on every call, whatever its value.
			System.err.println("HTTP STATUS " + String.valueOf(httpResponse.getStatusLine().getStatusCode()));
			// 200 and 202 both return the body decoded with the given charset; every other code
			// throws.
			if(httpResponse.getStatusLine().getStatusCode() == 200)
				return EntityUtils.toString(httpResponse.getEntity(),charset);
			else if(httpResponse.getStatusLine().getStatusCode() == 202)
				return EntityUtils.toString(httpResponse.getEntity(),charset);
			else
				throw new IOException(String.valueOf(httpResponse.getStatusLine().getStatusCode()));

		} finally {
			closeQuietly(httpResponse);
			closeQuietly(httpclient);
		}
	}

	
	/**
	 * Copies the body into the caller's stream, which is neither flushed nor closed here, and
	 * returns the number of bytes written; both 200 and 202 succeed.
	 */
	public static int loadStream(HttpClientBuilder httpClientBuilder, HttpUriRequest httpRequest, OutputStream outputStream) throws IOException {
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse httpResponse = null;

		try {
			httpclient = httpClientBuilder.build();
			httpResponse = httpclient.execute(httpRequest);

			if(httpResponse.getStatusLine().getStatusCode() == 200) 
				return copy(httpResponse.getEntity().getContent(), outputStream);
			else if(httpResponse.getStatusLine().getStatusCode() == 202)
				return copy(httpResponse.getEntity().getContent(), outputStream);
			else
				throw new IOException(String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		} finally {
			closeQuietly(httpResponse);
			closeQuietly(httpclient);
		}
	}

	
	/**
	 * Unlike the three-argument overload, a 202 response throws here.
	 */
	public static int loadStream(HttpClientBuilder httpClientBuilder, HttpUriRequest httpRequest, OutputStream outputStream, List<Header> responseHeaders) throws IOException {
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse httpResponse = null;

		try {
			httpclient = httpClientBuilder.build();
			httpResponse = httpclient.execute(httpRequest);

			for(Header header : httpResponse.getAllHeaders())
				responseHeaders.add(header);

			if(httpResponse.getStatusLine().getStatusCode() == 200)
				return copy(httpResponse.getEntity().getContent(), outputStream);
			else
				throw new IOException(String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		} finally {
			closeQuietly(httpResponse);
			closeQuietly(httpclient);
		}
	}


	/**
	 * The handler receives the response while it is still open and must read everything it needs
	 * before returning, because finally closes the response right after. Its int is returned
	 * unchanged.
	 */
	public static int load(HttpClientBuilder httpClientBuilder, HttpUriRequest httpRequest, IResponseHandler responseHandler, List<Header> responseHeaders) throws IOException {
		CloseableHttpClient httpclient = null;
		CloseableHttpResponse httpResponse = null;

		try {
			httpclient = httpClientBuilder.build();
			httpResponse = httpclient.execute(httpRequest);

			for(Header header : httpResponse.getAllHeaders())
				responseHeaders.add(header);

			if(httpResponse.getStatusLine().getStatusCode() == 200)
				return responseHandler.processResponse(httpResponse);
			else
				throw new IOException(String.valueOf(httpResponse.getStatusLine().getStatusCode()));
		} finally {
			closeQuietly(httpResponse);
			closeQuietly(httpclient);
		}
	}


	
	/**
	 * Reads chunks of up to 8192 bytes until read returns -1 and sums their lengths, so chunks of
	 * 8192, 8192 and 3616 bytes give 20000. Neither stream is closed here.
	 */
	private static int copy(InputStream input, OutputStream output) throws IOException {
		final int BUFFER_SIZE = 8192;
		byte[] buffer = new byte[BUFFER_SIZE];
		int len;
		int size = 0;
		while((len = input.read(buffer)) != -1) {
			output.write(buffer, 0, len);
			size = size + len;
		}
		return size;
	}
	

	/**
	 * Accepts null so callers can close references that were never assigned. It drops any
	 * IOException from close, so that exception cannot replace one already leaving the try block.
	 */
	private static void closeQuietly(Closeable c) {
		if(c != null)
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
	}

}
