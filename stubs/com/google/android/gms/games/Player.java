/* Stand-in for a Play games player. */
package com.google.android.gms.games;

public class Player {
	private final int number;

	public Player(int number) {
		this.number = number;
	}

	public String getPlayerId() {
		return "player" + number;
	}

	public String getDisplayName() {
		return "Player " + number;
	}
}
