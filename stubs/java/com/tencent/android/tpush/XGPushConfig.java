// Stand-in for Tencent's push client, which no registry serves: it keeps what it is given and talks to no server.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static long accessId;
	static String accessKey;

	/**
	 * Empty; Tencent's client turns on its debug logging here.
	 */
	public static void enableDebug(Context context, boolean enable) { }
	public static void setAccessId(Context context, long id) { accessId = id; }
	public static void setAccessKey(Context context, String key) { accessKey = key; }

	public static long getAccessId() { return accessId; }
	public static String getAccessKey() { return accessKey; }
}
