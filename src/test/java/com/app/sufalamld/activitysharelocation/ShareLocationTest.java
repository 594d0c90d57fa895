/*
 * Checks the share-location screen against a shadowed location manager. With GPS on, pressing send
 * and then feeding one fix ends in the success alert, both when the screen is reached from the
 * profile tab and after a pause and resume. With GPS off, an alert offers the location settings.
 */
package com.app.sufalamld.activitysharelocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.app.sufalamld.AppTestBase;
import com.app.sufalamld.R;
import com.app.sufalamld.activitytab.TabActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

public class ShareLocationTest extends AppTestBase {

	/**
	 * This is the shadow of the application's location manager, fetched again before each test so
	 * each test sets its own provider state.
	 */
	private ShadowLocationManager gps;

	@Before
	public void device() {
		gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	private ActivityShareLocation fromProfile() {
		loggedIn();
		TabActivity tabs = start(TabActivity.class);
		((android.support.v4.view.ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(3);
		click(tabs, R.id.txtShareLocation);
		return follow(tabs, ActivityShareLocation.class);
	}

	private void sendsTheNextFix(ActivityShareLocation share) {
		click(share, R.id.btnSendLocation);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.03);
		fix.setLongitude(72.58);
		// The fix arrives only after the click, so the screen must still be listening at that
		// point. idle then runs the resulting work before the alert is read.
		gps.simulateLocation(fix);
		idle();
		assertEquals(text(R.string.alertLocationUpdateSuccessfully), alert());
	}

	@Test
	public void nextFixIsSentWithGpsOn() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		sendsTheNextFix(fromProfile());
	}

	@Test
	public void nextFixIsSentAfterAPauseWithoutStop() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		loggedIn();
		ActivityController<ActivityShareLocation> screen = Robolectric.buildActivity(ActivityShareLocation.class)
				.setup();
		// The pause and resume come with no stop in between, and the screen must still take the
		// next fix afterwards.
		screen.pause().resume();
		sendsTheNextFix(screen.get());
	}

	@Test
	public void gpsOffAsksToOpenSettings() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ActivityShareLocation share = fromProfile();
		click(share, R.id.btnSendLocation);
		assertEquals(text(R.string.alertGpsDisabled), alert());
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		// The settings intent is read from the application's shadow, not the activity's.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}
}
