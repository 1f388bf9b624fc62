// Stand-in for the vendor's feed host www.watchmodule.example: a small HTTP server on 127.0.0.1
// serving the files under a folder by URL path. The app reaches it through the JVM's
// http.proxyHost/http.proxyPort, so requests arrive with absolute URIs
// (GET http://www.watchmodule.example/module/sony/relatedapps.json); only their path is used.
package feedhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {

	private final HttpServer mServer;
	private final File mRoot;

	private FeedServer(HttpServer server, File root) {
		mServer = server;
		mRoot = root;
	}

	/** Starts serving root on 127.0.0.1:port. */
	public static FeedServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final FeedServer feed = new FeedServer(server, root.getCanonicalFile());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				feed.serve(exchange);
			}
		});
		server.start();
		return feed;
	}

	public void stop() {
		mServer.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			File file = new File(mRoot, exchange.getRequestURI().getPath()).getCanonicalFile();
			if (!file.getPath().startsWith(mRoot.getPath() + File.separator) || !file.isFile()) {
				System.out.println("FeedServer: 404 " + exchange.getRequestURI());
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				System.out.println("FeedServer: 200 " + exchange.getRequestURI());
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		} finally {
			exchange.close();
		}
	}
}
