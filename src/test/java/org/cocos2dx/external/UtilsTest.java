/*
 * Tests the Utils bridge on a started game. It covers the exit and update dialogs and what their
 * buttons do, manifest values, and the uuid fallback order with its stored installation file. It
 * also covers memory, web pages, message boxes and the Lua callback test. Finally it checks
 * tracking posts that are retried against a local HTTPS server, and the Adtracking calls that
 * answer unsupported.
 */
package org.cocos2dx.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.cocos2dx.lua.GameTest;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowProcess;

import stubs.TrackingServer;

public class UtilsTest extends GameTest {

	@Test
	public void exitShowsTheExitDialog() {
		assertEquals("ok", Utils.exit());
		assertEquals("确定要退出吗？", shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void readsTheManifest() {
		// The channel name and version come from the test build's manifest, and an unknown
		// meta-data key gives null.
		assertEquals("guopan", Utils.channelName());
		assertNull(Utils.metaData("no.such.key"));
		assertEquals("1.0.0", Utils.versionName());
	}

	@Test
	public void uuidIsTheAndroidIdElseTheDeviceIdElseTheInstallationId() throws Exception {
		ContentResolver resolver = activity.getContentResolver();
		// uuid is a name-based UUID made from the id's UTF-8 bytes, not the id itself.
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals(UUID.nameUUIDFromBytes("a1b2".getBytes("utf8")).toString(), Utils.uuid());

		// The test expects this ANDROID_ID to be passed over. The device id is then used, and it
		// can be read once READ_PHONE_STATE is granted.
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("dev7");
		assertEquals(UUID.nameUUIDFromBytes("dev7".getBytes("utf8")).toString(), Utils.uuid());

		// With no device id either, uuid is the installation id. That id stays the same across
		// calls and is the text of the INSTALLATION file.
		shadowOf(telephony).setDeviceId(null);
		String installation = Utils.installationId();
		assertEquals(installation, Utils.uuid());
		assertEquals(installation, Utils.installationId());
		byte[] kept = Files.readAllBytes(new File(activity.getFilesDir(), "INSTALLATION").toPath());
		assertEquals(installation, new String(kept, StandardCharsets.UTF_8));
	}

	@Test
	public void memoryWebpageMessageBoxAndCallback() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// Available memory is returned as a decimal string of bytes.
		memory.availMem = 123456789;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals("123456789", Utils.memorySize());

		Utils.openWebpage("https://game.example/news");
		assertWebpageOpened("https://game.example/news");

		Utils.messageBox(params("title", "Notice", "message", "Server maintenance"));
		assertEquals("Notice", shadowOf(latestDialog()).getTitle().toString());
		assertEquals("Server maintenance", shadowOf(latestDialog()).getMessage().toString());

		// callbackLuaTest returns "" and reports its event to Lua before it returns.
		assertEquals("", Utils.callbackLuaTest());
		assertEquals("[Utils|callback test|ok]", events());
	}

	@Test
	public void forcedUpdateCanOnlyQuit() {
		// An empty url is a forced update: the positive button is hidden, and the negative one
		// finishes the activity and kills the process.
		Utils.updatePkg("");
		assertEquals(View.GONE, latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void updateWithUrlOpensItOrQuits() {
		// With a url, the negative button opens it and keeps the game running, while the positive
		// button quits.
		Utils.updatePkg("https://game.example/xianni.apk");
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertWebpageOpened("https://game.example/xianni.apk");
		assertFalse(activity.isFinishing());

		Utils.updatePkg("https://game.example/xianni.apk");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	/** HTTPS to the tracking stand-in goes through the JDK's TLS: Robolectric's Conscrypt resets it here. */
	@Test
	@ConscryptMode(ConscryptMode.Mode.OFF)
	public void trackingDataReachesTheServerAndIsTriedAgain() throws Exception {
		// The activate form arrives twice and the login form once, so the activate post is tried
		// again after its first attempt.
		TrackingServer server = new TrackingServer(1);
		try {
			Utils.postActivateData(params("name", "Li Lei&co"));
			awaitForms(server, 2);
			Utils.postLoginData(params("name", "Li Lei&co"));
			awaitForms(server, 3);
			// Each entry is the request path, then the URL-encoded form body.
			assertEquals(Arrays.asList("/Active name=Li+Lei%26co", "/Active name=Li+Lei%26co", "/Login name=Li+Lei%26co"),
					server.forms());
		} finally {
			server.stop();
		}
	}

	@Test
	public void adtrackingIsUnsupported() {
		// Every Adtracking call answers "unsupported", whatever its input.
		assertEquals("unsupported", Adtracking.loginSuccess(params()));
		assertEquals("unsupported", Adtracking.registerSuccess(params()));
		assertEquals("unsupported", Adtracking.onCustEvent("open"));
		assertEquals("unsupported", Adtracking.paySuccess(params()));
	}

	/**
	 * Polls every 100 ms for up to 10 s and returns quietly on timeout. The caller's assertion
	 * then shows what did arrive.
	 */
	private static void awaitForms(TrackingServer server, int count) throws InterruptedException {
		for (int i = 0; i < 100 && server.forms().size() < count; i++) {
			Thread.sleep(100);
		}
	}

	/**
	 * Takes the next started intent off the queue, so each call checks a fresh one.
	 */
	private void assertWebpageOpened(String url) {
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(url, opened.getDataString());
	}
}
