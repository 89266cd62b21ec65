// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** Values live in libGDX Preferences and are flushed on every set. */
public class SettingsManager {
    // The same key the game's Settings reads, so the sound toggle survives a restart.
    private static final String SOUND = "soundenabled";
    private static final String FIRST_LAUNCH_DONE = "firstlaunchdone";

    private static Preferences prefs() {
        return Gdx.app.getPreferences("settings");
    }

    public static boolean getBooleanPrefValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBooleanPrefValue(String key, boolean value) {
        prefs().putBoolean(key, value).flush();
    }

    public static String getStringPrefValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setStringPrefValue(String key, String value) {
        prefs().putString(key, value).flush();
    }

    public static int getIntegerPrefValue(String key, int defValue) {
        return prefs().getInteger(key, defValue);
    }

    public static void setIntegerPrefValue(String key, int value) {
        prefs().putInteger(key, value).flush();
    }

    public static boolean isSoundOn() {
        return getBooleanPrefValue(SOUND, true);
    }

    public static void setSound(boolean soundOn) {
        setBooleanPrefValue(SOUND, soundOn);
    }

    public static boolean isFirstLaunchDone() {
        return getBooleanPrefValue(FIRST_LAUNCH_DONE, false);
    }

    public static void setFirstLaunchDone(boolean done) {
        setBooleanPrefValue(FIRST_LAUNCH_DONE, done);
    }
}
