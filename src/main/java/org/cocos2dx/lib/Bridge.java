/*
 * Forwards an action, state and message from Java to native code, posting the native call onto the
 * GL thread of the running Cocos2dxActivity.
 */
package org.cocos2dx.lib;

public class Bridge  
{
	//Native Method
	private static native void nativeOnAction(String act, String state, String msg);
	
    public static void onAction(final String act, final String state, final String msg)
    {
    	((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				nativeOnAction(act, state, msg);
			}
		});

    }
    
}
