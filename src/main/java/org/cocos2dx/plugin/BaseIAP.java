/*
 * Default in-app purchase plugin for subclasses to override: the constructor stores the context as
 * the shared static activity and itself as the shared instance, and every other method is a no-op
 * or returns a fixed placeholder.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class BaseIAP {
	public static final String MODULE_IAP = "IAP";
	
	protected static BaseIAP instance = null;
	protected static Activity activity = null;
	protected static Hashtable<String, String> sdk_info = null;
	
	/**
	 * The cast throws if context is not an Activity, and each construction replaces both statics.
	 */
	public BaseIAP(Context context)
	{
		activity = (Activity) context;
		instance = this;
	}
	public static String getModuleIAP()
	{
		return MODULE_IAP;
	}
	
	public void developerInfo(Hashtable<String, String> devInfo)
	{
		sdk_info = devInfo;
	}
	public void setDebugMode(boolean debug) {
	}
	public String getPluginVersion()
	{
		return "unkown";
	}
	public String getSDKVersion()
	{
		return "unkown";
	}
	public void pay(Hashtable<String, String> info)
	{
	}
}
