// Stand-in for AdMob (interstitial ad events), written from AndroidLauncher's calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
