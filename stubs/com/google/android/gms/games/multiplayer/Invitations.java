// Stand-in for Play games services (invitations; invite() plays the opponent's side), written from AndroidLauncher's calls.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.Room;

public class Invitations {
    private OnInvitationReceivedListener listener;
    /** An invitation that came while no listener was registered: the next sign-in hands it on. */
    public Invitation pending;

    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        return new Intent("games.INVITATION_INBOX");
    }

    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        this.listener = listener;
    }

    /** The test-side opponent makes a room and invites the player to it (on the main looper). */
    public Invitation invite() {
        Room room = Games.RealTimeMultiplayer.opponentCreatesRoom();
        Invitation invitation = new Invitation(room.getRoomId(), room.getParticipants().get(0));
        if (listener == null) {
            pending = invitation;
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInvitationReceived(invitation);
                }
            });
        }
        return invitation;
    }
}
