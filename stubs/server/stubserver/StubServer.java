package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixraro.mgp.sdk.mbi.config.ServerAddress;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the servers the program talks to (the CYMG gateway, the log upload servlet, the
 * login SDK's servers): a plain HTTP server on 127.0.0.1 that answers each route from what was
 * posted. Each area installs its routes from its own class; {@link #start()} points the
 * program's address setting ({@code mgp.server}) at it.
 */
public class StubServer {

	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	/** One request as it arrived. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> query = new LinkedHashMap<String, String>();
		public final Map<String, String> headers = new LinkedHashMap<String, String>();
		public final byte[] body;

		Request(HttpExchange exchange) throws IOException {
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getPath();
			String raw = exchange.getRequestURI().getRawQuery();
			if (raw != null) {
				decodeForm(raw, query);
			}
			for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
				headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
			}
			body = readAll(exchange.getRequestBody());
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		public boolean isMultipart() {
			String type = header("Content-Type");
			return type != null && type.startsWith("multipart/");
		}

		/** Query, form fields or top-level JSON members, whichever the request carries. */
		public Map<String, String> params() throws JSONException {
			Map<String, String> all = new LinkedHashMap<String, String>(query);
			String type = header("Content-Type");
			String text = text().trim();
			if (text.startsWith("{")) {
				JSONObject json = new JSONObject(text);
				for (java.util.Iterator<String> keys = json.keys(); keys.hasNext();) {
					String key = keys.next();
					all.put(key, String.valueOf(json.get(key)));
				}
			} else if (isMultipart()) {
				for (Part part : parts()) {
					if (part.fileName == null) {
						all.put(part.name, new String(part.data, StandardCharsets.UTF_8));
					}
				}
			} else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				decodeForm(text, all);
			}
			return all;
		}

		/** The parts of a multipart body. */
		public List<Part> parts() {
			List<Part> parts = new ArrayList<Part>();
			String type = header("Content-Type");
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
			byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, mark, 0);
			while (at >= 0) {
				int headStart = at + mark.length + 2;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
				int next = indexOf(body, mark, headStart);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
				Part part = new Part();
				part.name = attribute(head, "name");
				part.fileName = attribute(head, "filename");
				int end = next - 2;
				part.data = new byte[Math.max(0, end - (headEnd + 4))];
				System.arraycopy(body, headEnd + 4, part.data, 0, part.data.length);
				parts.add(part);
				at = next;
			}
			return parts;
		}
	}

	/** One multipart part; {@code fileName} is null for a plain field. */
	public static class Part {
		public String name;
		public String fileName;
		public byte[] data;
	}

	public static class Reply {
		public final int status;
		public final String contentType;
		public final String body;

		public Reply(int status, String contentType, String body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply json(Object json) {
			return new Reply(200, "application/json; charset=UTF-8", String.valueOf(json));
		}

		public static Reply html(String html) {
			return new Reply(200, "text/html; charset=UTF-8", html);
		}

		public static Reply status(int status, String body) {
			return new Reply(status, "text/plain; charset=UTF-8", body);
		}
	}

	private final HttpServer server;
	private final String previousAddress = System.getProperty(ServerAddress.PROPERTY);
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	/** Every request handled, oldest first. */
	public final List<Request> requests = new ArrayList<Request>();

	private StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	/** Starts a server with every area's routes and points the address setting at it. */
	public static StubServer start() throws IOException {
		StubServer stub = new StubServer();
		UploadRoutes.install(stub);
		EfunRoutes.install(stub);
		PayRoutes.install(stub);
		EfunExtrasRoutes.install(stub);
		AccountRoutes.install(stub);
		CtsRoutes.install(stub);
		System.setProperty(ServerAddress.PROPERTY, stub.url());
		return stub;
	}

	public void stop() {
		if (previousAddress == null) {
			System.clearProperty(ServerAddress.PROPERTY);
		} else {
			System.setProperty(ServerAddress.PROPERTY, previousAddress);
		}
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The route answering {@code path}, e.g. for a test's route to hand requests on to. */
	public Route route(String path) {
		return routes.get(path);
	}

	/** The requests that reached {@code path}. */
	public synchronized List<Request> requestsTo(String path) {
		List<Request> found = new ArrayList<Request>();
		for (Request r : requests) {
			if (r.path.equals(path)) {
				found.add(r);
			}
		}
		return found;
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = new Request(exchange);
			synchronized (this) {
				requests.add(request);
			}
			Route route = routes.get(request.path);
			reply = route == null ? Reply.status(404, "no route " + request.path) : route.handle(request);
		} catch (Exception e) {
			reply = Reply.status(500, String.valueOf(e));
		}
		byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static void decodeForm(String text, Map<String, String> into) {
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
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

	static int indexOf(byte[] data, byte[] mark, int from) {
		outer: for (int i = from; i <= data.length - mark.length; i++) {
			for (int j = 0; j < mark.length; j++) {
				if (data[i + j] != mark[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String attribute(String head, String name) {
		String key = " " + name + "=\"";
		int at = head.indexOf(key);
		if (at < 0) {
			key = ";" + name + "=\"";
			at = head.indexOf(key);
		}
		if (at < 0) {
			return null;
		}
		int start = at + key.length();
		return head.substring(start, head.indexOf('"', start));
	}
}
