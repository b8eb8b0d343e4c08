package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang login SDK's login settings (not served).
 */
public class LoginSettings {
    int timeout;
    AuthPageEventListener authPageEventListener;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }
}
