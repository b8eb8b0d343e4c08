/*
 * Started service that turns a granted screen-capture Intent into a MediaProjection and hands it
 * to ScreenShotTool. When the start Intent carries a "data" extra, the service first moves itself
 * to the foreground with a low-importance notification. It then asks MediaProjectionManager for
 * the projection, passing RESULT_OK and that extra. It cannot be bound, and START_NOT_STICKY keeps
 * the system from restarting it after it is killed.
 */
package com.syvibex.screenshot.mediaprojection;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public class ScreenShotService extends Service {

    private final String tag = "UWA_AAR_ScreenShot";

    public ScreenShotService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.doLog(tag, Log.DEBUG, "ScreenShotService onStartCommand");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return START_NOT_STICKY;
        }

        // A start Intent without this extra does nothing beyond logging.
        if (intent.hasExtra("data")) {
            // Run in the foreground before obtaining the media projection
            Notification.Builder builder;
            // Android 8.0 and later need a notification channel before a channel-bound
            // notification can be built; creating the same channel id again is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("uwa", "UWA_SCREENSHOT", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                builder = new Notification.Builder(this, "uwa");
            } else {
                builder = new Notification.Builder(this);
            }
            builder.setSmallIcon(android.R.drawable.ic_notification_overlay);
            Notification notification = builder.build();
            startForeground(1, notification);

            Intent data = intent.getParcelableExtra("data");

            // The result code is fixed at RESULT_OK rather than read from the Intent, so the extra
            // must come from an approved consent result.
            MediaProjection mediaProjection = ((MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(Activity.RESULT_OK, data);
            ScreenShotTool.getInstance().onMediaProjectionCreatedFromService(mediaProjection);
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Utils.doLog(tag, Log.DEBUG, "ScreenShotService onDestroy");
    }
}
