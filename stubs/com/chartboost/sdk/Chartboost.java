/* Stand-in for Chartboost ads: one shared instance. */
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
	private static final Chartboost shared = new Chartboost();

	public String appId, appSignature, state;
	public int sessions, shown;
	public boolean cached, showing;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		this.appId = appId;
		this.appSignature = appSignature;
	}

	public void startSession() {
		sessions++;
	}

	public void onStart(Activity activity) {
		state = "started";
	}

	public void onStop(Activity activity) {
		state = "stopped";
	}

	public void onDestroy(Activity activity) {
		state = "destroyed";
	}

	public boolean onBackPressed() {
		boolean closed = showing;
		showing = false;
		return closed;
	}

	public void cacheInterstitial() {
		cached = true;
	}

	public boolean hasCachedInterstitial() {
		return cached;
	}

	/**
	 * Displays nothing here, unlike Chartboost, which shows an ad; it only updates the counter and
	 * flags.
	 */
	public void showInterstitial() {
		showing = cached;
		shown += cached ? 1 : 0;
		cached = false;
	}
}
