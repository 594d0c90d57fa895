/*
 * Base of the app's Robolectric tests. Before each test it starts PatientModuleService, routes
 * HTTP through it with the proxy properties, runs AsyncTask background work inline and captures
 * System.out. After each test it restores the output and stops the service. The helpers drive
 * screens by view id and idle the main looper after every action, so posted results and dialogs
 * are in place before a test asserts.
 */
package com.app.sufalamld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.sufalamld.util.PreferenceData;

import example.medlab.PatientModuleService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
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
		// Started with 0, so the port is not fixed; the one in use is read back from port() for
		// the proxy setting.
		service = PatientModuleService.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// stopService leaves these properties set; the next test's startService overwrites them
		// with its own port.
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		systemOut = System.out;
		// Autoflush makes each println reach the buffer at once, so printed() sees output up to
		// the moment it is called.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void stopService() {
		System.setOut(systemOut);
		service.stop();
	}

	/** What the stand-in service printed last that matches the pattern's group 1. */
	protected String printed(String regex) {
		// Scans everything captured in this test and keeps the last match: with "token=(\\w+)" and
		// output "token=a ... token=b" it returns "b". It returns null when nothing matches, and
		// the pattern needs a group 1.
		Matcher matcher = Pattern.compile(regex).matcher(printed.toString());
		String found = null;
		while (matcher.find()) {
			found = matcher.group(1);
		}
		return found;
	}

	protected static void idle() {
		// Runs only tasks that are due now; delayed ones, like the splash screen's move, wait for
		// idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> activity) {
		return start(activity, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; idle() then runs
		// what those steps posted.
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	/** The screen the activity opened, started in its turn. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Each call consumes one started intent; if none was started, next is null and this throws
		// NullPointerException. Starting that same intent keeps its extras.
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The message of the newest alert still showing, progress dialogs aside. */
	protected static String alert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			// ProgressDialog extends AlertDialog, so it is excluded by name; dialogs with no
			// message, such as a date picker, are skipped too.
			if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
					&& shadowOf((AlertDialog) dialog).getMessage() != null) {
				return shadowOf((AlertDialog) dialog).getMessage().toString();
			}
		}
		return null;
	}

	/** Picks an item of the popup list a spinner text view opens. */
	protected static void pick(Activity activity, int spinnerId, int position) {
		click(activity, spinnerId);
		// The click has just shown the spinner's popup, so the latest popup is the one to use; its
		// ListView is found by the listSpinner id.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.listSpinner)).performItemClick(null, position, 0);
		idle();
	}

	/** The row of a list as its adapter makes it. */
	protected static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// Builds a fresh row without a recycled view, so it reflects the adapter's current data;
		// its click listeners are the adapter's, as on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts of a row's text views, joined by spaces. */
	protected static String texts(View row, int... ids) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			joined.append(i == 0 ? "" : " ").append(((TextView) row.findViewById(ids[i])).getText());
		}
		return joined.toString();
	}

	protected static void clickInRow(Activity activity, int listId, int position, int viewId) {
		row(activity, listId, position).findViewById(viewId).performClick();
		idle();
	}

	protected static int rows(Activity activity, int listId) {
		ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	protected static void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0 while this helper takes 1 to 12, so pickDate(2010, 4, 9)
		// sets 9 April 2010.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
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
		// KEEP_ME_SIGN_IN is not set, so this suits tests that open screens directly; going
		// through the splash would still lead to the login screen.
		PreferenceData p = SufalamApp.preferenceData;
		p.setBooleanValue(PreferenceData.IS_OTP_SET, true);
		p.setBooleanValue(PreferenceData.IS_LOGGED_IN, true);
		p.setValue(PreferenceData.MOBILE_NUMBER, "9876500001");
		p.setValue(PreferenceData.USER_ID, "doctor1");
		p.setValue(PreferenceData.APP_TYPE, "D");
		p.setValue(PreferenceData.LABORATORY, "L1");
		p.setValue(PreferenceData.CITY, "C1");
		p.setValue(PreferenceData.AREA, "A1");
		p.setValue(PreferenceData.USERNAME, "Dr. Mehta");
		p.setValue(PreferenceData.PASSWORD, "secret1");
		p.setValue(PreferenceData.EMAIL_ID, "mehta@medlab.example");
		p.setValue(PreferenceData.ADDRESS, "12 Ring Road");
	}
}
