/*
 * Stand-in for the shop's server (not rebuilt). It holds no data of its own: started with a data
 * folder and a loopback port, it answers each request with the bytes of one file of that folder,
 * chosen by the request's path:
 *   /App/GetSqList                 -> <data>/App/GetSqList
 *   /index.php?app=A&act=B&...     -> <data>/index.php/A/B   (<data>/index.php/A without act,
 *                                     or <data>/index.php/A/index when A is a folder)
 * and 404 when there is no such file. The app reaches it through the JVM proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>). Each request (method, URL, body) is kept and
 * printed so that a test or a person can see what the app sent.
 */
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ShopServer implements HttpHandler {
	/** One request as the app sent it. */
	public static class Request {
		public final String method;
		public final String url;
		public final String body;

		Request(String method, String url, String body) {
			this.method = method;
			this.url = url;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + url + (body.isEmpty() ? "" : " body=" + body);
		}
	}

	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private final File data;
	private final HttpServer server;

	public ShopServer(File data, int port) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	private int getPort() {
		return server.getAddress().getPort();
	}

	/** Sends every http request of this JVM to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	/** The file that answers a request for this URL. */
	private File fileFor(URI uri) {
		String path = uri.getPath();
		if (path.endsWith("/index.php")) {
			String app = null, act = null;
			String query = uri.getQuery() == null ? "" : uri.getQuery();
			for (String pair : query.split("&")) {
				if (pair.startsWith("app=")) {
					app = pair.substring(4);
				} else if (pair.startsWith("act=")) {
					act = pair.substring(4);
				}
			}
			path = path + "/" + app + (act == null ? "" : "/" + act);
			if (act == null && new File(data, path).isDirectory()) {
				path = path + "/index";
			}
		}
		return new File(data, path);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
				body.toString("UTF-8"));
		requests.add(request);
		File file = fileFor(exchange.getRequestURI());
		System.out.println("[shop] " + request + " -> " + (file.isFile() ? file : "404"));
		byte[] answer = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(file.isFile() ? 200 : 404, answer.length == 0 ? -1 : answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
