/*
 * Shows a splash layout, fades its image in over two seconds, then launches the game activity by
 * class name and closes itself. onCreate must set the content view before startSplashAnimation
 * runs, because the image lookup searches that view. The animation's end callback is the only path
 * to startGameActivity.
 */
package com.evletix.mzsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashActivity extends Activity {
	
	
	/**
	 * Builds a single fade from transparent to opaque that lasts 2000 ms; with a repeat count of
	 * 0, the REVERSE repeat mode never takes effect.
	 */
	private void startSplashAnimation(){
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(0);
		animation.setDuration(2000);
		ImageView img = findViewById(
				getResources().getIdentifier("mz_splash_img", "id", getPackageName()));
		// If the id is not found in the current view, the image is taken as the first child of a
		// separately inflated layout; that child must be an ImageView or the cast throws.
		if(img == null){
			int layoutId = getResources().getIdentifier("mz_splash_layout", "id", getPackageName());
			RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(layoutId, null);
			img = (ImageView)layout.getChildAt(0);
		}
		
		img.setAnimation(animation);
		
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				startGameActivity();
			}
		});
		
	}
	
	private void startGameActivity(){
		try {
			// The target activity is loaded by name at run time; if loading or starting it fails,
			// the exception is printed and the splash stays on screen.
			Class cls = Class.forName("org.cocos2dx.lua.AppActivity");
			Intent intent = new Intent(SplashActivity.this, cls);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = getResources().getIdentifier("mz_splash", "layout", getPackageName());
		setContentView(layoutId);
		startSplashAnimation();
	}

}
