// Stand-in for the channel's sign-in server (ZmSdkWrapper_sdk.AUTH_URL, https://sdk-auth.example,
// pointed at this machine by stubs/hosts, certificate in stubs/servers.p12): it decodes the posted
// Base64 login JSON and answers with its sdk.uid and sdk.name; a body it cannot read gets status 1.
package stubs;

import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public class AuthServer {
	private final HttpsServer server;

	public AuthServer() throws Exception {
		server = TrackingServer.https();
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
