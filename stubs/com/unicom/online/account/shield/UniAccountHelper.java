package com.unicom.online.account.shield;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for China Unicom's number-auth SDK (not served), playing the device and the operator's
 * server: once init has run, each token call answers later on the main thread with a fresh random
 * access code and a masked phone number; before init it answers an error code.
 */
public class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private String appId;

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public String cuDebugInfo(String key) {
        return "SdkVersion".equals(key) ? "stand-in" : null;
    }

    public void init(Context context, String appId, boolean debug) {
        this.appId = appId;
    }

    public void clearCache() {
    }

    public void releaseNetwork() {
    }

    public void cuGetToken(int timeout, ResultListener listener) {
        answer(listener);
    }

    public void cuMobileAuth(int timeout, ResultListener listener) {
        answer(listener);
    }

    private void answer(final ResultListener listener) {
        final JSONObject result = new JSONObject();
        try {
            result.put("seq", UUID.randomUUID().toString());
            if (appId == null) {
                result.put("resultCode", 410001);
                result.put("resultMsg", "not initialised");
            } else {
                JSONObject data = new JSONObject();
                data.put("accessCode", UUID.randomUUID().toString());
                data.put("fakeMobile", "1" + (30 + random.nextInt(70)) + "****" + (1000 + random.nextInt(9000)));
                result.put("resultCode", 100);
                result.put("resultMsg", "success");
                result.put("resultData", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> listener.onResult(result.toString()));
    }
}
