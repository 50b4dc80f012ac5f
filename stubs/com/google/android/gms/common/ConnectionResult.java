/* Stand-in for a failed Play games sign-in; its resolution is the sign-in screen. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult {
	private final GoogleApiClient client;

	public ConnectionResult(GoogleApiClient client) {
		this.client = client;
	}

	public boolean hasResolution() {
		// Always true here; a real result has a resolution only for some errors.
		return true;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		client.signInStarted = true;
		activity.startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN"), requestCode);
	}
}
