/*
 * Turns the game's payment map into a PayParams request and sends it with
 * ZmSdkWrapper_sdk.zmsdk_pay, doing all the work on the UI thread. A lowercase MD5 hex of price,
 * product id and app key is attached as the check value. Exceptions while reading or parsing the
 * map report pay_fail to native code through action.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.zm.sdk.ZmSdkWrapper_sdk;
import com.evletix.mzsdk.PayParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import org.cocos2dx.lib.Bridge;

public class PluginIAP extends BaseIAP {

	private static final String TAG = "PLUGIN_IAP";
	private boolean isPaying = false;
	public PluginIAP(Context context) {
		super(context);
	}

	@Override
	public void developerInfo(Hashtable<String, String> devInfo) {
		Log.d(TAG, "init iap.");
		super.developerInfo(devInfo);
		isPaying = false;
	}

	@Override
	public void setDebugMode(boolean debug)
	{
	}
	@Override
	public String getPluginVersion()
	{
		return "0.0.0.1";
	}
	@Override
	public String getSDKVersion()
	{
		return "";
	}

	/**
	 * Hashes the UTF-8 bytes of content; 0xFF & turns each signed byte into 0..255 before hex
	 * conversion, and one-digit results are padded, so 0x0A becomes "0a" and the 16-byte digest
	 * becomes 32 characters. Returns an empty string if MD5 is unavailable.
	 */
	public String getMD5(String content){
		String s="";
		MessageDigest digest=null;
		try{
			digest = MessageDigest.getInstance("MD5");
			try{
				digest.update(content.getBytes("UTF-8"));
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
			byte[] md=digest.digest();
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<md.length;i++){
				if(Integer.toHexString(0xFF & md[i]).length()==1){
					sb.append("0").append(Integer.toHexString(0xFF & md[i]));
				}else {
					sb.append(Integer.toHexString(0xFF & md[i]));
				}
			}
			s=sb.toString().toLowerCase();
		}catch(NoSuchAlgorithmException e){

		}
		return s;
	}

	/**
	 * Reports the outcome to native code as state "pay" with message pay_success or pay_fail,
	 * after clearing isPaying.
	 */
	private void action(boolean result) {
		//reset
		isPaying = false;
		if(result)
			Bridge.onAction(MODULE_IAP, "pay", "pay_success");
		else
			Bridge.onAction(MODULE_IAP, "pay", "pay_fail");
	}
	@Override
	public void pay(final Hashtable<String, String> payInfo) {
		Log.d(TAG, "pay start");

		// pay returns at once; failures surface only later, through action.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try{
					Log.d(TAG, "==============    try   pay start     ================");
					String order = payInfo.get("order");
					String roleId = payInfo.get("roleId");
					String server_name = payInfo.get("server_name");
					String name = payInfo.get("name");
					String id = payInfo.get("id");
					String desc = payInfo.get("desc");
					String serverId = payInfo.get("zoneId");
					String roleName=payInfo.get("roleName");
					String appkey = payInfo.get("appkey");
					// parseInt throws on a missing or non-numeric roleLevel or price, which skips
					// zmsdk_pay and reports pay_fail through the outer catch.
					int roleLevel = Integer.parseInt(payInfo.get("roleLevel"));
					int price = Integer.parseInt(payInfo.get("price"));
					// For example, price 600, id "p1" and appkey "k" give "600p1k" before hashing.
					String check = "" + price + id + appkey;
					check = getMD5(check);
					PayParams params = new PayParams();

					try{
						params.setProductId(id);
						params.setProductName(name);
						params.setProductDesc(desc);
						params.setPrice(price);
						params.setRatio(1);
						params.setCheck(check);

						params.setServerName(server_name);
						params.setServerId(serverId);
						params.setRoleId(roleId);
						params.setRoleName(roleName);
						try{
							params.setRoleLevel(roleLevel);
						}catch(Exception e){
							params.setRoleLevel(1);
						}

						params.setVip("0");
						params.setExtension(order);
						params.setPayNotifyUrl("");
						Log.d(TAG, "server_name = "+ server_name);
						Log.d(TAG, "serverId = "+ serverId);

					}catch(Exception e){
						Log.e(TAG, "request pay params error!!!");
						Log.e(TAG, "params="+ params.toString());
					}
					ZmSdkWrapper_sdk.zmsdk_pay(params);
				}catch(Exception e){
					action(false);
				}
			}
		});


	}
}
