package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for ByteDance's AppLog analytics (not served): keeps the config and the user id, and
 * records each event as one log line under the tag "AppLog" instead of uploading it.
 */
public class AppLog {
    private static InitConfig sConfig;
    private static String sUserUniqueID;
    private static boolean sEncryptAndCompress = true;

    public static void init(Context context, InitConfig config) {
        sConfig = config;
    }

    public static void setEncryptAndCompress(boolean encryptAndCompress) {
        sEncryptAndCompress = encryptAndCompress;
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueID = id;
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", "event=" + event + " params=" + params
                + " appId=" + (sConfig == null ? null : sConfig.appId)
                + " channel=" + (sConfig == null ? null : sConfig.channel)
                + " userUniqueID=" + sUserUniqueID + " encrypt=" + sEncryptAndCompress);
    }
}
