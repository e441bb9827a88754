// Stand-in for the two servers the app names and that can't be had here: the numerology API
// (GET /api/NumerologyAPI.php, the reading computed from the request) and the registration
// endpoint (POST /api/subscribe, addresses kept in memory). Start: java stubs/server/StandInServer.java PORT
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
	public static final List<String> subscribers = new CopyOnWriteArrayList<String>();

	private static final String[] MEANINGS = {"leadership", "partnership", "expression", "stability",
			"freedom", "responsibility", "reflection", "ambition", "compassion"};

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/subscribe", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String email = params(new String(ex.getRequestBody().readAllBytes(), "UTF-8")).getOrDefault("email", "");
				if (email.isEmpty()) {
					reply(ex, 400, "{\"error\":\"an email is required\"}");
					return;
				}
				subscribers.add(email);
				System.out.println("subscribed: " + email);
				reply(ex, 200, "{}");
			}
		});
		server.createContext("/api/NumerologyAPI.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> q = params(ex.getRequestURI().getRawQuery());
				String name = q.getOrDefault("name", "");
				String dayMonth = q.getOrDefault("day", "") + q.getOrDefault("month", "");
				String year = q.getOrDefault("year", "");
				int nameNumber = 0;
				for (char c : name.toLowerCase().toCharArray()) {
					if (c >= 'a' && c <= 'z') {
						nameNumber += (c - 'a') % 9 + 1;
					}
				}
				if (nameNumber == 0 || digitSum(dayMonth) == 0 || digitSum(year) == 0) {
					reply(ex, 400, "{\"error\":\"a name and a birth date are required\"}");
					return;
				}
				reply(ex, 200, "{\"name\":" + quote(name)
						+ ",\"namereading\":" + reading("name number", nameNumber)
						+ ",\"birthdatereading\":" + reading("birth date number", digitSum(dayMonth + year))
						+ ",\"pyreading\":" + reading("personal year number", digitSum(dayMonth + Calendar.getInstance().get(Calendar.YEAR))) + "}");
			}
		});
		server.start();
		return server;
	}

	private static String reading(String what, int number) {
		while (number > 9) {
			number = digitSum(Integer.toString(number));
		}
		return quote("Your " + what + " is " + number + ": " + MEANINGS[number - 1] + ".");
	}

	private static int digitSum(String s) {
		int sum = 0;
		for (char c : s.toCharArray()) {
			sum += Character.isDigit(c) ? c - '0' : 0;
		}
		return sum;
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
		}
		return map;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replaceAll("[\\x00-\\x1f]", " ") + "\"";
	}

	private static void reply(HttpExchange ex, int status, String json) throws IOException {
		byte[] body = json.getBytes("UTF-8");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
