/*
 * Receives one-key login results: success content, or a failure flag.
 */
package cn.jiguang.sdk;

/* Java 调用一键登录回调*/
public interface JVerificationCallBack {
     void OnSuccessCB(String key);
     void OnFailCB(Boolean otherLogin);
}
