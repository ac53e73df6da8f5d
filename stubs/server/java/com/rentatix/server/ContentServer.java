/*
 * A small working replacement for the app's content server, which can't be had here. It serves
 * the endpoints that the app calls, and only those, from memory: users, channels, auras, overlays,
 * worlds, the aura sync, usage and error events, screenshots, the help page and the instrument
 * uploads. Sign-in (/token, /guests) is a plain stand-in: it issues tokens that it then checks, and
 * its token answer hands out this server's own address for every server type.
 *
 * Start: mvn -q -B test-compile exec:java -Dexec.mainClass=com.rentatix.server.ContentServer
 *        -Dexec.classpathScope=test [-Dexec.args=PORT]
 */
package com.rentatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentServer {
	/** A failed request: the status and the error the app reads. */
	static final class Failure extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;
		final String error;

		Failure(int status, String error, String description) {
			super(description);
			this.status = status;
			this.error = error;
		}
	}

	/** One request: its parameters (query string, form or multipart fields) and file parts with their types. */
	static final class Call {
		final String method;
		final String path;
		final Map<String, List<String>> params = new HashMap<String, List<String>>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		/** each file part's content type, or the one its file name implies when it names none in particular */
		final Map<String, String> fileTypes = new HashMap<String, String>();
		String user;

		Call(String method, String path) {
			this.method = method;
			this.path = path;
		}

		String get(String name) {
			List<String> values = params.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		List<String> all(String name) {
			List<String> values = params.get(name);
			return values == null ? new ArrayList<String>() : values;
		}

		String need(String name) throws Failure {
			String value = get(name);
			if (value == null || value.length() == 0) {
				throw new Failure(400, "invalid_request", "missing " + name);
			}
			return value;
		}

		int number(String name, int otherwise) {
			String value = get(name);
			return value == null ? otherwise : Integer.parseInt(value);
		}
	}

	/** What a route answers: JSON, raw bytes, or a redirect. */
	static final class Answer {
		final int status;
		final String type;
		final byte[] body;
		final String location;

		Answer(int status, String type, byte[] body, String location) {
			this.status = status;
			this.type = type;
			this.body = body;
			this.location = location;
		}

		static Answer json(Object value) {
			return new Answer(200, "application/json", value.toString().getBytes(StandardCharsets.UTF_8), null);
		}

		static Answer bytes(byte[] body, String type) {
			return new Answer(200, type, body, null);
		}

		static Answer redirect(String location) {
			return new Answer(302, "text/plain", new byte[0], location);
		}
	}

	private final HttpServer server;
	final Store store;

	public ContentServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newFixedThreadPool(4));
		store = new Store();
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws Exception {
		ContentServer server = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.start();
		System.out.println("Content server listening on " + server.baseUrl());
	}

	public void start() {
		server.start();
		store.baseUrl = baseUrl();
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public Store getStore() {
		return store;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			Call call = read(exchange);
			call.user = store.userFor(exchange.getRequestHeaders().getFirst("Authorization"));
			synchronized (store) {
				answer = store.route(call);
			}
		} catch (Failure failure) {
			JSONObject error = new JSONObject();
			try {
				error.put("error", failure.error);
				error.put("error_description", failure.getMessage());
			} catch (JSONException e) {
				throw new IOException(e);
			}
			answer = new Answer(failure.status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8), null);
		} catch (RuntimeException | JSONException e) {
			answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
		if (answer.location != null) {
			exchange.getResponseHeaders().set("Location", answer.location);
		}
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		// No kept-alive connections: a client holds none that outlives a server stopped and started again.
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer.body);
		out.close();
	}

	private static Call read(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
		parseForm(exchange.getRequestURI().getRawQuery(), call.params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), call.params);
		}
		return call;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static void parseForm(String form, Map<String, List<String>> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			params.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
		}
	}

	/** Splits a multipart body at its boundary: named text fields become params, file parts files (and their types). */
	static void parseMultipart(byte[] body, String boundary, Call call) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, mark, 0);
		while (start >= 0) {
			int headersStart = start + mark.length + 2;
			int next = indexOf(body, mark, headersStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name");
			if (attribute(headers, "filename") != null) {
				call.files.put(name, content);
				int at = headers.toLowerCase().indexOf("content-type:");
				String type = at < 0 ? "application/octet-stream" : headers.substring(at + 13).split("[;\r\n]")[0].trim();
				call.fileTypes.put(name, type.equals("application/octet-stream") ? URLConnection.guessContentTypeFromName(attribute(headers, "filename")) : type);
			} else {
				call.params.computeIfAbsent(name, k -> new ArrayList<String>()).add(new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + name.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String base64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	static JSONArray array(List<?> items) {
		JSONArray array = new JSONArray();
		for (Object item : items) {
			array.put(item);
		}
		return array;
	}
}
