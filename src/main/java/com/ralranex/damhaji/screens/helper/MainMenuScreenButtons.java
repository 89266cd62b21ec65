/*
 * Builds the main menu's button table and the online profile dialog, and sends each button press
 * to the right action. The constructor calls setUpButtons, which creates the buttons and calls
 * setUpButtonListeners. That method wires every click and also builds dialogProfile, so the
 * dialog, its labels and its image exist only once construction has finished. After that, the
 * setters refresh the dialog's labels and picture in place and store the same values on the game
 * object. Every click handler plays the shared click sound after its action.
 */
package com.ralranex.damhaji.screens.helper;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.ralranex.damhaji.DamHajiGame;
import com.ralranex.damhaji.Settings;
import com.ralranex.damhaji.Utility;
import com.ralranex.damhaji.assets.Assets;
import com.ralranex.damhaji.managers.EffectManager;
import com.ralranex.damhaji.screens.MainMenuScreen;
import com.ralranex.damhaji.screens.OptionScreen;
import com.moribitotech.mtx.scene2d.ui.ButtonLight;
import com.moribitotech.mtx.settings.AppSettings;
import com.moribitotech.mtx.utils.UtilsOrigin;

public class MainMenuScreenButtons {

    /**
     * Owning screen: supplies the stage every actor and dialog is added to, and the game object
     * that holds the player data and the online and ads listeners.
     */
    private MainMenuScreen mainMenuScreen;

    private ButtonLight btnOnePlayer;

    private ButtonLight btnTwoPlayer;

    private ButtonLight btnOnlinePlayer;

    private ButtonLight btnRemoveAds;

    private ButtonLight btnLeaderboard;


    public MainMenuScreenButtons(MainMenuScreen mainMenuScreen) {
        this.mainMenuScreen = mainMenuScreen;
        setUpButtons();
    }

    /**
     * Each big button is 252x94 world units and each small one is 56x56, multiplied by the size
     * ratio; with a ratio of 1.5 a big cell becomes 378x141.
     */
    public void setUpButtons() {

        //Layout all buttons
        Table tableButtons = new Table();
        btnOnePlayer = new ButtonLight(252, 94, Assets.mOneplayer_button, true);
        btnTwoPlayer = new ButtonLight(252, 94, Assets.mTwoplayer_button, true);
        btnOnlinePlayer = new ButtonLight(252, 94, Assets.mOnline_button, true);
        btnLeaderboard = new ButtonLight(56, 56, Assets.mRank_button, true);
        btnRemoveAds = new ButtonLight(56, 56, Assets.mRemoveAds_button, true);
        // Centering the origin lets the press effect scale or rotate these three buttons about
        // their middles instead of their bottom-left corners.
        UtilsOrigin.setActorsOrigin(UtilsOrigin.Origin.CENTER, btnOnePlayer,
                btnTwoPlayer, btnOnlinePlayer);
        // Listeners are attached before the buttons go into the table; this call also builds the
        // profile dialog that the public show, hide and setter methods rely on.
        setUpButtonListeners();
        // The three wide buttons use colspan(2) so that each spans both columns of the bottom row,
        // which holds the two small buttons.
        tableButtons.add(btnOnePlayer)
                .size(252 * AppSettings.getWorldSizeRatio(),
                        94 * AppSettings.getWorldSizeRatio())
                .pad(5 * AppSettings.getWorldPositionXRatio())
                .colspan(2).row();
        tableButtons.add(btnTwoPlayer)
                .size(252 * AppSettings.getWorldSizeRatio(),
                        94 * AppSettings.getWorldSizeRatio())
                .pad(5 * AppSettings.getWorldPositionXRatio())
                .colspan(2).row();
        // The extra bottom padding on the last wide button separates the mode buttons from the row
        // of small icon buttons.
        tableButtons.add(btnOnlinePlayer)
                .size(252 * AppSettings.getWorldSizeRatio(),
                        94 * AppSettings.getWorldSizeRatio())
                .pad(5 * AppSettings.getWorldPositionXRatio())
                .colspan(2).padBottom(35 * AppSettings.getWorldPositionXRatio()).row();
        // Right-aligning the leaderboard button and left-aligning remove-ads pushes the two icons
        // together at the table's middle, under the wide buttons.
        tableButtons.add(btnLeaderboard)
                .size(56 * AppSettings.getWorldSizeRatio(),
                        56 * AppSettings.getWorldSizeRatio())
                .pad(5 * AppSettings.getWorldPositionXRatio())
                .align(Align.right);
        tableButtons.add(btnRemoveAds)
                .size(56 * AppSettings.getWorldSizeRatio(),
                        56 * AppSettings.getWorldSizeRatio())
                .pad(5 * AppSettings.getWorldPositionXRatio())
                .align(Align.left).row();
        // Align.center makes the given point the table's center rather than its corner; the point
        // (240, 320) is scaled separately by the X and Y position ratios.
        tableButtons.setPosition(240 * AppSettings.getWorldPositionXRatio(),
                320 * AppSettings.getWorldPositionYRatio(), Align.center);
        mainMenuScreen.getStage().addActor(tableButtons);
    }


