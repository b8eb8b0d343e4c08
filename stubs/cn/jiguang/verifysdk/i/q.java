package cn.jiguang.verifysdk.i;

import android.util.Log;

/**
 * Stand-in for the JiGuang login SDK's internal logger (not served): b logs at debug level, e logs
 * an error with its throwable.
 */
public class q {

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
