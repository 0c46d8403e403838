/*
 * Static facade over a single payment plugin that is created on first use. getIAP builds PluginIAP
 * by reflection with the current Cocos2dxActivity, falls back to BaseIAP if that fails, and caches
 * the result in a static field. Every public method goes through getIAP and returns a string: "ok"
 * for actions, or a version with "unkown" replacing null.
 */
package org.cocos2dx.external;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.BaseIAP;

public class IAP {

	private static BaseIAP iap = null;
	
	public static BaseIAP getIAP() {
		if(iap == null) {
			Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
			assert(activity != null) : "active must not nil.";
			try {
				iap = (BaseIAP)newInstance("org.cocos2dx.plugin.PluginIAP", activity);
			} catch (Exception e) {
				Log.d("getIAP", "e:" + e);
			}
			if(iap == null) {
				try {
					iap = (BaseIAP) newInstance("org.cocos2dx.plugin.BaseIAP", activity);
				} catch (Exception e) {
					Log.d("getIAP", "e:" + e);
				}
			}
		}
		assert(iap != null) : "get iap fail.";
		return iap;
	}
	
	/**
	 * The class must have a public constructor that takes exactly one Context; any lookup or
	 * construction failure is thrown to getIAP, which logs it and tries the fallback.
	 */
	private static Object newInstance(String className, Context context) throws Exception {
        Class<?> localClass = Class.forName(className);
        return localClass.getConstructor(Context.class).newInstance(context);
	}
	
	public static String getPluginVersion() {
		String version = getIAP().getPluginVersion();
		return version == null ? "unkown" : version;
	}
	
	public static String getSDKVersion() {
		String version = getIAP().getSDKVersion();
		return version == null ? "unkown" : version;
	}
	
	public static String init(Hashtable<String, String> params) {
		getIAP().developerInfo(params);
		return "ok";
	}
	
	public static String setDebugMode(int mode) {
		// Only 0 turns debug off; any other value, including negative ones, turns it on.
		if (mode == 0) {
			getIAP().setDebugMode(false);
		} else {
			getIAP().setDebugMode(true);
		}
		return "ok";
	}
	
	public static String pay(Hashtable<String, String> params) {
		getIAP().pay(params);
		return "ok";
	}
}
