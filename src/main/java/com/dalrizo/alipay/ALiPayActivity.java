/*
 * Runs an Alipay payment from a Unity player activity without blocking the UI thread, and returns
 * the result string through a callback. AliPay stores the callback in a shared field and starts a
 * worker thread. That thread builds a PayTask on the given context and calls pay. It then posts
 * either the result or an error text back to the UI thread, where callbackToUnity hands it to the
 * stored callback.
 */
package com.dalrizo.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.unity3d.player.UnityPlayerActivity;

public class ALiPayActivity extends UnityPlayerActivity {

    /**
     * Holds the callback from the latest AliPay call. callbackToUnity reads it at delivery time,
     * so a result from an earlier payment goes to whichever callback is stored when it arrives.
     */
    public ALiPayAndroidCallback androidCallback;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    // 仅针对支付
    public void AliPay(final String orderInfo, final Context context, ALiPayAndroidCallback callback) {
        androidCallback = callback;

        // 在子线程中执行支付
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // 构造支付任务
                    PayTask alipay = new PayTask((Activity) context);
                    // 执行支付
                    final String result = alipay.pay(orderInfo, true);
                    Log.i("Unity", " 阿里 onALIPayFinish, result = " + result);

                    // 回到主线程处理结果
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackToUnity(result);
                        }
                    });
                } catch (Exception e) {
                    Log.e("Unity", "支付异常: " + e.getMessage());
                    final String errorResult = "支付异常: " + e.getMessage();

                    // 回到主线程处理异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackToUnity(errorResult);
                        }
                    });
                }
            }
        };
        new Thread(payRunnable).start();
    }


    private void callbackToUnity(String result) {
        try {
            Log.i("Unity", "准备回调Unity " + result);

            // An exception thrown by the callback is only logged here.
            androidCallback.AliPayCallback(result);
        } catch (Exception e) {
            Log.e("Unity", "Unity回调异常: " + e.getMessage());
        }
    }
}
