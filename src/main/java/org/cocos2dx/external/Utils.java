/*
 * Static helpers that work mostly on the activity returned by Cocos2dxActivity.getContext. They
 * report app and device information, open links and dialogs, show a forced-update prompt, and
 * upload activation and login data in the background. Methods return either a status string,
 * usually "ok", or the requested value as a string. The upload methods return at once while a new
 * thread posts the data through HttpUtils.
 */
package org.cocos2dx.external;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.UUID;

import org.cocos2dx.lib.Bridge;
import org.cocos2dx.lib.Cocos2dxActivity;

public class Utils {

	public static final String moduleName = "Utils";
	/**
	 * 退出应用 
	 */
	public static String exit(){
		((Cocos2dxActivity)Cocos2dxActivity.getContext()).onBackPressed();
		return "ok";
	}
	
	/**
	 * 获得渠道号名称 
	 */
	public static String channelName(){
		return metaData("android.app.chan");
	}
	
	/**
	 * Reads the application's manifest meta-data. A missing key, or any failure in the lookup,
	 * yields null rather than an exception, and non-string values are converted with
	 * String.valueOf.
	 */
	public static String metaData(String key){
		Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		String result = null;
		try {
			ApplicationInfo appInfo = activity.getPackageManager().
				getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(key);
			result = value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
	}
	
	
	/**
	 * 版本名称
	 */
	public static String versionName(){
    	// Starts empty, so a failed package lookup returns "" instead of null.
    	String versionName = "";
    	Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
    	try {
            versionName = activity.getPackageManager().getPackageInfo(
            		activity.getPackageName(), 0 ).versionName;
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return versionName;
	}
	
	/**
	 * 获得游戏唯一id 
	 */
	public static String uuid(){
		Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid = null;
		try{
			// Prefers ANDROID_ID, skipping null, empty and one fixed excluded value, and falls
			// back to the telephony device id. Either one is hashed into a name-based UUID, so the
			// same input always yields the same UUID. If neither is usable, Installation.id
			// supplies the result.
			if(androidId != null && !"9774d56d682e549c".equals(androidId) && !"".equals(androidId)){
		    	deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")); 
		    }else{
		    	String deviceId = ((TelephonyManager)activity.getSystemService(
		    			Cocos2dxActivity.TELEPHONY_SERVICE)).getDeviceId();
		    	if(deviceId != null){
		    		deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")); 
		    	}
		    }
		}catch(UnsupportedEncodingException e){
		    e.printStackTrace();
		}

		return deviceUuid == null ? Installation.id(activity) : deviceUuid.toString();
	}

	/**
	 * 安装id
	 */
	public static String installationId(){
		Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		return Installation.id(activity);
	}

	/**
	 * 内存大小 
	 */
	public static String memorySize(){
		Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		// availMem is memory currently available on the device, in bytes, not its total size.
		return Long.toString(outInfo.availMem);
	}

	/**
	 * 打开网页 
	 */
	public static String openWebpage(String str) {
		Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
		// If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
		Uri uri = Uri.parse(str);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
		return "ok";
	}

	/**
	 * 信息框 
	 */
	public static String messageBox(Hashtable<String, String> params) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).showDialog(
        		params.get("title"), params.get("message"));
		return "ok";
	}
	
	/**
	 * 更新 
	 */
	public static String updatePkg(String url) {
       	final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();     
    	// runOnUiThread lets this be called from any thread. A null or empty url gives a dialog
    	// whose only button quits. Otherwise the user can either quit or open url. Neither dialog
    	// can be cancelled, so the user must press a button.
    	activity.runOnUiThread(
    		new Runnable() {
    			public void run() {
    				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    				if (url == null || url.isEmpty()) {
    					builder.setCancelable(false)
    							.setTitle("版本更新").setMessage("最新版本上线了，请更新版本后继续游戏。")
    							.setNegativeButton("退出", new DialogInterface.OnClickListener() {
    								public void onClick(DialogInterface dialog, int which) {
    									activity.finish();  
    									// finish() followed by killProcess ends both the activity
    									// and the whole process.
    									android.os.Process.killProcess(android.os.Process.myPid());
    				                }
    				            });
    				} else {
    					builder.setCancelable(false)
    		            		.setTitle("版本更新")    		            		
    		            		.setMessage("新版本已经上线了，更新版本体验最新玩法？")
    		            		.setPositiveButton("退出", new DialogInterface.OnClickListener() {
    	                            public void onClick(DialogInterface dialog, int which) {
    	                            	activity.finish();   
    	                            	android.os.Process.killProcess(android.os.Process.myPid());
    	                            }
    	                        })
    		            		.setNegativeButton("更新", new DialogInterface.OnClickListener() {
    			                     public void onClick(DialogInterface dialog, int which) {
    			                    	 // The update button only opens the page; the activity is
    			                    	 // not finished.
    			                    	 Utils.openWebpage(url);
    			                     }
    			                 });    		            	
    			            }    			       
    				builder.show();	
    		    }
    		}
		);
    	return "ok";   
	}
	
	/**
	 * 回调 
	 */
	public static String callbackLuaTest() {
		// Pushes a fixed "callback test" action through Bridge.onAction and returns an empty
		// string rather than "ok".
		Bridge.onAction("Utils", "callback test", "ok");
		return "";
	}
	
	/**
	 * 服务器上传激活数据
	 * params 上传参数
	 */
	public static String postActivateData(final Hashtable<String, String> params){
		final String url = "https://tracking.example/Active?";
		new Thread(new Runnable() {  
            public void run() {
	            // Makes up to three attempts and stops as soon as HttpUtils returns "ok";
	            // otherwise it waits 3 s before the next try. For example, two failures followed
	            // by a success take about 6 s plus request time. After a third failure the thread
	            // still sleeps once more, then ends without reporting anything.
	            for(int i = 1; i <= 3; i++){
	            	String result = HttpUtils.submitPostData(url, params, "utf-8");
	            	if("ok".equals(result)){
	                 	break;
	                 }
	            	try {
						Thread.sleep(3000);//三秒尝试一次
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	            }
	        }
		}).start();
		return "ok";
	}
	
	/**
	 * 服务器上传登录数据
	 * params 上传参数
	 */
	public static String postLoginData(final Hashtable<String, String> params){
		final String url = "https://tracking.example/Login?";
		new Thread(new Runnable() {  
            public void run() {
	            // Uses the same three-attempt retry with 3 s spacing as postActivateData, but
	            // posts to the login endpoint.
	            for(int i = 1; i <= 3; i++){
	            	String result = HttpUtils.submitPostData(url, params, "utf-8");
	            	if("ok".equals(result)){
	                 	break;
	                 }
	            	try {
						Thread.sleep(3000);//三秒尝试一次
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	            }
	        }
		}).start();
		return "ok";
	}
}
