// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
package com.evletix.mzsdk;

public interface IMZSDKInitListener {
	void onInitSuccess(InitResult initResult);

	void onInitFail(int code, String msg);
}
