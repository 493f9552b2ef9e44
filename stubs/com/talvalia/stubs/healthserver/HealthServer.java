/*
 * Answers come only from the data file read once at start. Dispatch looks at the last path segment
 * alone, and form fields in the body override query fields of the same name.
 */
package com.talvalia.stubs.healthserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's health server (http://203.0.113.10:8080/oldlauncherserver/), which can't
 * be had. It runs on this machine, at 127.0.0.1, and answers the health screens from its own data
 * file, health-data.json beside this class: the lists and items of each kind (zixun = consult,
 * zhishi = knowledge, shipu = recipe, shiliao = diet) and the ads.
 * <p>
 * The app is pointed at it by the system property "olderlancher.server" set to {@link #baseUrl()}
 * (read once, when HttpPoster loads). Lists answer {"code":1000,"data":[...]}, items
 * {"code":1000,"data":{...}}; an id it does not hold, or a request without "requesthealder",
 * answers {"code":1001}. getshiliaodetail.do and getadpage.do are web pages, loaded with GET;
 * getadimage.do is an ad's image, a plain placeholder PNG beside this class.
 * <p>
 * It also stands for the articles' image host (http://www.yi18.net/): under /img/ it answers each
 * image path that its data names with article.png, a plain placeholder beside this class, and any
 * other path with 404. The app is pointed at it by "olderlancher.images" set to {@link #imagesUrl()}.
 * Run it alone with: java -cp ... com.talvalia.stubs.healthserver.HealthServer [port]
 */
public class HealthServer implements HttpHandler {

	public static final String PROPERTY = "olderlancher.server";
	public static final String IMAGES_PROPERTY = "olderlancher.images";
	public static final int OK = 1000;
	public static final int NO_DATA = 1001;

	private final HttpServer server;
	private final JsonObject data;

	private HealthServer(HttpServer server, JsonObject data) {
		this.server = server;
		this.data = data;
	}

	/**
	 * Starts a server on the given port of 127.0.0.1, or on a free one for port 0.
	 */
	public static HealthServer start(int port) throws IOException {
		JsonObject data;
		try (Reader in = new InputStreamReader(
				HealthServer.class.getResourceAsStream("health-data.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		HttpServer http = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		HealthServer healthServer = new HealthServer(http, data);
		http.createContext("/oldlauncherserver/", healthServer);
		http.createContext("/img/", healthServer::articleImage);
		http.start();
		return healthServer;
	}

	/** The address the app's health URLs start with, ending in /oldlauncherserver/. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/oldlauncherserver/";
	}

	/** The address the articles' image paths (img/...) are put after. */
	public String imagesUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
			form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)));
			// The app sends its "MODEL,SDK,RELEASE" line as requesthealder with every request; the
			// ad page, opened from the ad's own link, has none.
			boolean fromApp = form.containsKey("requesthealder");
			switch (path.substring(path.lastIndexOf('/') + 1)) {
			case "getzixunlist.do": answer(exchange, fromApp ? data.get("zixun") : null); break;
			case "getzhishilist.do": answer(exchange, fromApp ? data.get("zhishi") : null); break;
			case "getshipulist.do": answer(exchange, fromApp ? data.get("shipu") : null); break;
			case "getshiliaolist.do": answer(exchange, fromApp ? data.get("shiliao") : null); break;
			case "getadlist.do": answer(exchange, fromApp ? ads() : null); break;
			case "getzixundetail.do": answer(exchange, fromApp ? item("zixun", "id", form) : null); break;
			case "getzhishidetail.do": answer(exchange, fromApp ? item("zhishi", "id", form) : null); break;
			case "getshipudetail.do": answer(exchange, fromApp ? item("shipu", "id", form) : null); break;
			case "getshiliaodetail.do": page(exchange, fromApp ? item("shiliao", "id", form) : null); break;
			case "getadpage.do": page(exchange, item("ads", "adid", form)); break;
			case "getadimage.do": image(exchange, item("ads", "adid", form)); break;
			default: send(exchange, 404, "text/plain", "not found");
			}
		} finally {
			exchange.close();
		}
	}

	/** An article's image: the placeholder for a path that a consult, knowledge or recipe item names. */
	private void articleImage(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			for (String kind : new String[] {"zixun", "zhishi", "shipu"}) {
				for (JsonElement element : data.getAsJsonArray(kind)) {
					if (element.getAsJsonObject().get("img").getAsString().equals(path)) {
						try (InputStream in = HealthServer.class.getResourceAsStream("article.png")) {
							send(exchange, 200, "image/png", in.readAllBytes());
						}
						return;
					}
				}
			}
			send(exchange, 404, "text/plain", "not found");
		} finally {
			exchange.close();
		}
	}

	/** The ads, each with its "adpage" and "adimage" pointing at this server's page and image for it. */
	private JsonElement ads() {
		JsonArray ads = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("ads")) {
			JsonObject ad = element.getAsJsonObject().deepCopy();
			// Ad links are rebuilt on every list request to point at this local server's own port,
			// not at the app's real server.
			ad.addProperty("adpage", baseUrl() + "getadpage.do?adid=" + ad.get("adid").getAsInt());
			ad.addProperty("adimage", baseUrl() + "getadimage.do?adid=" + ad.get("adid").getAsInt());
			ads.add(ad);
		}
		return ads;
	}

	/** The item of the kind whose idKey matches the form field of that name, or null. */
	private JsonElement item(String kind, String idKey, Map<String, String> form) {
		if (form.get(idKey) == null) {
			return null;
		}
		for (JsonElement element : data.getAsJsonArray(kind)) {
			if (element.getAsJsonObject().get(idKey).getAsString().equals(form.get(idKey).trim())) {
				return element;
			}
		}
		return null;
	}

	private static void answer(HttpExchange exchange, JsonElement found) throws IOException {
		JsonObject body = new JsonObject();
		body.addProperty("code", found == null ? NO_DATA : OK);
		if (found != null) {
			body.add("data", found);
		}
		send(exchange, 200, "application/json", body.toString());
	}

	private static void page(HttpExchange exchange, JsonElement found) throws IOException {
		if (found == null) {
			send(exchange, 404, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
					+ "</head><body><p>没有找到这一页</p></body></html>");
			return;
		}
		JsonObject item = found.getAsJsonObject();
		String title = item.get("title").getAsString();
		send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
				+ title + "</title></head><body><h1>" + title + "</h1>"
				+ item.get("message").getAsString() + "</body></html>");
	}

	private static void image(HttpExchange exchange, JsonElement found) throws IOException {
		if (found == null) {
			send(exchange, 404, "text/plain", "not found");
			return;
		}
		try (InputStream in = HealthServer.class.getResourceAsStream(
				found.getAsJsonObject().get("image").getAsString())) {
			send(exchange, 200, "image/png", in.readAllBytes());
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String body)
			throws IOException {
		send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	/** Decodes an application/x-www-form-urlencoded string (a form body or a query). */
	private static Map<String, String> parseForm(String encoded) {
		Map<String, String> form = new HashMap<String, String>();
		if (encoded == null || encoded.isEmpty()) {
			return form;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		HealthServer healthServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("-D" + PROPERTY + "=" + healthServer.baseUrl());
		System.out.println("-D" + IMAGES_PROPERTY + "=" + healthServer.imagesUrl());
	}
}
