/*
 * Tests how the game starts and quits. It covers the splash screen's two-second delay before it
 * opens AppActivity, and the channel SDK and repeating timer alarm that creating the game sets up.
 * It also covers lifecycle calls reaching the analytics and how the back key and the back button
 * end the game.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.evletix.mzsdk.SplashActivity;
import com.evletix.mzsdk.plugin.MZUser;
import com.fendania.xianni.soeasy.guopan.R;
import com.zm.sdk.ZmSdkWrapper_sdk;

import org.cocos2dx.external.Umeng;
import org.cocos2dx.lib.ShadowBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

public class StartTest extends GameTest {

	@Test
	public void splashFadesInForTwoSecondsThenStartsTheGame() {
		// Before visible(), the splash has its image but has not started anything yet.
		ActivityController<SplashActivity> launch = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
		SplashActivity splash = launch.get();
		ImageView img = splash.findViewById(R.id.mz_splash_img);
		assertNotNull(img.getDrawable());
		assertNull(shadowOf(splash).peekNextStartedActivity());

		// visible() lets the splash run to its end, and the uptime clock must have moved at least
		// 2000 ms by the time the game is started.
		long shown = SystemClock.uptimeMillis();
		launch.visible();
		assertTrue(SystemClock.uptimeMillis() - shown >= 2000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void createdGameHasTheChannelSdkAndTheTimerAlarm() {
		assertTrue(ZmSdkWrapper_sdk.isInitSdkSucc());
		ShadowAlarmManager.ScheduledAlarm alarm =
				shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// The alarm set at creation repeats every 60000 ms and sends the timer action.
		assertEquals(60000, alarm.getIntervalMs());
		assertEquals("android.intent.action.XIANNI_TIMER", shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	@Test
	public void lifecycleAndEventsReachTheAnalytics() {
		// A second game taken through pause, resume, stop and destroy must not throw from the
		// analytics hooks.
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		game.pause().resume().pause().stop().destroy();
		assertEquals("ok", Umeng.init(params()));
		assertEquals("ok", Umeng.onEvent("level_1"));
		assertEquals("ok", Umeng.onEventEx(params("event", "level_up", "level", "10")));
	}

	@Test
	public void backKeyGoesToTheChannelExitOrEndsTheProcess() {
		// Keys other than back get the default handling, which returns false for KEYCODE_A.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Without the channel's exit, the back key kills the process.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// With the channel's exit, the back key finishes the activity instead.
		MZUser.getInstance().setSupport("exit");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backPressedAsksBeforeQuitting() {
		// The first round cancels the game's confirm dialog, so nothing reaches Lua and the game
		// stays open.
		activity.onBackPressed();
		assertEquals("确定要退出吗？", shadowOf(latestDialog()).getMessage().toString());
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertEquals("[]", ShadowBridge.events().toString());

		activity.onBackPressed();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals("[Push|exit|exit]", ShadowBridge.events().toString());
	}
}
