// Stand-in for the channel's sign-in server (ZmSdkWrapper_sdk.AUTH_URL, https://sdk-auth.example,
// pointed at this machine by stubs/hosts, certificate in stubs/auth.p12): it decodes the posted
// Base64 login JSON and answers with its sdk.uid and sdk.name; a body it cannot read gets status 1.
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class AuthServer {
	private final HttpsServer server;

	public AuthServer() throws Exception {
		char[] password = "stubpass".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
		try (FileInputStream in = new FileInputStream("stubs/auth.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		factory.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(factory.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/authserver/auth", exchange ->
				TrackingServer.reply(exchange, answer(TrackingServer.readBody(exchange))));
		server.start();
	}

	static String answer(String body) {
		try {
			String login = new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8);
			JSONObject sdk = new JSONObject(login).getJSONObject("sdk");
			JSONObject userdata = new JSONObject().put("uid", sdk.getString("uid")).put("name", sdk.getString("name"));
			return new JSONObject().put("status", "0").put("userdata", userdata).toString();
		} catch (Exception e) {
			return "{\"status\":\"1\",\"msg\":\"unreadable login\"}";
		}
	}

	public void stop() {
		server.stop(0);
	}
}
