// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
package com.evletix.mzsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PhoneUtils {
	private final Context context;

	public PhoneUtils(Context context) {
		this.context = context;
	}

	/** One id for this device: a random UUID, made once and kept in the app's preferences. */
	public synchronized String makeZmUid() {
		SharedPreferences prefs = context.getSharedPreferences("mzsdk", Context.MODE_PRIVATE);
		String uid = prefs.getString("zmuid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("zmuid", uid).commit();
		}
		return uid;
	}
}
