/*
 * A URL stream handler that opens every URL as a DataURLConnection, so opening a connection does
 * no network work.
 */
package net.taldatec.protocol.rl;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
	public static void Xinstall() {
	}

	@Override
	protected URLConnection openConnection(URL url) throws IOException {
		return new DataURLConnection(url);
	}
}
