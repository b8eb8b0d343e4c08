/*
 * Wraps UniAccountHelper as a lazily created singleton that fetches carrier auth tokens and
 * converts each JSON result into status codes passed to a caller-supplied cb.a. Callers first get
 * the instance from a(Context), which stores the application context in u. Either of the two setup
 * methods then stores the app id, key and timeout, and calls UniAccountHelper.init once. a(cb) and
 * c(cb) each clear the helper cache, start an asynchronous request with timeout z, and record the
 * returned access code in y. b(cb) hands that code out once and clears it.
 */
package cn.jiguang.verifysdk.operator.t.c.c;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.i.q;
import cn.jiguang.verifysdk.operator.t.b;

import com.unicom.online.account.shield.ResultListener;
import com.unicom.online.account.shield.UniAccountHelper;

import org.json.JSONObject;

public class a extends b {
    protected static Context u;
    public static String w;
    public static String x;
    protected static final String t = b.d_2;
    private static b instance = null;

    private boolean initialized = false;
    private boolean B = false;

    protected int z;

    public String y;

    /**
     * Uses double-checked locking so only the first successful call builds the instance. If the
     * helper is null or construction throws, instance stays null and null is returned, so a later
     * call tries again.
     */
    public static b a(Context context) {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    UniAccountHelper accountHelper = UniAccountHelper.getInstance();
                    q.b("Cu2AuthImpl", "UniAccountHelper:" + accountHelper + " version:" + UniAccountHelper.getInstance().cuDebugInfo("SdkVersion"));

                    if (null == accountHelper) {
                        return null;
                    }

                    try {
                        b operatorAuth = new a();

                        // The application context is kept rather than the caller's context,
                        // because it outlives any single Activity and is reused by every later
                        // init call.
                        u = context.getApplicationContext();

                        instance = operatorAuth;
                    } catch (NoClassDefFoundError e) {
                        q.b("Cu2AuthImpl", "init Did not find cucc sdk " + t);
                    } catch (Throwable e) {
                        q.e("Cu2AuthImpl", "init cucc sdk failed:", e);
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void a(String appId, String appKey, int timeout, final Bundle bundle) {
        a.w = appId;
        a.x = appKey;
        this.z = timeout;
        if (!initialized) {
            UniAccountHelper.getInstance().init(u, a.w, false);
            initialized = true;
        }
    }


    @Override
    public void b(final String appId, final String appKey, int timeout, final Bundle bundle) {
        a.w = appId;
        a.x = appKey;
        this.z = timeout;
        if (!initialized) {
            UniAccountHelper.getInstance().init(u, a.w, false);
            initialized = true;
        }
    }

    @Override
    public void a(final cn.jiguang.verifysdk.operator.t.a cb) {
        // Clears the helper cache before each request so the result comes from a fresh call rather
        // than a cached one.
        UniAccountHelper.getInstance().clearCache();
        UniAccountHelper.getInstance().cuMobileAuth(z, new ResultListener() {
            @Override
            public void onResult(final String result) {
                System.currentTimeMillis();

                try {
                    JSONObject jresult = new JSONObject(result);
                    String resultCode = jresult.optString("resultCode");
                    String resultMsg = jresult.optString("resultMsg");
                    String resultData = jresult.optString("resultData");
                    String seq = jresult.optString("seq");
                    q.b("Cu2AuthImpl", "cucc getToken result:code: " + resultCode + " status:"+resultCode+" msg:" + resultMsg + " seq:" + seq);
                    // codeStatus stays 2001 unless the result code is 100, which gives 2000, or
                    // 101006, which gives 2017.
                    int codeStatus = 2001;
                    String accessCode = "";
                    // The result code is parsed before the emptiness check, so an empty or
                    // non-numeric resultCode throws here and goes to the catch block, which
                    // reports 2001 with code -1.
                    int resultCodeInt = Integer.parseInt(resultCode);
                    if (!TextUtils.isEmpty(resultCode) && 100 == resultCodeInt) {
                        // On success, resultData is itself a JSON string. For example, a
                        // resultCode of "100" with resultData {"accessCode":"X"} yields accessCode
                        // "X" and status 2000.
                        JSONObject dataObject = new JSONObject(resultData);
                        accessCode = dataObject.optString("accessCode");
                        codeStatus = 2000;
                    } else {
                        if(101006 == resultCodeInt){
                            codeStatus = 2017;
                        }
                        // For these four result codes, releaseNetwork is called after the failure
                        // is recorded.
                        if (-2 == resultCodeInt || 410003 == resultCodeInt || 410011 == resultCodeInt || 410024 == resultCodeInt) {
                            UniAccountHelper.getInstance().releaseNetwork();
                        }
                    }
                    // y is overwritten on failure as well, with an empty string, so a following
                    // b(cb) reports 6006 rather than handing out an older token.
                    y = accessCode;
                    cb.a(t, "", codeStatus, b.a_4, Integer.parseInt(resultCode), resultMsg, accessCode, "", seq, null);
                } catch (Exception e) {
                    q.e("Cu2AuthImpl", "cucc getToken e: ", e);
                    String message = e.getMessage();
                    cb.a(t, "", 2001, "", -1, message, "", "", "", null);
                }
            }
        });
    }



    @Override
    public void c(final cn.jiguang.verifysdk.operator.t.a cb) {
        UniAccountHelper.getInstance().clearCache();
        UniAccountHelper.getInstance().cuGetToken(z, new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jresult = new JSONObject(result);
                    // optInt returns 0 when resultCode is missing or not numeric, so such a result
                    // takes the failure branch with status 7001 instead of throwing.
                    int resultCode = jresult.optInt("resultCode");
                    String resultMsg = jresult.optString("resultMsg");
                    String resultData = jresult.optString("resultData");
                    String seq = jresult.optString("seq");
                    q.b("Cu2AuthImpl", "cucc preGetPhoneInfo onSuccess:code: " + resultCode + " msg:" + resultMsg + " seq:" + seq);

                    int token_status = 7000;
                    String accessCode = "";
                    String fakeMobile = "";
                    if (100 == resultCode) {
                        JSONObject dataObject = new JSONObject(resultData);
                        accessCode = dataObject.optString("accessCode");
                        fakeMobile = dataObject.optString("fakeMobile");
                        token_status = 7000;
                    } else {
                        if(101006 == resultCode){
                            token_status = 2017;
                        }else{
                            token_status = 7001;
                        }
                        if (-2 == resultCode || 410003 == resultCode || 410011 == resultCode || 410024 == resultCode) {
                            UniAccountHelper.getInstance().releaseNetwork();
                        }
                    }
                    y = accessCode;
                    // Unlike a(cb), this callback also passes fakeMobile, and passes null where
                    // a(cb) passes b.a_4.
                    cb.a(t, "", token_status, null, resultCode, resultMsg, accessCode, fakeMobile, seq, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    q.e("Cu2AuthImpl", "cucc preGetPhoneInfo e: ", e);
                    String message = e.getMessage();
                    cb.a(t, "", 7001, "", -1, message, "", "", "", null);
                }
            }
        });
    }

    @Override
    public void b(cn.jiguang.verifysdk.operator.t.a cb) {
        // Hands out the stored token at most once. y is cleared before cb.a is called, so a second
        // call, or a call after a failed fetch, reports 6006. Both branches pass 100 as the result
        // code.
        if (y != null && !"".equals(y)) {
            String token = y;
            y = null;
            cb.a(t, "", 6000, b.a_4, 100, "成功", token, "", "", null);
        } else {
            cb.a(t, "", 6006, b.a_4, 100, "预取号过期", "", "", "", null);
        }
    }

    @Override
    public void a() {
        UniAccountHelper.getInstance().clearCache();
    }

    @Override
    public String b() {
        return t;
    }
}
