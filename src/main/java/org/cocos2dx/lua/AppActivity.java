/*
 * Runs the game inside the Cocos2d-x activity and plugs the push, analytics and user-account
 * helpers into its lifecycle. The back key and the back button both go through channel exit
 * handling before the game closes.
 */
package org.cocos2dx.lua;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zm.sdk.ZmSdkWrapper_sdk;

import org.cocos2dx.external.Push;
import org.cocos2dx.external.Umeng;
import org.cocos2dx.external.User;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.BaseUser;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helpers start only after super.onCreate, so they are handed an activity whose base
		// setup is already done.
		Push.androidInit(this);
		Umeng.androidInit(this);
		User.getUser().create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Umeng.androidResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Umeng.androidPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key goes to the channel wrapper, and its answer is returned as is. Every
		// other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return ZmSdkWrapper_sdk.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Quitting waits for the user's choice. Cancel leaves the game running, while confirm
		// shuts down analytics and push before finish().
		User.getUser().exit(new BaseUser.OnExitCallbackListener() {
			public void onConfirm() {
				Umeng.androidKill();
				Push.androidKill();
				finish();
			}

			public void onCancel() {
			}
		});
	}
}
