// Stand-in for AdMob (the banner size), written from AndroidLauncher's calls.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
