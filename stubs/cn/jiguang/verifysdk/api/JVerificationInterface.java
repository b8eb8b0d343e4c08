package cn.jiguang.verifysdk.api;

import android.content.Context;

import cn.jiguang.verifysdk.operator.t.b;

/**
 * Stand-in for the JiGuang one-key login SDK (not served): runs the China Unicom operator class
 * (cn.jiguang.verifysdk.operator.t.c.c.a) for prefetch and login, and shows a plain auth page.
 */
public class JVerificationInterface {
    private static b sOperator;
    private static String sAppId;
    private static JVerifyUIConfig sUIConfig;

    public static void init(Context context, RequestCallback<String> callback) {
        b operator = cn.jiguang.verifysdk.operator.t.c.c.a.a(context);
        if (operator == null) {
            callback.onResult(8004, "no operator");
            return;
        }
        sAppId = context.getPackageName();
        operator.a(sAppId, null, 5000, null);
        sOperator = operator;
        callback.onResult(8000, "init success");
    }

    public static boolean isInitSuccess() {
        return sOperator != null;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        sOperator.b(sAppId, null, timeout, null);
        sOperator.c((operator, appId, code, type, operatorCode, msg, token, mobile, seq, extra)
                -> listener.onResult(code, msg, extra));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        sUIConfig = config;
    }

    /**
     * The settings argument is ignored here, so its timeout and auth page event listener never
     * take effect, unlike the JiGuang SDK, which uses both.
     */
    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        AuthPageActivity.open(context, sUIConfig, () -> sOperator.b(
                (operator, appId, code, type, operatorCode, msg, token, mobile, seq, extra)
                        -> listener.onResult(code, code == 6000 ? token : msg, operator, extra)));
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        if (AuthPageActivity.current != null) {
            AuthPageActivity.current.finish();
        }
    }
}
