package com.app.sufalamld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.sufalamld.activityotpverify.ActivityVerifyMobileNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void newInstallGoesToMobileNumberAfterFourSeconds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(ActivityVerifyMobileNumber.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
