/*
 * Tracking entry points for login, registration, custom events and payment that ignore their
 * arguments and always return "unsupported", so every caller gets a fixed status string back.
 */
package org.cocos2dx.external;

import java.util.Hashtable;

public class Adtracking {
	
	public static final String moduleName = "Adtracking";
	
	/**
	 * 登陆回调
	 */
	public static String loginSuccess(Hashtable<String, String> params){
		return "unsupported";
	}
	
	/**
	 * 注册回调
	 */
	public static String registerSuccess(Hashtable<String, String> params){
		return "unsupported";
	}
	
	/**
	 * 自定义事件
	 */
	public static String onCustEvent(String eventName){
		return "unsupported";
	}
	
	/**
	 * 充值回调
	 */
	public static String paySuccess(Hashtable<String, String> params){
		return "unsupported";
	}

}
