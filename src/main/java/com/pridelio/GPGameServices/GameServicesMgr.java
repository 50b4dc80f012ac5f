/*
 * Connects a Google Play games client for one activity and handles its sign-in, leaderboards and
 * real-time matches. onStart and onStop connect and disconnect the client. A failed connection
 * opens the sign-in screen, and a successful sign-in result connects again. Player and leaderboard
 * calls act only while connected. findMatch asks for an auto-matched room; once it connects, the
 * room is kept and the other participants' ids go to AppPlatform, and each message is sent to
 * every other participant. addSendMessage holds back each queued reliable message until all
 * recipients have confirmed the previous one, and leaving the room resets the room, the queue and
 * the count.
 */
package com.pridelio.GPGameServices;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.pridelio.platform.AppPlatform;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

/** Google Play games services: sign-in, leaderboards and quick real-time matches, reported to the game. */
public class GameServicesMgr implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		RoomUpdateListener, RoomStatusUpdateListener, RealTimeMessageReceivedListener,
		RealTimeMultiplayer.ReliableMessageSentCallback {
	/**
	 * Request codes for the sign-in resolution and the leaderboard screen; onActivityResult reacts
	 * only to RC_SIGN_IN.
	 */
	public static final int RC_SIGN_IN = 9001;
	public static final int RC_LEADERBOARDS = 9002;

	private final Activity m_activity;
	private final GoogleApiClient m_client;
	/**
	 * Null while not in a room. It is set in onRoomConnected and cleared in onLeftRoom, and every
	 * room method checks it or relies on it.
	 */
	private Room m_room;
	// Reliable messages wait until the one before is confirmed, so they arrive in order.
	private final LinkedList<String> m_sendQueue = new LinkedList<String>();
	/**
	 * Recipients that have not yet confirmed the last reliable send. Zero means addSendMessage may
	 * send at once.
	 */
	private int m_unconfirmed;

	public GameServicesMgr(Activity activity) {
		m_activity = activity;
		// This manager serves as both the connection callback and the failure listener.
		m_client = new GoogleApiClient.Builder(activity, this, this).addApi(Games.API).build();
	}

	public void onStart() {
		m_client.connect();
	}

	public void onStop() {
		m_client.disconnect();
	}

	/**
	 * Only a successful sign-in result reconnects; a cancelled one leaves the client disconnected,
	 * so getMyGSID stays empty.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode == RC_SIGN_IN && responseCode == Activity.RESULT_OK)
			m_client.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A resolution is started with RC_SIGN_IN, so its outcome comes back through
		// onActivityResult. If starting it throws, the client simply tries to connect again.
		// Without a resolution nothing happens.
		try {
			if (result.hasResolution())
				result.startResolutionForResult(m_activity, RC_SIGN_IN);
		} catch (IntentSender.SendIntentException e) {
			m_client.connect();
		}
	}

	/**
	 * Returns an empty string while disconnected, which callers can use to tell that nobody is
	 * signed in.
	 */
	public String getMyGSID() {
		return m_client.isConnected() ? Games.Players.getCurrentPlayer(m_client).getPlayerId() : "";
	}

	public String getMyGSName() {
		return m_client.isConnected() ? Games.Players.getCurrentPlayer(m_client).getDisplayName() : "";
	}

	public void showLeaderboard() {
		if (m_client.isConnected())
			m_activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(m_client), RC_LEADERBOARDS);
	}

	public void reportScore(String leaderboard, long score) {
		if (m_client.isConnected())
			Games.Leaderboards.submitScore(m_client, leaderboard, score);
	}

	/**
	 * The config sends room, status and message callbacks back to this manager. Only requests with
	 * the same variant are matched, and the exclusive bit mask is 0.
	 */
	public void findMatch(int minOpponents, int maxOpponents, int variant) {
		Games.RealTimeMultiplayer.create(m_client, RoomConfig.builder(this).setRoomStatusUpdateListener(this)
				.setMessageReceivedListener(this).setVariant(variant)
				.setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(minOpponents, maxOpponents, 0)).build());
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		// Keeps the room for later sends and lookups, then reports the other participants' ids,
		// comma-separated, without names.
		m_room = room;
		AppPlatform.nativeDidFindMatch(others(false));
	}

	public boolean isMatched() {
		return m_room != null;
	}

	/**
	 * Needs a room. The current player's id is mapped to its participant id, and every other
	 * participant is listed. A comma is added only before the second and later entries, and ":"
	 * plus the display name follows each id when names is true. For example, two others give
	 * "a:Ann,b:Bo".
	 */
	private String others(boolean names) {
		StringBuilder others = new StringBuilder();
		String myId = m_room.getParticipantId(getMyGSID());
		for (Participant p : m_room.getParticipants())
			if (!p.getParticipantId().equals(myId))
				others.append(others.length() == 0 ? "" : ",").append(p.getParticipantId())
						.append(names ? ":" + p.getDisplayName() : "");
		return others.toString();
	}

	public void lookupPlayers() {
		if (m_room != null)
			AppPlatform.nativeLookupPlayersOver(others(true));
	}

	public void sendMessage(String msg, boolean reliable) {
		if (m_room == null)
			return;
		// The bytes are UTF-8, the same charset onRealTimeMessageReceived decodes with.
		byte[] data = msg.getBytes(StandardCharsets.UTF_8);
		String[] recipients = others(false).split(",");
		// A reliable send sets the pending count to the number of recipients.
		// onRealTimeMessageSent counts it down, one per confirmation.
		if (reliable)
			m_unconfirmed = recipients.length;
		for (String id : recipients)
			if (reliable)
				Games.RealTimeMultiplayer.sendReliableMessage(m_client, this, data, m_room.getRoomId(), id);
			else
				Games.RealTimeMultiplayer.sendUnreliableMessage(m_client, data, m_room.getRoomId(), id);
	}

	/**
	 * Queues the message and sends it at once only when no reliable send is awaiting confirmation;
	 * otherwise onRealTimeMessageSent sends it later. With two opponents, a second message waits
	 * for two confirmations of the first.
	 */
	public void addSendMessage(String msg) {
		m_sendQueue.add(msg);
		if (m_unconfirmed == 0)
			sendMessage(m_sendQueue.poll(), true);
	}

	@Override
	public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
		// The confirmation that brings the count to zero sends the next queued message, if there
		// is one.
		if (--m_unconfirmed == 0 && !m_sendQueue.isEmpty())
			sendMessage(m_sendQueue.poll(), true);
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		// Decoding as UTF-8 keeps text such as "fünf" intact across the trip.
		AppPlatform.nativeOnRealTimeMessageReceived(new String(message.getMessageData(), StandardCharsets.UTF_8));
	}

	public void leaveRoom() {
		// Cleanup happens in onLeftRoom, when the service reports the departure.
		if (m_room != null)
			Games.RealTimeMultiplayer.leave(m_client, this, m_room.getRoomId());
	}

	/**
	 * Any peer leaving makes this player leave too, so the match ends for everyone still in the
	 * room.
	 */
	@Override
	public void onPeerLeft(Room room, List<String> participantIds) {
		leaveRoom();
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		// Resetting the queue and count lets a later match start without leftover messages, and
		// the game is told last.
		m_room = null;
		m_sendQueue.clear();
		m_unconfirmed = 0;
		AppPlatform.nativeMatchEnded();
	}
}
