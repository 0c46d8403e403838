// Stand-in for Tencent's push client, which no registry serves: it keeps what it is given and talks to no server.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class XGPushManager {
	private static boolean registered;
	private static String account;
	private static final Set<String> tags = new LinkedHashSet<String>();

	/** Registers this device under the access id and key that XGPushConfig holds. */
	public static void registerPush(Context context) {
		registerPush(context, null);
	}

	public static void registerPush(Context context, String account) {
		// Set at once from id and key; Tencent's client learns the outcome later from its server.
		registered = XGPushConfig.accessId != 0 && XGPushConfig.accessKey != null;
		XGPushManager.account = account;
	}

	public static synchronized void setTag(Context context, String tag) { tags.add(tag); }
	public static synchronized void deleteTag(Context context, String tag) { tags.remove(tag); }

	public static boolean isRegistered() { return registered; }
	public static String getAccount() { return account; }
	public static synchronized Set<String> getTags() { return new LinkedHashSet<String>(tags); }
}
