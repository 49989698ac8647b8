/*
 * Sends form-encoded POST requests to the game server over HTTPS and returns the response body as
 * one string. Both sendRequest overloads add the fixed verification key and device identifier to
 * the caller's map, then callServerAction opens a connection from getSecureConnection, writes the
 * parameters encoded by parseParameters, and reads the reply. getSecureConnection installs a
 * default socket factory and hostname verifier built from the nested classes, and both of those
 * defer to the platform defaults. Failures in the exchange reach the caller as SIGCustomException
 * with code 2010.
 */
package com.zenlenix.sig.engine.gl.managers;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/*
 * This class will provide a connection to server to fetch game data
 * and also update the game values.
 */
public class SIGConnectionManager {
	/**
	 * Sending object of request to server to fetch the response.
	 * 
	 * @param parameters
	 * @return response will have response string from server.
	 * @throws SIGCustomException
	 */

	public static String sendRequest(HashMap<String, String> parameters) throws SIGCustomException {
		// The game server's address is a setting: the system property sig.server.url, with the
		// production address as its default.
		String serverUrl = System.getProperty("sig.server.url", "https://203.0.113.10:1095/client/ControllerPage.aspx");
		// The caller's own map gains the static entries and is passed on; the URL comes from the
		// system property or its default.
		HashMap<String, String> params = loadStaticParams(parameters);
		return callServerAction(serverUrl, params);
	}

	/**
	 * Works like the one-argument form, but the caller supplies the target URL, so no system
	 * property is read.
	 */
	public static String sendRequest(String serverUrl, HashMap<String, String> parameters) throws SIGCustomException {
		HashMap<String, String> params = loadStaticParams(parameters);
		return callServerAction(serverUrl, params);
	}

	/**
	 * The steps run in a fixed order: open, write the body, read every line, then release
	 * everything in finally. The body has to be written before getInputStream, which is where the
	 * server's reply is awaited.
	 */
	private static String callServerAction(String serverUrl, HashMap<String, String> parameters) throws SIGCustomException {
		HttpsURLConnection c = null;
		java.io.BufferedReader reader = null;
		java.io.BufferedWriter writer = null;
		// Starts empty, so a reply with no lines returns an empty string.
		String data = "";
		try {
			URL url = new URL(serverUrl);
			c = getSecureConnection(url);
			SIGLogger.i("Connect to server using ->" + c);
			c.connect();
			SIGLogger.i("Send parameters to server");
			writer = new java.io.BufferedWriter(new java.io.OutputStreamWriter(c.getOutputStream(), "UTF-8"));
			writer.write(parseParameters(parameters));
			// The writer is closed only in finally, after the reply is read, so flushing here is
			// what pushes the whole body out before the response is requested.
			writer.flush();
			SIGLogger.i("Parameters Sent!");
			SIGLogger.i("Read server's response");
			SIGLogger.i("URL is ->" + c.getURL().toString());
			// No charset is given, so the reply is decoded with the platform default charset.
			reader = new java.io.BufferedReader(new java.io.InputStreamReader(c.getInputStream()));
			String lines;
			while ((lines = reader.readLine()) != null) {
				// readLine drops line terminators, so a reply of a, newline, b comes back as ab.
				data = data.concat(lines);
			}
		} catch (MalformedURLException ex) {
			// Every failure kind maps to the same code 2010, which SIGFightManager.fight turns
			// into the activity's message for that code.
			throw new SIGCustomException(ex.getMessage(), ex, 2010);
		} catch (UnknownHostException ex) {
			throw new SIGCustomException(ex.getMessage(), ex, 2010);
		} catch (SocketException ex) {
			throw new SIGCustomException(ex.getMessage(), ex, 2010);
		} catch (IOException ex) {
			SIGLogger.e("=======> Network Connection Problem <=========");
			ex.printStackTrace();
			throw new SIGCustomException(ex.getMessage(), ex, 2010);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new SIGCustomException(ex.getMessage(), ex, 2010);
		} finally {
			// A failure while closing or disconnecting is also raised as code 2010.
			try {
				if (writer != null) {
					writer.close();
				}
				if (reader != null) {
					reader.close();
				}
				if (c != null) {
					c.disconnect();
				}
			} catch (Exception e) {
				throw new SIGCustomException(e.getMessage(), e, 2010);
			}
		}
		SIGLogger.i(data);
		return data;
	}

