/*
 * Second step of number verification: sends the number received from ActivityVerifyMobileNumber, a
 * stored device value and the typed code to "checkVerificationCode". On a "YES" result it sets
 * Utility's OTP flag, stores the number under "mobileNumber" in preferenceData and moves on to
 * LoginActivity. Other results raise alerts and keep the user on this screen, and pressing back
 * returns to the number entry screen.
 */
package com.app.sufalamld.activityotpverify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.login.LoginActivity;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;

import java.util.HashMap;

public class ActivityVerifyOTP extends Activity implements View.OnClickListener,
		KeyInterface {
	Button btnVerifyOTP = null;
	EditText editOTP = null;
	/**
	 * Set once in init from the "strMobileNo" extra; it stays null if the activity is started
	 * without that extra, and the null is then put into the request map.
	 */
	String mobileNumber = null;

	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {

		@Override
		public ClsResponse doBackGround(ClsResponse response) {
			return Utility
					.setDisplayMessage(response, response.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse response) {
			Utility.cancelProgress();
			if (response.isSuccess()) {
				if (response.getResultString().equals(KeyInterface.YES)) {
					// This is the flag that ActivityCompanyDetail checks before it sends users to
					// number verification.
					Utility.setOTPVerify(true);
					SufalamApp.preferenceData.setValue("mobileNumber",
							mobileNumber);
					Intent intent = new Intent(ActivityVerifyOTP.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					// A successful call with any result other than KeyInterface.YES means the code
					// was not accepted, so the user stays here and can retype it.
					Utility.openAlertDialog(ActivityVerifyOTP.this,
							R.string.alertOTPNotVerify);
				}
			} else {
				Utility.openAlertDialog(ActivityVerifyOTP.this,
						response.getDispMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_varify_otp);
		init();
	}

	private void init() {
		mobileNumber = getIntent().getStringExtra("strMobileNo");
		btnVerifyOTP = (Button) findViewById(R.id.btnVerifyCode);
		editOTP = (EditText) findViewById(R.id.editOTP);
		btnVerifyOTP.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only emptiness is checked; no length or digit check is made before sending.
		if (editOTP.getText().toString().trim().equals("")) {
			Toast.makeText(this, R.string.toastEnterOTP, Toast.LENGTH_LONG)
					.show();
		} else {
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("strIMEINo",
					SufalamApp.preferenceData.getValueFromKey("deiceToken"));
			mHashMap.put("strMobileNo", mobileNumber);
			mHashMap.put("strVerificationCode", editOTP.getText().toString()
					.trim());
			// Progress is shown before executeTask, which cancels it when offline so it is not
			// left open.
			Utility.showProgress(R.string.progressVarifing, this);
			executeTask(REQUEST_CODE_VERIFY_OTP, "checkVerificationCode", mHashMap);
		}
	}

	private boolean isInternetConnectionAvailable() {
		boolean isAvailable = true;
		if (!Utility.isInternetConnectionAvailable(this)) {
			Utility.openAlertDialog(this, R.string.labelInternetNotAvailable);
			isAvailable = false;
		}
		return isAvailable;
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

	/**
	 * super.onBackPressed is not called. A new ActivityVerifyMobileNumber is started and this
	 * screen is finished, so back leads to number entry rather than out of the flow.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(ActivityVerifyOTP.this,
				ActivityVerifyMobileNumber.class);
		startActivity(intent);
		finish();
	}
}
