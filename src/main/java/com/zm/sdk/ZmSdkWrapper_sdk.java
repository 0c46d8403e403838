/*
 * Bridges the MZSDK channel SDK to the game through Bridge.onAction, turning SDK callbacks into
 * User and IAP action strings. initMZSDK registers init, user, share and pay listeners and then
 * starts the SDK. zmsdk_login takes one of two paths: it uses the SDK's own login when the SDK
 * supports it, and otherwise posts an encoded device identity to AUTH_URL. Both paths hand the
 * JSON reply to parseAuthResult, which builds userJson and reports success or failure. Login state
 * lives in static fields (isLogined, uid, token) that the callbacks update and the getters read.
 */
package com.zm.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.evletix.mzsdk.IMZSDKInitListener;
import com.evletix.mzsdk.IMZSDKPayListener;
import com.evletix.mzsdk.IMZSDKShareListener;
import com.evletix.mzsdk.IMZSDKUserListener;
import com.evletix.mzsdk.InitResult;
import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.PayResult;
import com.evletix.mzsdk.ShareParams;
import com.evletix.mzsdk.UserExtraData;
import com.evletix.mzsdk.plugin.MZPay;
import com.evletix.mzsdk.plugin.MZUser;
import com.evletix.mzsdk.utils.Base64;
import com.evletix.mzsdk.utils.MZHttpUtils;
import com.evletix.mzsdk.verify.MZToken;

import java.util.Map;

