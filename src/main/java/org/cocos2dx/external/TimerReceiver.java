/*
 * Keeps scheduled local notifications in a private SQLite table and posts them when a repeating
 * alarm fires. init sets an RTC_WAKEUP alarm that broadcasts XIANNI_TIMER with TYPE_TIMER every 60
 * s, first firing 5 s later. onReceive dispatches on TYPE_KEY. The timer path posts every row
 * whose time has come and then deletes those rows. Each method opens its own database handle
 * through openDataBase and closes it before returning.
 */
package org.cocos2dx.external;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.cocos2dx.lua.AppActivity;

public class TimerReceiver extends BroadcastReceiver {

	public static final String TAG = "TimerReceiver";

	public static final String TITLE_KEY = "TITLE_KEY";
	public static final String CONTENT_KEY = "CONTENT_KEY";
	public static final String TIME_KEY = "TIME_KEY";
	public static final String TYPE_KEY = "TYPE_KEY";
	public static final int TYPE_TIMER = 1;
	public static final int TYPE_ADD = 2;
	public static final int TYPE_DELETE = 3;
	public static final int TYPE_DEFAULT = 255;
	/**
	 * Added to the current time to form notification ids, so two notifications posted in the same
	 * millisecond still get different ids and the second does not replace the first.
	 */
	private static int notifyCount = 0;

	public static void addNotification(Context context, String title, String content, long time) {
		Log.i(TAG, "__addNotification__");
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("content", content);
		values.put("time", time);
		Log.i(TAG, "add : title: " + title + " content: " + content + " time: " + String.valueOf(time));
		SQLiteDatabase db = openDataBase(context);
		db.insert("notify", null, values);
		db.close();
	}

	public static void deleteNotification(Context context) {
		Log.i(TAG, "__deleteNotification__");
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app is showing, not only those that came from the table,
		// and then empties the queue.
		manager.cancelAll();
		SQLiteDatabase db = openDataBase(context);
		db.delete("notify", null, null);
		db.close();
	}

	public static void init(Context context) {
		Intent intent = new Intent("android.intent.action.XIANNI_TIMER");
		intent.putExtra(TYPE_KEY, TYPE_TIMER);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling init again
		// replaces the existing alarm instead of adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		/**
		 * 第一个参数 ： * 1、RTC_WAKEUP： * (wakeup the mainCpu) 在制定的时刻唤醒并执行
		 * 2、RTC：在制定的时刻执行，但不会唤醒mainCpu 3、ELAPSED_REALTIME_WAKEUP： * (wakeup the
		 * mainCpu) 根据系统开机启动后经过的时间来设定执行的具体时刻 * 4、ELAPSED_REALTIME： *
		 * 根据系统开机启动后经过的时间来设定执行的具体时刻 * 由于这些时刻值是以开机为基准的，而系统每次重启，开机时间轴都是不一样的 *
		 * 故，在下一次系统启动之前，通过这种方法来设置闹钟有可能会出现问题！！？
		 * 
		 * 第二个参数 ：执行的时刻值 ，不同的方法传入不同的时刻值
		 * 
		 * 第三个参数： PendingIntent对象
		 */
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, 60000, pi);
		Log.i(TAG, "init");
	}

	public static SQLiteDatabase openDataBase (Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase("notify.db", Context.MODE_PRIVATE, null);
		// The table is created on every open, so callers need no separate setup step; time holds
		// epoch milliseconds.
		db.execSQL("create table if not exists notify (title text, content text, time integer)");
		return db;
	}

	public static void sendNotification (Context context, String title, String content) {
		Log.i(TAG, "__sendNotification__");
		Log.i(TAG, "notification : title: " + title + " content: " + content);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class), 0);
		long now = System.currentTimeMillis();
		int iconId = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(contentIntent);
		builder.setContentTitle(title)
				.setContentText(content)
				.setSmallIcon(iconId)
				.setAutoCancel(true)
				.setWhen(now)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify((int)now + notifyCount++, builder.build());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without TYPE_KEY gets TYPE_DEFAULT and falls through to init, which re-arms
		// the alarm.
		int type = intent.getIntExtra(TYPE_KEY, TYPE_DEFAULT);
		if (type == TYPE_TIMER) {
			timer(context, intent);
		} else if (type == TYPE_ADD) {
			String title = intent.getStringExtra(TITLE_KEY);
			String content = intent.getStringExtra(CONTENT_KEY);
			// A missing TIME_KEY stores time 0, which the next timer pass treats as already due.
			long time = intent.getLongExtra(TIME_KEY, 0);
			addNotification(context, title, content, time);
		} else if (type == TYPE_DELETE) {
			deleteNotification(context);
		} else {
			init(context);
		}
	}
	
	public void timer (Context context, Intent intent) {
		Log.i(TAG, "__timer__");
		long now = System.currentTimeMillis();
		SQLiteDatabase db = openDataBase(context);
		// Rows with time <= now are posted. For example, with now = 1000, rows at 900 and 1000
		// fire while a row at 1100 waits for a later pass. The same now is used for the delete, so
		// only rows this query covered are removed.
		Cursor c = db.rawQuery("select * from notify where time <= ?", new String[]{String.valueOf(now)});
		while (c.moveToNext()) {
			String title = c.getString(c.getColumnIndex("title"));
			String content = c.getString(c.getColumnIndex("content"));
			sendNotification(context, title, content);
		}
		c.close();
		db.delete("notify", "time <= ?", new String[]{String.valueOf(now)});
		db.close();
	}
}
