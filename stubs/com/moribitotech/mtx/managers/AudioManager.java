// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.managers;

import com.badlogic.gdx.audio.Sound;

public class AudioManager {
    /** Plays the sound only while the sound setting is on. */
    public void playSound(Sound sound, float volume) {
        if (SettingsManager.isSoundOn()) {
            sound.play(volume);
        }
    }
}
