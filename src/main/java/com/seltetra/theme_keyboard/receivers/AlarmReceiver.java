/*
 * Posts a notification from the body text in the broadcast's NOTIFICATION_BODY_KEY extra; tapping
 * it opens SplashScreenActivity over its parent stack. On Android 8.0 and later it creates the
 * channel before notifying, and it posts with id 0, so each broadcast replaces the previous
 * notification with that id.
 */
package com.seltetra.theme_keyboard.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.seltetra.R;
import com.seltetra.theme_keyboard.activity.SplashScreenActivity;

public class AlarmReceiver extends BroadcastReceiver{
	/**
	 * A missing extra leaves notificationBody null, so the notification shows the title and
	 * picture without body text.
	 */
	public static String NOTIFICATION_BODY_KEY = "notification_body_key";
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		Intent notificationIntent = new Intent(context, SplashScreenActivity.class);
		// TaskStackBuilder places the parent activities declared for SplashScreenActivity beneath
		// it, so Back from the opened screen walks that stack.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(SplashScreenActivity.class);
		stackBuilder.addNextIntent(notificationIntent);
		
		PendingIntent contentIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
		
		String notificationBody = intent.getStringExtra(NOTIFICATION_BODY_KEY);

		// setContentIntent runs twice in this chain; the notification keeps the later
		// contentIntent, the task-stack PendingIntent. The BigTextStyle is likewise replaced by
		// the big-picture style set below.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,"com.singhajit.notificationDemo.channelId")
				                .setContentTitle(context.getResources().getString(R.string.notification_title))
				                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationBody))
				                .setContentText(notificationBody)
				                .setContentIntent(PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT))
				                .setChannelId("com.singhajit.notificationDemo.channelId")
				.setAutoCancel(true).setContentIntent(contentIntent)
				.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		
		
		// Because the big-picture style replaces the BigTextStyle, the summary text is where the
		// body shows when the notification is expanded.
		NotificationCompat.BigPictureStyle bigPictureStyle=new NotificationCompat.BigPictureStyle()
				.bigPicture(BitmapFactory.decodeResource(context.getResources(),R.drawable.notification_banner))
				.setSummaryText(notificationBody);
		if (Build.VERSION.SDK_INT < 21) {
			notificationBuilder.setSmallIcon(R.drawable.bell);
			notificationBuilder.setStyle(bigPictureStyle);
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		} else {
			notificationBuilder.setSmallIcon(R.drawable.bell);
			notificationBuilder.setStyle(bigPictureStyle);
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationBuilder.setChannelId("com.singhajit.notificationDemo.channelId");
			// createNotificationChannel with an existing id only updates its name and description,
			// so repeating it on every broadcast keeps the importance first set.
			NotificationChannel channel = new NotificationChannel("com.singhajit.notificationDemo.channelId", context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(context.getString(R.string.notification_description));
			context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
		}
		NotificationManagerCompat.from(context).notify(0, notificationBuilder.build());
		
	}

}
