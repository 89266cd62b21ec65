// Stand-in for Play games services (what a room is made or joined with: its listeners), written from AndroidLauncher's calls.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Only the three listeners are kept: auto-match criteria and invitees are dropped, and
 * createAutoMatchCriteria gives an empty Bundle, where Play games stores the player counts and bit
 * mask in it.
 */
public class RoomConfig {
    final RoomUpdateListener roomListener;
    RealTimeMessageReceivedListener messageListener;
    RoomStatusUpdateListener statusListener;

    private RoomConfig(RoomUpdateListener roomListener) {
        this.roomListener = roomListener;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(new RoomConfig(listener));
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        return new Bundle();
    }

    public static class Builder {
        private final RoomConfig config;

        private Builder(RoomConfig config) {
            this.config = config;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            config.messageListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            config.statusListener = listener;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            return this;
        }

        // The stand-in has one room: join() enters the one invited to.
        public Builder setInvitationIdToAccept(String invitationId) {
            return this;
        }

        public RoomConfig build() {
            return config;
        }
    }
}
