/*
 * Starts the app's launcher activity under Robolectric, then calls each bridge in turn and prints
 * what it answers. The bridges are SDKBridge's event, JVerificationSDK's login after a tap on the
 * auth page, WXSDK.Pay without WeChat installed, ALiPayActivity.AliPay, and ScreenShotTool's
 * consent request. Each result is read from ShadowLog, a callback or the next started activity.
 * The main looper is idled wherever a result waits on posted work.
 */
package com.dalrizo.alipay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import bytedance.yqmt.event.SDKBridge;
import cn.jiguang.sdk.JVerificationCallBack;
import cn.jiguang.sdk.JVerificationSDK;
import cn.jiguang.verifysdk.api.AuthPageActivity;
import cn.sellavex.sdk.WXSDK;
import com.syvibex.screenshot.mediaprojection.ScreenShotTool;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The start: Android starts the launcher activity, then this does the Unity scripts' part and
 * prints what each bridge answers. Run it with the README's start command; the test suite skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Prints only the newest message under the tag, or the word nothing when the tag has none.
     */
    private static void lastLog(String bridge, String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        System.out.println(bridge + " -> " + (logs.isEmpty() ? "nothing" : logs.get(logs.size() - 1).msg));
    }

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the launch intent, and the AliPay call below casts it to
        // ALiPayActivity, so the launcher must be that class.
        Activity game = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        System.out.println("started " + game.getLocalClassName());

        SDKBridge.initSDK(game, "10001", "example_channel");
        SDKBridge.setUserUniqueID("player-1");
        SDKBridge.reportCustomEvent("enter_game", new JSONObject().put("level", 1));
        lastLog("SDKBridge.reportCustomEvent", "AppLog");

        JVerificationSDK.initSDK(game, "https://example.com/privacy", "https://example.com/terms");
        shadowOf(Looper.getMainLooper()).idle();
        JVerificationSDK.loginAuth(new JVerificationCallBack() {
            @Override
            public void OnSuccessCB(String key) {
                System.out.println("JVerificationSDK.loginAuth -> OnSuccessCB(" + key + ")");
            }

            @Override
            public void OnFailCB(Boolean otherLogin) {
                System.out.println("JVerificationSDK.loginAuth -> OnFailCB(" + otherLogin + ")");
            }
        });
        View page = Robolectric.buildActivity(AuthPageActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get().findViewById(android.R.id.content);
        // Takes the first child of the content view's first child as the login button; any other
        // layout makes this cast fail.
        Button login = (Button) ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0);
        System.out.println("auth page shows \"" + login.getText() + "\", tapped");
        login.performClick();

        WXSDK.Pay(game, "{\"miniProgramOrgId\":\"gh_0123456789ab\",\"prePayTn\":\"pages/pay?tn=1\"}",
                (errCode, errStr) -> System.out.println("WXSDK.Pay -> OnPayCB(" + errCode + ", " + errStr + ")"));
        // Without WeChat installed, what Pay did is read from the last message under the WeChat
        // SDK's log tag.
        lastLog("WXSDK.Pay (WeChat is not installed here)", "MicroMsg.SDK.WXApiImplV10");

        final String[] alipay = new String[1];
        ((ALiPayActivity) game).AliPay("app_id=2021000000000000&method=alipay.trade.app.pay", game,
                msg -> alipay[0] = msg);
        // Polls up to 600 times at 50 ms intervals, about 30 seconds, idling the main looper so a
        // posted answer can arrive; alipay[0] stays null if none does.
        for (int i = 0; i < 600 && alipay[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("ALiPayActivity.AliPay -> " + alipay[0]);

        ScreenShotTool.getInstance().start(game);
        shadowOf(Looper.getMainLooper()).idle();
        // The consent activity started for a result, printed as package/short class name.
        System.out.println("ScreenShotTool.start -> asks consent: "
                + shadowOf(game).getNextStartedActivityForResult().intent.getComponent().flattenToShortString());
    }
}
