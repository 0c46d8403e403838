/*
 * Connects game account actions to ZmSdkWrapper_sdk, using the activity stored by BaseUser. create
 * posts SDK initialization to the UI thread, and login depends on it: until isInitSdkSucc is true,
 * each login reports login_fail and retries initialization. Login state, uid and token are read
 * straight from the wrapper rather than cached here, and logout only clears the wrapper's flag.
 * Role events are copied from the game's string map into a UserExtraData and submitted with a
 * numeric data type that tells creation, entering the game and level-ups apart.
 */
package org.cocos2dx.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.zm.sdk.ZmSdkWrapper_sdk;
import com.evletix.mzsdk.UserExtraData;
import com.evletix.mzsdk.plugin.MZUser;

import java.util.Hashtable;

import org.cocos2dx.lib.Bridge;

public class PluginUser extends BaseUser {

	private static final String TAG = "PLUGIN_USER";

	public PluginUser(Context context) {
		super(context);
	}
	
	/**
	 * Posts initMZSDK to the UI thread, so it runs after the calling method returns rather than
	 * inside it.
	 */
	private void init_sdk() {

		activity.runOnUiThread(new Runnable()
		{
			public void run() {
				Log.d(TAG, "onCreate init sdk.");
				ZmSdkWrapper_sdk.initMZSDK(activity);
			}
		});

	}
		
	public void create(){
		init_sdk();
	}
	public void destroy()
	{
	}
	public void activityResult(int requestCode, int resultCode, Intent data)
	{
	}
	@Override
	public void developerInfo(Hashtable<String, String> devInfo) {
		Log.d(TAG, "init user.");
		super.developerInfo(devInfo);
	}

