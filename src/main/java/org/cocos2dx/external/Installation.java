/*
 * Gives the app one random UUID that is written once to a file in its private files folder. Every
 * later call reads the file back, so the id stays the same across calls and restarts.
 */
package org.cocos2dx.external;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

	private static final String INSTALLATION = "INSTALLATION";

	/** One random id for this installation, kept in the app's files folder. */
	public synchronized static String id(Context context) {
		File installation = new File(context.getFilesDir(), INSTALLATION);
		try {
			// Because the method is synchronized on the class, two threads cannot both find the
			// file missing and write different ids.
			if (!installation.exists()) {
				FileOutputStream out = new FileOutputStream(installation);
				out.write(UUID.randomUUID().toString().getBytes("utf8"));
				out.close();
			}
			RandomAccessFile f = new RandomAccessFile(installation, "r");
			// Reads the whole file back, so the result is whatever text was first written. Any I/O
			// failure is rethrown as an unchecked exception.
			byte[] bytes = new byte[(int) f.length()];
			f.readFully(bytes);
			f.close();
			return new String(bytes, "utf8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
