/*
 * Collects a mobile number, checks it locally, and posts it together with a stored device value to
 * the "generateVerificationCode" web method. onClick builds the request, executeTask sends it
 * through BaseAsyncTaskCall, and taskCompleteListener handles the reply, first cancelling the
 * progress dialog shown before sending. A "YES" result opens a non-cancelable dialog whose OK
 * button hands the trimmed number to ActivityVerifyOTP and finishes this screen; any other outcome
 * is shown as an alert.
 */
package com.app.sufalamld.activityotpverify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;

import java.util.HashMap;

public class ActivityVerifyMobileNumber extends Activity implements
		View.OnClickListener, KeyInterface {
	Button btnVerifyMobileNumber = null;
	EditText editMobileNumber = null;

	/**
	 * Callback for the request this screen sends. doBackGround passes the response through
	 * Utility.setDisplayMessage with the response's own display message and returns the result,
	 * which is what onTaskComplete then receives.
	 */
	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {

		@Override
		public ClsResponse doBackGround(ClsResponse response) {
			return Utility
					.setDisplayMessage(response, response.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse response) {
			// Progress is cancelled first, so it never stays open behind either alert.
			Utility.cancelProgress();
			if (response.isSuccess()) {
				// A successful call whose result string is anything other than KeyInterface.YES is
				// still reported as an error.
				if (response.getResultString().equals(KeyInterface.YES)) {
					showDialog();
				} else {
					Utility.openAlertDialog(
							ActivityVerifyMobileNumber.this,
							"Response error.");
				}
			} else {
				Utility.openAlertDialog(ActivityVerifyMobileNumber.this,
						response.getDispMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_mobile_number);
		init();
	}

	private void init() {
		btnVerifyMobileNumber = (Button) findViewById(R.id.btnGenereCode);
		editMobileNumber = (EditText) findViewById(R.id.editMobileNumber);
		btnVerifyMobileNumber.setOnClickListener(this);
	}
	
	/**
	 * Shows the no-internet alert itself, so callers only need the returned flag.
	 */
	private boolean isInternetConnectionAvailable() {
		boolean isAvailable = true;
		if (!Utility.isInternetConnectionAvailable(this)) {
			Utility.openAlertDialog(this, R.string.labelInternetNotAvailable);
			isAvailable = false;
		}
		return isAvailable;
	}

	/**
	 * No view id is checked, because btnVerifyMobileNumber is the only view registered with this
	 * listener.
	 */
	@Override
	public void onClick(View v) {
			if (editMobileNumber.getText().toString().trim().equals("")) {
				Toast.makeText(this, R.string.toastBalnkMobileNumber,
						Toast.LENGTH_LONG).show();
			} else if (editMobileNumber.getText().toString().trim().length() < 6) {
				Toast.makeText(this, R.string.toastValidMobileNumber,
						Toast.LENGTH_LONG).show();
			} else {
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("strIMEINo", SufalamApp.preferenceData
						.getValueFromKey("deiceToken"));
				mHashMap.put("strMobileNo", editMobileNumber.getText().toString()
						.trim());
				// Progress is shown before executeTask, which cancels it again when there is no
				// connection.
				Utility.showProgress(R.string.progressVarifing, this);
				executeTask(REQUEST_CODE_GENERATE_OTP, "generateVerificationCode", mHashMap);
			}
	}

	private void executeTask(int taskId, String webMethod,
			HashMap<String, String> mHashMap) {
		if (!isInternetConnectionAvailable()) {
			Utility.cancelProgress();
		} else {
			BaseAsyncTaskCall mBaseAsyncTaskCall = new BaseAsyncTaskCall(this);
			mBaseAsyncTaskCall.setGet(false);
			mBaseAsyncTaskCall.setmCallback(taskCompleteListener);
			mBaseAsyncTaskCall.setParameter(mHashMap);
			mBaseAsyncTaskCall.execute("https://labservice.example/api/PatientModule.asmx", webMethod,
					String.valueOf(taskId));
		}
	}
	
	private void showDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.appName).setMessage(R.string.dialogVerifiedNumber);
		// With cancelling disabled, OK is the only way out of the dialog, so the next screen
		// always receives the number.
		alert.setCancelable(false);
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ActivityVerifyMobileNumber.this, ActivityVerifyOTP.class);
				// The field is read again at click time; "strMobileNo" is the extra that
				// ActivityVerifyOTP reads in init.
				intent.putExtra("strMobileNo", editMobileNumber.getText().toString()
						.trim());
				startActivity(intent);
				finish();
				dialog.dismiss();
			}
		}).show();
		
	}
}
