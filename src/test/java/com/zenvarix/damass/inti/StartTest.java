/*
 * One test stores a ten-square board, expert level and forceJump off, starts the launcher through
 * Host, and checks, once the main menu is up, that Settings holds those values and that an AdView
 * in the window is visible. adView searches the view tree depth first and returns the first AdView
 * found, or null.
 */
package com.zenvarix.damass.inti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.ads.AdView;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.screens.MainMenuScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void loadingScreenHandsOverToTheMainMenuWithSettingsLoadedAndTheBannerShown() {
        // Written before Host starts so start-up loads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("boardsize", "TEN").putString("level", "EXPERT").putBoolean("forcejump", false).commit();
        Host host = new Host();
        host.waitFor(MainMenuScreen.class);
        assertNotNull(host.region("one-player-button"));
        assertEquals(Settings.BoardSize.TEN, Settings.boardSize);
        assertEquals(Settings.Level.EXPERT, Settings.level);
        assertEquals(false, Settings.forceJump);
        // With no AdView in the window, adView returns null and this line throws.
        assertEquals(View.VISIBLE, adView(host.activity.getWindow().getDecorView()).getVisibility());
        host.finish();
    }

    static AdView adView(View view) {
        if (view instanceof AdView) return (AdView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView found = adView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
