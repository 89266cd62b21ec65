// Stand-in for Play games services (status codes), written from AndroidLauncher's calls.
package com.google.android.gms.games;

public class GamesStatusCodes {
    public static final int STATUS_OK = 0;
}
