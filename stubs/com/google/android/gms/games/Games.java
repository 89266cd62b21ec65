// Stand-in for Play games services (the services, shared: a test reaches them here to play the other device), written from AndroidLauncher's calls.
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.stats.Stats;
import com.google.android.gms.games.video.Videos;

public class Games {
    public static final Players Players = new Players();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Stats Stats = new Stats();
    public static final Videos Videos = new Videos();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
    public static final Invitations Invitations = new Invitations();
}
