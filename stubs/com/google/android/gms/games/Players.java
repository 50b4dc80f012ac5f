/* Stand-in for Play games' players. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
	public Player getCurrentPlayer(GoogleApiClient client) {
		return client.player;
	}
}