    private void setUpButtonListeners() {
        // Each touchDown override starts the press effect and then defers to ClickListener. The
        // super call keeps the pressed state tracked, so clicked still fires when the touch is
        // released over the button.
        btnOnePlayer.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnOnePlayer);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The mode is stored globally before the option screen is built, so that screen
                // and the later game can read which mode was chosen.
                Settings.gameType = Settings.GameType.ONE_PLAYER;
                OptionScreen optionScreen = new OptionScreen(
                        mainMenuScreen.getGame(), "OptionScreen");
                // The menu fades out over 0.5 s while the new option screen fades in over 0.5 s.
                mainMenuScreen.getGame().setScreenWithTransition(mainMenuScreen,
                        Actions.fadeOut(0.5f), optionScreen, Actions.fadeIn(0.5f), true);
                mainMenuScreen.getGame().getMusicManager().getAudioManager()
                        .playSound(Assets.clickFx, 1.0f);
            }
        });

        btnTwoPlayer.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnTwoPlayer);
                return super.touchDown(event, x, y, pointer, button);
            }


            @Override
            public void clicked(InputEvent event, float x, float y) {
                Settings.gameType = Settings.GameType.TWO_PLAYER;
                OptionScreen optionScreen = new OptionScreen(
                        mainMenuScreen.getGame(), "OptionScreen");
                mainMenuScreen.getGame().setScreenWithTransition(mainMenuScreen,
                        Actions.fadeOut(0.5f), optionScreen, Actions.fadeIn(0.5f), true);
                mainMenuScreen.getGame().getMusicManager().getAudioManager()
                        .playSound(Assets.clickFx, 1.0f);
            }
        });

        btnOnlinePlayer.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnOnlinePlayer);
                return super.touchDown(event, x, y, pointer, button);
            }


            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The online window opens only when the sign-in check returns true. The click
                // sound plays either way.
                if (((DamHajiGame) mainMenuScreen.getGame()).
                        getOnlineMenuListener().isSignedIn(mainMenuScreen, true))
                    mainMenuScreen.showOnlineWindow();
                mainMenuScreen.getGame().getMusicManager().getAudioManager()
                        .playSound(Assets.clickFx, 1.0f);
            }
        });

        btnLeaderboard.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnLeaderboard);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This check passes false as the second argument, where the online button passes
                // true. The leaderboard is shown only when the check returns true.
                if (((DamHajiGame) mainMenuScreen.getGame()).
                        getOnlineMenuListener().isSignedIn(mainMenuScreen, false))
                    ((DamHajiGame) mainMenuScreen.getGame()).
                            getOnlineMenuListener().showLeaderboard();
                mainMenuScreen.getGame().getMusicManager().getAudioManager()
                        .playSound(Assets.clickFx, 1.0f);
            }
        });

        btnRemoveAds.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnRemoveAds);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                showBuyPremiumDialog();
                mainMenuScreen.getGame().getMusicManager().getAudioManager()
                        .playSound(Assets.clickFx, 1.0f);
            }
        });


        // The pref-size overrides make the dialog 320x320 scaled units whatever its contents are,
        // because Dialog.show packs the dialog to its preferred size. result is empty because the
        // match buttons are added to the content table rather than through button(), so no dialog
        // button reports a result.
        dialogProfile = new Dialog("", Assets.skin, "dialog") {
            @Override
            public float getPrefWidth() {
                return 320 * AppSettings.getWorldPositionXRatio();
            }

            @Override
            public float getPrefHeight() {
                return 320 * AppSettings.getWorldPositionYRatio();
            }

            @Override
            protected void result(Object object) {
            }
        };
        // Defaults for the button table, which this dialog never fills; the match buttons below
        // sit in the content table.
        dialogProfile.getButtonTable().defaults()
                .width(75 * AppSettings.getWorldPositionXRatio());
        dialogProfile.getButtonTable().defaults()
                .height(40 * AppSettings.getWorldPositionYRatio());
        // The labels take the player values stored on the game object when the dialog is built;
        // setDisplayName, setLevel and setRank replace them later.
        nameLbl = new Label(((DamHajiGame) mainMenuScreen.getGame()).DisplayName,
                Assets.skin);
        levelLbl = new Label("Level: " + ((DamHajiGame) mainMenuScreen.getGame()).PlayerLevel,
                Assets.skin);
        String rank = "Ranking: " + ((DamHajiGame) mainMenuScreen.getGame()).Rank;
        // A rank of 0 is shown as "-" instead of a number, as setRank also does.
        if (((DamHajiGame) mainMenuScreen.getGame()).Rank == 0)
            rank = "Ranking: -";
        rankLbl = new Label(rank, Assets.skin);
        img = new Image();
        // With no stored picture, img has no drawable and stays at zero size until setImage
        // supplies one.
        if (((DamHajiGame) mainMenuScreen.getGame()).ProfilePicture != null) {
            img.setDrawable(new TextureRegionDrawable(((DamHajiGame) mainMenuScreen.getGame()).ProfilePicture));
            img.setSize(65 * AppSettings.getWorldSizeRatio(), 63 * AppSettings.getWorldSizeRatio());
        }
        Group profileImage = new Group();
        profileImage.setSize(72 * AppSettings.getWorldSizeRatio(), 72 * AppSettings.getWorldSizeRatio());
        Image bg = new Image(Assets.mImgProfileBack);
        bg.setSize(72 * AppSettings.getWorldSizeRatio(), 72 * AppSettings.getWorldSizeRatio());
        profileImage.addActor(bg);
        // The 65x63 picture sits at (3.5, 6) inside the 72x72 backdrop. That leaves 3.5 units on
        // each side, 6 at the bottom and 3 at the top.
        img.setPosition(3.5f * AppSettings.getWorldSizeRatio(),
                6 * AppSettings.getWorldSizeRatio());
        profileImage.addActor(img);
        dialogProfile.padTop(15 * AppSettings.getWorldSizeRatio())
                .padBottom(20 * AppSettings.getWorldSizeRatio());
        // Each label and the picture span all three columns, so they stay centered over the row of
        // three match buttons.
        dialogProfile.getContentTable().add(nameLbl).colspan(3).row();
        dialogProfile.getContentTable().add(profileImage).
                size(72 * AppSettings.getWorldSizeRatio(), 72 * AppSettings.getWorldSizeRatio()).
                colspan(3).row();
        dialogProfile.getContentTable().add(levelLbl).colspan(3).row();
        dialogProfile.getContentTable().add(rankLbl).colspan(3).row();

        ButtonLight btnQuickMatch = new ButtonLight(72, 72, Assets.mQuickMatchButton, true);
        btnQuickMatch.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnQuickMatch);
                return super.touchDown(event, x, y, pointer, button);
            }


            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The profile dialog is hidden before the quick match starts, and the online game
                // type is set right after the request is made.
                dialogProfile.hide();
                ((DamHajiGame) mainMenuScreen.getGame()).getOnlineMenuListener()
                        .startQuickMatch(mainMenuScreen);
                Settings.gameType = Settings.GameType.ONLINE;
                Utility.decodeVariant(10);
                mainMenuScreen.getGame().getMusicManager().getAudioManager()
                        .playSound(Assets.clickFx, 1.0f);
            }
        });
        ButtonLight btnInviteMatch = new ButtonLight(64, 64, Assets.mInviteMatchButton, true);
        btnInviteMatch.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnInviteMatch);
                return super.touchDown(event, x, y, pointer, button);
            }


            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((DamHajiGame) mainMenuScreen.getGame()).getOnlineMenuListener()
                        .startInvitationMatch(mainMenuScreen);
                mainMenuScreen.getGame().getMusicManager().getAudioManager()
                        .playSound(Assets.clickFx, 1.0f);
            }
        });
        ButtonLight btnInvitationMatch = new ButtonLight(64, 64, Assets.mInvitationButton, true);
        btnInvitationMatch.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                EffectManager.runGeneralButtonEffect(btnInvitationMatch);
                return super.touchDown(event, x, y, pointer, button);
            }


            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((DamHajiGame) mainMenuScreen.getGame()).getOnlineMenuListener()
                        .openSeeInvitation(mainMenuScreen);
                mainMenuScreen.getGame().getMusicManager().getAudioManager()
                        .playSound(Assets.clickFx, 1.0f);
            }
        });
        // The order of adding puts invite on the left, quick match in the middle and received
        // invitations on the right. Quick match is the largest button, at 72 against 64.
        dialogProfile.getContentTable().add(btnInviteMatch).
                padTop(10 * AppSettings.getWorldSizeRatio());
        dialogProfile.getContentTable().add(btnQuickMatch).
                padTop(10 * AppSettings.getWorldSizeRatio());
        dialogProfile.getContentTable().add(btnInvitationMatch).
                padTop(10 * AppSettings.getWorldSizeRatio()).row();
        // Pressing Enter calls result(true), which does nothing here, after which Dialog hides
        // itself, so Enter closes the profile.
        dialogProfile.key(Input.Keys.ENTER, true);
        // Forcing a layout now means the dialog's size and cell positions are already computed
        // before it is first shown.
        dialogProfile.invalidateHierarchy();
        dialogProfile.invalidate();
        dialogProfile.layout();
    }

    /**
     * Closes the profile dialog; cancel() sets Dialog's flag that stops a result from hiding it,
     * and hide() then closes it directly.
     */
    public void hideOnlineProfile() {
        dialogProfile.cancel();
        dialogProfile.hide();
    }

    /**
     * Reuses the one dialog built at construction; each call shows it again on the menu stage with
     * Dialog's default show action.
     */
    public void showOnlineProfile() {
        dialogProfile.show(mainMenuScreen.getStage());
    }


    /**
     * Profile dialog and the widgets inside it that the setters update. All of them are assigned
     * in setUpButtonListeners.
     */
    Dialog dialogProfile;
    Label nameLbl;
    Label rankLbl;
    Label levelLbl;
    Image img;

    /**
     * Stores the picture on the game object so later reads see it, then shows it at the fixed
     * 65x63 slot size.
     */
    public void setImage(TextureRegion txt) {
        ((DamHajiGame) mainMenuScreen.getGame()).ProfilePicture = txt;
        img.setDrawable(new TextureRegionDrawable(txt));
        img.setSize(65 * AppSettings.getWorldSizeRatio(), 63 * AppSettings.getWorldSizeRatio());
        // The image starts fully transparent, waits 0.3 s and then fades in over 0.8 s. This also
        // applies when it replaces an earlier picture.
        img.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        img.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeIn(0.8f, Interpolation.fade)));
    }

    /**
     * Stores the rank on the game object and updates the label; 0 shows "Ranking: -", and 12 shows
     * "Ranking: 12".
     */
    public void setRank(int rank) {
        ((DamHajiGame) mainMenuScreen.getGame()).Rank = rank;
        rankLbl.setText("Ranking: " + (rank == 0 ? "-" : rank));
    }

    /**
     * Stores the name on the game object and shows it unchanged as the dialog's title line.
     */
    public void setDisplayName(String name) {
        ((DamHajiGame) mainMenuScreen.getGame()).DisplayName = name;
        nameLbl.setText("" + name);
    }


    /**
     * Stores the level text on the game object and shows it after the "Level: " prefix.
     */
    public void setLevel(String level) {
        ((DamHajiGame) mainMenuScreen.getGame()).PlayerLevel = level;
        levelLbl.setText("Level: " + level);

    }

    /**
     * A premium player gets the after-purchase dialog instead of the offer. Otherwise a new offer
     * dialog is built on every call and shown on the menu stage.
     */
    public void showBuyPremiumDialog() {
        if (((DamHajiGame) mainMenuScreen.getGame()).getAdsListener().isPremium()) {
            mainMenuScreen.displayAfterPurchaseDialog(true);
        } else {
            // The pref-size overrides fix the offer dialog at 340x220 scaled units when show packs
            // it.
            Dialog dialog = new Dialog("", Assets.skin, "dialog") {
                @Override
                public float getPrefWidth() {
                    return 340 * AppSettings.getWorldPositionXRatio();
                }

                @Override
                public float getPrefHeight() {
                    return 220 * AppSettings.getWorldPositionYRatio();
                }

                // The only results are the true and false objects passed to button() below, so the
                // Boolean cast always matches. Cancel (false) does nothing here, and Dialog hides
                // itself after either choice.
                @Override
                protected void result(Object object) {
                    // The screen is registered as the purchase listener before the purchase is
                    // started, so it is already in place when the purchase flow reports back.
                    if ((Boolean) object) {
                        ((DamHajiGame) mainMenuScreen.getGame()).getAdsListener()
                                .setInAppPurchaseListener(mainMenuScreen);
                        // Timer.Task posts run() to the application thread, so makePurchase is
                        // called there 0.35 s after Buy is pressed.
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                ((DamHajiGame) mainMenuScreen.getGame()).getAdsListener()
                                        .makePurchase();
                            }
                        }, 0.35f);
                    }
                }
            };
            dialog.getButtonTable().defaults()
                    .width(100 * AppSettings.getWorldPositionXRatio());
            dialog.getButtonTable().defaults()
                    .height(40 * AppSettings.getWorldPositionYRatio());
            dialog.padTop(15 * AppSettings.getWorldSizeRatio())
                    .padBottom(25 * AppSettings.getWorldSizeRatio());
            Label lbl = new Label("Premium Offer!\nRemove all in-app ads and\nget unlimited undo for\n only 4.99 USD.",
                    Assets.skin);
            lbl.setAlignment(Align.center);
            // A fixed width of 280 scaled units keeps the centered multi-line offer text inside
            // the 340-unit dialog.
            dialog.getContentTable().add(lbl).align(Align.center).width(280 * AppSettings.getWorldSizeRatio()).row();
            dialog.getButtonTable().padTop(5 * AppSettings.getWorldSizeRatio())
                    .padBottom(5 * AppSettings.getWorldSizeRatio());
            // Button fonts are scaled by the world size ratio so the text grows with the scaled
            // button cells.
            TextButton dbutton = new TextButton("Buy", Assets.skin);
            dbutton.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
            // Buy reports true to result, and Cancel reports false.
            dialog.button(dbutton, true);
            TextButton dbutton1 = new TextButton("Cancel", Assets.skin);
            dbutton1.getLabel().setFontScale(AppSettings.getWorldSizeRatio());
            dialog.button(dbutton1, false);
            // Layout is forced before show so that the dialog is packed and centered with its
            // cells already measured.
            dialog.invalidateHierarchy();
            dialog.invalidate();
            dialog.layout();
            dialog.show(mainMenuScreen.getStage());
        }
    }


}
