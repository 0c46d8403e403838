/*
 * Default user-account plugin that subclasses override. The constructor stores the context in the
 * static activity field, which later calls and subclasses use to reach the UI thread. Lifecycle
 * hooks are empty. Account actions such as login and logout only report their own name with the
 * message "deafault" to native code through Bridge.onAction, which runs the native callback on the
 * GL thread. exit shows a confirm dialog on the UI thread and passes the choice to the caller's
 * listener.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Hashtable;

import org.cocos2dx.lib.Bridge;

public class BaseUser {
	protected static final  String MODULE_USER = "User";
	protected static BaseUser instance = null;
	protected static Activity activity = null;
	protected static Hashtable<String, String> sdk_info = null;
	public interface OnExitCallbackListener
	{
		public void onConfirm();
		public void onCancel();
	}
	/**
	 * The cast throws if context is not an Activity; every construction replaces the static
	 * activity and instance, so they point to the most recently built plugin.
	 */
	public BaseUser(Context context)
	{
		activity = (Activity) context;
		instance = this;
	}
	public void developerInfo(Hashtable<String, String> devInfo)
	{
		sdk_info = devInfo;
	}
	public void setDebugMode(boolean debug)
	{
		
	}
	
	public void configurationChanged(Configuration newConfig)
	{
	}
	
	public void activityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	public void create()
	{
		
	}

    public void pause() 
    {
        
    }

    public void destroy() 
    {
       
    }
    public void resume()
	{
		
	}
    public void restart()
    {
        
    }
    public void start()
    {
        
    }
    public void stop()
    {
        
    }
    public boolean isLogined()
	{
		return false;
	}
	public void login()
	{
		Bridge.onAction(MODULE_USER, "login", "deafault");

	}
	public void antiAddictionQuery()
	{
		Bridge.onAction(MODULE_USER, "antiAddictionQuery", "deafault");
	}
	
	public void showToolBar()
	{
		Bridge.onAction(MODULE_USER, "showToolBar", "deafault");
	}
	public void hideToolBar()
	{
		Bridge.onAction(MODULE_USER, "hideToolBar", "deafault");
	}
	public void logout()
	{
		Bridge.onAction(MODULE_USER, "logout", "deafault");
	}
	public void realNameRegister()
	{
		Bridge.onAction(MODULE_USER, "realNameRegister", "deafault");
	}
	public void switchAccount()
	{
		Bridge.onAction(MODULE_USER, "switchAccount", "deafault");
	}
	public void enterPlatform()
	{
		Bridge.onAction(MODULE_USER, "enterPlatform", "deafault");
	}
	/**
	 * The dialog is built inside runOnUiThread so exit can be called from any thread;
	 * setCancelable(false) means only the two buttons close it, each calling one listener method.
	 */
	public void exit(OnExitCallbackListener listener)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run() {
				new AlertDialog.Builder(activity).setCancelable(false).setTitle("退出").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	listener.onConfirm();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	listener.onCancel();
                    }
                }).show();
		    }
		});
	}
	public String getPluginVersion()
	{
		return "unkown";
	}
	public String getSDKVersion()
	{
		return "unkown";
	}

    // 获取userID
	public String getUin()
	{
		return "";
	}
	// 获取Token
	public String getToken()
	{
		return "";
	}
	public void submitLoginGameRole(Hashtable<String, String> info)
	{
	}
	public void levelUp(Hashtable<String, String> info)
	{
	}
    public void newIntent(Intent intent)
    {
    }
    public void saveInstanceState(Bundle outState)
    {
    }
}
