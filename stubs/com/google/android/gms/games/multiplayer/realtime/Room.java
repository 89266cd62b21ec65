// Stand-in for Play games services (a room and its members), written from AndroidLauncher's calls.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * The Room here is a plain class built from a room id and its creator, whereas the library's Room
 * is an interface.
 */
public class Room {
    private final String roomId;
    private final String creatorId;
    final ArrayList<Participant> participants = new ArrayList<>();

    Room(String roomId, Participant creator) {
        this.roomId = roomId;
        creatorId = creator.getParticipantId();
        participants.add(creator);
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<>(participants);
    }

    public String getParticipantId(String playerId) {
        for (Participant p : participants) {
            if (p.getPlayer().getPlayerId().equals(playerId)) {
                return p.getParticipantId();
            }
        }
        return null;
    }
}
