/*
 * Loads and holds the game's textures, atlas regions, animations, font, UI skin and sounds in
 * public static fields that the rest of the game reads directly. loadAll is the entry point: it
 * drops the cached skin and atlas references, then fills the image, button, font, animation, skin
 * and sound fields in that order. Full-screen backgrounds are separate textures, while buttons,
 * pieces, sprite sheets and animation frames come from one atlas created on first use and shared
 * through getAtlas. Each field stays null until loadAll or its matching load method has run.
 */
package com.ralranex.damhaji.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.moribitotech.mtx.asset.AbstractAssets;
import com.moribitotech.mtx.interfaces.IAssets;
import com.moribitotech.mtx.settings.AppSettings;

/**
 * Asset container. The Class provides assets for use in the game.
 */
public class Assets extends AbstractAssets implements IAssets {

    /*----- Images -----*/
    public static TextureRegion mMainmenu;
    public static TextureRegion mOptions;
    public static TextureRegion mGameboard_8;
    public static TextureRegion mGameboard_10;
    public static TextureRegion mGameboard_12;
    public static TextureRegion mBack;
    public static TextureRegion mUndo;
    public static TextureRegion mUndoCounterBack;
    public static TextureRegion mMenu_button;
    public static TextureRegion mStart_button;
    public static TextureRegion mTwoplayer_button;
    public static TextureRegion mOneplayer_button;
    public static TextureRegion mOnline_button;
    public static TextureRegion mTwitter_button;
    public static TextureRegion mFb_button;
    public static TextureRegion mRemoveAds_button;
    public static TextureRegion mRank_button;
    public static TextureRegion mQuickMatchButton;
    public static TextureRegion mInviteMatchButton;
    public static TextureRegion mInvitationButton;
    public static TextureRegion mImgProfileBack;
    public static TextureRegion mTipImage;
    public static TextureRegion mReset;
    public static TextureRegion mRecord;
    public static TextureRegion mChat;
    public static TextureRegion mSoundOn, mSoundOff;
    /**
     * Grids of 48 by 48 piece frames cut from the atlas, indexed by row then column.
     */
    public static TextureRegion[][] piece_red, piece_green;
    public static TextureRegion playerFirst, androidFirst;
    public static TextureRegion mInfoButton;
    public static TextureRegion mCloseButton;
    /**
     * Grid of 100 by 100 frames, indexed by row then column.
     */
    public static TextureRegion[][] player_back;
    /**
     * Grid of 64 by 64 frames, indexed by row then column.
     */
    public static TextureRegion[][] players;

    /*----- Animations -----*/
    public static Animation<TextureRegion> winEmoji;
    public static Animation<TextureRegion> loseEmoji;

    /*----- Sound FX -----*/
    public static Sound moveFx;
    public static Sound chatFx;
    public static Sound clickFx;

    /*----- Fonts -----*/
    public static BitmapFont font;

    /*----- Handlers -----*/
    static final String FILE_IMAGE_ATLAS = "gfx/atlas.pack";
    public static TextureAtlas imageAtlas;

    private static final String FILE_UI_SKIN = "skin/uiskin.json";
    public static Skin skin;

    /**
     * Each call builds a new texture from an internal file, outside the shared atlas.
     */
    public static Texture loadTexture(String file) {
	return new Texture(Gdx.files.internal(file));
    }

    /**
     * The atlas is created on first use, and every region lookup shares this one instance until
     * releaseResources clears it.
     */
    public static TextureAtlas getAtlas() {
	if (imageAtlas == null)
	    imageAtlas = new TextureAtlas(Gdx.files.internal(FILE_IMAGE_ATLAS));

	return imageAtlas;
    }

    @Override
    public Skin getSkin() {
	// Built only on the first call; a skin made here skips the font filter and scaling that
	// loadSkin applies.
	if (skin == null) {
	    FileHandle skinFile = Gdx.files.internal(FILE_UI_SKIN);
	    skin = new Skin(skinFile);
	}
	return skin;
    }

    @Override
    public void loadAll() {
	// Clearing the cached references first makes the later getAtlas calls and loadSkin build new
	// instances.
	releaseResources();
	loadImages();
	loadButtons();
	loadFonts();
	loadAnimations();
	loadSkin();
	loadSoundsAndMusics();
    }

    private static void releaseResources() {
	skin = null;
	imageAtlas = null;
    }

