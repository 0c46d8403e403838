// Stand-in for the cocos2d-x engine's Java activity: no GL view and no GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private static Cocos2dxActivity sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only records the context; the engine's also loads its native library and GL view.
		sContext = this;
	}

	/** Runs the task at once: the engine's GL thread is not part of this stand-in. */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}

	public void showDialog(final String title, final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(Cocos2dxActivity.this).setTitle(title).setMessage(message)
						.setPositiveButton("OK", null).show();
			}
		});
	}
}
