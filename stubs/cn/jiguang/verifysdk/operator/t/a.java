package cn.jiguang.verifysdk.operator.t;

import org.json.JSONObject;

/**
 * Stand-in for the JiGuang login SDK's operator result callback (not served).
 */
public interface a {

    void a(String operator, String appId, int code, String type, int operatorCode, String msg,
           String token, String mobile, String seq, JSONObject extra);
}
