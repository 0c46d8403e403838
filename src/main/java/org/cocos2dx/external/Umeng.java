/*
 * Forwards lifecycle and event calls to the Umeng game and analytics agents, using a Context saved
 * by androidInit, which therefore must run first. androidInit also turns Umeng debug output off
 * and initializes the agent; init does nothing beyond returning "ok".
 */
package org.cocos2dx.external;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Hashtable;

public class Umeng {
	
	private static Context mContext = null;
	public static final String moduleName = "Umeng";
	
	/**
	 * 注册全局信息
	 */
	public static void androidInit(Context context){
		mContext = context;
		UMGameAgent.setDebugMode(false);
		UMGameAgent.init(mContext);
	}
	
	/**
	 * 程序退出
	 */
	public static void androidKill(){
		UMGameAgent.onKillProcess(mContext);
	}
	
	/**
	 * 程序暂停
	 */
	public static void androidPause(){
		UMGameAgent.onPause(mContext);
	}
	
	/**
	 * 程序恢复
	 */
	public static void androidResume(){
		UMGameAgent.onResume(mContext);
	}
	
	/**
	 * 初始化
	 */
	public static String init(Hashtable<String, String> params){
		return "ok";
	}
	
	/**
	 * 自定义事件
	 */
	public static String onEvent(String eventName){
		MobclickAgent.onEvent(mContext, eventName);
		return "ok";
	}
	
	/**
	 * 自定义事件
	 * params : event
	 */
	public static String onEventEx(Hashtable<String, String> params){
		// The whole params table, including the "event" entry itself, is sent as the event's
		// attributes.
		String eventName = params.get("event");
		MobclickAgent.onEvent(mContext, eventName, params);
		return "ok";
	}
}
