package com.zenvarix.damass.inti;

import com.ralranex.damhaji.screens.MainMenuScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: AndroidLauncher under Robolectric, with Host playing the GL thread, run until the main
 * menu is up; then the screen is printed. Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Host host = new Host();
        host.waitFor(MainMenuScreen.class);
        System.out.println(host.describe());
        host.finish();
    }
}
