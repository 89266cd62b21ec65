// Stand-in for AppBrain (an interstitial offer that is always shown, with nothing drawn), written from AndroidLauncher's calls.
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {
    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        return this;
    }

    public boolean maybeShow(Context context) {
        return true;
    }
}
