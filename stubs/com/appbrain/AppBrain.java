// Stand-in for AppBrain (SDK start-up: nothing to do here), written from AndroidLauncher's calls.
package com.appbrain;

import android.content.Context;

public class AppBrain {
    public static void init(Context context) {
    }
}
