/* Stand-in for a Play games room's configuration. */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public class RoomConfig {
	RoomUpdateListener roomListener;
	RoomStatusUpdateListener statusListener;
	RealTimeMessageReceivedListener messageListener;
	int minOpponents;
	int variant;

	public static RoomConfig builder(RoomUpdateListener listener) {
		RoomConfig config = new RoomConfig();
		config.roomListener = listener;
		return config;
	}

	/**
	 * Keeps only the minimum, dropping the maximum and the bit mask that Play games uses.
	 */
	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min", minAutoMatchPlayers);
		return criteria;
	}

	public RoomConfig setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
		statusListener = listener;
		return this;
	}

	public RoomConfig setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
		messageListener = listener;
		return this;
	}

	public RoomConfig setAutoMatchCriteria(Bundle criteria) {
		minOpponents = criteria.getInt("min");
		return this;
	}

	public RoomConfig setVariant(int variant) {
		this.variant = variant;
		return this;
	}

	public RoomConfig build() {
		return this;
	}
}
