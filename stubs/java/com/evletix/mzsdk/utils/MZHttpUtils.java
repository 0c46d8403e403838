// Stand-in for the channel SDK (sign-in and billing), which no registry serves: the members the project calls.
package com.evletix.mzsdk.utils;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class MZHttpUtils {
	/** POSTs body to url (HTTP or HTTPS); gives the response body, or "" when the request fails. */
	public static String httpPost(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.getOutputStream().write(body.getBytes("UTF-8"));
			conn.getOutputStream().close();
			InputStream in = conn.getInputStream();
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String result = scanner.hasNext() ? scanner.next() : "";
			in.close();
			return result;
		} catch (Exception e) {
			Log.e("MZHttpUtils", "post to " + url + " failed: " + e);
			return "";
		}
	}
}
