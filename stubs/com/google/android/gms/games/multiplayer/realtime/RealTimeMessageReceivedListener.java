// Stand-in for Play games services (incoming room messages), written from AndroidLauncher's calls.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
