package com.syvibex.screenshot.mediaprojection;

import android.util.Log;

public class Utils {

    /**
     * Writes msg to the Android log under tag at level, one of the Log priorities such as
     * Log.DEBUG.
     */
    public static void doLog(String tag, int level, String msg) {
        Log.println(level, tag, msg);
    }
}
