// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
package com.evletix.mzsdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evletix.mzsdk.utils.PhoneUtils;

public class MZSDK {
	/** The stand-in's own version number. */
	public static final int SDK_VERSION_CODE = 1;

	private static MZSDK instance;

	private Activity activity;
	private IMZSDKInitListener initListener;
	private IMZSDKUserListener userListener;
	private IMZSDKShareListener shareListener;
	private IMZSDKPayListener payListener;

	public static synchronized MZSDK getInstance() {
		if (instance == null) {
			instance = new MZSDK();
		}
		return instance;
	}

	public void setSDKInitListener(IMZSDKInitListener listener) { initListener = listener; }
	public void setSDKUserListener(IMZSDKUserListener listener) { userListener = listener; }
	public void setSDKShareListener(IMZSDKShareListener listener) { shareListener = listener; }
	public void setSDKPayListener(IMZSDKPayListener listener) { payListener = listener; }

	public IMZSDKUserListener getUserListener() { return userListener; }
	public IMZSDKPayListener getPayListener() { return payListener; }
	public Activity getActivity() { return activity; }

	public void init(Activity activity) {
		this.activity = activity;
		initListener.onInitSuccess(new InitResult());
	}

	public void onCreate() {
	}

	public void runOnMainThread(Runnable runnable) {
		activity.runOnUiThread(runnable);
	}

	/** The channel settings are the manifest's meta-data MZ_APPID, MZ_APPKEY and MZ_CHANNEL. */
	public int getAppID() {
		return metaData().getInt("MZ_APPID");
	}

	public String getAppKey() {
		return metaData().getString("MZ_APPKEY");
	}

	public int getSDKChannel() {
		return metaData().getInt("MZ_CHANNEL");
	}

	public int getSDKVersionCode() {
		return SDK_VERSION_CODE;
	}

	public PhoneUtils getPhoneUtils() {
		return new PhoneUtils(activity);
	}

	private Bundle metaData() {
		try {
			return activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
