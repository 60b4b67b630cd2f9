/*
 * Turns a received broadcast into one notification whose tap opens SplashScreenActivity; onReceive
 * only forwards to showNotification, which builds the PendingIntent, the builder and the
 * big-picture style, then posts. It posts with notification id 0, the same id AlarmReceiver uses,
 * so each new post replaces whichever of the two was showing.
 */
package com.seltetra.theme_keyboard.receivers;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.seltetra.R;
import com.seltetra.theme_keyboard.activity.SplashScreenActivity;

public class AlarmBroadcastReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		
		//generate the notification
		showNotification(context);
	}

	@SuppressLint("WrongConstant")
	public void showNotification(Context context){
		
		
		
		String app_name = context.getResources().getString(R.string.app_name);
		
		
		/* Intent to be fired when notification is clicked */
		Intent intent = new Intent(context, SplashScreenActivity.class);
		intent.putExtras(new Bundle());
		intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		 // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing PendingIntent for an equal
		 // SplashScreenActivity intent and replaces its extras instead of creating a new one.
		 PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		/* Notification is created here */
		NotificationCompat.Builder notificationBuilder;
		// On Android 8.0 and later, posting needs a channel with this id to exist already; this
		// class creates no channel.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.logo)
					.setChannelId("selteTra")
					.setVibrate(new long[]{300, 300, 300, 300})
					.setWhen(0)
					.setContentTitle(context.getResources().getString(R.string.notification_title));
		}else{
			// Before Android 8.0 there are no channels, so PRIORITY_HIGH sets prominence; the
			// vibrate pattern waits 300 ms, vibrates 300 ms, waits 300 ms, vibrates 300 ms.
			notificationBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.logo)
					.setPriority(NotificationCompat.PRIORITY_HIGH)
					.setVibrate(new long[]{300, 300, 300, 300})
					.setWhen(0)
					.setContentTitle(context.getResources().getString(R.string.notification_title));
		}

		NotificationCompat.BigPictureStyle bigPictureStyle=new NotificationCompat.BigPictureStyle()
				.bigPicture(BitmapFactory.decodeResource(context.getResources(),R.drawable.notification_banner));
		// Whichever SDK branch runs, the bell replaces the small icon set above, the banner
		// becomes the big picture and the logo the large icon.
		if (Build.VERSION.SDK_INT < 21) {
			notificationBuilder.setSmallIcon(R.drawable.bell);
			notificationBuilder.setStyle(bigPictureStyle);
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		} else {
			notificationBuilder.setSmallIcon(R.drawable.bell);
			notificationBuilder.setStyle(bigPictureStyle);
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		}
       
				notificationBuilder .setContentIntent(pendingIntent);
				
		 // Auto-cancel removes the notification once the user taps it.
		 notificationBuilder.setAutoCancel(true);
		NotificationManagerCompat.from(context).notify(0, notificationBuilder.build());
		
	}

}
