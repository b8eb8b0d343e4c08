/*
 * Calls ALiPayActivity.AliPay with an order string and checks that the callback answers exactly
 * once. With an activity as context, the answer must carry a resultStatus and arrive on the main
 * looper's thread. With the application as context, it must be the payment error text.
 */
package com.dalrizo.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ALiPayActivityTest {

    private final List<String> answers = new ArrayList<>();
    /**
     * The thread each answer ran on, compared with the main looper's thread.
     */
    private final List<Thread> threads = new ArrayList<>();

    private void pay(ALiPayActivity activity, Context context) throws InterruptedException {
        activity.AliPay("app_id=2021000000000000&biz_content=%7B%7D&method=alipay.trade.app.pay", context, msg -> {
                    answers.add(msg);
                    threads.add(Thread.currentThread());
                });
        // The answer may be posted to the main looper from other work, so this idles it every 50
        // ms until an answer is recorded or 30 seconds pass; callers then assert there is exactly
        // one.
        long end = System.currentTimeMillis() + 30000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aliPayAnswersTheSdkResultOnTheMainThread() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.DALRIZO.client_dev");
        ALiPayActivity activity = Robolectric.buildActivity(ALiPayActivity.class, launcher).setup().get();
        // The launch intent for the package must resolve to ALiPayActivity itself.
        assertEquals(ALiPayActivity.class.getName(), launcher.getComponent().getClassName());
        pay(activity, activity);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("resultStatus="));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void aContextThatIsNotAnActivityAnswersThePaymentError() throws Exception {
        ALiPayActivity activity = Robolectric.buildActivity(ALiPayActivity.class).setup().get();
        pay(activity, RuntimeEnvironment.getApplication());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("支付异常: "));
    }
}
