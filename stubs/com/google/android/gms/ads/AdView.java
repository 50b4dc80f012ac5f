/* Stand-in for AdMob's banner: loads on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	public int loads;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
		// Only counts loads, unlike AdMob, which fetches an ad.
		new Handler(Looper.getMainLooper()).post(() -> loads++);
	}
}