	/**
	 * Installs a TLS socket factory and a hostname verifier as the static HttpsURLConnection
	 * defaults, then opens the connection, which picks them up. Because the defaults are static,
	 * each call replaces them for every later HTTPS connection in the process.
	 */
	private static HttpsURLConnection getSecureConnection(URL url) throws Exception {
		try {
			// Create a trust manager that validates certificate chains against the platform trust store
			TrustManager[] trustAllCerts = new TrustManager[] { new RPGTrustManager() };

			// Install the validating trust manager
			SSLContext sc = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered, and the SecureRandom
			// supplies randomness for the handshake.
			sc.init(null, trustAllCerts, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			// Create host name verifier backed by the platform default
			HostnameVerifier allHostsValid = new RPGHostnameVerifier();
			// Install the host verifier
			HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
			// Set DO Input and DO Output to true as it uses POST method.
			HttpsURLConnection con = null;

			con = (HttpsURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The verification key and device identifier are also sent as headers, alongside the
			// body fields that loadStaticParams adds.
			String key, value;
			key = "VerificationKey";
			value = "VERIFICATION_KEY";
			con.addRequestProperty(key, value);
			key = "imei_Number";
			value = SIGConstants.DEVICE_IDENTIFIER;
			con.addRequestProperty(key, value);
			// Only the connect phase is bounded, at 8000 ms; no read timeout is set here.
			con.setConnectTimeout(8000);
			con.setDoInput(true);
			// Output has to be enabled before connect so that callServerAction can write the form
			// body.
			con.setDoOutput(true);
			return con;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Builds key=value pairs joined by &, with values URL-encoded as UTF-8 and keys written as
	 * they are; pair order follows HashMap iteration. For example, {name="a b"} gives name=a+b,
	 * and an empty map gives an empty string.
	 */
	private static String parseParameters(HashMap<String, String> parameters) throws java.io.UnsupportedEncodingException {
		StringBuffer qString = new StringBuffer("");
		String[] qParams = parameters.keySet().toArray(new String[] {});
		int l = qParams.length;
		for (int i = 0; i < l; i++) {
			String tmpParam = java.net.URLEncoder.encode(parameters.get(qParams[i]), "UTF-8");
			qString.append(qParams[i] + "=" + tmpParam);
			// The separator is added after every pair except the last, so no trailing & appears.
			if (i < l - 1) {
				qString.append("&");
			}
		}
		// Only the keys are logged, not the values.
		SIGLogger.i("Parsed Parameters ->" + parameters.keySet());
		return qString.toString();
	}

	/**
	 * Passes hostname checks to the verifier that was the HttpsURLConnection default when this
	 * class was first initialized.
	 */
	private static class RPGHostnameVerifier implements HostnameVerifier {
		/**
		 * Static initialization runs on first use, which in getSecureConnection comes before
		 * setDefaultHostnameVerifier. This field therefore holds the default that was in place at
		 * that moment, not an instance of this class.
		 */
		private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

		@Override
		public boolean verify(final String hostname, final SSLSession session) {
			return PLATFORM_VERIFIER.verify(hostname, session);
		}
	}

	/**
	 * Hands every certificate check to the first X509TrustManager offered by the platform's
	 * default TrustManagerFactory.
	 */
	private static class RPGTrustManager implements X509TrustManager {
		private final X509TrustManager delegate;

		RPGTrustManager() throws GeneralSecurityException {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store.
			tmf.init((KeyStore) null);
			X509TrustManager found = null;
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					found = (X509TrustManager) tm;
					break;
				}
			}
			// Construction fails if the factory offers no X509 manager, and getSecureConnection
			// then reports the request as failed.
			if (found == null) {
				throw new GeneralSecurityException("No X509TrustManager available");
			}
			delegate = found;
		}

		@Override
		public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
			delegate.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
			delegate.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return delegate.getAcceptedIssuers();
		}
	}

	/**
	 * Adds the fixed verification key and device identifier to the given map, overwriting any
	 * entries with the same keys. It returns that same map, so callers also see these entries
	 * afterwards.
	 */
	private static HashMap<String, String> loadStaticParams(HashMap<String, String> params) {
		params.put("verificationkey", "VERIFICATION_KEY");
		params.put("imei_Number", SIGConstants.DEVICE_IDENTIFIER);
		return params;
	}
}
