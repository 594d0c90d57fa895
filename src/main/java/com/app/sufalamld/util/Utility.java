/*
 * Static helpers shared by the screens. The saved-state getters and setters go straight to
 * SufalamApp.preferenceData, so it must be set before first use. The progress dialog and the
 * DbAdapter live in static fields, so every screen shares the same one. The date and time helpers
 * convert between SERVER_DATE_TIME_FORMAT, KeyInterface.LOCAL_DATE_FORMAT and TIME_FORMAT,
 * building a fresh SimpleDateFormat with Locale.US on each call, so no formatter is shared between
 * threads.
 */
package com.app.sufalamld.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.database.DbAdapter;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.logger.Logger;
import com.app.sufalamld.serivices.ClsResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: saved login state, dialogs, input checks, and the date and time
 * formats of the app and of the web service.
 */
public class Utility {

	/** Date and time as the web service sends them. */
	public static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * Two-digit 24-hour hour and minute, e.g. "09:05"; the same pattern formats the current time,
	 * normalises typed times and gives the time part of service dates.
	 */
	public static final String TIME_FORMAT = "HH:mm";

	private static ProgressDialog progressDialog = null;
	private static DbAdapter dbAdapter = null;
	/**
	 * The application context the DbAdapter was opened with, compared in getDbAdapter to decide
	 * whether to reopen.
	 */
	private static Context dbContext = null;

	/* Saved state */

	public static boolean isOTPVerify() {
		return SufalamApp.preferenceData.getBooleanValueFromKey(PreferenceData.IS_OTP_SET);
	}

	public static void setOTPVerify(boolean isVerify) {
		SufalamApp.preferenceData.setBooleanValue(PreferenceData.IS_OTP_SET, isVerify);
	}

	public static boolean isLogin() {
		return SufalamApp.preferenceData.getBooleanValueFromKey(PreferenceData.IS_LOGGED_IN);
	}

	public static void setLogin(boolean isLogin) {
		SufalamApp.preferenceData.setBooleanValue(PreferenceData.IS_LOGGED_IN, isLogin);
	}

	/**
	 * Sets only the logged-in flag; SplashActivityTest shows that keep-me-signed-in must also be
	 * set for the splash to skip the login screen.
	 */
	public static void login() {
		setLogin(true);
	}

	public static boolean isKeepMeSignIn() {
		return SufalamApp.preferenceData.getBooleanValueFromKey(PreferenceData.KEEP_ME_SIGN_IN);
	}

	public static void setKeepMeSignIn(boolean isKeepMeSignIn) {
		SufalamApp.preferenceData.setBooleanValue(PreferenceData.KEEP_ME_SIGN_IN, isKeepMeSignIn);
	}

	public static String getCityCode() {
		return SufalamApp.preferenceData.getValueFromKey(PreferenceData.CITY);
	}

	public static String getAreaCode() {
		return SufalamApp.preferenceData.getValueFromKey(PreferenceData.AREA);
	}

	public static String getCityList() {
		return SufalamApp.preferenceData.getValueFromKey(PreferenceData.CITY_LIST);
	}

	public static String getAreaList() {
		return SufalamApp.preferenceData.getValueFromKey(PreferenceData.AREA_LIST);
	}

	public static String getLaboratoryList() {
		return SufalamApp.preferenceData.getValueFromKey(PreferenceData.LABORATORY_LIST);
	}

	/* Dialogs */

	/**
	 * Shows the progress dialog, replacing one that is already showing.
	 */
	public static void showProgress(int messageId, Context context) {
		// Cancelling first means a second call never leaves the earlier dialog on screen with no
		// field pointing at it.
		cancelProgress();
		progressDialog = ProgressDialog.show(context, "", context.getString(messageId));
	}

	public static void cancelProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog had already closed, so the field holds no finished dialog
		// or its context.
		progressDialog = null;
	}

	public static void openAlertDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle(R.string.appName).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void openAlertDialog(Context context, int messageId) {
		openAlertDialog(context, context.getString(messageId));
	}

	/* Checks */

	public static boolean isEmpty(TextView textView) {
		// Trims first, so text made only of spaces counts as empty.
		return textView.getText().toString().trim().length() == 0;
	}

	public static boolean isValidEmail(String email) {
		// The email must not be null; unlike isNumeric and isUrl, nothing is checked before the
		// matcher.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isNumeric(String text) {
		// At least one ASCII digit and nothing else: "123" passes, while "", "12.5", "-1" and null
		// give false.
		return text != null && text.matches("[0-9]+");
	}

	public static boolean isUrl(String text) {
		return text != null && Patterns.WEB_URL.matcher(text).matches();
	}

	public static boolean isInternetConnectionAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// A null active network means there is none at all; isConnected then tells a present
		// network from one that can carry data.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/* Actions */

	public static void hideKeyboard(Context context, View view) {
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void openUrlInBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void appLog(String tag, String message) {
		Logger.d(tag, message);
	}

	/**
	 * The one message database of the application, opened on first use.
	 */
	public static DbAdapter getDbAdapter(Context context) {
		// Calls from the same app share one application context and so get the same open adapter;
		// only a different application context opens a new one.
		if (dbAdapter == null || dbContext != context.getApplicationContext()) {
			dbContext = context.getApplicationContext();
			dbAdapter = new DbAdapter(dbContext).open();
		}
		return dbAdapter;
	}

	public static ClsResponse setDisplayMessage(ClsResponse response, String message) {
		response.setDispMessage(message);
		return response;
	}

	/* Dates and times */

	public static String getCurrentDate() {
		// Formatted with Locale.US, so the digits are ASCII whatever the device locale.
		return new SimpleDateFormat(KeyInterface.LOCAL_DATE_FORMAT, Locale.US).format(new Date());
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
	}

	/**
	 * The 24-hour picker's hour and minute as time text.
	 */
	public static String calculateTime(long hours, long minutes) {
		// Hours 9 and minutes 5 give "09:05"; %02d only pads, so 123 prints in full.
		return String.format(Locale.US, "%02d:%02d", hours, minutes);
	}

	/**
	 * Time text as "HH:mm".
	 */
	public static String getHourMin(String time) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
		// Parsing then formatting normalises the text: "9:5" becomes "09:05" and trailing text
		// such as ":30" is dropped. Text without a colon throws ParseException.
		return format.format(format.parse(time));
	}

	/**
	 * "HH:mm" as {hour, minute}.
	 */
	public static int[] getHourMinute(String time) {
		// "09:05" gives {9, 5}. Nothing is checked, so text without a colon throws
		// ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException.
		String[] parts = time.trim().split(":");
		return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
	}

	/**
	 * The service's date-time as {date, time}; text it cannot read stays as the date.
	 */
	public static String[] parseVisitDate(String serverDateTime) {
		try {
			// For example, "2026-12-20T09:05:00" gives the date in LOCAL_DATE_FORMAT and "09:05";
			// text after the seconds is ignored by parse.
			Date date = new SimpleDateFormat(SERVER_DATE_TIME_FORMAT, Locale.US).parse(serverDateTime);
			return new String[] {
					new SimpleDateFormat(KeyInterface.LOCAL_DATE_FORMAT, Locale.US).format(date),
					new SimpleDateFormat(TIME_FORMAT, Locale.US).format(date) };
		} catch (ParseException e) {
			// Returning two elements even on failure lets callers index [0] and [1] without
			// checks.
			return new String[] { serverDateTime, "" };
		}
	}

	public static String parseVisitDateForReport(String serverDateTime) {
		// Only the date part; text that does not parse comes back unchanged.
		return parseVisitDate(serverDateTime)[0];
	}
}
