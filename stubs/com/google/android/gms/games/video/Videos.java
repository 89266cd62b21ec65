// Stand-in for Play games services (video capture, unsupported here), written from AndroidLauncher's calls.
package com.google.android.gms.games.video;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Videos {
    public boolean isCaptureSupported(GoogleApiClient client) {
        return false;
    }

    public Intent getCaptureOverlayIntent(GoogleApiClient client) {
        return new Intent("games.CAPTURE_OVERLAY");
    }
}
