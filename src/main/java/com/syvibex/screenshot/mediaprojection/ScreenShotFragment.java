/*
 * Asks the user for screen-capture permission and relays its own lifecycle to the shared
 * ScreenShotTool instance. On Lollipop or later, once its activity is created, it launches the
 * system capture-consent screen. An OK result with the matching request code passes the returned
 * Intent to ScreenShotTool. Pause, resume and destroy events are forwarded to the tool.
 */
package com.syvibex.screenshot.mediaprojection;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class ScreenShotFragment extends Fragment {

    public static final String tag = "UWA_AAR_ScreenShot";

    /**
     * Ties the consent launch to its result; onActivityResult ignores any other request code.
     */
    public static final int permissionRequestCode = 5050;
    private Activity activity;

    public ScreenShotFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Older platforms call only this Activity overload, so both overloads store the host that
     * onActivityCreated needs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenShotTool.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenShotTool.getInstance().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.doLog(tag, Log.DEBUG, "ScreenShotFragment onDestroy");
        ScreenShotTool.getInstance().onFragmentDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.doLog(tag, Log.DEBUG, "ScreenShotFragment onStop");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // MediaProjection exists only from Lollipop on, so earlier versions never show the consent
        // screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (activity != null) {
            final MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mediaProjectionManager != null) {
                Utils.doLog(tag, Log.DEBUG, "ScreenShotFragment startActivityForResult");
                startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), permissionRequestCode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.doLog(tag, Log.DEBUG, "ScreenShotFragment onActivityResult");
        // A cancelled or denied prompt returns a result other than RESULT_OK and is dropped
        // without notifying the tool.
        if (requestCode == permissionRequestCode && resultCode == Activity.RESULT_OK) {
            ScreenShotTool.getInstance().onPermissionGrantedFromFragment(data);
        }
    }
}
