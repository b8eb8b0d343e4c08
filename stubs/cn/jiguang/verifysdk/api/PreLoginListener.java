package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

/**
 * Stand-in for the JiGuang login SDK's prefetch callback (not served).
 */
public interface PreLoginListener {
    void onResult(int code, String content, JSONObject extra);
}
