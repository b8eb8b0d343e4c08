/*
 * Runs ScreenShotTool through its whole flow on an ALiPayActivity. start adds the fragment, whose
 * consent request setup captures. A result on that request starts ScreenShotService, which gets
 * its projection from the shadowed MediaProjectionManager. The activity's lifecycle then pauses
 * and destroys the capture. The displays DisplayManager lists show whether mirroring is running,
 * and ScreenShotFragment's log tag records a rejected grant.
 */
package com.syvibex.screenshot.mediaprojection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Looper;
import android.util.Log;
import android.view.Display;

import com.dalrizo.alipay.ALiPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenShotToolTest.SystemProjectionManager.class)
public class ScreenShotToolTest {

    /** The system's side: a projection for a grant that carries "granted", none for any other. */
    @Implements(MediaProjectionManager.class)
    public static class SystemProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            // Returns null unless the grant carries the granted extra; this is how a test gives
            // the service a refused grant. resultCode is not looked at.
            if (!data.getBooleanExtra("granted", false)) {
                return null;
            }
            // A proxy answers the IMediaProjection calls: a new Binder, true for isValid and
            // canProjectVideo, the flags unchanged, task id -1, and null for any other call.
            IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "asBinder":
                                return new Binder();
                            case "isValid":
                            case "canProjectVideo":
                                return true;
                            case "applyVirtualDisplayFlags":
                                return args[0];
                            case "getTaskId":
                                return -1;
                            default:
                                return null;
                        }
                    });
            return new MediaProjection(org.robolectric.RuntimeEnvironment.getApplication(), impl);
        }
    }

    private ActivityController<ALiPayActivity> controller;
    private Activity activity;
    private Application app;
    /**
     * The consent request the fragment started during setup, which grant and the tests answer.
     */
    private ShadowActivity.IntentForResult consent;

    @Before
    public void startCapture() {
        controller = Robolectric.buildActivity(ALiPayActivity.class).setup();
        activity = controller.get();
        app = activity.getApplication();
        // ScreenShotTool is a singleton, so each test's start replaces the activity it holds. The
        // idle lets the fragment transaction commit and the consent activity start.
        ScreenShotTool.getInstance().start(activity);
        shadowOf(Looper.getMainLooper()).idle();
        consent = shadowOf(activity).getNextStartedActivityForResult();
    }

    private Intent grant(Intent data) {
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, data);
        // The service the grant started, or null when none was started.
        return shadowOf(app).getNextStartedService();
    }

    private List<String> displays() {
        List<String> names = new ArrayList<>();
        for (Display display : ((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE)).getDisplays()) {
            // Each display is listed as name and size, which shows whether the ScreenShot virtual
            // display exists.
            names.add(display.getName() + " " + display.getWidth() + "x" + display.getHeight());
        }
        return names;
    }

    @Test
    public void startAsksForConsentAndAGrantStartsTheServiceWithIt() {
        Intent expected = ((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent();
        assertEquals(expected.getComponent(), consent.intent.getComponent());
        Intent data = new Intent().putExtra("granted", true);
        Intent service = grant(data);
        assertEquals(ScreenShotService.class.getName(), service.getComponent().getClassName());
        // The service intent must carry the very Intent from the grant under the data extra.
        assertSame(data, service.getParcelableExtra("data"));
    }

    @Test
    public void aDeniedConsentStartsNothing() {
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aRejectedGrantLeavesCaptureUnavailable() {
        // A grant without the granted extra yields no projection, so no virtual display appears,
        // capture returns false, and an error is logged.
        Robolectric.buildService(ScreenShotService.class, grant(new Intent())).create().startCommand(0, 1);
        assertEquals(List.of("Built-in screen 320x470"), displays());
        assertFalse(ScreenShotTool.getInstance().capture(activity.getCacheDir() + "/shot.png"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ScreenShotFragment.tag);
        assertEquals(Log.ERROR, logs.get(logs.size() - 1).type);
    }

    @Test
    public void theProjectionMirrorsTheScreenUntilTheActivityIsDestroyed() {
        Robolectric.buildService(ScreenShotService.class, grant(new Intent().putExtra("granted", true)))
                .create().startCommand(0, 1);
        assertEquals(List.of("Built-in screen 320x470", "ScreenShot 320x470"), displays());
        // Robolectric's ImageReader receives no frames from a virtual display, so there is none to write.
        assertFalse(ScreenShotTool.getInstance().capture(activity.getCacheDir() + "/shot.png"));

        // Pausing and resuming must leave the virtual display in place; only destroy removes it
        // and stops ScreenShotService.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("Built-in screen 320x470"), displays());
        assertEquals(ScreenShotService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
