/*
 * Drives the mobile-number screen and the code screen through the test base's helpers. It follows
 * the path from entering a number to the login screen, checks the input rules on both screens, and
 * checks the alerts shown when the network or the service is gone. Assertions are made on toasts,
 * alert text and started activities, plus the verification flag and the saved number.
 */
package com.app.sufalamld.activityotpverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.content.DialogInterface;

import com.app.sufalamld.AppTestBase;
import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.login.LoginActivity;
import com.app.sufalamld.util.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VerifyNumberTest extends AppTestBase {

	@Test
	public void sentCodeEnteredOpensLoginAndSavesNumber() {
		ActivityVerifyMobileNumber number = start(ActivityVerifyMobileNumber.class);
		type(number, R.id.editMobileNumber, "9876500002");
		click(number, R.id.btnGenereCode);
		assertEquals(text(R.string.dialogVerifiedNumber), alert());
		answerAlert(DialogInterface.BUTTON_POSITIVE);

		ActivityVerifyOTP otp = follow(number, ActivityVerifyOTP.class);
		// The code is not known ahead of time. It is read back through printed, which returns the
		// pattern's captured digits, so this line relies on the SMS text matching the pattern
		// exactly.
		type(otp, R.id.editOTP, printed("SMS to 9876500002: Your verification code is (\\d+)"));
		click(otp, R.id.btnVerifyCode);

		follow(otp, LoginActivity.class);
		assertTrue(Utility.isOTPVerify());
		assertEquals("9876500002", SufalamApp.preferenceData.getValueFromKey("mobileNumber"));
	}

	@Test
	public void numberAndCodeChecks() {
		ActivityVerifyMobileNumber number = start(ActivityVerifyMobileNumber.class);
		click(number, R.id.btnGenereCode);
		assertEquals(text(R.string.toastBalnkMobileNumber), ShadowToast.getTextOfLatestToast());
		// Five digits pass the blank check and fail the validity check, so the second toast
		// differs from the first.
		type(number, R.id.editMobileNumber, "98765");
		click(number, R.id.btnGenereCode);
		assertEquals(text(R.string.toastValidMobileNumber), ShadowToast.getTextOfLatestToast());
		// No SMS line matches for either rejected number, so neither request reached the sending
		// step.
		assertEquals(null, printed("SMS to (\\d+)"));

		// The code screen is started directly with the number extra, skipping the first screen, so
		// only the code checks are exercised here.
		ActivityVerifyOTP otp = start(ActivityVerifyOTP.class, new Intent().putExtra("strMobileNo", "9876500002"));
		click(otp, R.id.btnVerifyCode);
		assertEquals(text(R.string.toastEnterOTP), ShadowToast.getTextOfLatestToast());
		type(otp, R.id.editOTP, "12345678");
		click(otp, R.id.btnVerifyCode);
		assertEquals(text(R.string.alertOTPNotVerify), alert());
		assertFalse(Utility.isOTPVerify());
		// Back from the code screen leads to the number screen rather than ending the flow.
		otp.onBackPressed();
		follow(otp, ActivityVerifyMobileNumber.class);
	}

	@Test
	public void noNetworkOrNoServiceAlerts() {
		ActivityVerifyMobileNumber number = start(ActivityVerifyMobileNumber.class);
		type(number, R.id.editMobileNumber, "9876500002");
		ConnectivityManager manager = (ConnectivityManager) number.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept here so it can be restored after the no-network check.
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		click(number, R.id.btnGenereCode);
		assertEquals(text(R.string.labelInternetNotAvailable), alert());

		shadowOf(manager).setActiveNetworkInfo(network);
		// With the network back but the service stopped, the alert shows the generic fetch-failure
		// text that ResponseParserTest also expects for a fault.
		service.stop();
		click(number, R.id.btnGenereCode);
		assertEquals("Problem in fetching data. Please try again.", alert());
		// Neither failure moves on to the code screen.
		assertEquals(null, shadowOf(number).getNextStartedActivity());
	}
}
