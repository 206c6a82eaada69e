/*
 * Stand-in for the app's servers (the encrypted channel feed, the status file, the stats counter,
 * the token and register API, stream pages, streams and channel icons), on 127.0.0.1, served by
 * NanoHTTPD. It serves what the data folder it is given holds, and answers each request from what
 * it asks:
 *   /feed/NAME  the file NAME, encrypted the way MySecurity decrypts it
 *   /token      an X-TOKEN header with a token it issues; /fptplay* streams need one in ?token=
 *   /register, /amu   counted, empty answer
 *   /NAME       the file NAME as it is (404 when missing)
 * "${server}" in a text file stands for this server's own address. Every request is kept in
 * requests, as "METHOD /path?query X-DID=value".
 */
package com.veldavan.stubs;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TvServer extends NanoHTTPD {
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
	private final SecureRandom random = new SecureRandom();
	private final Path data;
	private final String key;

	/** Starts the server; stop() ends it. */
	public TvServer(Path data, String key) throws IOException {
		super("127.0.0.1", 0);
		this.data = data.toAbsolutePath().normalize();
		this.key = key;
		// The app rewrites "500" and "1000" anywhere in a stream URL (its quality switch), so the
		// port is one whose digits hold neither.
		do {
			stop();
			start(5000, true);
		} while (url("").contains("500") || url("").contains("1000"));
	}

	public String url(String path) {
		return "http://127.0.0.1:" + getListeningPort() + path;
	}

	@Override
	public Response serve(IHTTPSession session) {
		String path = session.getUri();
		String query = session.getQueryParameterString();
		requests.add(session.getMethod() + " " + path + (query == null ? "" : "?" + query)
				+ " X-DID=" + session.getHeaders().get("x-did"));
		try {
			if (session.getMethod() == Method.POST)
				session.parseBody(new HashMap<String, String>());
			if (path.equals("/token")) {
				Response response = newFixedLengthResponse("");
				response.addHeader("X-TOKEN", issueToken());
				return response;
			}
			if (path.equals("/register") || path.equals("/amu"))
				return newFixedLengthResponse("");
			boolean feed = path.startsWith("/feed/");
			Path file = data.resolve(path.substring(feed ? 6 : 1)).normalize();
			if (!file.startsWith(data) || !Files.isRegularFile(file))
				return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
			if (path.startsWith("/fptplay") && !hasToken(query))
				return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "no token");
			byte[] body = Files.readAllBytes(file);
			if (path.endsWith(".png"))
				return newFixedLengthResponse(Response.Status.OK, "image/png",
						new java.io.ByteArrayInputStream(body), body.length);
			String text = new String(body, StandardCharsets.UTF_8).replace("${server}", url(""));
			return newFixedLengthResponse(Response.Status.OK, path.endsWith(".html") ? MIME_HTML
					: MIME_PLAINTEXT, feed ? encrypt(text) : text);
		} catch (Exception e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
		}
	}

	/** Letters only, so that the app's quality rewrite leaves it whole. */
	private String issueToken() {
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < 24; i++)
			token.append((char) ('a' + random.nextInt(26)));
		tokens.add(token.toString());
		return token.toString();
	}

	private boolean hasToken(String query) {
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith("token=") && tokens.contains(pair.substring(6)))
					return true;
		return false;
	}

	/** AES/CBC/PKCS5Padding under SHA-256 of the key text, the random IV first, in Base64. */
	private String encrypt(String text) throws Exception {
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		byte[] raw = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(sealed, 0, out, iv.length, sealed.length);
		return Base64.getEncoder().encodeToString(out);
	}
}
