package com.zennolor.controlpj.common;

/**
 * Process-wide flags and screen-to-screen state. The log flags are set as for a release build,
 * except that the file log is on, so AppLogger writes its buffer when the top screen is destroyed.
 */
public final class ApplicationInfo {

    /** How the current projector selection was made. */
    public enum SelectType {
        SINGLE,
        MULTI,
        GROUP
    }

    // Log output
    public static boolean isLogcatEnabled = false;
    public static boolean isFileLogEnabled = true;
    public static boolean isFocusLogEnabled = false;
    public static boolean logEnabled = false;
    public static boolean isDebug = false;
    public static boolean DEBUG = false;

    // Screen transitions
    public static boolean backRequested = false;
    public static boolean projectorSelectRequested = false;
    public static boolean fromMainActivity = false;
    public static boolean fromProjectorSelect = false;

    /**
     * Written by the projector select screen and by the control screen, read back by the select
     * screen and the navigation title.
     */
    public static SelectType selectType = SelectType.SINGLE;

    private ApplicationInfo() {
    }
}
