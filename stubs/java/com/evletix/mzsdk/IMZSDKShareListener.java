// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
package com.evletix.mzsdk;

public interface IMZSDKShareListener {
	void onShareResult(boolean success, ShareParams params);
}