	@Override
	public String getPluginVersion()
	{
		return "0.0.0.1";
	}
	/**
	 * If init has not succeeded, reports login_fail at once and starts init again, so the game has
	 * to call login again later. Otherwise, on the UI thread, an existing login is reported as
	 * login_success without showing the SDK login; only a logged-out user reaches zmsdk_login,
	 * whose result is not reported from this method.
	 */
	@Override
	public void login() {
		Log.d(TAG, "user login.");
		if (!ZmSdkWrapper_sdk.isInitSdkSucc()) {
			Bridge.onAction(MODULE_USER, "login", "login_fail");
			init_sdk();
			return;
		}

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if(isLogined()){
					Log.d(TAG, "isLogined = "+isLogined());
					Bridge.onAction(MODULE_USER, "login", "login_success");
				}else{
					ZmSdkWrapper_sdk.zmsdk_login();
				}
			}
		});
	}

	/**
	 * Only clears the wrapper's login flag and reports platformLogout with
	 * platform_logout_success, where the base class reports plain "logout".
	 */
	@Override
	public void logout() {
		Log.d("djw", "user logout.");
		ZmSdkWrapper_sdk.setIsLogined(false);
		Bridge.onAction(MODULE_USER, "platformLogout", "platform_logout_success");
	}
	
	/**
	 * When the SDK is initialized and supports exit, its own exit flow runs and listener is not
	 * called here; otherwise a cancelable confirm dialog is shown, and dismissing it with back or
	 * an outside tap calls neither listener method.
	 */
	@Override
	public void exit(final BaseUser.OnExitCallbackListener listener) {
			if (ZmSdkWrapper_sdk.isInitSdkSucc() && MZUser.getInstance().isSupport("exit")) {
			MZUser.getInstance().exit();
		} else {
			activity.runOnUiThread(new Runnable()
			{
				public void run() {
					new AlertDialog.Builder(activity).setCancelable(true).setTitle("退出").setMessage("确定要退出吗？")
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
	}
			
	@Override
	public String getUin() {
		return ZmSdkWrapper_sdk.getLoginUid();
	}
	
	@Override
	public String getToken() {
		return ZmSdkWrapper_sdk.getToken();
	}
	
	@Override
	public boolean isLogined() {
		return ZmSdkWrapper_sdk.isLogined();

	}

	/**
	 * Integer.valueOf and Long.valueOf throw NumberFormatException on a missing or non-numeric
	 * zoneId, c_role_time or stone, which reaches the caller before anything is submitted.
	 */
	@Override
	public void submitLoginGameRole(Hashtable<String, String> info)
	{
		UserExtraData extraData = new UserExtraData();
		int serverId = Integer.valueOf(info.get("zoneId"));
		String roleId = info.get("roleId");
		String roleName = info.get("roleName");
		String serverName = info.get("zoneName");
		String roleLevel = info.get("roleLevel");
		long create_time = Long.valueOf(info.get("c_role_time"));
		String roleAction = info.get("roleAction");
		String guild = info.get("partyName");
		String vip = info.get("vip");
		int stone = Integer.valueOf(info.get("stone")); 

		extraData.setServerID(serverId);//int, 区服id
		extraData.setRoleID(roleId);
		extraData.setRoleName(roleName);
		extraData.setServerName(serverName);
		extraData.setRoleLevel(roleLevel);
		extraData.setMoneyNum(stone);//int, 角色当前的游戏币 
		extraData.setRoleCTime(create_time);//角色创建时间
		// The level-change time, fight value and the party and profession fields are sent as fixed
		// zero or empty values; the map supplies the rest.
		extraData.setRoleLevelMTime(0);   //角色升级时间
		extraData.setVIP(vip);
		extraData.setFightValue("0");//角色战力
		extraData.setPartyName(guild);
		extraData.setGender("");
		extraData.setProfessionId("");
		extraData.setProfession("");
		extraData.setPartyId("");
		extraData.setPartyRoleId("");
		extraData.setPartyRoleName("");
		extraData.setFriendlist("");

		// Submits only when the wrapper reports reportRoleStatus support, and only for roleAction
		// create_role (data type 2) or enter_game (type 3), compared case-insensitively; any other
		// or null roleAction sends nothing.
		boolean isSupportReport = ZmSdkWrapper_sdk.zmsdk_isSupportMethod("reportRoleStatus");
		if(isSupportReport){
			if("create_role".equalsIgnoreCase(roleAction)){
				extraData.setDataType(2);//角色创建
				ZmSdkWrapper_sdk.zmsdk_submitExtraData(extraData);
			}
			else if("enter_game".equalsIgnoreCase(roleAction)) {
				extraData.setDataType(3);//进入游戏
				ZmSdkWrapper_sdk.zmsdk_submitExtraData(extraData);
			}
		}
	}

	/**
	 * Builds the same role record as submitLoginGameRole but always submits it as data type 4,
	 * with no support check and no roleAction.
	 */
	@Override
	public void levelUp(Hashtable<String, String> info) {
		UserExtraData extraData = new UserExtraData();
		int serverId = Integer.valueOf(info.get("zoneId"));
		String roleId = info.get("roleId");
		String roleName = info.get("roleName");
		String serverName = info.get("zoneName");
		String roleLevel = info.get("roleLevel");
		long create_time = Long.valueOf(info.get("c_role_time"));
		String guild = info.get("partyName");
		String vip = info.get("vip");
		int stone = Integer.valueOf(info.get("stone")); 
		
		extraData.setServerID(serverId);//int, 区服id
		extraData.setRoleID(roleId);
		extraData.setRoleName(roleName);
		extraData.setServerName(serverName);
		extraData.setRoleLevel(roleLevel);
		extraData.setMoneyNum(stone);//int, 角色当前的游戏币 
		extraData.setRoleCTime(create_time);//角色创建时间
		extraData.setRoleLevelMTime(0);   //角色升级时间
		extraData.setVIP(vip);
		extraData.setFightValue("0");//角色战力
		extraData.setPartyName(guild);
		extraData.setGender("");
		extraData.setProfessionId("");
		extraData.setProfession("");
		extraData.setPartyId("");
		extraData.setPartyRoleId("");
		extraData.setPartyRoleName("");
		extraData.setFriendlist("");
		//角色等级提升
		extraData.setDataType(4);
		ZmSdkWrapper_sdk.zmsdk_submitExtraData(extraData);
	}

	/**
	 * Same as levelUp, including data type 4, so a VIP change is submitted as a level-change
	 * report.
	 */
	public void vipLevelUp(Hashtable<String, String> info) {
		UserExtraData extraData = new UserExtraData();
		int serverId = Integer.valueOf(info.get("zoneId"));
		String roleId = info.get("roleId");
		String roleName = info.get("roleName");
		String serverName = info.get("zoneName");
		String roleLevel = info.get("roleLevel");
		long create_time = Long.valueOf(info.get("c_role_time"));
		String guild = info.get("partyName");
		String vip = info.get("vip");
		int stone = Integer.valueOf(info.get("stone")); 
		
		extraData.setServerID(serverId);//int, 区服id
		extraData.setRoleID(roleId);
		extraData.setRoleName(roleName);
		extraData.setServerName(serverName);
		extraData.setRoleLevel(roleLevel);
		extraData.setMoneyNum(stone);//int, 角色当前的游戏币 
		extraData.setRoleCTime(create_time);//角色创建时间
		extraData.setRoleLevelMTime(0);   //角色升级时间
		extraData.setVIP(vip);
		extraData.setFightValue("0");//角色战力
		extraData.setPartyName(guild);
		extraData.setGender("");
		extraData.setProfessionId("");
		extraData.setProfession("");
		extraData.setPartyId("");
		extraData.setPartyRoleId("");
		extraData.setPartyRoleName("");
		extraData.setFriendlist("");
		//角色等级提升
		extraData.setDataType(4);
		ZmSdkWrapper_sdk.zmsdk_submitExtraData(extraData);
	}

	public void share(Hashtable<String, String> info)
	{
		
	}
	public void invite(Hashtable<String, String> info)
	{
		
	}
}
