// Stand-in for the Play games sign-in helper (sign-in always succeeds, on the main looper), written from AndroidLauncher's calls.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Sign-in always succeeds one main-looper turn later and never calls onSignInFailed, and the
 * invitation id comes from Games.Invitations.pending; the real helper connects to Play services,
 * can fail, and uses clientsToUse and activity results.
 */
public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Activity activity;
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean signedIn;
    private String invitationId;

    public GameHelper(Activity activity, int clientsToUse) {
        this.activity = activity;
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void beginUserInitiatedSignIn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                signedIn = true;
                if (Games.Invitations.pending != null) {
                    invitationId = Games.Invitations.pending.getInvitationId();
                    Games.Invitations.pending = null;
                }
                listener.onSignInSucceeded();
            }
        });
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public Dialog makeSimpleDialog(String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create();
    }
}
