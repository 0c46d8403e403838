// Stand-in for the game's tracking server (https://tracking.example, pointed at this machine by
// stubs/hosts, certificate in stubs/servers.p12): it answers ok to POSTs at /Active and /Login and
// keeps the forms it got.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TrackingServer implements HttpHandler {
	private final HttpsServer server;
	private final List<String> forms = new ArrayList<String>();
	private int failing;

	/** Starts on port 443; the first `failing` posts get an answer other than ok. */
	public TrackingServer(int failing) throws Exception {
		this.failing = failing;
		server = https();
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

	/** An HTTPS server on 127.0.0.1:443 that shows the certificate for sdk-auth.example and tracking.example. */
	static HttpsServer https() throws Exception {
		char[] password = "stubpass".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
		try (FileInputStream in = new FileInputStream("stubs/servers.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		factory.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(factory.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		return server;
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
