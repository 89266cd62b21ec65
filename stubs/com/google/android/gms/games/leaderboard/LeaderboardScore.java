// Stand-in for Play games services (the player's score on a leaderboard), written from AndroidLauncher's calls.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rawScore;

    LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    // The only player on the board.
    public long getRank() {
        return 1;
    }

    public long getRawScore() {
        return rawScore;
    }
}
