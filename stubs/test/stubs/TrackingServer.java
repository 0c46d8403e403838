// Stand-in for the game's tracking server (http://tracking.example, pointed at this machine by
// stubs/hosts): it answers ok to POSTs at /Active and /Login and keeps the forms it got.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TrackingServer implements HttpHandler {
	private final HttpServer server;
	private final List<String> forms = new ArrayList<String>();
	private int failing;

	/** Starts on port 80; the first `failing` posts get an answer other than ok. */
	public TrackingServer(int failing) throws IOException {
		this.failing = failing;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/Active", this);
		server.createContext("/Login", this);
		server.start();
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		forms.add(exchange.getRequestURI().getPath() + " " + readBody(exchange));
		reply(exchange, failing-- > 0 ? "busy" : "ok");
	}

	/** What it got, each "path form". */
	public synchronized List<String> forms() {
		return new ArrayList<String>(forms);
	}

	public void stop() {
		server.stop(0);
	}

	static String readBody(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
