/*
 * Routes push and local-notification requests to XGPush and TimerReceiver, using a Context saved
 * once by androidInit. androidInit must run before any other method, since every method passes
 * mContext on. It also enables XG debug output and schedules TimerReceiver's periodic alarm.
 * Remote push is set up by init, while local notifications are queued in TimerReceiver's database
 * rather than posted at once.
 */
package org.cocos2dx.external;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.Hashtable;

import org.cocos2dx.lib.Bridge;

public class Push {
	
	private static Context mContext = null;
	public static final String moduleName = "Push";
	
	/**
	 * 注册全局信息
	 */
	public static void androidInit(Context context){
		mContext = context;
		XGPushConfig.enableDebug(mContext, true);
		TimerReceiver.init(mContext);
	}
	
	/**
	 * 程序退出
	 */
	public static void androidKill(){
		Bridge.onAction(moduleName, "exit", "exit");
	}
	
	/**
	 * 删除通知
	 */
	public static String clearLocalNotifications(){
		TimerReceiver.deleteNotification(mContext);
		return "ok";
	}
	
	/**
	 * 删除标签
	 * params : tag
	 */
	public static String deleteTag(String tag){
		XGPushManager.deleteTag(mContext, tag);
		return "ok";
	}
	
	/**
	 * 初始化
	 * params : id || key
	 */
	public static String init(Hashtable<String, String> params){
		String id = params.get("id");
		String key = params.get("key");
		// A missing or non-numeric id makes Long.parseLong throw NumberFormatException out of init
		// before anything is registered.
		XGPushConfig.setAccessId(mContext, Long.parseLong(id));
		XGPushConfig.setAccessKey(mContext, key);
		XGPushManager.registerPush(mContext);
		return "ok";
	}
	
	/**
	 * 设置本地通知
	 * params : title || content || time
	 */
	public static String localNotification(Hashtable<String, String> params){
		String title = params.get("title");
		String content = params.get("content");
		String time = params.get("time");
		// time is given in epoch seconds and stored in milliseconds; for example, "90" becomes
		// 90000. Anything more than 3 seconds in the past is logged and dropped instead of being
		// queued.
		long timeMillis = Long.parseLong(time) * 1000;
		long cutoffMillis = System.currentTimeMillis() - 3000;
		if(timeMillis <= cutoffMillis){
			Log.i("push", "time has passed.");
		}else{
			TimerReceiver.addNotification(mContext, title, content, timeMillis);
		}
		return "ok";
	}
	
	/**
	 * 设置账号
	 */
	public static String setAccount(String account){
		XGPushManager.registerPush(mContext, account);
		return "ok";
	}
	
	/**
	 * 设置标签
	 * params : tag
	 */
	public static String setTag(String tag){
		XGPushManager.setTag(mContext, tag);
		return "ok";
	}
	
}
