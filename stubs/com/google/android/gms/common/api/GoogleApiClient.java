/* Stand-in for the Play games sign-in: it fails until the sign-in screen was started. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Player;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static int players;
	public boolean signInStarted;
	public Player player;
	private boolean connected;
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;

	/**
	 * Calls back at once, unlike the real client, which connects asynchronously.
	 */
	public void connect() {
		if (!signInStarted) {
			failedListener.onConnectionFailed(new ConnectionResult(this));
			return;
		}
		if (player == null)
			player = new Player(++players);
		connected = true;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			client.callbacks = callbacks;
			client.failedListener = failedListener;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}
}
