// Stand-in for Play games services (the player's play statistics), written from AndroidLauncher's calls.
package com.google.android.gms.games.stats;

public class PlayerStats {
    private final int sessions;

    PlayerStats(int sessions) {
        this.sessions = sessions;
    }

    public int getNumberOfSessions() {
        return sessions;
    }
}
