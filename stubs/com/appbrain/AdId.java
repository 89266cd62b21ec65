// Stand-in for AppBrain (ad placement ids), written from AndroidLauncher's calls.
package com.appbrain;

public enum AdId {
    STARTUP
}
