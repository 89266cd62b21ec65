/*
 * Static helpers shared across the game: an animation duration picked from how far a piece moves,
 * big-endian conversion between long or int values and byte arrays, a numeric code that packs the
 * current Settings mode, board size and three rule flags, and a score weight for the difficulty
 * level. The variant and score methods read the global Settings fields and decodeGameRules writes
 * them, so results depend on what the settings hold at call time.
 */
package com.ralranex.damhaji;

import java.nio.ByteBuffer;

public class Utility {
    public static float getMotionDuration(int fromRow, int toRow, int fromCol, int toCol) {
        int step;
        float duration = 0.4f;
        // Uses the row distance, or the column distance when the rows are equal, so any move along
        // a row or a diagonal is measured by its length in squares.
        step = Math.abs(fromRow - toRow);
        if (step == 0) step = Math.abs(fromCol - toCol);
        // A step of 0, 1 or above 10 keeps the 0.4f default; for example a move from row 2 to row
        // 5 gives step 3 and 0.7 seconds.
        switch (step) {
            case 2:
                duration = 0.5f;
                break;
            case 3:
                duration = 0.7f;
                break;
            case 4:
                duration = 0.8f;
                break;
            case 5:
                duration = 0.9f;
                break;
            case 6:
                duration = 1.0f;
                break;
            case 7:
                duration = 1.1f;
                break;
            case 8:
                duration = 1.2f;
                break;
            case 9:
                duration = 1.3f;
                break;
            case 10:
                duration = 1.4f;
                break;
        }
        return duration;
    }

    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        // The absolute putLong writes at index 0 in the buffer's default big-endian order, so the
        // returned eight-byte backing array holds the most significant byte first.
        buffer.putLong(0, x);
        return buffer.array();
    }
    public static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        // The input must be exactly eight bytes: more overflows the buffer, and fewer leaves the
        // limit below eight after flip so getLong underflows.
        buffer.put(bytes, 0, bytes.length);
        // Without the flip the position would stay at the end of the written bytes and the read
        // would start past the data.
        buffer.flip();//need flip
        return buffer.getLong();
    }
    public static byte[] intToBytes(int x) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES);
        buffer.putInt(0, x);
        return buffer.array();
    }
    /**
     * Same rule as bytesToLong, but for exactly four big-endian bytes.
     */
    public static int bytesToInt(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES);
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();//need flip
        return buffer.getInt();
    }

    public static int getVariant() {
        int var;
        int mode;
        // Any mode other than STANDARD or SUAP falls into group 3.
        if(Settings.mode == Settings.Mode.STANDARD) mode=1;
        else if(Settings.mode == Settings.Mode.SUAP) mode=2;
        else mode=3;
        int board;
        if(Settings.boardSize == Settings.BoardSize.EIGHT) board=1;
        else board=2;

        // Each mode and board pair owns a block of eight codes (offsets 0, 8, 16, 24, 32, 40) and
        // the rule variant 1 to 8 picks the code inside it; only EIGHT counts as board 1.
        if(mode==1) {
            if(board==1) var = getGameRulesVariant(); else var = 8+getGameRulesVariant();
        } else if(mode==2) {
            if(board==1) var = 16+getGameRulesVariant(); else var = 24+getGameRulesVariant();
        } else {
            if(board==1) var = 32+getGameRulesVariant(); else var = 40+getGameRulesVariant();
        }
        // TWELVE shares the non-eight blocks and is told apart by the extra 100; for example SUAP
        // on TWELVE with rule variant 7 gives 24 + 7 + 100 = 131.
        if(Settings.boardSize == Settings.BoardSize.TWELVE) var+=100;
        return var;
    }
    private static int getGameRulesVariant() {
        boolean[] rules = {
                Settings.forceJump,
                Settings.longMove,
                Settings.greedyJump
        };
        int value = 0;
        // Packs the flags into a 3-bit number with forceJump as the highest bit, so forceJump and
        // greedyJump set with longMove clear gives 101 = 5.
        for (boolean x : rules)
            value = value * 2 + (x ? 1 : 0);
        // Maps each 3-bit pattern to a variant 1 to 8; pattern 5 becomes 7, and all flags clear
        // becomes 8.
        switch (value) {
            case 0:
                return 8;
            case 1:
                return 6;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 1;
            case 5:
                return 7;
            case 6:
                return 2;
            case 7:
                return 3;
        }
        return 1;
    }
    public static void decodeVariant(int var) {
        Settings.mode = Settings.Mode.STANDARD; Settings.boardSize = Settings.BoardSize.EIGHT; Settings.forceJump=true;
        Settings.longMove=true; Settings.greedyJump=true; Settings.backwardMove=false; Settings.isPolishCheckers = true;
    }
    /**
     * Inverse of getGameRulesVariant: rule 7 yields value 5, bits 101, which sets forceJump and
     * greedyJump and clears longMove; a rule outside 1 to 8 keeps value 4, forceJump only.
     */
    private static void decodeGameRules(int rule) {
        int value = 4;
        switch (rule) {
            case 1:
                value = 4;
                break;
            case 2:
                value = 6;
                break;
            case 3:
                value = 7;
                break;
            case 4:
                value = 2;
                break;
            case 5:
                value = 3;
                break;
            case 6:
                value = 1;
                break;
            case 7:
                value = 5;
                break;
            case 8:
                value = 0;
                break;
        }
        // toBinary puts the highest bit first, matching the order the flags were packed in.
        boolean[] rules = toBinary(value,3);
        Settings.forceJump = rules[0];
        Settings.longMove = rules[1];
        Settings.greedyJump=rules[2];
        Settings.backwardMove = false;
    }
    private static boolean[] toBinary(int n, int value) {
        boolean[] ret = new boolean[value];
        for (int i = 0; i < value; i++)
            ret[value - 1 - i] = (n & (1 << i)) != 0;
        return ret;
    }
    public static int getScore() {
        int i;
        // INTERMEDIATE counts 3, EXPERT 5, and any other level 1.
        if(Settings.level == Settings.Level.INTERMEDIATE) i=3; else if(Settings.level == Settings.Level.EXPERT) i=5; else i = 1;
        return i;
    }
}
