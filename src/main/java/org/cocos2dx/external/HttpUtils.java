/*
 * Sends a form-encoded POST and returns the response body as a string. Any exception along the way
 * is logged and turned into an empty string, so callers only have to check for "".
 */
package org.cocos2dx.external;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

	/**
	 * Posts the params, form-encoded in the given encoding, to the url.
	 * @return the response body, or "" when the request fails
	 */
	public static String submitPostData(String strUrlPath, Map<String, String> params, String encode) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// '&' goes only between pairs, so a single pair gives "k=v" with no leading
				// separator, and an empty map sends an empty body.
				if (form.length() > 0) {
					form.append('&');
				}
				// URLEncoder turns spaces into '+' and '&' into "%26", so the value "Li Lei&co"
				// goes out as "Li+Lei%26co".
				form.append(URLEncoder.encode(entry.getKey(), encode)).append('=')
						.append(URLEncoder.encode(entry.getValue(), encode));
			}
			byte[] data = form.toString().getBytes(encode);
			HttpURLConnection conn = (HttpURLConnection) new URL(strUrlPath).openConnection();
			// Connecting and reading each get their own 3-second limit. A timeout throws into the
			// catch below and gives "".
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status but 200 gives "" and the body is left unread.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Copies the body in 1 KB chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded in the same encoding the form was sent in, whatever charset the
			// response declares.
			return body.toString(encode);
		} catch (Exception e) {
			Log.e("HttpUtils", "post to " + strUrlPath + " failed: " + e);
			return "";
		}
	}
}
