package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server's own rules that the app's buy, login and list jobs rest on. */
public class StubServerTest {
	private StubServer server;

	@Before
	public void setUp() throws IOException {
		server = StubServer.start(0);
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static String call(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void loginKeepsAKnownUserAndGivesOthersANewId() throws IOException {
		String login = "http://api.example/client/user!login.action";
		String id = call(login, "imei=1&tel=2&apk_version=1.0&apk_mark=HS");
		assertEquals(id, call(login, "imei=1&tel=2&userId=" + id + "&apk_version=1.0&apk_mark=HS"));
		assertNotEquals(id, call(login, "imei=1&tel=2&userId=unknown&apk_version=1.0&apk_mark=HS"));
		assertEquals("0", call("http://server.example/client/gold!query.action", "userId=" + id));
	}

	@Test
	public void buyRefusesAShortBalanceAndDeductsACoveredOne() throws IOException {
		String id = call("http://api.example/client/user!login.action", "imei=1");
		server.setGold(id, 15);
		String buy = "http://callshow.example/client/gold!buy.action";
		assertNotEquals("200", call(buy, "userId=" + id + "&resTitle=Red&goldNum=20"));
		assertEquals(15, server.gold(id));
		assertEquals("200", call(buy, "userId=" + id + "&resTitle=Red&goldNum=10"));
		assertEquals("5", call("http://server.example/client/gold!query.action", "userId=" + id));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pagesHoldNineCardsAndTheLastOneTheRest() throws IOException {
		String pic = "http://content.example/client/pic!getDatas.action?currentPage=";
		Map<String, Object> first = (Map<String, Object>) new StubServer.Json(call(pic + 1, null)).value();
		Map<String, Object> second = (Map<String, Object>) new StubServer.Json(call(pic + 2, null)).value();
		assertEquals(200L, first.get("code"));
		assertEquals(9, ((List<Object>) first.get("contents")).size());
		int rest = ((List<Object>) second.get("contents")).size();
		assertTrue(rest > 0 && rest < 9);
	}
}
