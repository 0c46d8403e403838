/*
 * Base for the Robolectric tests. Each test gets a freshly started AppActivity, along with helpers
 * that build Lua tables from alternating strings and read the events sent to Lua. Other helpers
 * find the last dialog, click its buttons or wait for an event from another thread.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.evletix.mzsdk.plugin.MZUser;
import com.zm.sdk.ZmSdkWrapper_sdk;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.cocos2dx.external.IAP;
import org.cocos2dx.external.User;
import org.cocos2dx.lib.ShadowBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the game as the launcher does, with the state that Robolectric keeps between tests reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * The started game, created anew before each test.
	 */
	protected AppActivity activity;

	@Before
	public void startGame() throws Exception {
		// The IAP and User singletons live in static fields, so they are nulled to keep one test's
		// instance out of the next.
		User.user = null;
		setStatic(IAP.class, "iap", null);
		// The wrapper's login flag and the channel's supported features and login data are reset
		// too, so each test starts logged out with none of them set.
		ZmSdkWrapper_sdk.setIsLogined(false);
		MZUser.getInstance().setSupport();
		MZUser.getInstance().setLoginData(null);
		ShadowBridge.clear();
		// setup() takes the activity through create, start, resume and visible, so onCreate's
		// helper setup has run before the test body.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Sets a static field by reflection, private or not. Passing null clears it.
	 */
	protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** A Lua table of strings, from keys and values in turn. */
	protected static Hashtable<String, String> params(String... keysAndValues) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		// Reads keys and values two at a time. An odd count throws ArrayIndexOutOfBoundsException
		// on the last key, and Hashtable rejects a null key or value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	/** The events that Lua got, in order. */
	protected static String events() {
		return ShadowBridge.events().toString();
	}

	protected static AlertDialog latestDialog() {
		// Returns null when no dialog has been shown in this test.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Clicks a button of the dialog shown last, and lets the main looper run the click. */
	protected static void clickDialogButton(int which) {
		latestDialog().getButton(which).performClick();
		// Idling the main looper runs the click's posted work before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asserts that Lua gets the event within 10 s. */
	protected static void awaitEvent(String event) throws InterruptedException {
		// On timeout the failure message lists the events received so far.
		assertTrue(event + " not in " + ShadowBridge.events(), ShadowBridge.await(event, 10000));
	}
}
