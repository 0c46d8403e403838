/*
 * Static facade over one account plugin that is created on first use. getUser tries PluginUser and
 * then BaseUser, each built by reflection with the current Cocos2dxActivity, and caches the
 * instance. Every public method calls through getUser and turns the result into a string: "ok" for
 * actions, "1" or "0" for login state, and "" or "unkown" in place of null values.
 */
package org.cocos2dx.external;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.BaseUser;

public class User {

	/**
	 * Public and writable, so an assigned instance is returned by getUser without any reflective
	 * lookup; while it is null, the next getUser call fills it.
	 */
	public static BaseUser user = null;
	
	public static BaseUser getUser() {
		if(user == null) {
			Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
			assert(activity != null) : "active must not nil.";
			try {
				user = (BaseUser)newInstance("org.cocos2dx.plugin.PluginUser", activity);
			} catch (Exception e) {
				Log.d("User", "e:" + e);
			}
			if(user == null) {
				try {
					user = (BaseUser) newInstance("org.cocos2dx.plugin.BaseUser", activity);
				} catch (Exception e) {
					Log.d("User", "e:" + e);
				}
			}
		}
		assert(user != null) : "get user fail.";
		return user;
	}
	
	/**
	 * The class needs a public constructor that takes exactly one Context; failures propagate to
	 * getUser, which logs them and tries the next class.
	 */
	private static Object newInstance(String className, Context context) throws Exception {
        Class<?> localClass = Class.forName(className);
        return localClass.getConstructor(Context.class).newInstance(context);
	}
	
	public static String getPluginVersion() {
		String version = getUser().getPluginVersion();
		return version == null ? "unkown" : version;
	}
	
	public static String getSDKVersion() {
		String version = getUser().getSDKVersion();
		return version == null ? "unkown" : version;
	}
	
	public static String getUin() {
		String uin = getUser().getUin();
		// Null becomes an empty string, so callers never receive null for the uin or, below, the
		// token.
		return uin == null ? "" : uin;
	}
	
	public static String getToken() {
		String token = getUser().getToken();
		return token == null ? "" : token;
	}
	
	public static String init(Hashtable<String, String> params) {
		getUser().developerInfo(params);
		return "ok";
	}
	
	public static String login() {
		getUser().login();
		return "ok";
	}
	
	public static String logout() {
		getUser().logout();
		return "ok";
	}
	
	public static String isLogined() {
		return getUser().isLogined() ? "1" : "0";
	}
	
	public static String setDebugMode(int mode) {
		// Only 0 disables debug; any other value enables it.
		if (mode == 0) {
			getUser().setDebugMode(false);
		} else {
			getUser().setDebugMode(true);
		}
		return "ok";
	}
	
	/**
	 * 打开平台
	 */
	public static String enterPlatform() {
		getUser().enterPlatform();
		return "ok";
	}
	
	/**
	 * 显示浮动工具栏 
	 */
	public static String showToolBar() {
		getUser().showToolBar();
		return "ok";
	}
	
	/**
	 * 隐藏浮动工具栏
	 */
	public static String hideToolBar() {
		getUser().hideToolBar();
		return "ok";
	}
	
	/**
	 * 切换账号
	 */
	public static String switchAccount() {
		getUser().switchAccount();
		return "ok";
	}

	public static String antiAddictionQuery() {
		getUser().antiAddictionQuery();
		return "ok";
	}
	
	public static String realNameRegister() {
		getUser().realNameRegister();
		return "ok";
	}
	
	/**
	 * 上报游戏角色数据
	 */
	public static String submitLoginGameRole(Hashtable<String, String> params) {
		getUser().submitLoginGameRole(params);
		return "ok";
	}
	
	/**
	 * 上报升级数据
	 */
	public static String levelUp(Hashtable<String, String> params) {
		getUser().levelUp(params);
		return "ok";
	}
}
