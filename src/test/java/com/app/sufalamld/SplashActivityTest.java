/*
 * Checks where the splash screen leads from the saved state, and the company details screen opened
 * from its link. afterSplash() builds a new splash each time, so state changed between calls
 * applies to the next one.
 */
package com.app.sufalamld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.app.sufalamld.activitycompanydetial.ActivityCompanyDetail;
import com.app.sufalamld.activityotpverify.ActivityVerifyMobileNumber;
import com.app.sufalamld.activitytab.TabActivity;
import com.app.sufalamld.login.LoginActivity;
import com.app.sufalamld.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

public class SplashActivityTest extends AppTestBase {

	private static String afterSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the looper clock by 4 seconds so the splash's delayed move runs; idle() alone
		// leaves it pending, as the first test shows.
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void newInstallGoesToMobileNumberAfterFourSecondsAndRegistersTheDevice() {
		SplashActivity splash = start(SplashActivity.class);
		assertEquals("A product from Acme Apps Inc.", textOf(splash, R.id.txtLink));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(ActivityVerifyMobileNumber.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// A new install also starts RegistrationIntentService to fetch the push token.
		assertEquals(RegistrationIntentService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void routesByVerificationLoginAndKeepMeSignedIn() {
		// OTP verified alone leads to login, and adding login still leads to login; with
		// keep-me-signed-in as well, the splash leads to the tabs.
		Utility.setOTPVerify(true);
		assertEquals(LoginActivity.class.getName(), afterSplash());
		Utility.login();
		assertEquals(LoginActivity.class.getName(), afterSplash());
		Utility.setKeepMeSignIn(true);
		assertEquals(TabActivity.class.getName(), afterSplash());
	}

	@Test
	public void linkOpensCompanyDetailsWhoseArrowGoesToTheFirstUnfinishedStep() {
		SplashActivity splash = start(SplashActivity.class);
		click(splash, R.id.txtLink);
		ActivityCompanyDetail company = follow(splash, ActivityCompanyDetail.class);
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		// Leaving for company details stops the splash from moving on when its delay ends.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		click(company, R.id.imgForward);
		follow(company, ActivityVerifyMobileNumber.class);

		Utility.setOTPVerify(true);
		// Once OTP is verified, the arrow skips mobile verification and goes to login.
		ActivityCompanyDetail again = start(ActivityCompanyDetail.class);
		click(again, R.id.imgForward);
		follow(again, LoginActivity.class);

		ActivityCompanyDetail back = start(ActivityCompanyDetail.class);
		// Back starts the splash screen again rather than just closing.
		back.onBackPressed();
		follow(back, SplashActivity.class);
	}
}