    @Override
    public void loadImages() {
        // Each background takes a 480 by 800 region from the top-left corner of its own texture.
        mMainmenu = new TextureRegion(Assets.loadTexture("gfx/main-menu.jpg"), 0, 0, 480, 800);
        mGameboard_8 = new TextureRegion(Assets.loadTexture("gfx/board-8.jpg"), 0, 0, 480, 800);
        // The board images are mirrored horizontally, while the menu and options images are not.
        mGameboard_8.flip(true, false);
        mGameboard_10 = new TextureRegion(Assets.loadTexture("gfx/board-10.jpg"), 0, 0, 480, 800);
        mGameboard_10.flip(true, false);
        mGameboard_12 = new TextureRegion(Assets.loadTexture("gfx/board-12.jpg"), 0, 0, 480, 800);
        mGameboard_12.flip(true, false);
        mOptions = new TextureRegion(Assets.loadTexture("gfx/options.jpg"), 0, 0, 480, 800);
        // Linear filtering smooths these full-screen images when they are scaled to the screen.
        mMainmenu.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        mOptions.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        mGameboard_8.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        mGameboard_10.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        mGameboard_12.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    public void loadButtons() {
        // findRegion is resolved against the shared atlas, so the atlas file is read once for all
        // these lookups.
        mOneplayer_button = getAtlas().findRegion("one-player-button");
        mTwoplayer_button = getAtlas().findRegion("two-player-button");
        mOnline_button = getAtlas().findRegion("online-button");
        mRank_button = getAtlas().findRegion("small-button-rank");
        mRemoveAds_button = getAtlas().findRegion("small-button-ads");
        mFb_button = getAtlas().findRegion("small-button-facebook");
        mTwitter_button = getAtlas().findRegion("small-button-twitter");
        mStart_button = getAtlas().findRegion("start-button");
        mMenu_button = getAtlas().findRegion("menu-button");
        mQuickMatchButton = getAtlas().findRegion("quick-match");
        mInviteMatchButton = getAtlas().findRegion("invite-friend");
        mInvitationButton = getAtlas().findRegion("see-invitation");
        mImgProfileBack = getAtlas().findRegion("img-profile-back");
        mTipImage = getAtlas().findRegion("tip");
        mUndoCounterBack = getAtlas().findRegion("count-back");
        mRecord = getAtlas().findRegion("misc-record");
        mChat = getAtlas().findRegion("misc-chat");
        mBack = getAtlas().findRegion("misc-back");
        mUndo = getAtlas().findRegion("misc-undo");
        mReset = getAtlas().findRegion("misc-reset");

        // The sound region is cut into 64 by 64 cells; the first row holds the on icon in column 0
        // and the off icon in column 1.
        TextureRegion[][] soundTexture = getAtlas().findRegion("misc-sound").split(64, 64);
        mSoundOn = soundTexture[0][0]; mSoundOff = soundTexture[0][1];

        piece_red = getAtlas().findRegion("piece_red").split(48, 48);
        piece_green = getAtlas().findRegion("piece_green").split(48, 48);

        // Cut the same way: column 0 of the first row is the player-first image, column 1 the
        // android-first image.
        TextureRegion[][] whofirstTexture = getAtlas().findRegion("who-first-two").split(64, 64);
        playerFirst = whofirstTexture[0][0]; androidFirst = whofirstTexture[0][1];

        mInfoButton = getAtlas().findRegion("info-button");
        mCloseButton = getAtlas().findRegion("close");

        player_back = getAtlas().findRegion("player-back").split(100, 100);
        players = getAtlas().findRegion("players").split(64, 64);

    }

    @Override
    public void loadFonts() {
        // The false argument loads the font without flipping its glyphs vertically.
        font = new BitmapFont(Gdx.files.internal("font/JackStory.fnt"), false);
        font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    @Override
    public void loadAnimations() {
	TextureRegion winTxt = getAtlas().findRegion("win");
	TextureRegion[] keyFrames = new TextureRegion[3];
	// Cuts the win strip into three equal-width frames side by side; with a 300-pixel-wide region
	// they start at x 0, 100 and 200, and integer division drops any leftover columns.
	for (int i = 0; i < 3; i++)
	    keyFrames[i] = new TextureRegion(winTxt,
		    winTxt.getRegionWidth() / 3 * i, 0,
		    winTxt.getRegionWidth() / 3, winTxt.getRegionHeight());
	// Each win frame shows for 0.4 seconds.
	winEmoji = new Animation<TextureRegion>(0.4f, keyFrames);

	// The variable is reused for the lose strip, which is cut into six frames of 0.3 seconds each.
	winTxt = getAtlas().findRegion("lose");

	keyFrames = new TextureRegion[6];
	for (int i = 0; i < 6; i++)
	    keyFrames[i] = new TextureRegion(winTxt,
		    winTxt.getRegionWidth() / 6 * i, 0,
		    winTxt.getRegionWidth() / 6, winTxt.getRegionHeight());
	loseEmoji = new Animation<TextureRegion>(0.3f, keyFrames);
    }

    @Override
    public void loadSkin() {
	// Runs only when no skin is cached; loadAll clears the cache first, so the filter and scale
	// below always apply on that path.
	if (skin == null) {
	    FileHandle skinFile = Gdx.files.internal(FILE_UI_SKIN);
	    skin = new Skin(skinFile);
	    skin.getFont("default-font").getRegion().getTexture()
		    .setFilter(TextureFilter.Linear, TextureFilter.Linear);
	    // Scales the default font by the world size ratio from AppSettings so text tracks the
	    // screen size.
	    skin.getFont("default-font").getData()
		    .setScale(AppSettings.getWorldSizeRatio());
	}
    }

    @Override
    public void loadTextureAtlas() {
	// nothing
    }

    @Override
    public void loadSoundsAndMusics() {
        // Each effect is loaded whole as a Sound from an internal file, not streamed as music.
        FileHandle moveFxFile = Gdx.files.internal("mfx/move.mp3");
        moveFx = Gdx.audio.newSound(moveFxFile);

        FileHandle clickFxFile = Gdx.files.internal("mfx/click.mp3");
        clickFx = Gdx.audio.newSound(clickFxFile);

        FileHandle chatFxFile = Gdx.files.internal("mfx/chat.wav");
        chatFx = Gdx.audio.newSound(chatFxFile);
    }
}
