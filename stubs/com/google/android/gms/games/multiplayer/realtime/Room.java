/* Stand-in for a Play games room. */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A class here, while Room in Play games is an interface.
 */
public class Room {
	private final String roomId;
	private final ArrayList<Participant> participants = new ArrayList<Participant>();
	final Map<String, RoomConfig> configs = new LinkedHashMap<String, RoomConfig>();

	Room(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomId() {
		return roomId;
	}

	public ArrayList<Participant> getParticipants() {
		return participants;
	}

	public String getParticipantId(String playerId) {
		for (Participant p : participants)
			if (p.getPlayer().getPlayerId().equals(playerId))
				return p.getParticipantId();
		return null;
	}
}
