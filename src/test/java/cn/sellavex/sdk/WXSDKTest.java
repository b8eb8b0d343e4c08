/*
 * Tests WXSDK.Pay and WXSDK.OnResp against a simulated WeChat install: a package, a launcher
 * activity, and a content provider that records the query it receives. Pay must start WeChat and
 * query the provider with the mini-program request. If the order JSON lacks a key or the SDK
 * refuses the request, Pay must instead answer -1 at once. WeChat's reply comes back through
 * WXEntryActivity to OnResp, which turns it into a code and text for the callback, once per
 * payment.
 */
package cn.sellavex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.DALRIZO.client_dev.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXSDKTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    /**
     * Records each answer as errCode:errStr, so a null errStr shows as null.
     */
    private final WXPayCallBack callback = (errCode, errStr) -> answers.add(errCode + ":" + errStr);

    /** WeChat's side: the request that its content provider was asked. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the tests read the last query's
         * uri and arguments from here.
         */
        static Uri uri;
        static String[] args;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            WeChatProvider.uri = uri;
            WeChatProvider.args = args;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A new process with WeChat installed on the device. */
    @Before
    public void installWeChat() {
        // Clears WXSDK's static api and callback, so no payment from an earlier test can answer
        // into this one.
        WXSDK.m_iwxapi = null;
        WXSDK.m_wxPayCallBack = null;
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets an intent for WeChat's launcher resolve to this component,
        // so starting WeChat shows up as a started activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // Registers WeChatProvider on the authority the WeChat SDK queries, so the request's
        // arguments can be checked.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    private void pay() {
        WXSDK.Pay(app, "{\"miniProgramOrgId\":\"gh_0123456789ab\",\"prePayTn\":\"pages/pay?tn=TN42\"}", callback);
    }

    @Test
    public void paySendsTheMiniProgramRequestToWeChat() {
        pay();
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getPackage());
        assertEquals("/launchWXMiniprogram", WeChatProvider.uri.getPath());
        // Only the first four arguments are compared: the app id string, the org id, the prePayTn
        // path from the JSON, and then "0".
        assertArrayEquals(new String[] {"YOUR_WX_APP_ID", "gh_0123456789ab", "pages/pay?tn=TN42", "0"},
                java.util.Arrays.copyOf(WeChatProvider.args, 4));
        // No answer yet, since the result arrives only with WeChat's reply.
        assertEquals(List.of(), answers);
    }

    @Test
    public void payWithAMissingKeyAnswersMinusOneOnce() {
        WXSDK.Pay(app, "{\"miniProgramOrgId\":\"gh_0123456789ab\"}", callback);
        // The extra OnResp after the failed Pay must not add a second answer, because the -1
        // already settled that payment.
        WXSDK.OnResp(new PayResp());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("-1:请求数据解析异常："));
    }

    @Test
    public void payThatWeChatsSdkRefusesAnswersMinusOne() {
        // An empty org id parses but is refused by the WeChat SDK, so Pay answers -1 with the
        // launch failure text.
        WXSDK.Pay(app, "{\"miniProgramOrgId\":\"\",\"prePayTn\":\"pages/pay?tn=TN42\"}", callback);
        assertEquals(List.of("-1:拉起小程序失败"), answers);
    }

    @Test
    public void weChatsAnswerReachesOnPayCBThroughWXEntryActivity() {
        pay();
        shadowOf(app).clearNextStartedActivities();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "status=cancel&tn=TN42";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token marks the bundle as a WeChat message. With it, and with a context whose
        // package name is com.tencent.mm, MMessageActV2.send starts the target app's entry
        // activity.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

        // Creating WXEntryActivity must alone hand the reply to OnResp and finish; status=cancel
        // gives -2 with null text.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        assertEquals(List.of("-2:null"), answers);
        assertTrue(entry.isFinishing());
    }

    /**
     * Restores the callback and sends the same response twice. Exactly one answer shows that the
     * second call for the same payment answers nothing.
     */
    private String answer(BaseResp resp) {
        answers.clear();
        WXSDK.m_wxPayCallBack = callback;
        WXSDK.OnResp(resp);
        WXSDK.OnResp(resp);
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    private static BaseResp miniProgram(String extMsg) {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = extMsg;
        return resp;
    }

    @Test
    public void onRespMapsStatusAndPassesPayErrCodeOncePerPayment() {
        // The status value is found wherever it sits in extMsg. success gives 0, cancel gives -2,
        // and fail, a missing status or a null extMsg give -1. A PayResp passes its own errCode
        // and errStr.
        assertEquals("0:null", answer(miniProgram("status=success&tn=1")));
        assertEquals("-2:null", answer(miniProgram("status=cancel")));
        assertEquals("-1:null", answer(miniProgram("tn=1&status=fail")));
        assertEquals("-1:null", answer(miniProgram("tn=1")));
        assertEquals("-1:null", answer(miniProgram(null)));
        PayResp pay = new PayResp();
        pay.errCode = -2;
        pay.errStr = "user cancelled";
        assertEquals("-2:user cancelled", answer(pay));
    }
}
