/*
 * Holds the game's rules and options as static fields that the board code reads directly, such as
 * mode, boardSize, longMove and isPolishCheckers in Move. load reads each value from
 * SettingsManager preferences; for enums, the defaults are the current field values. save writes
 * the same keys back, and savePurchase alone stores the premium flag.
 */
package com.ralranex.damhaji;

import com.moribitotech.mtx.managers.SettingsManager;

public class Settings {
    public enum BoardSize { EIGHT, TEN, TWELVE }

    public enum GameType {ONE_PLAYER, TWO_PLAYER, ONLINE}

    public enum Level {
        BEGINNER, INTERMEDIATE, EXPERT
    }

    /**
     * KAPIT switches Move to row-and-column sandwich captures; the other modes use the diagonal
     * rules there.
     */
    public enum Mode {STANDARD, SUAP, KAPIT, BUKIT }

    /**
     * the current chosen game to play
     */
    public static GameType gameType = GameType.ONE_PLAYER;

    /**
     * the current chosen level
     */
    public static Level level = Level.INTERMEDIATE;

    /**
     * the current game mode
     */
    public static Mode mode = Mode.STANDARD;

    /**
     * the current board size
     */
    public static BoardSize boardSize = BoardSize.EIGHT;

    /**
     * the current object setting
     */
    public static boolean soundEnabled = true;

    public static boolean forceJump = true;
    public static boolean greedyJump = true;
    /**
     * When on, Move lets non-normal pieces travel and capture across several diagonal squares.
     */
    public static boolean longMove = true;
    public static boolean backwardMove = false;

    public static boolean playerFirst = true;

    /**
     * When true, a normal piece that captures on a move is not crowned on that move by Move.
     */
    public static boolean isPolishCheckers = true;

    public static boolean isPremium = false;

    /**
     * Load this object setting
     */
    public static void load() {
        soundEnabled = SettingsManager.getBooleanPrefValue("soundenabled", true);
        forceJump = SettingsManager.getBooleanPrefValue("forcejump", true);
        longMove = SettingsManager.getBooleanPrefValue("longmove", true);
        greedyJump = SettingsManager.getBooleanPrefValue("greedyjump", true);
        // backwardMove is stored under the key backwardjump; load and save must keep using the
        // same key.
        backwardMove = SettingsManager.getBooleanPrefValue("backwardjump", false);
        isPolishCheckers = SettingsManager.getBooleanPrefValue("polishcheckers", true);
        playerFirst = SettingsManager.getBooleanPrefValue("playerfirst", true);
        // Enums are stored by name; valueOf throws IllegalArgumentException if a stored string
        // matches no constant.
        level = Level.valueOf(SettingsManager.getStringPrefValue("level", Settings.level.toString()));
        mode = Mode.valueOf(SettingsManager.getStringPrefValue("mode", Settings.mode.toString()));
        boardSize = BoardSize.valueOf(SettingsManager.getStringPrefValue("boardsize", Settings.boardSize.toString()));

        isPremium = SettingsManager.getBooleanPrefValue("premium", false);
    }

    /**
     * Save this object setting
     */
    public static void save() {
        SettingsManager.setBooleanPrefValue("soundenabled", soundEnabled);
        SettingsManager.setBooleanPrefValue("forcejump", forceJump);
        SettingsManager.setBooleanPrefValue("longmove", longMove);
        SettingsManager.setBooleanPrefValue("greedyjump", greedyJump);
        SettingsManager.setBooleanPrefValue("backwardjump", backwardMove);
        SettingsManager.setBooleanPrefValue("polishcheckers", isPolishCheckers);
        SettingsManager.setBooleanPrefValue("playerfirst", playerFirst);
        SettingsManager.setStringPrefValue("level", Settings.level.toString());
        SettingsManager.setStringPrefValue("mode", Settings.mode.toString());
        SettingsManager.setStringPrefValue("boardsize", Settings.boardSize.toString());
    }

    /**
     * Updates the flag in memory and in preferences together; save does not write premium, so
     * purchases persist through this method.
     */
    public static void savePurchase(boolean isPurchased) {
        isPremium = isPurchased;
        SettingsManager.setBooleanPrefValue("premium", isPurchased);
    }
}
