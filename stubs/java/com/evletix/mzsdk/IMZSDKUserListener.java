// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
package com.evletix.mzsdk;

import com.evletix.mzsdk.verify.MZToken;

public interface IMZSDKUserListener {
	void onLogout();

	void onLoginSuccess(String data);

	void onLoginFail(int code, String msg);

	void onQueryAntiAddiction(int state);

	void onRealNameRegister(boolean isOk);

	@Deprecated
	void onAuthResult(MZToken mzToken);

	void onSwitchAccount();

	void onSwitchAccount(String data);
}
