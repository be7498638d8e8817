// Stand-in for the store panel's server, which can't be had: a small HTTP server on 127.0.0.1 (a
// free port) serving a data folder. json.php?user_id=CODE answers codes/CODE.json, with {panel}
// in it replaced by this server's address, or [] for an unknown code; any other path is the file
// of that name (version/version.txt, the APKs and thumbnails that the items link to).
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PanelServer {

	public final File dataDir;
	public final HttpServer server;

	public PanelServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		this.server.createContext("/", this::handle);
		this.server.start();
	}

	/** The address to give the app as its panel.url, with a trailing slash. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		int status = 200;
		if (path.equals("json.php")) {
			final String query = exchange.getRequestURI().getQuery();
			final String code = query != null && query.startsWith("user_id=") ? query.substring(8) : "";
			final File items = new File(dataDir, "codes/" + code + ".json");
			final String json = items.isFile() ? new String(Files.readAllBytes(items.toPath()), StandardCharsets.UTF_8).replace("{panel}", url()) : "[]";
			body = json.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		} else {
			final File file = new File(dataDir, path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				body = "Not Found".getBytes(StandardCharsets.UTF_8);
				status = 404;
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
