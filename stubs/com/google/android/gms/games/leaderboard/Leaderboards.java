// Stand-in for Play games services (leaderboards keeping the player's submitted score), written from AndroidLauncher's calls.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Each submit overwrites the stored score whatever its value, and loads ignore span and
 * collection, whereas Play games keeps the player's best score per time span.
 */
public class Leaderboards {
    public static class LoadPlayerScoreResult implements Result {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        // null while nothing was submitted
        public LeaderboardScore getScore() {
            return score;
        }
    }

    /** The last score submitted, by leaderboard id. */
    public final Map<String, Long> scores = new HashMap<>();

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        Long score = scores.get(leaderboardId);
        return new PendingResult<>(new LoadPlayerScoreResult(score == null ? null : new LeaderboardScore(score)));
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("games.LEADERBOARDS");
    }
}
