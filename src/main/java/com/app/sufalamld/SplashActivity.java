/*
 * Shows the launch screen, starts push registration and, after a fixed delay, routes the user to
 * the next screen. init sets up a tappable link, starts the four-second timer and calls register.
 * When the timer fires, startActivity opens mobile-number verification if OTP is not verified.
 * Otherwise it opens the tab screen when the user is logged in with keep-me-signed-in set, and the
 * login screen if not. Tapping the link sets isNavigateToActivtyDetail and opens the company
 * detail screen, which makes the pending timer callback do nothing. Registration starts only while
 * the "sentTokenToServer" preference is false and Play Services is available.
 */
package com.app.sufalamld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.sufalamld.activitycompanydetial.ActivityCompanyDetail;
import com.app.sufalamld.activityotpverify.ActivityVerifyMobileNumber;
import com.app.sufalamld.activitytab.TabActivity;
import com.app.sufalamld.keyinterface.ButtonHighLighter;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.login.LoginActivity;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;

public class SplashActivity extends Activity implements View.OnClickListener,
		KeyInterface {

	private static final String TAG = SplashActivity.class.getSimpleName();

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Set by onClick before the timer fires, so the delayed routing does not open a second screen
	 * after the link was used.
	 */
	boolean isNavigateToActivtyDetail;
	TextView txtLink = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		init();
	}

	/**
	 * initiate view
	 */
	private void init() {
		txtLink = (TextView) findViewById(R.id.txtLink);
		txtLink.setOnClickListener(this);
		txtLink.setOnTouchListener(new ButtonHighLighter(txtLink));
		String link = "A product from <u><font color=\"#0096EF\">Acme Apps Inc.</font></u>";
		// Html.fromHtml renders the underline and colour markup as styled text.
		txtLink.setText(Html.fromHtml(link));
		startTimer();
		register();

	}

	private void makeCall() {
		Utility.showProgress(R.string.progressVarifing, this);
		executeTask(3, "getCityList", null);
	}

	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {

		@Override
		public ClsResponse doBackGround(ClsResponse result) {
			return Utility
					.setDisplayMessage(result, result.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse result) {
			Utility.cancelProgress();
			if (result.isSuccess()) {

			}
		}
	};

	/*
	 * Execute Task
	 */
	private void executeTask(int requrstCode, String methodName,
			HashMap<String, String> parameter) {
		BaseAsyncTaskCall baseAsyncTask = new BaseAsyncTaskCall(this);
		baseAsyncTask.setGet(false);
		baseAsyncTask.setmCallback(taskCompleteListener);
		baseAsyncTask.setParameter(parameter);
		baseAsyncTask.execute("https://patients.example/api/PatientModule.asmx", methodName, String.valueOf(requrstCode));

	}

	/*
	 * Register Device to server
	 */

	private void register() {
		// Once this stored flag is true, later launches start no registration service.
		if (!SufalamApp.preferenceData
				.getBooleanValueFromKey("sentTokenToServer")) {
			if (checkPlayServices()) {
				// Start IntentService to register this application with GCM.
				Intent intent = new Intent(this, RegistrationIntentService.class);
				startService(intent);
			}
		}

	}

	/**
	 * Start Timer
	 */
	private void startTimer() {
		// A Handler built without a looper binds to the current thread's looper, which is the main
		// thread here since init runs from onCreate, so the routing runs on the UI thread after
		// 4000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity();
			}
		}, 4000);

	}

	/**
	 * Start Activity According to User
	 */

	private void startActivity() {
		if (!isNavigateToActivtyDetail) {
			if (!Utility.isOTPVerify()) {
				Intent intent = new Intent(this, ActivityVerifyMobileNumber.class);
				startActivity(intent);
				finish();
			} else {
				// Both conditions must hold; a logged-in user who did not choose to stay signed in
				// is sent to the login screen.
				if (Utility.isLogin() && Utility.isKeepMeSignIn()) {
					Intent intent = new Intent(this, TabActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}

		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Every failure returns false. A recoverable error shows the Play Services dialog, and an
		// unrecoverable one finishes the splash screen.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		isNavigateToActivtyDetail = true;
		Intent intent = new Intent(this, ActivityCompanyDetail.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the company detail screen
		// does not return here.
		finish();

	}

}
