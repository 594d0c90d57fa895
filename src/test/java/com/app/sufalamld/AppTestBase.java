package com.app.sufalamld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.sufalamld.util.PreferenceData;

import example.medlab.PatientModuleService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app under Robolectric against the stand-in web service, reached through the proxy
 * setting. Web service calls run as soon as they are made; idle() delivers their answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected PatientModuleService service;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream systemOut;

	@Before
	public void startService() throws Exception {
		service = PatientModuleService.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		systemOut = System.out;
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void stopService() {
		System.setOut(systemOut);
		service.stop();
	}

	/** What the stand-in service printed last that matches the pattern's group 1. */
	protected String printed(String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(printed.toString());
		String found = null;
		while (matcher.find()) {
			found = matcher.group(1);
		}
		return found;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> activity) {
		return start(activity, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	/** The screen the activity opened, started in its turn. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	protected static String text(int stringId) {
		return SufalamApp.APPLICATION_CONTEXT.getString(stringId);
	}

	protected static void answerAlert(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** The saved state of the service's user doctor1 after logging in for laboratory L1. */
	protected static void loggedIn() {
		PreferenceData p = SufalamApp.preferenceData;
		p.setBooleanValue(PreferenceData.IS_OTP_SET, true);
		p.setBooleanValue(PreferenceData.IS_LOGGED_IN, true);
		p.setValue(PreferenceData.MOBILE_NUMBER, "9876500001");
		p.setValue(PreferenceData.USER_ID, "doctor1");
		p.setValue(PreferenceData.APP_TYPE, "D");
		p.setValue(PreferenceData.LABORATORY, "L1");
		p.setValue(PreferenceData.CITY, "C1");
		p.setValue(PreferenceData.AREA, "A1");
	}
}
