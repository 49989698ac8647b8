/*
 * Stand-in for the game server. It speaks HTTPS on 127.0.0.1 with the JDK's HttpsServer and a
 * self-signed key that the JDK's keytool makes at each start, keeps every player in memory and
 * answers each page the client posts (GameWorld) as a SIGServerResponse written with Gson.
 * Runs and tests point the client at it with the system property sig.server.url = getUrl().
 */
package com.zenlenix.sig.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zenlenix.sig.engine.dto.SIGServerResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServerStandIn {

	/** The path the client posts to, as in its production address. */
	public static final String PATH = "/client/ControllerPage.aspx";

	private static final String TRUST_PASSWORD = "sig-server-trust";

	private final Gson gson = new Gson();
	private final GameWorld world = new GameWorld();
	private HttpsServer server;

	/**
	 * Starts on a free port of 127.0.0.1 and returns the address to set as sig.server.url.
	 */
	public synchronized String start() throws Exception {
		if (server == null) {
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			server.createContext(PATH, this::handle);
			server.start();
		}
		return getUrl();
	}

	public synchronized String getUrl() {
		return "https://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/**
	 * A player who played before on the phone of the device id, as a test sets the scene: registered
	 * under the name, with the experience earned (and the level it makes) and the stars left.
	 */
	public void addPlayer(String pDeviceId, String pName, int pExperience, int pStars) {
		world.addPlayer(pDeviceId, pName, pExperience, pStars);
	}

	/** A key pair made by keytool in a temporary folder, loaded and the folder removed. */
	private static SSLContext sslContext() throws Exception {
		File dir = Files.createTempDirectory("sig-server").toFile();
		File store = new File(dir, "key.p12");
		char[] password = UUID.randomUUID().toString().toCharArray();
		try {
			Process keytool = new ProcessBuilder(keytool(), "-genkeypair", "-alias", "server", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1",
					"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(password),
					"-keypass", new String(password)).redirectErrorStream(true).start();
			String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed: " + output);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, password);
			}
			trustInThisProcess(keys.getCertificate("server"));
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(managers.getKeyManagers(), null, new SecureRandom());
			return context;
		} finally {
			store.delete();
			dir.delete();
		}
	}

	/**
	 * The client checks the server's certificate against the platform's trust store, so this
	 * process's trust store is the self-signed certificate: a trusted CA stands for it in use.
	 */
	private static void trustInThisProcess(Certificate pCertificate) throws Exception {
		File trustFile = File.createTempFile("sig-server-trust", ".p12");
		trustFile.deleteOnExit();
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("server", pCertificate);
		try (OutputStream out = new FileOutputStream(trustFile)) {
			trust.store(out, TRUST_PASSWORD.toCharArray());
		}
		System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
	}

	private static String keytool() {
		for (String home : new String[] { System.getProperty("java.home"), System.getenv("JAVA_HOME") }) {
			if (home != null && new File(home, "bin/keytool").canExecute()) {
				return new File(home, "bin/keytool").getPath();
			}
		}
		return "keytool";
	}

	private void handle(HttpExchange exchange) throws IOException {
		GameWorld.Form form = new GameWorld.Form();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		if (!form.values.containsKey("imei_Number") && exchange.getRequestHeaders().containsKey("imei_Number")) {
			form.values.put("imei_Number", exchange.getRequestHeaders().getFirst("imei_Number"));
		}
		GameWorld.Answer answer;
		try {
			answer = world.answer(form);
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = new GameWorld.Answer(false, 0, "Server error: " + e, null);
		}
		byte[] json = gson.toJson(response(answer)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, json.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(json);
		}
	}

	/** The answer as the client's SIGServerResponse, so that every name is the client's field name. */
	private SIGServerResponse response(GameWorld.Answer answer) {
		JsonObject object = new JsonObject();
		object.addProperty("status", answer.status);
		object.addProperty("statusCode", answer.code);
		object.addProperty("message", answer.message);
		if (answer.data != null) {
			object.add("data", gson.toJsonTree(answer.data));
		}
		return gson.fromJson(object, SIGServerResponse.class);
	}
}
