/*
 * Drives JVerificationSDK's one-tap login through AuthPageActivity. initSDK starts a prefetch that
 * completes once the main looper idles, loginAuth opens the auth page, and a tap on a button found
 * by its text settles the callback. The callback's answers are recorded as strings. The tests
 * cover login after the prefetch, login before initSDK, login while the prefetch is pending, the
 * other-login button, and a second login that reuses the spent token.
 */
package cn.jiguang.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageActivity;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.operator.t.c.c.a;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JVerificationSDKTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every callback answer in arrival order, as success:<key> or fail:<otherLogin>, so a test can
     * compare the whole sequence at once.
     */
    private final List<String> answers = new ArrayList<>();
    private final JVerificationCallBack callback = new JVerificationCallBack() {
        @Override
        public void OnSuccessCB(String key) {
            answers.add("success:" + key);
        }

        @Override
        public void OnFailCB(Boolean otherLogin) {
            answers.add("fail:" + otherLogin);
        }
    };

    /** Static state outlives a test in Robolectric's sandbox: start each one as a new process. */
    @Before
    public void newProcess() throws Exception {
        // Each row holds a class, a field name and the value it gets: sOperator becomes null and
        // both flags become false, set by reflection with setAccessible.
        for (Object[] field : new Object[][] {{JVerificationInterface.class, "sOperator", null},
                {JVerificationSDK.class, "mIsPrelogin", false}, {JVerificationSDK.class, "mIsLoginAuth", false}}) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, field[2]);
        }
    }

    private Activity openAuthPage() {
        // Takes the next started activity off the application's queue, so each call consumes one
        // launch, and a second login needs a second call.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthPageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AuthPageActivity.class, intent).setup().get();
    }

    private static void tap(View view, String text) {
        // Walks the view tree depth first and clicks each TextView whose text equals the given
        // text exactly. A Button is a TextView, so buttons match too, and nothing happens when no
        // view matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private String prefetchedToken() {
        return ((a) a.a(app)).y;
    }

    @Test
    public void loginAuthAfterPrefetchLogsInWithThePrefetchedToken() {
        JVerificationSDK.initSDK(app, "https://example.com/privacy", "https://example.com/user");
        // Runs the main looper's posted work so the prefetch begun by initSDK finishes before the
        // token is read and loginAuth is called.
        shadowOf(Looper.getMainLooper()).idle();
        String token = prefetchedToken();
        assertFalse(token.isEmpty());

        JVerificationSDK.loginAuth(callback);
        Activity page = openAuthPage();
        tap(page.getWindow().getDecorView(), "一键登录");
        assertEquals(List.of("success:" + token), answers);
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginAuthBeforeInitFails() {
        JVerificationSDK.loginAuth(callback);
        assertEquals(List.of("fail:false"), answers);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginAuthDuringPrefetchIsReplayedWhenItEnds() {
        JVerificationSDK.initSDK(app, "p", "u");
        JVerificationSDK.loginAuth(callback);
        // While the prefetch is still pending, loginAuth must start no page; the page appears only
        // after the idle below.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idle();
        String token = prefetchedToken();
        tap(openAuthPage().getWindow().getDecorView(), "一键登录");
        assertEquals(List.of("success:" + token), answers);
    }

    @Test
    public void otherLoginWayClosesThePageAndReportsTrue() {
        JVerificationSDK.initSDK(app, "p", "u");
        shadowOf(Looper.getMainLooper()).idle();
        JVerificationSDK.loginAuth(callback);
        Activity page = openAuthPage();
        tap(page.getWindow().getDecorView(), "其他登录方式");
        assertEquals(List.of("fail:true"), answers);
        assertTrue(page.isFinishing());
    }

    @Test
    public void secondLoginWithTheSameUsedTokenFailsWith6006() {
        JVerificationSDK.initSDK(app, "p", "u");
        shadowOf(Looper.getMainLooper()).idle();
        String token = prefetchedToken();
        JVerificationSDK.loginAuth(callback);
        tap(openAuthPage().getWindow().getDecorView(), "一键登录");
        // Cleared so that get(0) below is the first JVerificationInterface message of the second
        // login.
        ShadowLog.clear();

        JVerificationSDK.loginAuth(callback);
        tap(openAuthPage().getWindow().getDecorView(), "一键登录");
        assertEquals(List.of("success:" + token, "fail:false"), answers);
        // The first answer keeps the token from the single prefetch. The reused token must then
        // answer fail:false and log code 6006.
        assertTrue(ShadowLog.getLogsForTag("JVerificationInterface").get(0).msg.startsWith("一键登陆 code:6006 "));
    }
}
