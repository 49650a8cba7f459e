/*
 * Stand-in for the app's server (api.example, content.example, callshow.example, server.example),
 * which can't be had. It answers the app's `/client/<name>!<action>.action` calls from its own
 * state (users, gold, orders) and from stubs/server/catalog.json, and serves the files under
 * stubs/server/media; each folder two levels down (media/video/v1) is served zipped (v1.zip).
 * The app's URLs stay as written: useAsProxy() points the JVM's http.proxyHost/http.proxyPort at
 * this server, so requests come in proxy form (absolute URI).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
	static final Set<String> HOSTS = Set.of("api.example", "content.example", "callshow.example", "server.example");
	static final int PAGE_SIZE = 9;

	private final HttpServer http;
	private final Path media;
	private final Map<String, Object> catalog;
	private final Map<String, byte[]> zips = new HashMap<>();
	private final Map<String, Integer> gold = new HashMap<>();
	private int lastUserId = 10000;
	private int lastOrder = 0;
	private volatile boolean failing;

	@SuppressWarnings("unchecked")
	private StubServer(int port) throws IOException {
		Path dir = Paths.get(System.getProperty("stubserver.dir", "stubs/server"));
		media = dir.resolve("media").toAbsolutePath().normalize();
		catalog = (Map<String, Object>) new Json(Files.readString(dir.resolve("catalog.json"))).value();
		try (Stream<Path> dirs = Files.walk(media)) {
			for (Path d : (Iterable<Path>) dirs.filter(p -> Files.isDirectory(p)
					&& media.relativize(p).getNameCount() >= 2)::iterator) {
				zips.put("/media/" + media.relativize(d).toString().replace('\\', '/') + ".zip", zip(d));
			}
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public synchronized void setGold(String userId, int amount) {
		gold.put(userId, amount);
	}

	public synchronized int gold(String userId) {
		return gold.getOrDefault(userId, -1);
	}

	public void setFailing(boolean failing) {
		this.failing = failing;
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] body;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost()
					: String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			String path = uri.getPath();
			Map<String, String> params = new HashMap<>();
			form(uri.getRawQuery(), params);
			form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			if (failing) {
				code = 500;
				body = "server error".getBytes();
			} else {
				body = !HOSTS.contains(host) ? null
						: path.startsWith("/client/") && path.endsWith(".action")
								? action(path.substring(8, path.length() - 7), params) : file(path);
				if (body == null) {
					code = 404;
					body = "not found".getBytes();
				}
			}
		} catch (RuntimeException e) {
			code = 400;
			body = "-1".getBytes();
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void form(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) params.put(URLDecoder.decode(pair, StandardCharsets.UTF_8), "");
			else params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private byte[] action(String name, Map<String, String> p) {
		String answer;
		switch (name) {
		case "user!login": answer = login(p.get("userId")); break;
		case "gold!query": answer = query(p.get("userId")); break;
		case "gold!buy": answer = buy(p.get("userId"), Integer.parseInt(p.get("goldNum"))); break;
		case "order!genALIOrder": answer = order(false, p.get("buyId"), p.get("userId")); break;
		case "order!genWXOrder": answer = order(true, p.get("buyId"), p.get("userId")); break;
		case "version!getDatas": answer = Json.write(catalog.get("version")); break;
		case "ui!getDatas": answer = Json.write(catalog.get("ui")); break;
		default:
			answer = name.endsWith("!getDatas") ? page(name.substring(0, name.length() - 9), p.get("currentPage")) : null;
		}
		return answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
	}

	/** The caller's id when known, else a new user with no gold. */
	private synchronized String login(String userId) {
		if (userId != null && gold.containsKey(userId)) return userId;
		do userId = String.valueOf(++lastUserId); while (gold.containsKey(userId));
		gold.put(userId, 0);
		return userId;
	}

	private synchronized String query(String userId) {
		Integer balance = userId == null ? null : gold.get(userId);
		return balance == null ? "-1" : balance.toString();
	}

	/** 200 = bought and deducted; -1 = unknown user or bad amount; -2 = balance too small. */
	private synchronized String buy(String userId, int cost) {
		Integer balance = userId == null ? null : gold.get(userId);
		if (balance == null || cost < 0) return "-1";
		if (balance < cost) return "-2";
		gold.put(userId, balance - cost);
		return "200";
	}

	/** A new order for buyId (an amount in catalog "recharge"); -1 for an unknown buyId or user. */
	@SuppressWarnings("unchecked")
	private synchronized String order(boolean wx, String buyId, String userId) {
		Object amount = ((Map<String, Object>) catalog.get("recharge")).get(buyId);
		if (amount == null || userId == null || !gold.containsKey(userId)) return "-1";
		String orderNo = String.format("%d%06d", System.currentTimeMillis(), ++lastOrder);
		if (wx) {
			Map<String, Object> o = new LinkedHashMap<>((Map<String, Object>) catalog.get("wxpay"));
			o.put("prepay_id", "wx" + orderNo);
			o.put("package_value", "Sign=WXPay");
			o.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
			o.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
			return Json.write(o);
		}
		Map<String, Object> ali = (Map<String, Object>) catalog.get("alipay");
		return String.format("partner=\"%s\"&seller_id=\"%s\"&out_trade_no=\"%s\"&subject=\"gold\""
				+ "&body=\"user %s\"&total_fee=\"%s.00\"", ali.get("partner"), ali.get("seller_id"), orderNo,
				userId, amount);
	}

	/** Page n (from 1) of a catalog tab: PAGE_SIZE cards, fewer on the last page. */
	@SuppressWarnings("unchecked")
	private String page(String tab, String currentPage) {
		Map<String, Object> t = (Map<String, Object>) catalog.get(tab);
		if (t == null) return null;
		List<Object> all = (List<Object>) t.get("contents");
		int from = (currentPage == null ? 0 : Integer.parseInt(currentPage) - 1) * PAGE_SIZE;
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("code", 200);
		answer.put("type", t.get("type"));
		answer.put("contents", all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
		return Json.write(answer);
	}

	private byte[] file(String path) {
		byte[] zipped = zips.get(path);
		if (zipped != null) return zipped;
		Path f = media.resolve(path.replaceFirst("^/media/", "")).normalize();
		try {
			return path.startsWith("/media/") && f.startsWith(media) && Files.isRegularFile(f)
					? Files.readAllBytes(f) : null;
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] zip(Path dir) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.list(dir)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				zip.putNextEntry(new ZipEntry(f.getFileName().toString()));
				zip.write(Files.readAllBytes(f));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.port());
	}

	/** Just enough JSON for catalog.json (objects, arrays, strings, integers) and the answers. */
	static final class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			space();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<>();
				if (!close('}')) do {
					space();
					String key = string();
					space();
					// Any single character is skipped here as the key separator, with no check
					// that it is a colon as JSON requires.
					i++;
					map.put(key, value());
					space();
				} while (s.charAt(i++) == ',');
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				if (!close(']')) do {
					list.add(value());
					space();
				} while (s.charAt(i++) == ',');
				return list;
			}
			if (c == '"') return string();
			// Numbers are read only as a run of minus signs and digits, so a JSON fraction or
			// exponent is not read in full, and the literals true, false and null give an empty
			// run that Long.valueOf rejects with a NumberFormatException.
			int start = i;
			while (i < s.length() && "-0123456789".indexOf(s.charAt(i)) >= 0) i++;
			return Long.valueOf(s.substring(start, i));
		}

		private boolean close(char end) {
			i++;
			space();
			if (s.charAt(i) != end) return false;
			i++;
			return true;
		}

		private void space() {
			while (Character.isWhitespace(s.charAt(i))) i++;
		}

		private String string() {
			StringBuilder b = new StringBuilder();
			for (i++; s.charAt(i) != '"'; i++) {
				char c = s.charAt(i);
				if (c == '\\') {
					c = s.charAt(++i);
					if (c == 'u') {
						c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
						i += 4;
					} else if (c == 'n') c = '\n';
				}
				b.append(c);
			}
			i++;
			return b.toString();
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(b, v);
			return b.toString();
		}

		private static void write(StringBuilder b, Object v) {
			if (v instanceof Map) {
				String sep = "{";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					b.append(sep);
					write(b, e.getKey());
					b.append(':');
					write(b, e.getValue());
					sep = ",";
				}
				b.append(sep.equals("{") ? "{}" : "}");
			} else if (v instanceof List) {
				String sep = "[";
				for (Object o : (List<?>) v) {
					b.append(sep);
					write(b, o);
					sep = ",";
				}
				b.append(sep.equals("[") ? "[]" : "]");
			} else if (v instanceof String) {
				b.append('"');
				for (char c : ((String) v).toCharArray()) {
					if (c == '"' || c == '\\') b.append('\\').append(c);
					else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
					else b.append(c);
				}
				b.append('"');
			} else {
				b.append(v);
			}
		}
	}
}
