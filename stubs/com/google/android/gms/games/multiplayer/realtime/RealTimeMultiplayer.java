// Stand-in for Play games services (one room: the player and a test-side opponent; callbacks come on the main looper), written from AndroidLauncher's calls.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One room at a time, shared by the player and a test-side opponent; each call posts its listener
 * events to the main looper instead of reaching Play games servers.
 */
public class RealTimeMultiplayer {
    public interface ReliableMessageSentCallback {
    }

    private static final String ME = "p1", OPPONENT = "p2";
    private static final List<String> PEERS = Collections.singletonList(OPPONENT);

    public final Player opponent = new Player("player2", "Player Two");
    /** What the player sent to the opponent, in order. */
    public final List<byte[]> sent = new ArrayList<>();
    private Room room;
    private RoomConfig config;
    private int rooms;

    public void create(GoogleApiClient client, RoomConfig config) {
        this.config = config;
        room = new Room("room" + ++rooms, new Participant(ME, Games.Players.me, Participant.STATUS_JOINED));
        post(new Runnable() {
            @Override
            public void run() {
                config.roomListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
            }
        });
    }

    // Enters the room of the last invitation.
    public void join(GoogleApiClient client, RoomConfig config) {
        this.config = config;
        room.participants.add(new Participant(ME, Games.Players.me, Participant.STATUS_JOINED));
        post(new Runnable() {
            @Override
            public void run() {
                config.roomListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
                connected();
            }
        });
    }

    /**
     * Only reports back to the caller: the room keeps the player, and the opponent gets no
     * onPeerLeft as it would in Play games.
     */
    public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
            }
        });
    }

    /**
     * Only records the bytes and returns nothing, whereas Play games returns a token and reports
     * delivery through the callback; the callback is never called here.
     */
    public void sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
            String roomId, String recipientParticipantId) {
        sent.add(messageData);
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent("games.WAITING_ROOM");
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent("games.SELECT_OPPONENTS");
    }

    // The opponent's side, for tests:

    /** The opponent makes a room to invite the player to (see Invitations.invite()). */
    public Room opponentCreatesRoom() {
        room = new Room("room" + ++rooms, new Participant(OPPONENT, opponent, Participant.STATUS_JOINED));
        return room;
    }

    /** The opponent enters the player's room, which then connects. */
    public void opponentJoins() {
        room.participants.add(new Participant(OPPONENT, opponent, Participant.STATUS_JOINED));
        post(new Runnable() {
            @Override
            public void run() {
                config.statusListener.onPeerJoined(room, PEERS);
                connected();
            }
        });
    }

    public void opponentSends(byte[] messageData) {
        post(new Runnable() {
            @Override
            public void run() {
                config.messageListener.onRealTimeMessageReceived(new RealTimeMessage(OPPONENT, messageData));
            }
        });
    }

    public void opponentLeaves() {
        for (int i = 0; i < room.participants.size(); i++) {
            if (room.participants.get(i).getParticipantId().equals(OPPONENT)) {
                room.participants.set(i, new Participant(OPPONENT, opponent, Participant.STATUS_LEFT));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                config.statusListener.onPeerLeft(room, PEERS);
            }
        });
    }

    public void opponentDisconnects() {
        post(new Runnable() {
            @Override
            public void run() {
                config.statusListener.onPeersDisconnected(room, PEERS);
            }
        });
    }

    private void connected() {
        config.statusListener.onPeersConnected(room, PEERS);
        config.statusListener.onConnectedToRoom(room);
        config.roomListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
