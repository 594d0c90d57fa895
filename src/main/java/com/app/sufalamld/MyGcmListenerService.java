/*
 * Turns each incoming push message into one system notification. onMessageReceived reads the "msg"
 * extra and hands it to setNotification. That method builds an auto-cancelling, maximum-priority
 * notification with expandable text and a tap action. The tap opens the tab screen when Utility
 * reports a login, and the splash screen otherwise. Because the notification id is fixed, a new
 * message replaces the previous notification instead of adding another.
 */
package com.app.sufalamld;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.app.sufalamld.activitytab.TabActivity;
import com.app.sufalamld.util.Utility;
import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// A message without a "msg" key yields null, and that null is passed on as the
		// notification text.
		String message = data.getString("msg");

		setNotification(SufalamApp.APPLICATION_CONTEXT, message);
		sendNotification(message);
	}

	private void sendNotification(String message) {

	}

	private void setNotification(final Context context, String message) {

		// The launcher icon is decoded to a bitmap so it can serve as the large icon beside the
		// text.
		Bitmap bitmap_image = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getApplicationContext()).setAutoCancel(true)
				.setContentTitle(getResources().getString(R.string.appName))
				.setDefaults(Notification.DEFAULT_SOUND)
				.setColor(Color.parseColor("#000000"))
				.setSmallIcon(R.drawable.ic_launcher)
				.setLargeIcon(bitmap_image).setContentText(message);

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);
		bigTextStyle.setBigContentTitle(getResources().getString(
				R.string.appName));
		bigTextStyle.setSummaryText(getResources().getString(R.string.appName));
		mBuilder.setStyle(bigTextStyle);
		mBuilder.setPriority(Notification.PRIORITY_MAX);

		Intent resultIntent;
		// Login state is checked when the message arrives, not when the notification is tapped.
		if (Utility.isLogin()) {
			resultIntent = new Intent(getApplicationContext(),
					TabActivity.class);
			// Marks the tab-screen launch as coming from a notification; the splash branch carries
			// no such extra.
			resultIntent.putExtra("isFromNotification", true);
		} else {
			resultIntent = new Intent(getApplicationContext(),
					SplashActivity.class);
		}

		// This ensures that navigating backward from the Activity leads out of
		// your app to the Home screen.
		TaskStackBuilder stackBuilder = TaskStackBuilder
				.create(getApplicationContext());
		stackBuilder.addParentStack(TabActivity.class);

		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent the system
		// already holds and overwrites its extras instead of creating a new one.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		// Posting with the fixed id 100 replaces any earlier notification from this service.
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// mId allows you to update the notification later on.
		mNotificationManager.notify(100, mBuilder.build());

	}
}
