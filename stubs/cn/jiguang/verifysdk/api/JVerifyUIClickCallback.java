package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the JiGuang login SDK's custom view click callback (not served).
 */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
