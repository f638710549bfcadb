/*
 * Adds POST variants to the GET client. Each method builds an HttpPost for the base URL plus
 * source, attaches the given HttpEntity as the body, and passes it to the same ClientUtils calls
 * with the inherited shared builder. As in the parent class, the header-taking variants copy the
 * headers onto the request, empty the caller's list, and pass that same list on. The load method
 * hands the response to a caller-supplied IResponseHandler instead of returning the body.
 */
package net.taldatec.rest.client;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

import net.taldatec.rest.client.utils.ClientUtils;
import net.taldatec.rest.client.utils.IResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;

public class HttpEntityClient extends HttpClient {

	public HttpEntityClient(String urlString) {
		super(urlString);
	}

	public byte[] loadData(String source, HttpEntity entity) throws IOException {
		// Source is appended as given, with no null check, unlike the two methods further down
		// that fall back to the bare base URL.
		HttpPost request = new HttpPost(urlString + "/" + source);
		request.setEntity(entity);
		return ClientUtils.loadData(httpClientBuilder, request);
	}

	public byte[] loadData(String source, HttpEntity entity, List<Header> headers) throws IOException {
		HttpPost request = new HttpPost(urlString + "/" + source);
		for (Header header : headers) {
			request.addHeader(header);
		}
		headers.clear(); // 清除参数中传入的Headers
		// The entity is set after the headers are copied. The order does not matter, because the
		// headers live on the request and not in the cleared list.
		request.setEntity(entity);
		return ClientUtils.loadData(httpClientBuilder, request, headers);
	}

    public String loadString(String source, HttpEntity entity) throws IOException {
        HttpPost request = new HttpPost(urlString + "/" + source);
        request.setEntity(entity);
        return ClientUtils.loadString(httpClientBuilder, request);
    }

	public String loadString(String source, HttpEntity entity, List<Header> headers) throws IOException {
        HttpPost request = new HttpPost(urlString + "/" + source);
		for (Header header : headers) {
			request.addHeader(header);
		}
		headers.clear(); // 清除参数中传入的Headers
		request.setEntity(entity);
		return ClientUtils.loadString(httpClientBuilder, request, headers);
	}

    public String loadString(String source, HttpEntity entity, Charset charset) throws IOException {
        HttpPost request = new HttpPost(urlString + "/" + source);
        request.setEntity(entity);
        return ClientUtils.loadString(httpClientBuilder, request, charset);
    }

	public String loadString(String source, HttpEntity entity, Charset charset, List<Header> headers) throws IOException {
	    String urlString = this.urlString + (source == null ? "" : "/" + source);
		// Every call prints the resolved URL to standard error.
		System.err.println("URL " + urlString);
	    HttpPost request = new HttpPost(urlString);
		for (Header header : headers) {
			request.addHeader(header);
		}
		headers.clear(); // 清除参数中传入的Headers
		request.setEntity(entity);
		return ClientUtils.loadString(httpClientBuilder, request, charset, headers);
	}

	public int load(String source, HttpEntity entity, Charset charset, IResponseHandler responseHandler, List<Header> headers) throws IOException {
        // Same null-source rule as above: a null source posts to the bare base URL.
        String urlString = this.urlString + (source == null ? "" : "/" + source);
        System.err.println("URL " + urlString);
		HttpPost request = new HttpPost(urlString);
        for (Header header : headers) {
            request.addHeader(header);
        }
        headers.clear(); // 清除参数中传入的Headers
		request.setEntity(entity);
		// The int result comes from ClientUtils.load, which receives the handler and the
		// already-cleared header list.
		return ClientUtils.load(httpClientBuilder, request,  responseHandler, headers);
	}

	public int loadStream(String source, HttpEntity entity, OutputStream outputStream) throws IOException {
        // Streams the POST response into outputStream and returns ClientUtils's count. No headers
        // are added, so only the entity's own content type is sent.
        HttpPost request = new HttpPost(urlString + "/" + source);
        request.setEntity(entity);
		return ClientUtils.loadStream(httpClientBuilder, request, outputStream);
	}

	public int loadStream(String source, HttpEntity entity, OutputStream outputStream, List<Header> headers) throws IOException {
        HttpPost request = new HttpPost(urlString + "/" + source);
		for (Header header : headers) {
			request.addHeader(header);
		}
        headers.clear(); // 清除参数中传入的Headers
        request.setEntity(entity);
		return ClientUtils.loadStream(httpClientBuilder, request, outputStream, headers);
	}
}