import org.cocos2dx.lib.Bridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ZmSdkWrapper_sdk {
	/**
	 * Endpoint for the fallback login when the SDK has no login of its own; the body sent is the
	 * Base64 text from encodeLoginResult.
	 */
	public static final String AUTH_URL = "https://sdk-auth.example/authserver/auth";
	
	private static final String MODULE_IAP 			= "IAP"; 
	private static final String MODULE_USER        	= "User"; 
  
	public static String TAG = "h5rt";
	/**
	 * Rebuilt by each successful parseAuthResult as {userdata, common} and then passed to
	 * loginSuccCallback.
	 */
	private static JSONObject userJson 				= null;
	private static Object lockobj 					= new Object();		//login lock
	/**
	 * When non-null, the fallback login sends its nick and head fields; when null, empty name and
	 * avatar are sent.
	 */
	private static JSONObject userInfo				= null;
	private static Map<String, String> channelDataMap = null;
	/**
	 * Set only by the init listener: true on onInitSuccess and false on onInitFail; read through
	 * isInitSdkSucc.
	 */
	private static boolean isInitSdk                = false;			
	private static boolean isLogined                = false;
	/**
	 * Both values are written by loginSuccCallback: uid is userdata.uid, and token is the whole
	 * JSON that callback receives.
	 */
	private static String uid = "";
	private static String token = "";
	
	public static final String getLoginUid(){
				
		return uid;
	}
	
	public static final String getToken(){
		return token;
	}

	//登录成功回调方法
	public static void loginSuccCallback(JSONObject jsonData) {  
        Log.d(TAG, "login success.");
  
        // Set before parsing, so a reply without userdata.uid still leaves the state logged in,
        // with uid "", and still sends login_success.
        isLogined = true;
          
        try {    
        	uid = jsonData.getJSONObject("userdata").getString("uid");
        	// The token is the full userJson text, including the userdata and common objects, not
        	// a single token field.
        	token = jsonData.toString();
		} catch (JSONException e) {
			uid = "";
			e.printStackTrace();
		}  
        
        Bridge.onAction(MODULE_USER, "login", "login_success"); 
    } 
	
	public static void initMZSDK(final Activity activity){
		// Listeners are registered before init at the end of this method, so init and login
		// results always have a handler to reach.
		MZSDK.getInstance().setSDKInitListener(new IMZSDKInitListener() {
			
			@Override
			public void onInitSuccess(InitResult initResult) {
				Log.i(TAG,"init succ...");
				isInitSdk		=  true;
			}
			
			@Override
			public void onInitFail(int code, String msg) {
				Log.e(TAG, "init fail..."+" msg_:"+msg+" code_:"+code);     
				isInitSdk		=  false;
			}

		});
		
		MZSDK.getInstance().setSDKUserListener(new IMZSDKUserListener() {
			
			@Override
			public void onLogout() {
				Log.d(TAG, "账号注销回调");  
              
                isLogined = false;
                Bridge.onAction(MODULE_USER, "platformLogout", "platform_logout_success");
			}
			
			@Override
			public void onLoginSuccess(String data) {
				Log.d("mzsdk", "onLoginSuccess data:"+data);
				// The SDK's login data goes through the same parser as the HTTP fallback; only an
				// unparseable reply is reported here, because parseAuthResult sends its own
				// success or failure.
				if(!parseAuthResult(data)){
					Log.d("mzsdk", "auth fail");
					loginFail();
				}
			}
			
			@Override
			public void onLoginFail(int code, String msg) {
				Log.d(TAG,"login fail...");
                Bridge.onAction(MODULE_USER, "login", "login_fail");
			}
			
			@Override
			public void onQueryAntiAddiction(int state) {
				Log.d(TAG, "防沉迷返回:" + state);
			}
			
			@Override
			public void onRealNameRegister(boolean isOk) {
				Log.d(TAG,"实名认证返回 :"+isOk);
			}
			
			@Override
			@Deprecated
			public void onAuthResult(MZToken mzToken) {
				Log.d(TAG,"账号认证回调：" + mzToken.toString());

			}

			@Override
			public void onSwitchAccount() {
				// The no-argument switch delegates to the one-argument form, so both report the
				// same platformLogout action.
				onSwitchAccount(null);

			}

			@Override
			public void onSwitchAccount(String data) {
				Log.d("djw", "onSwitchAccount");
				isLogined = false;
				Bridge.onAction(MODULE_USER, "platformLogout", "platform_logout_success");

			}

		});
		
		MZSDK.getInstance().setSDKShareListener(new IMZSDKShareListener() {
			
			@Override
			public void onShareResult(boolean success, ShareParams params) {
		        
			}
		});
		
		MZSDK.getInstance().setSDKPayListener(new IMZSDKPayListener() {
			
			@Override
			public void onPayFail(int code, String msg) {
				Log.d("zmsdktest", "onPayFail msg_:"+msg+" code_:"+code);
				
				// Pay results are posted to the UI thread before they reach Bridge, which matches
				// how the other Bridge calls are made.
				activity.runOnUiThread(new Runnable() {
									
					@Override
					public void run() {
						Bridge.onAction(MODULE_IAP, "pay", "pay_fail");
					}
				});
			}
			
			@Override
			public void onPaySuccess(PayResult payResult) {
				Log.d("zmsdktest", "onPaySuccess:"+payResult.getProductID()+" "+payResult.getProductName()+" "+payResult.getExtension());

				activity.runOnUiThread(new Runnable() {
									
					@Override
					public void run() {
						Bridge.onAction(MODULE_IAP, "pay", "pay_success");
					}
				});

			}
		});
		
		// init is called before onCreate; results arrive through the listeners registered above.
		MZSDK.getInstance().init(activity);
		
		MZSDK.getInstance().onCreate();
	}
	
	public static void zmsdk_pay(PayParams params) {
		MZPay.getInstance().pay(params);
	}
	
	
	private static void loginFail(){
        Log.e(TAG,"login fail...");  
        Bridge.onAction(MODULE_USER, "login", "login_fail");
	}
	
	//onKeyDown 退出
	 public static boolean onKeyDown(int keyCode, KeyEvent event){
        // The Back key uses the SDK exit when "exit" is supported and otherwise ends the process.
        // The method returns true for every key code, so the caller treats every key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (MZUser.getInstance().isSupport("exit")) 
          {
            MZUser.getInstance().exit();
          }
          else
          {
        	android.os.Process.killProcess(android.os.Process.myPid());
          }	
        }
        return true;
	 }
  
	 public static void zmsdk_submitExtraData(UserExtraData data){
        Log.d(TAG,data.toString());
        
  		MZUser.getInstance().submitExtraData(data);
		}


	
	/**
	 * init and pay always report true, share and reportRoleStatus ask MZUser, and any other name,
	 * "login" included, returns false.
	 */
	public static boolean zmsdk_isSupportMethod(String method){
		
		boolean result = false;
		if("init".equals(method)){
			result = true;
		}
		else if("pay".equals(method)){
			result = true;
		}
		else if("share".equals(method)){
			result = MZUser.getInstance().isSupport("share");
		}
		else if("reportRoleStatus".equals(method)){
			result = MZUser.getInstance().isSupport("report") || MZUser.getInstance().isSupport("submitExtraData");
		}
		
		return result;
	}
  

	
	/**
	 * 打开登陆面板——登陆入口
	 */
	public static void zmsdk_login(){
        Log.e(TAG,"call MZSDK login");
        // Without SDK login the device identity is authenticated over HTTP on a new thread,
        // because httpPost blocks until the server replies.
        if (!MZUser.getInstance().isSupport("login")) {
        	Log.w(TAG,"login no support!!! ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                	String login_result;
                	if(null != userInfo){
                		Log.d(TAG, "userInfo:   " + String.valueOf(userInfo));
                		String nick = "";
                		String head = "";
                		try {
							nick = userInfo.getString("nick");
							head = userInfo.getString("head");
						} catch (JSONException e) {
							e.printStackTrace();
						}
                		//传入渠道角色信息
                        login_result = MZHttpUtils.httpPost(AUTH_URL, encodeLoginResult(MZSDK.getInstance().getPhoneUtils().makeZmUid(), nick, head));
                	}else{
                		Log.d("djw", "null == userInfo");
                        login_result = MZHttpUtils.httpPost(AUTH_URL, encodeLoginResult());
                	}
                    // A true result means parseAuthResult has already sent success or failure, so
                    // loginFail runs only when the reply could not be parsed.
                    if (parseAuthResult(login_result)){
                    	Log.d("djw", "parseAuthResult(result) = true ");
                    }else{
                    	loginFail();
                    }
                }
            }).start();
        }
        else{
	        // The SDK login runs on the main thread, and its outcome comes back later through the
	        // user listener's onLoginSuccess or onLoginFail.
	        MZSDK.getInstance().runOnMainThread(new Runnable() {
	        	
	        	@Override
	        	public void run() {
	        		Log.w(TAG,"login start");
	        	    MZUser.getInstance().login();	        	
	        	}
	        });
        }   
	}
	
	/**
	 * 解析渠道帐号认证信息，解析出成功并获得用户信息时候，返回true
	 * @param result
	 */
	private static boolean parseAuthResult(String result) {  
		// Returns true once status is "0" and userdata has a non-null uid, even if that uid is
		// empty and login_fail is then sent. Each caller sends its own failure only on false, so
		// the failure is never reported twice.
		boolean parsed = false;
		// A null or empty reply returns false without parsing.
		if (false == TextUtils.isEmpty(result)){
	        try {
	    		JSONObject jsonData = new JSONObject(result);
	    		// status must be the string "0". A missing status makes getString throw; the throw
	    		// is caught below and the method returns false.
	    		if ("0".equals(jsonData.getString("status")) && jsonData.has("userdata")){
	    			JSONObject userData = jsonData.getJSONObject("userdata");
	    			// isNull is true both for a missing uid key and for a JSON null, so either
	    			// case skips the login with parsed still false.
	    			if (null!=userData && false==userData.isNull("uid")) {
	                    //uid check pass
	    	        	userJson = new JSONObject();
	    	        	userJson.put("userdata", userData);
	                    //need check 2 top level data: userdata and common
						if (!userData.has("name")) {
	                    	String uid  = userData.getString("uid");
	                    	userJson.getJSONObject("userdata").put("name", uid);
	                    	Log.d(TAG,"Lack of username, use uid instead.");
	                    }
	    	        	// A common value that is present but not an object makes getJSONObject
	    	        	// throw. The throw happens before parsed is set, so the method returns
	    	        	// false.
	    	        	if (!jsonData.isNull("common")){
							Object common = jsonData.getJSONObject("common");
		        			userJson.put("common", common);
		        			Log.d(TAG,"basePkt with channel sdk, use commondata="+common.toString());
	    	        	}else{
	        				//without "common" field, use the SDK channel as sdkindex
		        			JSONObject common = new JSONObject();
		        			// The channel number is stored as a string, so channel 5 gives common
		        			// {"sdkindex":"5"}.
		        			common.put("sdkindex", ""+MZSDK.getInstance().getSDKChannel());
		        			userJson.put("common", common);
		        			Log.d(TAG,"basePkt without channel sdk, force sdkindex=0");
	    	        	}
	    	        	
	    	        	parsed = true;
		                // optString also turns a numeric uid into text, so a uid of 0 becomes "0",
		                // which is non-empty and counts as a success.
		                if (TextUtils.isEmpty(userData.optString("uid", ""))){
		                	loginFail();
		                }else{
		                	loginSuccCallback(userJson);
		                }
	                }
	    		}
	    	} catch (JSONException e) {
	            e.printStackTrace();
	        }
		}
		return parsed;
    }  
  
	/**
	 * 设置登录状态
	 * @param flag	已登录为true,否则为false
	 */
	public static void setIsLogined(boolean flag) {
		isLogined = flag;
	}
	


	//渠道SDK初始化成功
	public static boolean isInitSdkSucc() {
        return isInitSdk;
    }
	//是否已登录
	public static boolean isLogined() {
        return isLogined;
    }
	

	/**
	 * Sends the device zmuid with an empty name and avatar.
	 */
	private static String encodeLoginResult(){
		return encodeLoginResult(MZSDK.getInstance().getPhoneUtils().makeZmUid(), "", "");
	}
	/**
	 * 编码登录信息
	 * @param uid 用户唯一标识
	 * @param user 用户名
	 * @param avatar 用户头像链接地址(可选，如果没有，则为:空串)
	 * @return 返回base64编码之后的登录信息，格式如下:
	 * {
	 *     app:{
	 *         appid:渠道标识，
	 *         sdkid:SDK 渠道标识，
	 *         appkey:应用标识
	 *         zmuid:用户在 SDK 中的 ID
	 *     },
	 *     sdk:{
	 *         channlesdkver:渠道 SDK 版本， int 类型，
	 *         uid:用户在 SDK 中的 ID，
	 *         name:用户名称，
	 *         avatar:用户头像链接地址
	 *     }
	 * } 
	 */
	private static String encodeLoginResult(String uid, String user, String avatar) {
		// All the app fields come from MZSDK, so the SDK must be set up before a fallback login.
		int sdkChannel = MZSDK.getInstance().getSDKChannel();
		int appid = MZSDK.getInstance().getAppID();
		String appKey = MZSDK.getInstance().getAppKey();
		String zmuid = MZSDK.getInstance().getPhoneUtils().makeZmUid();
		
		String result = "";
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject appJsonObject = new JSONObject();
			appJsonObject.put("appid", appid);
			appJsonObject.put("sdkid", sdkChannel);
			appJsonObject.put("appkey", appKey);
			appJsonObject.put("zmuid", zmuid);
			
			jsonObj.put("app", appJsonObject);
			JSONObject sdkJsonObject = new JSONObject();
			sdkJsonObject.put("channlesdkver", MZSDK.getInstance().getSDKVersionCode());
			sdkJsonObject.put("uid",zmuid);
			sdkJsonObject.put("name", user);
			sdkJsonObject.put("avatar", avatar);
			jsonObj.put("sdk", sdkJsonObject);		
			result = jsonObj.toString();
		} catch (JSONException e) {
			Log.d("mzsdk", " encodeLoginResult error ");
			e.printStackTrace();
		}
		// The JSON text is converted to bytes with the platform default charset and then
		// Base64-encoded for the HTTP body.
		return 	Base64.encode(result.getBytes());
	}
}
