/* Stand-in for Play games' entry points. */
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {
	/**
	 * A plain Object here, unlike the Api object in Play games.
	 */
	public static final Object API = new Object();
	public static final Players Players = new Players();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
}
