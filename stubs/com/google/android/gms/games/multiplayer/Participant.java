/* Stand-in for a Play games room's participant. */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public class Participant {
	private final String participantId;
	private final Player player;

	public Participant(String participantId, Player player) {
		this.participantId = participantId;
		this.player = player;
	}

	public String getParticipantId() {
		return participantId;
	}

	/**
	 * Throws on a null player here, unlike Play games.
	 */
	public String getDisplayName() {
		return player.getDisplayName();
	}

	public Player getPlayer() {
		return player;
	}
}
