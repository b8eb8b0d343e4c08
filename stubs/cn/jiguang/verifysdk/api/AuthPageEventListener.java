package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang login SDK's auth page event listener (not served).
 */
public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
