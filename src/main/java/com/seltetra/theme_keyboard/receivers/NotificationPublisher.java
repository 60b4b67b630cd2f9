/*
 * Posts a notification for a scheduled broadcast unless SplashScreenActivity reports the app is in
 * the foreground. When it posts, it first wakes the screen for up to three seconds if the screen
 * is off. It then builds the notification from the intent's extras: a push key passed on to
 * SplashScreenActivity, a body text, a silent flag that picks a sound or no-sound channel, and an
 * id. Any exception is caught and printed.
 */
package com.seltetra.theme_keyboard.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.seltetra.R;
import com.seltetra.theme_keyboard.activity.SplashScreenActivity;

public class NotificationPublisher extends BroadcastReceiver {

    /**
     * Intent extra names read by onReceive; distinct NOTIFICATION_ID values let several
     * notifications stay side by side.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    public static String NOTIFICATION_KEY = "notification_key";
    public static String NOTIFICATION_SILENT_KEY = "notification_silent_key";
    public static String NOTIFICATION_BODY_KEY = "notification_body_key";

    /**
     * Channel for notifications with sound; silent posts use the separate no-sound channel id.
     */
    public String channelId = "com.singhajit.notificationDemo.channelId";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.w("msg", "onReceive----------" + SplashScreenActivity.mIsInForegroundMod );
            Log.w("msg", "onReceive----------" + context );
            // While the app is in front nothing is posted.
            if (context != null && SplashScreenActivity.mIsInForegroundMod) {

            } else {
        
                //wakelock code start here
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // && binds tighter than ||, so this reads (SDK above KITKAT_WATCH and not
                // interactive) or screen not on; e.g. on any SDK a dark screen alone takes the
                // locks.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && !powerManager.isInteractive() || !powerManager.isScreenOn()) { // if screen is not already on, turn it on (get wake_lock)
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on, ON_AFTER_RELEASE keeps it lit
                    // briefly after release, and the 3000 ms timeout releases the lock without an
                    // explicit release call.
                    PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "NotificationPublisher:MyLock");
                    wl.acquire(3000);

                    // A partial lock keeps the CPU running for the same three seconds.
                    PowerManager.WakeLock mCpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotificationPublisher:MyCpuLock");
                    mCpuWakeLock.acquire(3000);
                }
            //wakelock code end here

            String notificationkey = intent.getStringExtra(NOTIFICATION_KEY);
            String notificationBody = intent.getStringExtra(NOTIFICATION_BODY_KEY);
            // A missing silent flag defaults to false, which means the channel with sound.
            boolean isSilent = intent.getBooleanExtra(NOTIFICATION_SILENT_KEY,false);

                Intent myShadowKeyboard = new Intent(context, SplashScreenActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
                // PendingIntent whose pushkey extra is overwritten by each post, so tapping an
                // older notification delivers the newest key.
                myShadowKeyboard.putExtra("pushkey", notificationkey);
                // For non-silent posts, setChannelId below overrides the id passed here with
                // channelId; in both cases the final channel is the one created further down.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,isSilent ? "assassin_notification_default_nosound" : "assassin_notification_default")
                        .setContentTitle(context.getResources().getString(R.string.notification_title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationBody))
                        .setContentText(notificationBody)
                        .setContentIntent(PendingIntent.getActivity(context, 0, myShadowKeyboard, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setChannelId(isSilent ? "assassin_notification_default_nosound" : channelId)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);


                // Before Android 8.0 sound and vibration come from these defaults, not from
                // channel importance: silent posts get only the default light, others default
                // sound, vibration and light.
                if (Build.VERSION.SDK_INT < 26) {
                    if (isSilent) {
                        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                    }
                    else {
                        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                    }
                }

                // The big-picture style replaces the BigTextStyle set on the builder, so the body
                // stays visible only as the collapsed content text.
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_banner));
                if (Build.VERSION.SDK_INT < 21) {
                    notificationBuilder.setSmallIcon(R.drawable.bell);
                    notificationBuilder.setStyle(bigPictureStyle);
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
                } else {
                    notificationBuilder.setSmallIcon(R.drawable.bell);
                    notificationBuilder.setStyle(bigPictureStyle);
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
                }

                CharSequence name = (CharSequence) context.getString(R.string.channel_name);
                String description = context.getString(R.string.notification_description);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // IMPORTANCE_LOW shows without sound for silent posts; IMPORTANCE_DEFAULT
                    // allows sound for the rest.
                    int importance = isSilent ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel(isSilent ? "assassin_notification_default_nosound" : channelId, name, importance);
                    channel.setDescription(description);
                    // Register the channel with the system; you can't change the importance
                    // or other notification behaviors after this
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }
                // Without an id extra the id falls back to 0, so such posts replace each other.
                NotificationManagerCompat.from(context).notify(intent.getIntExtra(NOTIFICATION_ID, 0), notificationBuilder.build());

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
