/* Stand-in for Play games' leaderboards: each player's best scores. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
	/** By "leaderboard/player". */
	public final Map<String, Long> best = new HashMap<String, Long>();

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		// Always keeps the higher score; real leaderboards may rank lower scores first.
		best.merge(leaderboardId + "/" + client.player.getPlayerId(), score, Math::max);
	}
}
