/*
 * Drives a login screen that collects a user name, a password and a laboratory picked from a popup
 * list, then runs a chain of network calls before opening the tabbed main screen. Every request
 * goes through executeTask, which posts to one service along with a request code. The shared
 * listener routes each successful result by that code to its handler. After a successful verify,
 * each handler starts the next call in turn: user info, city list, area list, then laboratory
 * list. The chain ends in the no-argument startActivity, and results along the way are cached in
 * SufalamApp.preferenceData under string keys.
 */
package com.app.sufalamld.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.activitytab.TabActivity;
import com.app.sufalamld.adapter.NameCodeAdapter;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.logger.Logger;
import com.app.sufalamld.modal.ClsCodeName;
import com.app.sufalamld.parser.ResponseParser;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * The REQUEST_CODE_ constants and NO are used unqualified here through the implemented
 * KeyInterface; each request code travels with its request and comes back on the response for
 * routing.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		KeyInterface {

	private static final String TAG = LoginActivity.class.getSimpleName();

	private TextView btnLogin = null;
	private TextView txtForgotPassword = null;
	private TextView spinnerLaboratory = null;
	private EditText editUserName = null;
	private EditText editPassword = null;
	private CheckBox chkKeepMeSignIn = null;
	private LinearLayout linCheckBoxLayout = null;

	/**
	 * Stays null until the user picks an item from the popup; login refuses to send a request
	 * while it is null, and loginResponse reads its name and code.
	 */
	private ClsCodeName clsLaboraroty = null;

	/**
	 * Null until a laboratory list is parsed; showPopup only logs and shows nothing while it is
	 * null.
	 */
	private ArrayList<ClsCodeName> laboratoryList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	private void init() {

		editUserName = (EditText) findViewById(R.id.editUserName);
		editPassword = (EditText) findViewById(R.id.editPassword);
		linCheckBoxLayout = (LinearLayout) findViewById(R.id.linCheckBoxContainer);
		chkKeepMeSignIn = (CheckBox) findViewById(R.id.checkRememberMe);
		btnLogin = (TextView) findViewById(R.id.btnLogin);
		txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
		spinnerLaboratory = (TextView) findViewById(R.id.spinnerLaboratory);
		spinnerLaboratory.setOnClickListener(this);

		txtForgotPassword.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		linCheckBoxLayout.setOnClickListener(this);
		findViewById(R.id.txtNewUser).setOnClickListener(this);

		setData();
		showAlertForNewUser();

		// The raw laboratory list JSON is cached under "laboratoryList"; an empty value means
		// nothing is cached yet, so it is fetched, otherwise the cached copy is parsed without a
		// network call.
		if (SufalamApp.preferenceData.getValueFromKey(
				"laboratoryList").equals("")) {
			getLaboratoryListForSpinner();
		} else {
			setLaboratoryAdapter();
		}
	}

	/**
	 * A parse failure only prints the stack trace and leaves laboratoryList as it was, so the
	 * popup then shows nothing.
	 */
	private void setLaboratoryAdapter() {

		try {
			laboratoryList = ResponseParser.parseLaboratoryList(SufalamApp.preferenceData
					.getValueFromKey("laboratoryList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when the launching intent carries isUserCreated set to true; the name and ID shown
	 * are read from preferences, not from the intent.
	 */
	private void showAlertForNewUser() {

		if (getIntent().getBooleanExtra("isUserCreated", false)) {
			String userName = SufalamApp.preferenceData
					.getValueFromKey("user_name");
			String userId = SufalamApp.preferenceData
					.getValueFromKey("user_id");

			String message = "Congratulations " + userName
					+ " !!! Your User ID : " + userId
					+ " created Successfully. You can login now.";

			Utility.openAlertDialog(this, message);
		}
	}

	private void setData() {
		// Restores the checkbox from the stored keep-me-signed-in flag; it is written back only in
		// setRememberMe when login completes.
		if (Utility.isKeepMeSignIn())
			chkKeepMeSignIn.setChecked(true);
	}

	/**
	 * Lets a tap anywhere on the surrounding layout flip the checkbox, not just a tap on the box
	 * itself.
	 */
	private void handleCheckBox() {

		if (chkKeepMeSignIn.isChecked()) {
			chkKeepMeSignIn.setChecked(false);
		} else {
			chkKeepMeSignIn.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.spinnerLaboratory:
			showPopup(v, laboratoryList);
			break;

		case R.id.linCheckBoxContainer:
			handleCheckBox();
			break;

		case R.id.txtForgotPassword:
			sendForgotPassword();
			break;

		case R.id.btnLogin:
			login();
			break;

		case R.id.txtNewUser:
			startActivity(new Intent(this, CreateUserActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a dropdown in place of a spinner, anchored to the tapped view and matching its width.
	 */
	@SuppressLint("InflateParams")
	private void showPopup(View anchor, final ArrayList<ClsCodeName> clsList) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View spinnerView = inflater.inflate(R.layout.view_spinner, null);

		ImageView imgArrow = (ImageView) spinnerView
				.findViewById(R.id.imgItemArrow);
		imgArrow.setVisibility(View.GONE);
		ListView listView = (ListView) spinnerView.findViewById(R.id.listSpinner);
		if (clsList == null) {
			Utility.appLog(TAG, "Exception on list");
		} else {
			// Height is the row height times the item count, capped at 8 rows; with 48px rows, 3
			// labs give 144px, 12 labs give 384px, and an empty list gives 0.
			int listHeight = getResources().getDimensionPixelSize(
					R.dimen.spinner_text_min_height);

			if (clsList.size() == 0) {
				listHeight = 0;
			} else if (clsList.size() > 8) {
				listHeight = listHeight * 8;
			} else {
				listHeight = listHeight * clsList.size();
			}

			final PopupWindow popupWindow = new PopupWindow(spinnerView);

			popupWindow.setClippingEnabled(true);
			popupWindow.setWindowLayoutMode(0, 0);
			popupWindow.setWidth(anchor.getWidth());
			popupWindow.setHeight(listHeight);

			NameCodeAdapter spinnerAdapter = new NameCodeAdapter(this, clsList);

			listView.setAdapter(spinnerAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {

					// Keeps the chosen item for login and shows its name on the anchor text view.
					clsLaboraroty = clsList.get(pos);

					spinnerLaboratory.setText(clsLaboraroty.getName());

					popupWindow.dismiss();
				}
			});

			popupWindow.setContentView(spinnerView);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_spinner));

			// Closes the popup window when touch outside of it - when looses focus
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(anchor);
		}
	}

	/**
	 * Sends only the stored device token and mobile number; nothing typed into the form is used.
	 */
	private void sendForgotPassword() {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("strIMEINo", SufalamApp.preferenceData
				.getValueFromKey("deiceToken"));
		param.put("strMobileNo", SufalamApp.preferenceData
				.getValueFromKey("mobileNumber"));

		Utility.showProgress(R.string.progressPleaseWait, this);
		executeTask(REQUEST_CODE_FORGOT_PASSWORD, "forgotPassword", param);
	}

	/**
	 * Checks run in a fixed order: user name, then password, then laboratory; the first failure
	 * shows an alert and no request is sent. Both text values are trimmed before sending.
	 */
	private void login() {

		if (Utility.isEmpty(editUserName)) {
			Utility.openAlertDialog(this, R.string.labelEnterUsername);
		} else if (Utility.isEmpty(editPassword)) {
			Utility.openAlertDialog(this, R.string.labelEnterPassword);
		} else if (clsLaboraroty == null) {
			Utility.openAlertDialog(this, R.string.labelSelectLaboratory);
		} else {
			Utility.hideKeyboard(this, getCurrentFocus());

			Utility.showProgress(R.string.labelAuthenticating, this);

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("strIMEINo", SufalamApp.preferenceData
					.getValueFromKey("deiceToken"));
			param.put("strMobileNo", SufalamApp.preferenceData
					.getValueFromKey("mobileNumber"));
			param.put("strUserID", editUserName.getText().toString().trim());
			param.put("strPassword", editPassword.getText().toString().trim());
			param.put("strAppType", "LD");
			param.put("strLaboratoryCode", clsLaboraroty.getCode());
			param.put("strDeviceType", "ANDROID");

			Utility.showProgress(R.string.progressAuthenticating, this);
			executeTask(REQUEST_CODE_LOGIN, "verifyUser", param);
		}
	}

	private void getCityList() {

		executeTask(REQUEST_CODE_GET_CITY_LIST, "getCityList", null);
	}

	private void getAreaList(String cityCode) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("strCityCode", cityCode);

		executeTask(REQUEST_CODE_GET_AREA_LIST, "getAreaList", param);
	}

	private void getLaboratoryList(String cityCode, String areaCode) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("strCityCode", cityCode);
		param.put("strAreaCode", areaCode);

		executeTask(REQUEST_CODE_GET_LABORATORY, "getLaboratoryListForCity", param);
	}

	/**
	 * When offline, the helper has already shown an alert, so this only cancels any progress
	 * dialog; no request is sent and the listener never runs. Otherwise the request is a POST, and
	 * execute receives the service address, the method name and the request code as a string.
	 * params may be null, as in getCityList.
	 */
	private void executeTask(int requestCode, String method,
			HashMap<String, String> params) {

		if (!isInternetConnectionAvailable()) {
			Utility.cancelProgress();
		} else {
			BaseAsyncTaskCall baseAsyncTask = new BaseAsyncTaskCall(this);
			baseAsyncTask.setGet(false);
			baseAsyncTask.setmCallback(taskCompleteListener);
			baseAsyncTask.setParameter(params);
			baseAsyncTask.execute(
					"http://lab-service.example/module/PatientModule.asmx", method,
					String.valueOf(requestCode));
		}
	}

	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {

		@Override
		public ClsResponse doBackGround(ClsResponse response) {

			// Each response passes through Utility.setDisplayMessage before onTaskComplete
			// receives it.
			return Utility.setDisplayMessage(response,
					response.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse result) {

			// A failed result cancels progress and shows the server's display message. A
			// JSONException thrown by any handler shows a generic error instead.
			try {
				if (result.isSuccess()) {

					switch (result.getRequestCode()) {
					case REQUEST_CODE_GET_CITY_LIST:
						setCityResponse(result);
						break;

					case REQUEST_CODE_GET_AREA_LIST:
						setAreaListResponse(result);
						break;

					case REQUEST_CODE_GET_LABORATORY:
						setLaboratoryResponse(result);
						break;

					case REQUEST_CODE_LOGIN:
						loginResponse(result);
						break;

					// The parsed user info is not kept here; the call exists to advance the chain
					// to the city list.
					case REQUEST_CODE_GET_USER_INFO:
						ResponseParser.parseUser(result.getResultString());
						getCityList();
						break;

					// This is the login-screen laboratory fetch started from init, which is
					// separate from the post-login laboratory request.
					case REQUEST_CODE_GET_LABORATORY_LOGIN:
						Utility.cancelProgress();
						setLaboratoryAdapter(result);
						break;

					case REQUEST_CODE_FORGOT_PASSWORD:
						handleForgotPasswordResponse(result);
						break;

					default:
						break;
					}

				} else {
					Utility.cancelProgress();
					Utility.openAlertDialog(LoginActivity.this,
							result.getDispMessage());
				}
			} catch (JSONException e) {

				Utility.cancelProgress();
				Utility.openAlertDialog(LoginActivity.this,
						"Response error.");
			}
		}

	};

	/**
	 * Parses before caching, so a string that fails to parse is never stored under
	 * "laboratoryList".
	 */
	private void setLaboratoryAdapter(ClsResponse result) {

		try {

			laboratoryList = ResponseParser.parseLaboratoryList(result
					.getResultString());

			SufalamApp.preferenceData.setValue("laboratoryList",
					result.getResultString());

		} catch (JSONException e) {

			Logger.d(TAG, Log.getStackTraceString(e));
			Utility.openAlertDialog(this, "Response error.");

		}

	}

	private void handleForgotPasswordResponse(ClsResponse result) {

		Utility.cancelProgress();

		// Only the exact NO string counts as failure; any other result string is treated as
		// success.
		if (!result.getResultString().equals(NO)) {
			Utility.openAlertDialog(this, R.string.alertForgotPassword);
		} else {
			Utility.openAlertDialog(this, R.string.alertForgotPasswordError);
		}
	}

	/**
	 * Returns false only after showing the no-internet alert, so callers need no message of their
	 * own.
	 */
	private boolean isInternetConnectionAvailable() {

		boolean isInternet = true;

		if (!Utility.isInternetConnectionAvailable(this)) {
			Utility.openAlertDialog(this, R.string.labelInternetNotAvailable);
			isInternet = false;
		}
		return isInternet;
	}

	/**
	 * On success this saves the laboratory name and code, the typed credentials, and the result
	 * string as app_type, then requests user info. The progress dialog stays up across the rest of
	 * the chain.
	 */
	private void loginResponse(ClsResponse result) throws JSONException {

		if (!result.getResultString().equals(NO)) {

			SufalamApp.preferenceData.setValue(
					"laboratoryName",
					clsLaboraroty.getName());
			SufalamApp.preferenceData.setValue("laboratory",
					clsLaboraroty.getCode());
			SufalamApp.preferenceData.setValue("user_id",
					editUserName.getText().toString().trim());
			SufalamApp.preferenceData.setValue("password",
					editPassword.getText().toString().trim());
			SufalamApp.preferenceData.setValue("app_type",
					result.getResultString());

			getUserInfo();

		} else {
			Utility.cancelProgress();
			Utility.openAlertDialog(this, R.string.alertInvalidUserPassword);
		}
	}

	/**
	 * This no-argument overload is distinct from Activity.startActivity(Intent). It marks the
	 * session logged in, saves the checkbox choice and opens TabActivity; finish removes the login
	 * screen from the back stack.
	 */
	private void startActivity() {

		Utility.login();
		setRememberMe();
		Intent intent = new Intent(LoginActivity.this, TabActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * The parsed list goes into the static TabActivity.cityList. An empty list or a parse error
	 * ends the chain straight at the main screen. Otherwise the JSON is cached and the area list
	 * is requested, but only when a city code is stored.
	 */
	private void setCityResponse(ClsResponse result) {

		try {

			TabActivity.cityList = ResponseParser.parseCityList(result
					.getResultString());

			if (TabActivity.cityList.size() < 1) {

				Utility.cancelProgress();
				startActivity();
			} else {

				SufalamApp.preferenceData.setValue("cityList",
						result.getResultString());

				if (!Utility.getCityCode().equals("")) {
					getAreaList(Utility.getCityCode());
				}
			}

		} catch (JSONException e) {
			Utility.cancelProgress();
			Logger.d(TAG, Log.getStackTraceString(e));
			startActivity();
		}
	}

	/**
	 * The area JSON is cached unless the result is NO, and the laboratory list is requested either
	 * way. Any exception ends the chain at the main screen.
	 */
	private void setAreaListResponse(ClsResponse result) {

		try {

			if (!result.getResultString().equals(NO)) {

				SufalamApp.preferenceData.setValue("areaList",
						result.getResultString());

			}

			getLaboratoryList(Utility.getCityCode(), Utility.getAreaCode());

		} catch (Exception e) {
			Utility.cancelProgress();
			startActivity();
			Logger.d(TAG, Log.getStackTraceString(e));
		}

	}

	/**
	 * Both branches end at the main screen; the only difference is that a non-NO result overwrites
	 * the cached "laboratoryList" that init reads on the next launch.
	 */
	private void setLaboratoryResponse(ClsResponse result) {

		try {

			if (!result.getResultString().equals(NO)) {
				SufalamApp.preferenceData.setValue(
						"laboratoryList",
						result.getResultString());

				Utility.cancelProgress();
				startActivity();

			} else {
				Utility.cancelProgress();
				startActivity();
			}

		} catch (Exception e) {
			Utility.cancelProgress();
			startActivity();
			Logger.d(TAG, Log.getStackTraceString(e));
		}
	}

	private void getUserInfo() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("strUserID", editUserName.getText().toString().trim());

		executeTask(REQUEST_CODE_GET_USER_INFO, "getUserInfo", param);
	}

	/**
	 * Persists the checkbox state so setData can restore it on a later visit.
	 */
	private void setRememberMe() {

		if (chkKeepMeSignIn.isChecked()) {
			Utility.setKeepMeSignIn(true);
		} else {
			Utility.setKeepMeSignIn(false);
		}
	}

	/**
	 * The request carries an empty parameter map, and its result returns under
	 * REQUEST_CODE_GET_LABORATORY_LOGIN.
	 */
	private void getLaboratoryListForSpinner() {

		HashMap<String, String> param = new HashMap<String, String>();
		Utility.showProgress(R.string.progressPleaseWait, this);
		executeTask(REQUEST_CODE_GET_LABORATORY_LOGIN, "getLaboratoryListforLogin", param);
	}
}
