/*
 * Runs one account form in two modes: creating an account when the host activity is not
 * TabActivity, and editing the stored profile when it is. City, area and laboratory lists load in
 * a cascade: picking or restoring a city fetches its areas, and picking or restoring an area
 * fetches its laboratories. Every web call goes through executeTask, and one listener routes each
 * response by its request code. In tab mode, onPageSelected reloads cached lists and preselects
 * the codes saved in preferences. Save validates the form, sends createUser, and on success writes
 * the fields back to preferences.
 */
package com.app.sufalamld.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.activityaddmember.ActivityCreateMemeber;
import com.app.sufalamld.activitysharelocation.ActivityShareLocation;
import com.app.sufalamld.activitytab.TabActivity;
import com.app.sufalamld.adapter.NameCodeAdapter;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.keyinterface.OnPageSelectedListener;
import com.app.sufalamld.logger.Logger;
import com.app.sufalamld.login.CreateUserActivity;
import com.app.sufalamld.login.LoginActivity;
import com.app.sufalamld.modal.ClsCodeName;
import com.app.sufalamld.parser.ResponseParser;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class ProfileFragment extends Fragment implements KeyInterface, View.OnClickListener, OnPageSelectedListener {
	public static String TAG = CreateUserActivity.class.getSimpleName();
	private View view = null;
	private EditText editUserId = null;
	private EditText editUserName = null;
	private EditText editNewPassword = null;
	private EditText editConfirmPassword = null;
	private EditText editEmailId = null;
	private EditText editAddress = null;
	private TextView spinnerCity = null;
	private TextView spinnerArea = null;
	private TextView spinnerLaboratory = null;
	private ProgressBar progressBar = null;
	private ImageView imgeUserId = null;
	private TextView txtSave = null;
	private TextView txtAddMemeber = null;
	private TextView txtShareLocation = null;

	/**
	 * Set true only when the availability service answers YES, and reset to false before each new
	 * check. Create mode refuses to save unless it is true.
	 */
	private boolean isUserIdAvailable = false;
	
	/**
	 * A null list means not loaded yet. Null checks on these lists decide whether the cascade
	 * fetches the next level.
	 */
	private ArrayList<ClsCodeName> areaList = null;
	private ArrayList<ClsCodeName> laboratoryList = null;
	
	/**
	 * These hold the current selections, and null means nothing is picked. Their codes go to
	 * createUser and setUser, with an empty string sent in place of a null selection.
	 */
	private ClsCodeName clsCity = null;
	private ClsCodeName clsArea = null;
	private ClsCodeName clsLaboraroty = null;

	
	
	/**
	 * Load the city list when not hosted in {@link TabActivity}.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create mode fetches cities as soon as the fragment is created. Tab mode waits for
		// onPageSelected, which first tries the cached list.
		if (!isInstanceOfTab()) {
			getCityList();
		}
	}
	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Both layouts must contain the ids looked up in init. The tab layout also needs
		// txtShareLocation.
		if (!isInstanceOfTab()) {
			view = inflater.inflate(R.layout.fragment_create_account, null);
		} else {
			view = inflater.inflate(R.layout.fragment_profile, null);
		}
		init();
		return view;
	}
	
	
	private void init() {
		editUserId = (EditText) view.findViewById(R.id.editUserId);
		editUserName = (EditText) view.findViewById(R.id.editUserName);
		editNewPassword = (EditText) view.findViewById(R.id.editNewPassword);
		editConfirmPassword = (EditText) view.findViewById(R.id.editConfirmPassword);
		editEmailId = (EditText) view.findViewById(R.id.editEmailId);
		editAddress = (EditText) view.findViewById(R.id.editAddress);
		txtSave = (TextView) view.findViewById(R.id.txtSave);
		txtAddMemeber = (TextView) view.findViewById(R.id.txtAddMember);

		if (!isInstanceOfTab()) {
			imgeUserId = (ImageView) view.findViewById(R.id.imgUserId);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			// Leaving a non-empty user id field starts the server availability check. This is
			// wired only in create mode, because progressBar and imgeUserId are bound only here
			// and isUserIdAvailable uses both.
			editUserId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus && !Utility.isEmpty(editUserId)) {
						isUserIdAvailable(editUserId.getText().toString().trim());
					}
				}
			});
		} else {
			txtShareLocation = (TextView) view.findViewById(R.id.txtShareLocation);
			txtShareLocation.setOnClickListener(this);
			txtAddMemeber.setOnClickListener(this);
			// In tab mode the user id cannot be edited; setData fills it from preferences.
			editUserId.setEnabled(false);
			editUserId.setFocusable(false);
		}
		
		// setData touches only the edit texts, so it can run before the spinner views below are
		// bound.
		if (isInstanceOfTab()) {
			setData();
		}

		txtSave.setOnClickListener(this);
		spinnerCity = (TextView) view.findViewById(R.id.spinnerCity);
		spinnerArea = (TextView) view.findViewById(R.id.spinnerArea);
		spinnerLaboratory = (TextView) view.findViewById(R.id.spinnerLaboratory);
	
		spinnerCity.setOnClickListener(this);
		spinnerArea.setOnClickListener(this);
		spinnerLaboratory.setOnClickListener(this);
	}	
	
	/**
	 * Initialize global list.
	 */
	private void initList() {
		// Each cached string is parsed only when non-empty, and a parse error only prints a stack
		// trace. In both cases that list keeps its previous value, which may be null. The city
		// list goes into the static TabActivity.cityList, so every reader of that field sees it.
		if (!Utility.getCityList().equals("")) {
			try {
				TabActivity.cityList = ResponseParser.parseCityList(Utility.getCityList());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!Utility.getAreaList().equals("")) {
			try {
				areaList = ResponseParser.parseAreaList(Utility.getAreaList());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!Utility.getLaboratoryList().equals("")) {
			try {
				laboratoryList = ResponseParser.parseLaboratoryList(Utility.getLaboratoryList());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Check whether internet connection is available or not.
	 */
	private boolean isInternetConnectionAvailable() {
		boolean isConnected = true;
		// When offline, the user gets an alert here and the caller receives false.
		if (!Utility.isInternetConnectionAvailable(getActivity())) {
			Utility.openAlertDialog(getActivity(), R.string.labelInternetNotAvailable);
			isConnected = false;
		}
		return isConnected;
	}

	/**
	 * Fill the profile fields from the saved preferences.
	 */
	private void setData() {
		editUserId.setText(SufalamApp.preferenceData.getValueFromKey("user_id"));
		editUserName.setText(SufalamApp.preferenceData.getValueFromKey("user_name"));
		// Both password fields get the stored password, so createUser's match check passes unless
		// the user edits one of them.
		editNewPassword.setText(SufalamApp.preferenceData.getValueFromKey("password"));
		editConfirmPassword.setText(SufalamApp.preferenceData.getValueFromKey("password"));
		editEmailId.setText(SufalamApp.preferenceData.getValueFromKey("email_id"));
		editAddress.setText(SufalamApp.preferenceData.getValueFromKey("address"));
	}
	
	/**
	 * Check whether the host activity is {@link TabActivity}
	 */
	private boolean isInstanceOfTab() {
		if (getActivity() instanceof TabActivity) {
			return true;
		}
		return false;
	}
	
	/**
	 * Asynchronously check whether the entered user id is available or not.
	 * 
	 * @param userId
	 */
	private void isUserIdAvailable(String userId) {
		HashMap<String, String> parameter = new HashMap<>();
		parameter.put("strUserID", userId);	
		// Clearing the flag before the request blocks a create-mode save until a YES reply
		// arrives. The inline spinner replaces the result icon until onTaskComplete answers.
		isUserIdAvailable = false;
		progressBar.setVisibility(View.VISIBLE);
		imgeUserId.setVisibility(View.GONE);
		executeTask(REQUEST_CODE_IS_USER_ID_AVAILABLE, "isUserIDAvailable", parameter);
	}
	
	/**
	 * Get available city list from server. 
	 */
	private void getCityList() {
		Utility.showProgress(R.string.progressPleaseWait, getActivity());
		// This service takes no parameters, so a null map is passed.
		executeTask(REQUEST_CODE_GET_CITY_LIST, "getCityList", null);
	}
	
	/**
	 * Get available area list.
	 * 
	 * @param cityCode
	 */
	private void getAreaList(String cityCode) { 
		HashMap<String, String> parameter = new HashMap<>();
		parameter.put("strCityCode", cityCode);
		Utility.showProgress(R.string.progressPleaseWait, getActivity());
		executeTask(REQUEST_CODE_GET_AREA_LIST, "getAreaList", parameter);
	}
	
	/**
	 * Get available Laboratory list.
	 * 
	 * @param cityCode
	 * @param areaCode
	 */
	private void getLaboratoryList(String cityCode, String areaCode) {
		HashMap<String, String> parameter = new HashMap<>();
		parameter.put("strCityCode", cityCode);
		parameter.put("strAreaCode", areaCode);
		Utility.showProgress(R.string.progressPleaseWait, getActivity());
		executeTask(REQUEST_CODE_GET_LABORATORY, "getLaboratoryListForCity", parameter);
	}
	
	/**
	 * Execute the web service call for the given method.
	 * 
	 * @param requestCode
	 * @param method
	 * @param parameter
	 */
	private void executeTask(int requestCode, String method, HashMap<String, String> parameter) {
		// When offline, any progress dialog the caller opened is closed and no request is sent.
		// The listener is then never called for this request code.
		if (!isInternetConnectionAvailable()) {
			Utility.cancelProgress();
		} else {
			BaseAsyncTaskCall baseAsyncTask = new BaseAsyncTaskCall(getActivity());
			baseAsyncTask.setGet(false);
			baseAsyncTask.setmCallback(taskCompleteListener);
			baseAsyncTask.setParameter(parameter);
			// The request code is sent as a string argument. onTaskComplete reads it back through
			// getRequestCode to choose the handler.
			baseAsyncTask.execute("http://webservice.example/app/PatientModule.asmx", method, String.valueOf(requestCode));
		}
	}
	
	/**
	 * Listener for getting callback of task.
	 */
	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {
		@Override
		public ClsResponse doBackGround(ClsResponse response) {
			return Utility.setDisplayMessage(response, response.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse result) {
			// Progress is cancelled for every response, including the availability check, which
			// shows only its own inline bar.
			Utility.cancelProgress();
			if (result.isSuccess()) {
				switch (result.getRequestCode()) {
				case REQUEST_CODE_IS_USER_ID_AVAILABLE:
					setUserIdAvailableResponse(result);
					break;
				case REQUEST_CODE_CREATE_USER:
					setUserResponse(result);
					break;
				case REQUEST_CODE_GET_CITY_LIST:
					setCityAdapter(result);
					break;
				case REQUEST_CODE_GET_AREA_LIST:
					setAreaListAdapter(result);
					break;
				case REQUEST_CODE_GET_LABORATORY:
					setLaboratoryAdapter(result);
					break;
				default:
					break;
				}
			} else {
				// Only the availability check shows an inline progress bar, so only that one needs
				// hiding on failure before the server message is shown.
				if (result.getRequestCode() == REQUEST_CODE_IS_USER_ID_AVAILABLE) {
					progressBar.setVisibility(View.GONE);
				}
				Utility.openAlertDialog(getActivity(), result.getDispMessage());
			}
		}
	};

	/**
	 * Response of user available service.
	 * 
	 * @param clsResponse
	 */
	private void setUserIdAvailableResponse(ClsResponse clsResponse) {
		progressBar.setVisibility(View.GONE);
		imgeUserId.setVisibility(View.VISIBLE);
		// Any result other than YES counts as unavailable and shows the not-available icon.
		if (clsResponse.getResultString().equals(KeyInterface.YES)) {
			isUserIdAvailable = true;
			imgeUserId.setImageResource(R.drawable.icon_done);
		} else {
			Utility.openAlertDialog(getActivity(), R.string.labelUserNotAvailable);
			isUserIdAvailable = false;
			imgeUserId.setImageResource(R.drawable.icon_not_available);
		}
	}

	/**
	 * Response of create user service.
	 * 
	 * @param clsResponse
	 */
	private void setUserResponse(ClsResponse clsResponse) {
		// A YES reply first saves the form to preferences. Create mode then opens LoginActivity
		// with isUserCreated set, while tab mode only confirms the update. A NO reply shows a
		// mode-specific alert, and any other result string shows a generic error.
		if (clsResponse.getResultString().equals(KeyInterface.YES)) {
			setUser();
			if (!isInstanceOfTab()) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("isUserCreated", true);
				// CLEAR_TOP closes activities above an existing LoginActivity instance, so Back
				// does not return to the creation form.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				Utility.openAlertDialog(getActivity(), R.string.alertUserUpdatedSuccessfully);
			}
		} else if (clsResponse.getResultString().equals(KeyInterface.NO)) {
			if (!isInstanceOfTab()) {
				Utility.openAlertDialog(getActivity(), R.string.alertNotableToCreateUser);
			} else {
				Utility.openAlertDialog(getActivity(), R.string.alertNotAbelToUpdateUser);
			}
		} else {
			// Response error
			Utility.openAlertDialog(getActivity(), "Response error.");
		}
	}
	
	/**
	 * Store updated user data in preference.
	 */
	private void setUser() {
		// An unselected level is stored as an empty string. The restore methods skip empty codes,
		// so that level stays blank on the next page selection.
		String areaCode = "";
		String cityCode = "";
		String laboratoryCode = "";
		if (clsCity != null) {
			cityCode = clsCity.getCode();
		}
		if (clsArea != null) {
			areaCode = clsArea.getCode();
		}
		if (clsLaboraroty != null) {
			laboratoryCode = clsLaboraroty.getCode();
		}
		SufalamApp.preferenceData.setValue("user_id", editUserId.getText().toString().trim());
		SufalamApp.preferenceData.setValue("user_name", editUserName.getText().toString().trim());
		SufalamApp.preferenceData.setValue("password", editNewPassword.getText().toString().trim());
		SufalamApp.preferenceData.setValue("email_id", editEmailId.getText().toString().trim());
		SufalamApp.preferenceData.setValue("address", editAddress.getText().toString().trim());
		SufalamApp.preferenceData.setValue("city", cityCode); 
		SufalamApp.preferenceData.setValue("area", areaCode);
		SufalamApp.preferenceData.setValue("laboratory", laboratoryCode);
	}
	
	/**
	 * Response of city list.
	 * 
	 * @param clsResponse
	 */
	private void setCityAdapter(ClsResponse clsResponse) {
		// The list is stored only when spinnerCity has been bound; otherwise the response is
		// dropped. When at least one city arrives, the old area and laboratory lists are discarded
		// because they belonged to the earlier city data, and tab mode then restores the saved
		// city. A parse error is logged and leaves the list unchanged.
		try {
			if (spinnerCity != null) {
				TabActivity.cityList = ResponseParser.parseCityList(clsResponse.getResultString());
				if (TabActivity.cityList.size() >= 1) {
					clearAreaList();
					clearLaboratoryList();
					setCitySpinnerIfInstaceOfTab(true);
				}
			}
		} catch (JSONException exp) {
			Logger.d(TAG, Log.getStackTraceString(exp));
		}
	}
	
	/**
	 * Set data of city list if Fragment is instance of {@link TabActivity}
	 * 
	 * @param isFromTouch
	 */
	private void setCitySpinnerIfInstaceOfTab(boolean isFromTouch) {
		// The saved city code is looked up in the shared city list. For example, with a saved code
		// C1 present in the list, clsCity becomes that entry, the spinner shows its name, and
		// getAreaList("C1") runs if no area list is held yet. With no match, or an empty saved
		// code, nothing changes.
		if (isInstanceOfTab()) {
			String cityCode = SufalamApp.preferenceData.getValueFromKey("city");
			if (!cityCode.equals("")) {
				for (int i = 0; i < TabActivity.cityList.size(); i++) {
					if (TabActivity.cityList.get(i).getCode().equals(cityCode)) {
						clsCity = TabActivity.cityList.get(i);
						spinnerCity.setText(TabActivity.cityList.get(i).getName());
						if (areaList == null) {
							getAreaList(cityCode);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Response of area list.
	 * 
	 * @param clsResponse
	 */
	private void setAreaListAdapter(ClsResponse clsResponse) {
		try {
			// An empty parsed list replaces the old one but skips the restore step.
			areaList = ResponseParser.parseAreaList(clsResponse.getResultString());
			if (areaList.size() >= 1) {
				setAreaSpinnerIfInstaceOfTab(true);
			}
		} catch (JSONException exp) {
			Logger.d(TAG, Log.getStackTraceString(exp));
		}
	}
	
	/**
	 * Set data of area list if Fragment is instance of {@link TabActivity}
	 * 
	 * @param isFromTouch
	 */
	private void setAreaSpinnerIfInstaceOfTab(boolean isFromTouch) {
		// When a saved area matches, the laboratory fetch uses clsCity's code. This relies on
		// setCitySpinnerIfInstaceOfTab having selected the city earlier in the cascade.
		if (isInstanceOfTab() && areaList != null) {
			String areaCode = SufalamApp.preferenceData.getValueFromKey("area");
			if (!areaCode.equals("")) {
				for (int i = 0; i < areaList.size(); i++) {
					if (areaList.get(i).getCode().equals(areaCode)) {
						clsArea = areaList.get(i);
						spinnerArea.setText(areaList.get(i).getName());
						if (laboratoryList == null) {
							getLaboratoryList(clsCity.getCode(), areaCode);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Response of Laboratory list.
	 * @param clsResponse
	 */
	private void setLaboratoryAdapter(ClsResponse clsResponse) {
		try {
			laboratoryList = ResponseParser.parseLaboratoryList(clsResponse.getResultString());
			if (laboratoryList.size() >= 1) {
				setLaborarorySpinnerIfInstaceOfTab();
			}
		} catch (JSONException exp) {
			Logger.d(TAG, Log.getStackTraceString(exp));
		}
	}

	/**
	 * Set data of laboratory list if Fragment is instance of {@link TabActivity}
	 */
	private void setLaborarorySpinnerIfInstaceOfTab() {
		// Laboratory is the last level, so a match only updates the selection and its text and
		// starts no further fetch.
		if (isInstanceOfTab() && laboratoryList != null) {
			String laboratoryCode = SufalamApp.preferenceData.getValueFromKey("laboratory");
			if (!laboratoryCode.equals("")) {
				for (int i = 0; i < laboratoryList.size(); i++) {
					if (laboratoryList.get(i).getCode().equals(laboratoryCode)) {
						clsLaboraroty = laboratoryList.get(i);
						spinnerLaboratory.setText(laboratoryList.get(i).getName());
					}
				}
			}
		}
	}

	/**
	 * Clear data of area list.
	 */
	private void clearAreaList() {
		// Setting the list to null makes later null checks fetch areas again. The method does
		// nothing when no list is held.
		if (areaList != null) {
			spinnerArea.setText("");
			areaList.clear();
			areaList = null;

		}
	}
	
	/**
	 * Clear data of laboratory list.
	 * 
	 */
	private void clearLaboratoryList() {
		if (laboratoryList != null) {
			spinnerLaboratory.setText("");
			laboratoryList.clear();
			laboratoryList = null;
			
		}
	}
	
	/**
	 * Handle clicks on the buttons and spinners.
	 */
	@Override
	public void onClick(View v) {
		// A spinner click passes its current list, which may be null before loading. showPopup
		// then only writes a log line.
		switch (v.getId()) {
		case R.id.txtSave:
			createUser();
			break;
		case R.id.spinnerLaboratory:
			showPopup(v, laboratoryList);
			break;
		case R.id.spinnerCity:
			showPopup(v, TabActivity.cityList);
			break;
		case R.id.spinnerArea:
			showPopup(v, areaList);
			break;
		case R.id.txtAddMember:
			openCreateMemeber();
			break;
		case R.id.txtShareLocation:
			openShareLocationActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Method use to show list in Popup as a drop down.
	 * 
	 * @param anchor
	 * @param clsList
	 */
	@SuppressLint("InflateParams")
	private void showPopup(final View anchor, final ArrayList<ClsCodeName> clsList) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View spinnerView = inflater.inflate(R.layout.view_spinner, null);
		ImageView imgItemArrow = (ImageView) spinnerView.findViewById(R.id.imgItemArrow);
		imgItemArrow.setVisibility(View.GONE);
		ListView listView = (ListView) spinnerView.findViewById(R.id.listSpinner);
		if (clsList == null) {
			Utility.appLog(TAG, "Exception on list");
		} else {
			// The popup height is the row height times the item count, capped at eight rows, and
			// an empty list gets 10 pixels. For example, with 48px rows, 3 items give 144px and 12
			// items give 384px.
			int height = getActivity().getResources().getDimensionPixelSize(R.dimen.spinner_text_min_height);
			
			if (clsList.size() == 0) {
				height = 10;
			} else if (clsList.size() > 8) {
				height = height * 8;
			} else {
				height = height * clsList.size();
			}
			final PopupWindow popupWindow = new PopupWindow(spinnerView);
			popupWindow.setClippingEnabled(true);
			popupWindow.setWindowLayoutMode(0, 0);
			// The dropdown is made as wide as the tapped spinner.
			popupWindow.setWidth(anchor.getWidth());
			popupWindow.setHeight(height);
			
			NameCodeAdapter spinnerAdapter = new NameCodeAdapter(getActivity(), clsList);
			listView.setAdapter(spinnerAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
					// The anchor id decides which selection the picked item updates.
					switch (anchor.getId()) {
					case R.id.spinnerLaboratory:
						clsLaboraroty = clsList.get(pos);
						spinnerLaboratory.setText(clsLaboraroty.getName());
						break;
					case R.id.spinnerCity:
						clsCity = clsList.get(pos);
						// Choosing a city whose name differs from the shown text fetches its areas
						// and clears the area and laboratory choices. Picking the same city again
						// keeps them.
						if (!clsCity.getName().equals(spinnerCity.getText().toString())) {
							getAreaList(clsList.get(pos).getCode());
							spinnerArea.setText("");
							spinnerLaboratory.setText("");
							clsArea = null;
							clsLaboraroty = null;
						}
						spinnerCity.setText(clsCity.getName());
						break;
					case R.id.spinnerArea:
						clsArea = clsList.get(pos);
						// clsCity is expected to be set here, since areas are loaded only after a
						// city has been picked or restored.
						String cityCode = clsCity.getCode();
						if (!clsArea.getName().equals(spinnerArea.getText().toString())) {
							spinnerLaboratory.setText("");
							clsLaboraroty = null;
							getLaboratoryList(cityCode, clsList.get(pos).getCode());
						}
						spinnerArea.setText(clsArea.getName());
						break;
					default:
						break;
					}
					// The popup closes after every pick.
					popupWindow.dismiss();
				}
			});
			popupWindow.setContentView(spinnerView);
			popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_spinner));
			// Outside-touchable plus focusable lets a tap outside close the popup, and focus stays
			// inside while it is open.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(anchor);
		}
	}

	/**
	 * Open ActivityShareLocation screen.
	 */
	private void openShareLocationActivity() {
		Intent intent = new Intent(getActivity(), ActivityShareLocation.class);
		// This screen is reachable only in tab mode, where txtShareLocation is bound and listens
		// for clicks.
		startActivity(intent);
		
	}

	/**
	 * Open ActivityCreateMemeber screen.
	 */
	private void openCreateMemeber() {
		Intent intent = new Intent(getActivity(), ActivityCreateMemeber.class);
		startActivity(intent);
	}
	
	/**
	 * Validate data and send the create or update user request.
	 */
	private void createUser() {
		// Checks run in order and the first failure shows its alert and stops. The availability
		// check applies only in create mode, email is optional but must be valid when given, and
		// only the city text is required among the three pickers.
		if (Utility.isEmpty(editUserId)) {
			Utility.openAlertDialog(getActivity(), R.string.alertEnterUserId);
		} else if (!isInstanceOfTab() && !isUserIdAvailable) {
			Utility.openAlertDialog(getActivity(), R.string.alertUserIdNotAvailable);
		} else if (Utility.isEmpty(editUserName)) {
			Utility.openAlertDialog(getActivity(), R.string.alertEnterUsername);
		} else if (Utility.isEmpty(editNewPassword)) {
			Utility.openAlertDialog(getActivity(), R.string.alertPlsEnterPassword);
		} else if (!editNewPassword.getText().toString().trim().equals(editConfirmPassword.getText().toString().trim())) {
			Utility.openAlertDialog(getActivity(), R.string.alertPasswordDoesNotMatch);
		} else if (!Utility.isEmpty(editEmailId) && !Utility.isValidEmail(editEmailId.getText().toString().trim())) {
			Utility.openAlertDialog(getActivity(), R.string.alertEnterValidEmailId);
		} else if (Utility.isEmpty(editAddress)) {
			Utility.openAlertDialog(getActivity(), R.string.labelEnterAddress);
		} else if (Utility.isEmpty(spinnerCity)) {
			Utility.openAlertDialog(getActivity(), R.string.alertSelectCity);
		} else {
			// An unselected area or laboratory is sent as an empty code.
			String areaCode = "";
			String cityCode = "";
			String laboratoryCode = "";
			if (clsCity != null) {
				cityCode = clsCity.getCode();
			}
			if (clsArea != null) {
				areaCode = clsArea.getCode();
			}
			if (clsLaboraroty != null) {
				laboratoryCode = clsLaboraroty.getCode();
			}
			HashMap<String, String> parameter = new HashMap<String, String>();
			// The mobile number comes from preferences rather than from the form.
			parameter.put("strMobileNo", SufalamApp.preferenceData.getValueFromKey("mobileNumber"));
			parameter.put("strUserID", editUserId.getText().toString().trim());
			parameter.put("strUserName", editUserName.getText().toString().trim());
			parameter.put("strPassword", editNewPassword.getText().toString().trim());
			parameter.put("strEmailID", editEmailId.getText().toString().trim());
			parameter.put("strAddress", editAddress.getText().toString().trim());
			parameter.put("strCity", cityCode);
			parameter.put("strArea", areaCode);
			parameter.put("strLaboratory", laboratoryCode);

			if (isInstanceOfTab()) {
				// Tab mode sends entry type E with an updating message, and create mode sends N
				// with a creating message. The server reply is handled by setUserResponse.
				parameter.put("strEntryType", "E");
				Utility.showProgress(R.string.labelUpdatingUser, getActivity());
			} else {
				parameter.put("strEntryType", "N");
				Utility.showProgress(R.string.progressCreateUser, getActivity());
			}

			executeTask(REQUEST_CODE_CREATE_USER, "createUser", parameter);
		}
	}

	@Override
	public void onPageSelected() {
		// Cached lists are loaded first. With no city list, the server fetch and its cascade take
		// over; otherwise each held level is restored from preferences in order: city, area, then
		// laboratory.
		initList();
		if (TabActivity.cityList == null) {
			getCityList();
		} else {
			if (TabActivity.cityList != null) {
				setCitySpinnerIfInstaceOfTab(false);
			}
			if (areaList != null) {
				setAreaSpinnerIfInstaceOfTab(false);
			}
			if (laboratoryList != null) {
				setLaborarorySpinnerIfInstaceOfTab();
			}
		}
	}
}
