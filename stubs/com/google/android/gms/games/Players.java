// Stand-in for Play games services (the signed-in player), written from AndroidLauncher's calls.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    public final Player me = new Player("player1", "Player One");

    public Player getCurrentPlayer(GoogleApiClient client) {
        return me;
    }

    public String getCurrentPlayerId(GoogleApiClient client) {
        return me.getPlayerId();
    }
}
