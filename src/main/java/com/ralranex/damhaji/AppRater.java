/*
 * Decides on each launch whether to show a prompt asking the user to rate the app. The decision
 * uses three preferences read and written through SettingsManager: a launch counter, the
 * first-launch time and a dontshowagain flag. app_launched increments the counter on every call
 * while the prompt is enabled, so it belongs once per launch. The dialog's buttons then reset the
 * counter or set the flag that turns the prompt off.
 */
package com.ralranex.damhaji;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.ralranex.damhaji.assets.Assets;
import com.moribitotech.mtx.managers.SettingsManager;
import com.moribitotech.mtx.settings.AppSettings;

public class AppRater {
    /**
     * Forms the market details URI that the Rate button opens.
     */
    private final static String APP_PNAME = "com.zenvarix.damass.inti";

    private final static int DAYS_UNTIL_PROMPT = 3;
    /**
     * With a value of 1, the launch condition holds on every launch, so only the day threshold
     * delays the prompt.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 1;

    public static boolean app_launched(final DamHajiGame game, final Stage stage) {
        boolean rateDialogShow = false;

        boolean dontshowagain = SettingsManager.getBooleanPrefValue("dontshowagain", false);

        if(!dontshowagain) {
            // The counter is incremented and saved even when no dialog is shown.
            int launch_count = SettingsManager.getIntegerPrefValue("launch_count", 0) + 1;
            SettingsManager.setIntegerPrefValue("launch_count", launch_count);

            // Kept as a string: the time in milliseconds does not fit an int. Zero means the first
            // launch is not yet recorded; the current time is stored then.
            Long date_firstLaunch = Long.parseLong(SettingsManager.getStringPrefValue("date_firstlaunch_ms", "0"));
            if(date_firstLaunch == 0){
                date_firstLaunch = System.currentTimeMillis();
                SettingsManager.setStringPrefValue("date_firstlaunch_ms", date_firstLaunch.toString());
            }

            //Wait for both the number of launches and the number of days used
            if(launch_count >= LAUNCHES_UNTIL_PROMPT) {
                // Three days is 3*24*60*60*1000 = 259,200,000 ms. That fits in an int, so the
                // multiplication does not overflow before it is added to the long.
                if(System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    showRateDialog(game, stage);
                    rateDialogShow = true;
                }
            }
        }

        return rateDialogShow;
    }

    public static void showRateDialog(final DamHajiGame game, final Stage stage){
        Label infoLabel = new Label("If you enjoy playing this game, please take a moment to rate it. Thanks for your support!", Assets.skin);
        infoLabel.setWrap(true);

        // The font is scaled only when the world size ratio is below 1. Larger screens keep the
        // default size.
        if(AppSettings.getWorldSizeRatio()<1)
            infoLabel.setFontScale(AppSettings.getWorldSizeRatio());

        infoLabel.setAlignment(Align.center);

        Dialog dialog = new Dialog("", Assets.skin, "dialog") {
            public float getPrefWidth () {
                return 380 * AppSettings.getWorldPositionXRatio();
            }

            public float getPrefHeight () {
                return 200 * AppSettings.getWorldPositionYRatio();
            }

            @Override
            protected void result(Object object) {
                // Values match dialog.button and dialog.key below: 0 rate, 1 later, 2 never. Rate
                // and Later reset only the launch count; the first-launch time is kept.
                if((Integer) object == 0){
                    SettingsManager.setIntegerPrefValue("launch_count", 0);
                    game.openUri("market://details?id=" + APP_PNAME);
                }else if((Integer) object == 1){
                    SettingsManager.setIntegerPrefValue("launch_count", 0);
                }else if((Integer) object == 2){
                    SettingsManager.setBooleanPrefValue("dontshowagain", true);
                }
            }
        };

        dialog.getButtonTable().defaults().width(75*AppSettings.getWorldPositionXRatio());
        dialog.getButtonTable().defaults().height(40*AppSettings.getWorldPositionYRatio());
        dialog.padTop(5 * AppSettings.getWorldSizeRatio()).padBottom(30 * AppSettings.getWorldSizeRatio());

        // The label width is fixed at 380 units, while the dialog's preferred width is 380
        // multiplied by the X ratio.
        dialog.getContentTable().add(infoLabel).width(380);
        dialog.getContentTable().row();

        TextButton button1 = new TextButton("Rate", Assets.skin);
        dialog.button(button1, 0); //sends 0 as the result

        TextButton button2 = new TextButton("Later", Assets.skin);
        dialog.button(button2, 1);

        TextButton button3 = new TextButton("No,thanks", Assets.skin);
        dialog.button(button3, 2);

        dialog.getButtonTable().getCell(button3).width(130 * AppSettings.getWorldPositionXRatio());

        // Enter acts as Rate and Escape acts as Later. Neither key sets dontshowagain.
        dialog.key(Input.Keys.ENTER, 0).key(Input.Keys.ESCAPE, 1);
        // Recomputes the layout so that the overridden preferred sizes and the button widths apply
        // before the dialog is shown.
        dialog.invalidateHierarchy();
        dialog.invalidate();
        dialog.layout();

        dialog.show(stage);
    }
}
