package net.taldatec.rest.client.utils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.http.ssl.TrustStrategy;

/**
 * Returning false leaves chain validation to the default trust manager instead of trusting the
 * chain outright.
 */
public class EasyX509TrustStrategy implements TrustStrategy {
	@Override
	public boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		return false;  // Let the default trust manager verify the chain
	}
}
