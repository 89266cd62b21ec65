// Stand-in for Play games services (video capture, unsupported unless a test says so), written from AndroidLauncher's calls.
package com.google.android.gms.games.video;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Videos {
    public boolean captureSupported;

    public boolean isCaptureSupported(GoogleApiClient client) {
        return captureSupported;
    }

    public Intent getCaptureOverlayIntent(GoogleApiClient client) {
        return new Intent("games.CAPTURE_OVERLAY");
    }
}
