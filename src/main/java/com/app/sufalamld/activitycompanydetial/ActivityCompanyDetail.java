/*
 * Shows a static details screen whose forward image sends the user onward according to two flags
 * in Utility: mobile-number verification is checked first, then login. Each route finishes this
 * activity, and pressing back opens SplashActivity instead of simply closing.
 */
package com.app.sufalamld.activitycompanydetial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.SplashActivity;
import com.app.sufalamld.activityotpverify.ActivityVerifyMobileNumber;
import com.app.sufalamld.activitytab.TabActivity;
import com.app.sufalamld.keyinterface.ButtonHighLighter;
import com.app.sufalamld.login.LoginActivity;
import com.app.sufalamld.util.Utility;

public class ActivityCompanyDetail extends Activity implements View.OnClickListener {
	
	ImageView imgForward 	= null;
	TextView txtCall 		= null;
	TextView txtEmail 		= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_detail);
		init();
	}

	private void init() {
		
		imgForward = (ImageView) findViewById(R.id.imgForward);
		// txtCall and txtEmail are looked up but get no listener or text here; only imgForward
		// reacts to input.
		txtCall = (TextView) findViewById(R.id.txtPhoneNo);
		txtEmail = (TextView) findViewById(R.id.txtEmailId);
		
		imgForward.setOnClickListener(this);
		imgForward.setOnTouchListener(new ButtonHighLighter(imgForward));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgForward:
			startActivity();
			break;
		}
	}

	/**
	 * This no-argument overload is separate from Activity.startActivity(Intent), which each branch
	 * calls. The order of checks matters: an unverified number always leads to
	 * ActivityVerifyMobileNumber, even if the login flag is set. A verified but not logged-in user
	 * goes to LoginActivity, and only when both flags are true does the user reach TabActivity.
	 */
	private void startActivity() {
		if (!Utility.isOTPVerify()) {
			Intent intent = new Intent(this, ActivityVerifyMobileNumber.class);
			startActivity(intent);
			finish();
		} else if (!Utility.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, TabActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
