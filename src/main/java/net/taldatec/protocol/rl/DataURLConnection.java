/*
 * A URLConnection whose connect only sets the inherited connected flag and does no I/O.
 */
package net.taldatec.protocol.rl;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class DataURLConnection extends URLConnection {
	public DataURLConnection(URL url) {
		super(url);
	}

	@Override
	public void connect() throws IOException {
		connected = true;
	}
}
