// Stand-in for the game's push-message server and the crash-report server, on this machine:
// GET serves a file of the given folder (the query string is ignored); POST stores the request's
// headers and body as one file in <folder>/posts and answers 200.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
	private static final AtomicInteger posts = new AtomicInteger();

	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				if ("POST".equals(exchange.getRequestMethod())) {
					store(exchange, new File(folder, "posts"));
					answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
				} else {
					File file = new File(folder, exchange.getRequestURI().getPath());
					if (file.isFile()) {
						answer(exchange, 200, Files.readAllBytes(file.toPath()));
					} else {
						answer(exchange, 404, new byte[0]);
					}
				}
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void store(HttpExchange exchange, File dir) throws IOException {
		StringBuilder text = new StringBuilder(exchange.getRequestURI().getPath()).append('\n');
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			text.append(header.getKey()).append(": ").append(String.join(",", header.getValue())).append('\n');
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(body);
		}
		text.append('\n').append(body.toString(StandardCharsets.UTF_8));
		dir.mkdirs();
		String name = System.currentTimeMillis() + "-" + posts.incrementAndGet() + ".txt";
		Files.write(new File(dir, name).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("stub server on 127.0.0.1:" + args[0] + ", serving " + args[1]);
	}
}
