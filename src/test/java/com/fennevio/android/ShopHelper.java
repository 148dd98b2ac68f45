package com.fennevio.android;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** The shop stand-in on a temporary data folder, with the JVM proxy pointed at it. */
public class ShopHelper {
	public final ShopServer server;
	private final File data;

	public ShopHelper() throws IOException {
		// Each helper gets a fresh temporary folder, so answers written in one test never reach
		// another.
		data = Files.createTempDirectory("shop").toFile();
		server = new ShopServer(data, 0);
		server.useAsProxy();
	}

	/** Makes the stand-in answer the request path (e.g. "/App/GetSqList", "/index.php/api_index/gushi") with body. */
	public void answer(String path, String body) throws IOException {
		// The request path becomes a file path under the data folder, e.g.
		// "/index.php/api_order/evaluate" becomes data/index.php/api_order/evaluate.
		File file = new File(data, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	/** The requests whose URL contains part, in order, as "METHOD URL body". */
	public String sent(String part) {
		StringBuilder sb = new StringBuilder();
		for (ShopServer.Request r : server.requests) {
			if (r.url.contains(part)) {
				// Every line ends in '\n', so split("\n").length equals the number of matching
				// requests, e.g. 2 for "GET a \nGET b \n".
				sb.append(r.method).append(' ').append(r.url).append(' ').append(r.body).append('\n');
			}
		}
		return sb.toString();
	}

	public void stop() {
		server.stop();
	}

	/** Runs the main looper until done is true (10 s at most). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// The deadline uses wall-clock time, because background request threads run in real time.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Running posted main-thread work lets response callbacks reach the views before each
			// check.
			ShadowLooper.idleMainLooper();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		// The final check means a condition that turns true only at the deadline still passes.
		assertTrue("timed out", done.call());
	}
}
