/*
 * Each helper packs its arguments into params for the AppLog stub, so events become log lines
 * instead of being uploaded.
 */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for AppLog's GameReportHelper (not served): turns its arguments into the params of an
 * AppLog event.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("method", method);
        params.put("is_success", isSuccess);
        AppLog.onEventV3("register", params);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNum, String paymentChannel, String currency,
                                       boolean isSuccess, int currencyAmount) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("content_type", contentType);
        params.put("content_name", contentName);
        params.put("content_id", contentId);
        params.put("content_num", contentNum);
        params.put("payment_channel", paymentChannel);
        params.put("currency", currency);
        params.put("is_success", isSuccess);
        params.put("currency_amount", currencyAmount);
        AppLog.onEventV3("purchase", params);
    }
}
