/*
 * Hands the activity's lifecycle, results and back key to the AppPlatform singleton. Every
 * override calls the superclass first, except onBackPressed, which never calls it, so the back key
 * is left entirely to AppPlatform.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.pridelio.platform.AppPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it sets AppPlatform going and passes it the lifecycle.
 */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppPlatform receives the activity only after the base activity has finished its own
		// creation.
		AppPlatform.getAppPlatform().init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppPlatform.getAppPlatform().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppPlatform.getAppPlatform().onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppPlatform.getAppPlatform().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppPlatform.getAppPlatform().onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppPlatform.getAppPlatform().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppPlatform.getAppPlatform().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		AppPlatform.getAppPlatform().onBackPressed();
	}
}
