// Stand-in for Play games services (play statistics: a session count a test may set), written from AndroidLauncher's calls.
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

/**
 * Results carry the public sessions count, default 1, and ignore forceReload, whereas Play games
 * loads them from its servers.
 */
public class Stats {
    public static class LoadPlayerStatsResult implements Result {
        private final PlayerStats stats;

        LoadPlayerStatsResult(PlayerStats stats) {
            this.stats = stats;
        }

        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        public PlayerStats getPlayerStats() {
            return stats;
        }
    }

    public int sessions = 1;

    public PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client, boolean forceReload) {
        return new PendingResult<>(new LoadPlayerStatsResult(new PlayerStats(sessions)));
    }
}
