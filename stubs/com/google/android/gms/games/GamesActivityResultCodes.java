// Stand-in for Play games services (result codes of its screens), written from AndroidLauncher's calls.
package com.google.android.gms.games;

public class GamesActivityResultCodes {
    public static final int RESULT_LEFT_ROOM = 10005;
}
