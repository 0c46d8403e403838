/*
 * Tests the push bridge against the push client and the local-notification timer. Scheduling a
 * notification stores a row in the timer's "notify" table, and the repeating timer alarm posts the
 * due rows and deletes them. Clearing removes both posted and stored notifications, and broadcasts
 * to the timer receiver add a row, delete rows or set the alarm again. The helpers read alarms,
 * posted notifications and the row count straight from Robolectric shadows and the receiver's own
 * database.
 */
package org.cocos2dx.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lua.GameTest;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

public class PushTest extends GameTest {

	@Test
	public void initAccountAndTagsReachThePushClient() {
		// The id and key arrive as strings in the Lua table, but the access id is read back as the
		// number 2100.
		Push.init(params("id", "2100", "key", "AK9"));
		Push.setAccount("player1");
		Push.setTag("vip");
		assertEquals(2100, XGPushConfig.getAccessId());
		assertEquals("AK9", XGPushConfig.getAccessKey());
		assertTrue(XGPushManager.isRegistered());
		assertEquals("player1", XGPushManager.getAccount());
		assertTrue(XGPushManager.getTags().contains("vip"));
		Push.deleteTag("vip");
		assertFalse(XGPushManager.getTags().contains("vip"));
	}

	/** Instrumented so that the project's clock is Robolectric's, which stands still until a test moves it. */
	@Test
	@Config(instrumentedPackages = "org.cocos2dx.external")
	public void dueNotificationsAreAllPostedByTheTimerAlarmThenDeleted() throws Exception {
		long now = System.currentTimeMillis();
		SystemClock.setCurrentTimeMillis(now);
		// Notification times are whole seconds, and this one is one second past the current time.
		long due = now / 1000 + 1;
		Push.localNotification(note("Gift", "Come back", due));
		Push.localNotification(note("Feast", "At noon", due));
		// This time is already ten seconds past, so it is not stored and only the first two calls
		// add rows.
		Push.localNotification(note("Old", "Gone", due - 10));
		assertEquals(2, rows());

		// Moves the clock to the due second, fires the timer alarm's PendingIntent by hand, then
		// idles the main looper so the receiver runs.
		SystemClock.setCurrentTimeMillis(due * 1000);
		alarms().peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Set<String> shown = new HashSet<>();
		// The order of posting is not checked, so title and text pairs are gathered into a set.
		for (Notification n : notifications()) {
			shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		assertEquals(Set.of("Gift: Come back", "Feast: At noon"), shown);
		// Posted rows are deleted, so a single alarm leaves the table empty.
		assertEquals(0, rows());
	}

	@Test
	public void clearCancelsPostedNotificationsAndDeletesTheRest() {
		// One notification is posted directly and one is stored for an hour later, so clear has to
		// handle both kinds.
		TimerReceiver.sendNotification(activity, "Gift", "Come back");
		Push.localNotification(note("Later", "Tomorrow", System.currentTimeMillis() / 1000 + 3600));
		Push.clearLocalNotifications();
		assertEquals(0, notifications().size());
		assertEquals(0, rows());
	}

	@Test
	public void timerBroadcastsAddDeleteOrSetTheAlarmAgain() {
		// TIME_KEY here is in milliseconds, an hour ahead, while Push.localNotification above
		// takes seconds.
		broadcast(new Intent("android.intent.action.XIANNI_TIMER").putExtra(TimerReceiver.TYPE_KEY, TimerReceiver.TYPE_ADD)
				.putExtra(TimerReceiver.TITLE_KEY, "Gift").putExtra(TimerReceiver.CONTENT_KEY, "Come back")
				.putExtra(TimerReceiver.TIME_KEY, System.currentTimeMillis() + 3600000));
		assertEquals(1, rows());
		broadcast(new Intent("android.intent.action.XIANNI_TIMER").putExtra(TimerReceiver.TYPE_KEY, TimerReceiver.TYPE_DELETE));
		assertEquals(0, rows());

		// Cancels the timer alarm, so the boot broadcast below can be seen scheduling it again.
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarms().peekNextScheduledAlarm().operation);
		assertNull(alarms().peekNextScheduledAlarm());
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNotNull(alarms().peekNextScheduledAlarm());
	}

	/**
	 * Receivers run on the main looper, so it is idled before the caller checks the effect.
	 */
	private void broadcast(Intent intent) {
		activity.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Counts rows through the receiver's own database opener and closes the database every time.
	 */
	private long rows() {
		SQLiteDatabase db = TimerReceiver.openDataBase(activity);
		try {
			return DatabaseUtils.queryNumEntries(db, "notify");
		} finally {
			db.close();
		}
	}

	/**
	 * Time is seconds since the epoch, written as a decimal string.
	 */
	private static Hashtable<String, String> note(String title, String content, long seconds) {
		return params("title", title, "content", content, "time", String.valueOf(seconds));
	}
}
