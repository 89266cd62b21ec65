// Stand-in for MTX (com.moribitotech.mtx), written from this project's callers.
package com.moribitotech.mtx.settings;

public class MtxLogger {
    public static boolean logsActive;

    public static void setLogs(boolean active) {
        logsActive = active;
    }
}
