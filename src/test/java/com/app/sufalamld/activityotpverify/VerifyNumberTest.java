package com.app.sufalamld.activityotpverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.app.sufalamld.AppTestBase;
import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.login.LoginActivity;
import com.app.sufalamld.util.Utility;

import org.junit.Test;

public class VerifyNumberTest extends AppTestBase {

	@Test
	public void sentCodeEnteredOpensLoginAndSavesNumber() {
		ActivityVerifyMobileNumber number = start(ActivityVerifyMobileNumber.class);
		type(number, R.id.editMobileNumber, "9876500002");
		click(number, R.id.btnGenereCode);
		assertEquals(text(R.string.dialogVerifiedNumber), alert());
		answerAlert(DialogInterface.BUTTON_POSITIVE);

		ActivityVerifyOTP otp = follow(number, ActivityVerifyOTP.class);
		type(otp, R.id.editOTP, printed("SMS to 9876500002: Your verification code is (\\d+)"));
		click(otp, R.id.btnVerifyCode);

		follow(otp, LoginActivity.class);
		assertTrue(Utility.isOTPVerify());
		assertEquals("9876500002", SufalamApp.preferenceData.getValueFromKey("mobileNumber"));
	}
}
