package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

/**
 * Stand-in for the JiGuang login SDK's login callback (not served): content is the login token
 * when code is 6000, else the message.
 */
public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject extra);
}
