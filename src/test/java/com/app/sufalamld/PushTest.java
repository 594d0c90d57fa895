/*
 * Drives push messages through MyGcmListenerService and token registration through
 * RegistrationIntentService. tapped() posts a message, checks the notification's text and returns
 * the intent a tap would open, which the tests then start or inspect.
 */
package com.app.sufalamld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.app.sufalamld.activitytab.TabActivity;
import com.app.sufalamld.util.PreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

	/**
	 * Only the "msg" extra is given; startCommand hands the intent to the created service.
	 */
	private static Intent tapped(String message) {
		Robolectric.buildService(MyGcmListenerService.class, new Intent().putExtra("msg", message)).create()
				.startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(100);
		assertEquals(message, shadowOf(notification).getContentText());
		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
		// When the tap starts several screens, the last saved intent is the one that ends up on
		// top.
		return intents[intents.length - 1];
	}

	@Test
	public void messageNotificationOpensTheMessagesTabWhenLoggedIn() {
		loggedIn();
		// Books a visit before the tap, so the visit list checked at the end has one row to show.
		TabActivity booking = start(TabActivity.class);
		type(booking, R.id.txtVisitDate, "20/12/2026");
		type(booking, R.id.txtVisitTime, "09:05");
		click(booking, R.id.txtRoundPersonRequest);
		TabActivity tabs = start(TabActivity.class, tapped("Your report is ready"));
		// Index 2 is the messages tab the notification is meant to open.
		assertEquals(2, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(3, rows(tabs, R.id.listViewMessage));
		click(tabs, R.id.imgBookMyVisit);
		assertEquals(1, rows(tabs, R.id.listPersonVisit));
	}

	@Test
	public void messageNotificationOpensTheSplashWhenLoggedOut() {
		assertEquals(SplashActivity.class.getName(), tapped("Hello").getComponent().getClassName());
	}

	@Test
	public void registrationSavesAPushTokenAsTheDeviceToken() {
		// handleIntent calls onHandleIntent on the test thread, so the token is saved before the
		// asserts run.
		Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();
		assertTrue(SufalamApp.preferenceData.getValueFromKey(PreferenceData.DEVICE_TOKEN).length() > 0);
		assertTrue(SufalamApp.preferenceData.getBooleanValueFromKey(PreferenceData.SENT_TOKEN_TO_SERVER));
		// With the token saved, the splash must start no service, so no started service is queued.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
