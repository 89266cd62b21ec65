// Stand-in for AdMob (a rewarded video's reward), written from AndroidLauncher's calls.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
