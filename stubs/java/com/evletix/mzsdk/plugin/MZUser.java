// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
// The channel's login screen and reports are played by a test through the methods marked "for tests".
package com.evletix.mzsdk.plugin;

import android.util.Log;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.UserExtraData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MZUser {
	private static MZUser instance;

	private final Set<String> supported = new HashSet<String>();
	private String loginData;
	private UserExtraData extraData;

	public static synchronized MZUser getInstance() {
		if (instance == null) {
			instance = new MZUser();
		}
		return instance;
	}

	public boolean isSupport(String name) {
		return supported.contains(name);
	}

	/** The channel's login screen: the login data a test gave, else the player gives up. */
	public void login() {
		if (loginData == null) {
			MZSDK.getInstance().getUserListener().onLoginFail(-1, "login cancelled");
		} else {
			MZSDK.getInstance().getUserListener().onLoginSuccess(loginData);
		}
	}

	/** The channel's exit: it closes the game's activity. */
	public void exit() {
		MZSDK.getInstance().getActivity().finish();
	}

	public void submitExtraData(UserExtraData data) {
		extraData = data;
		Log.d("MZUser", "submitExtraData: " + data);
	}

	/** For tests: the names the channel supports (none as it starts). */
	public void setSupport(String... names) {
		supported.clear();
		supported.addAll(Arrays.asList(names));
	}

	/** For tests: what the channel's login screen answers; null for a failed login. */
	public void setLoginData(String data) {
		loginData = data;
	}

	/** For tests: the last role data submitted. */
	public UserExtraData getExtraData() {
		return extraData;
	}

	/** For tests: the channel reports a logout. */
	public void reportLogout() {
		MZSDK.getInstance().getUserListener().onLogout();
	}

	/** For tests: the channel reports a switch of account. */
	public void reportSwitchAccount(String data) {
		MZSDK.getInstance().getUserListener().onSwitchAccount(data);
	}
}
