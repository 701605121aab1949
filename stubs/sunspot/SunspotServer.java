/*
 * Stub sunspot server (stand-in, not part of the app). R.string.sunSpotData names a public daily
 * sunspot-number file that no machine here reaches. This small HTTP server serves, on this
 * machine, the files of one folder by name; EISN_current.txt beside it is a file of that layout
 * (a line a day: "YYYY MM DD YYYY.yyy N ..." with N the sunspot number). For test runs the test
 * resource src/test/res/values/strings_planet3d.xml sets R.string.sunSpotData to
 * http://localhost:47123/EISN_current.txt; by hand: java stubs/sunspot/SunspotServer.java [folder]
 */
package sunspot;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class SunspotServer {
	public static final int PORT = 47123;

	public static HttpServer start(Path folder) throws IOException {
		final Path root = folder.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			byte[] body;
			int status;
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
				status = 200;
			} else {
				body = "not found".getBytes(StandardCharsets.UTF_8);
				status = 404;
			}
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Paths.get(args.length > 0 ? args[0] : "stubs/sunspot"));
		System.out.println("Serving on http://localhost:" + PORT + "/");
	}
}
