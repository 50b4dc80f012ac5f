/* Stand-in for Play games' real-time server, in process: auto-match rooms by variant. */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RealTimeMultiplayer {
	public interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	private static final int STATUS_OK = 0;
	private final Map<Integer, Room> waiting = new HashMap<Integer, Room>();
	private final Map<String, Room> rooms = new HashMap<String, Room>();
	private int tokens;

	/**
	 * Matches in process at once and ignores maximum opponents; Play games matches through its
	 * servers and calls back later.
	 */
	public void create(GoogleApiClient client, RoomConfig config) {
		Room room = waiting.get(config.variant);
		if (room == null) {
			room = new Room("room" + (rooms.size() + 1));
			rooms.put(room.getRoomId(), room);
			waiting.put(config.variant, room);
		}
		String participantId = room.getRoomId() + "-p" + (room.configs.size() + 1);
		room.getParticipants().add(new Participant(participantId, client.player));
		room.configs.put(participantId, config);
		if (room.configs.size() > config.minOpponents) {
			waiting.remove(config.variant);
			for (RoomConfig c : room.configs.values())
				c.roomListener.onRoomConnected(STATUS_OK, room);
		}
	}

	public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
			String roomId, String recipientParticipantId) {
		sendUnreliableMessage(client, messageData, roomId, recipientParticipantId);
		// Confirms synchronously, inside the sender's own send call; the real service confirms
		// later.
		callback.onRealTimeMessageSent(STATUS_OK, ++tokens, recipientParticipantId);
		return tokens;
	}

	public int sendUnreliableMessage(GoogleApiClient client, byte[] messageData, String roomId, String recipientParticipantId) {
		RoomConfig config = rooms.get(roomId).configs.get(recipientParticipantId);
		if (config != null)
			config.messageListener.onRealTimeMessageReceived(new RealTimeMessage(messageData));
		return STATUS_OK;
	}

	public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
		Room room = rooms.get(roomId);
		String participantId = room.getParticipantId(client.player.getPlayerId());
		room.getParticipants().removeIf(p -> p.getParticipantId().equals(participantId));
		room.configs.remove(participantId);
		for (RoomConfig c : new ArrayList<RoomConfig>(room.configs.values()))
			c.statusListener.onPeerLeft(room, Collections.singletonList(participantId));
		listener.onLeftRoom(STATUS_OK, roomId);
	}
}
