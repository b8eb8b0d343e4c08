package com.syvibex.screenshot.mediaprojection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen capture through MediaProjection: start adds ScreenShotFragment, which asks for consent;
 * the grant starts ScreenShotService, whose projection mirrors the screen into an ImageReader, and
 * capture writes the latest frame to a PNG file.
 */
public class ScreenShotTool {

    private static final String tag = ScreenShotFragment.tag;
    private static ScreenShotTool instance;

    private Activity activity;
    private MediaProjection mediaProjection;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;

    public static synchronized ScreenShotTool getInstance() {
        if (instance == null) {
            instance = new ScreenShotTool();
        }
        return instance;
    }

    /**
     * Adds the headless ScreenShotFragment to activity; it asks the user for capture consent.
     */
    public void start(Activity activity) {
        this.activity = activity;
        activity.getFragmentManager().beginTransaction().add(new ScreenShotFragment(), tag).commit();
    }

    public void onPermissionGrantedFromFragment(Intent data) {
        Intent service = new Intent(activity, ScreenShotService.class).putExtra("data", data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(service);
        } else {
            activity.startService(service);
        }
    }

    public void onMediaProjectionCreatedFromService(MediaProjection projection) {
        if (projection == null) {
            Utils.doLog(tag, Log.ERROR, "ScreenShotTool no MediaProjection, capture is unavailable");
            return;
        }
        mediaProjection = projection;
        // From Android 14 a callback must be registered before the projection starts capturing.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                release();
            }
        }, null);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenShot", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        Utils.doLog(tag, Log.DEBUG, "ScreenShotTool mirroring " + metrics.widthPixels + "x" + metrics.heightPixels);
    }

    /**
     * Writes the latest mirrored frame to path as a PNG; false when there is no frame or it could
     * not be written.
     */
    public boolean capture(String path) {
        Image image = imageReader == null ? null : imageReader.acquireLatestImage();
        if (image == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            Image.Plane plane = image.getPlanes()[0];
            // Rows may be padded beyond the image width, so the bitmap takes the row stride first.
            Bitmap padded = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(),
                    Bitmap.Config.ARGB_8888);
            padded.copyPixelsFromBuffer(plane.getBuffer());
            return Bitmap.createBitmap(padded, 0, 0, image.getWidth(), image.getHeight())
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Utils.doLog(tag, Log.ERROR, "ScreenShotTool capture failed: " + e.getMessage());
            return false;
        } finally {
            image.close();
        }
    }

    public void onPause() {
        if (virtualDisplay != null) {
            virtualDisplay.setSurface(null);
        }
    }

    public void onResume() {
        if (virtualDisplay != null) {
            virtualDisplay.setSurface(imageReader.getSurface());
        }
    }

    public void onFragmentDestroy() {
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        release();
        activity.stopService(new Intent(activity, ScreenShotService.class));
    }

    private void release() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        mediaProjection = null;
    }
}
