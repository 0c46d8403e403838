/*
 * Tests the User bridge through the channel SDK. It covers sign-in against a local auth server,
 * channel logins whose JSON goes through the same parse, and login before the SDK is initialised.
 * It also covers logout and account switch, the default replies of platform calls, role reports
 * and the channel's own exit. Events sent to Lua are compared as one string in the order they
 * arrived.
 */
package org.cocos2dx.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.plugin.MZUser;
import com.zm.sdk.ZmSdkWrapper_sdk;

import java.util.Hashtable;

import org.cocos2dx.lib.ShadowBridge;
import org.cocos2dx.lua.GameTest;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

import stubs.AuthServer;

/** HTTPS to the sign-in stand-in goes through the JDK's TLS: Robolectric's Conscrypt resets it here. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserTest extends GameTest {

	@Test
	public void answersItsVersionsAndSettings() {
		assertEquals("ok", User.init(params()));
		assertEquals("ok", User.setDebugMode(1));
		assertEquals("0.0.0.1", User.getPluginVersion());
		assertEquals("unkown", User.getSDKVersion());
	}

	@Test
	public void loginSignsInAtTheServerThenStaysLoggedIn() throws Exception {
		// The server is stopped in finally, so a failed wait does not leave it running into later
		// tests.
		AuthServer server = new AuthServer();
		try {
			User.login();
			// This login completes asynchronously, so the event is awaited rather than read at
			// once.
			awaitEvent("User|login|login_success");
		} finally {
			server.stop();
		}
		// The expected uid is the one the phone utilities derive for this device. Login must
		// report it both as the uin and in the token's userdata.
		String zmuid = MZSDK.getInstance().getPhoneUtils().makeZmUid();
		assertEquals("1", User.isLogined());
		assertEquals(zmuid, User.getUin());
		JSONObject token = new JSONObject(User.getToken());
		assertEquals(zmuid, token.getJSONObject("userdata").getString("uid"));
		assertEquals("7", token.getJSONObject("common").getString("sdkindex"));

		// After the recorded events are cleared, the second login reports success at once, with
		// the server already stopped.
		ShadowBridge.clear();
		User.login();
		assertEquals("[User|login|login_success]", events());
	}

	@Test
	public void loginFailsWhenNoServerAnswers() throws Exception {
		User.login();
		awaitEvent("User|login|login_fail");
		assertEquals("0", User.isLogined());
	}

	@Test
	public void channelLoginGoesThroughTheSameParse() throws Exception {
		// The three calls below give no login data, then status "1" with no common block, then an
		// empty uid. Each one ends in login_fail, unlike the complete data further down.
		MZUser.getInstance().setSupport("login");
		User.login();
		MZUser.getInstance().setLoginData("{\"status\":\"1\",\"userdata\":{\"uid\":\"c42\"}}");
		User.login();
		MZUser.getInstance().setLoginData("{\"status\":\"0\",\"userdata\":{\"uid\":\"\"}}");
		User.login();
		assertEquals("[User|login|login_fail, User|login|login_fail, User|login|login_fail]", events());

		// Status 0, a uid and a common block succeed. The uid becomes the uin and the token's
		// userdata name, and sdkindex 9 is carried into the token.
		MZUser.getInstance().setLoginData("{\"status\":\"0\",\"userdata\":{\"uid\":\"c42\"},\"common\":{\"sdkindex\":\"9\"}}");
		User.login();
		assertEquals("c42", User.getUin());
		JSONObject token = new JSONObject(User.getToken());
		assertEquals("c42", token.getJSONObject("userdata").getString("name"));
		assertEquals("9", token.getJSONObject("common").getString("sdkindex"));
		assertTrue(events().endsWith("User|login|login_success]"));
	}

	@Test
	public void loginBeforeTheSdkIsReadyFailsAndInitsAgain() throws Exception {
		// Marks the wrapper as not initialised. Login then fails at once, and the wrapper reports
		// a successful init again afterwards.
		setStatic(ZmSdkWrapper_sdk.class, "isInitSdk", false);
		User.login();
		assertEquals("[User|login|login_fail]", events());
		assertTrue(ZmSdkWrapper_sdk.isInitSdkSucc());
	}

	@Test
	public void logoutAndTheChannelsLogoutOrSwitchEndTheLogin() {
		// The user is marked logged in before each of the three paths, so each check sees only the
		// flag cleared by that path.
		ZmSdkWrapper_sdk.setIsLogined(true);
		User.logout();
		assertEquals("0", User.isLogined());
		ZmSdkWrapper_sdk.setIsLogined(true);
		MZUser.getInstance().reportLogout();
		assertEquals("0", User.isLogined());
		ZmSdkWrapper_sdk.setIsLogined(true);
		MZUser.getInstance().reportSwitchAccount("{}");
		assertEquals("0", User.isLogined());
		String logout = "User|platformLogout|platform_logout_success";
		// Logout, the channel's logout and the channel's account switch all send the same
		// platform_logout_success event.
		assertEquals("[" + logout + ", " + logout + ", " + logout + "]", events());
	}

	@Test
	public void platformCallsAnswerDefault() {
		User.enterPlatform();
		User.showToolBar();
		User.hideToolBar();
		User.switchAccount();
		User.antiAddictionQuery();
		User.realNameRegister();
		// Each call answers with "deafault", compared exactly as the bridge sends it.
		assertEquals("[User|enterPlatform|deafault, User|showToolBar|deafault, User|hideToolBar|deafault, "
				+ "User|switchAccount|deafault, User|antiAddictionQuery|deafault, User|realNameRegister|deafault]", events());
	}

	@Test
	public void roleDataReachesTheChannelWhenItTakesReports() {
		// Resets the channel's last report. Without "report" support, submitLoginGameRole must not
		// reach the channel.
		MZUser.getInstance().submitExtraData(null);
		Hashtable<String, String> role = role("create_role");
		User.submitLoginGameRole(role);
		assertNull(MZUser.getInstance().getExtraData());

		MZUser.getInstance().setSupport("report");
		User.submitLoginGameRole(role);
		// create_role maps to dataType 2, enter_game to 3 and level_up to 4. Zone, role and level
		// come from the table, and moneyNum 30 matches its stone value.
		assertTrue(MZUser.getInstance().getExtraData().toString().startsWith(
				"UserExtraData{dataType=2, serverID=5, serverName=S5, roleID=r1, roleName=Li, roleLevel=10, moneyNum=30"));
		User.submitLoginGameRole(role("enter_game"));
		assertTrue(MZUser.getInstance().getExtraData().toString().startsWith("UserExtraData{dataType=3,"));
		User.levelUp(role("level_up"));
		assertTrue(MZUser.getInstance().getExtraData().toString().startsWith("UserExtraData{dataType=4,"));
	}

	@Test
	public void exitIsTheChannelsWhenItHasOne() {
		// With the channel's own exit, back quits without showing the game's confirm dialog.
		MZUser.getInstance().setSupport("exit");
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(latestDialog());
	}

	/**
	 * One role table in which only roleAction differs between reports.
	 */
	private static Hashtable<String, String> role(String action) {
		return params("zoneId", "5", "roleId", "r1", "roleName", "Li", "zoneName", "S5", "roleLevel", "10",
				"c_role_time", "1700000000", "roleAction", action, "partyName", "guild", "vip", "1", "stone", "30");
	}
}
