/*
 * Lets the user book, edit and cancel visit requests, with the visits fetched from the server
 * listed below a booking form. Each server call is built as a parameter map from stored
 * preferences and sent through executeTask, and one listener routes each reply by request code to
 * its handler. The form and the list share editVisit and position: setVisit(ClsVisit, int) loads a
 * row for editing, the next successful save replaces that row, and clearData returns the form to
 * new-booking mode. The layout root is a ScrollView, so setListViewSize stretches the list to the
 * full height of its rows after each adapter rebuild.
 */
package com.app.sufalamld.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.activitytab.TabActivity;
import com.app.sufalamld.adapter.VisitAdapter;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.keyinterface.OnPageSelectedListener;
import com.app.sufalamld.modal.ClsCodeName;
import com.app.sufalamld.modal.ClsVisit;
import com.app.sufalamld.parser.ResponseParser;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

/**
 * The request codes and the YES and NO result strings used below are not declared in this class
 * and come in through the implemented interfaces.
 */
public class BookMyVisitFragment extends Fragment implements View.OnClickListener,
		KeyInterface, OnPageSelectedListener {

	private static final String TAG = BookMyVisitFragment.class.getSimpleName();
	private View view = null;
	private ListView listBookMyVisit = null;

	private TextView txtVisitDate = null;
	private TextView txtVisitTime = null;
	private TextView txtRoundPersonRequest = null;
	private TextView txtPhelobPersonRequest = null;
	private EditText editRemark = null;

	/**
	 * Visit currently loaded in the form for editing. Null means the form creates a new booking.
	 */
	private ClsVisit editVisit = null;
	/**
	 * Visit whose cancel request is awaiting a reply. Only one is tracked, so a second cancel sent
	 * before the reply replaces it.
	 */
	private ClsVisit removeVisit = null;
	/**
	 * Index of editVisit in visitList, or -1 when nothing is being edited.
	 */
	private int position = -1;
	private VisitAdapter visitAdapter = null;

	private ArrayList<ClsCodeName> areaList = null;
	private ArrayList<ClsCodeName> laboratoryList = null;
	private ArrayList<ClsCodeName> memeberList = null;
	private ArrayList<ClsVisit> visitList = null;

	/**
	 * Type flag of the last request sent, "R" or "P", copied into the locally built row once the
	 * save succeeds.
	 */
	private String userType = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the tab is opened for messages, the visit list waits for onPageSelected. The null
		// check avoids refetching while this instance still holds a list.
		if (visitList == null && !TabActivity.isForMessage) {
			getVisitList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_book_my_visit, null);
		init();
		return view;
	}

	private void init() {
		listBookMyVisit = (ListView) view.findViewById(R.id.listPersonVisit);
		// ***create display view
		editRemark = (EditText) view.findViewById(R.id.editRemark);

		txtVisitDate = (TextView) view.findViewById(R.id.txtVisitDate);
		txtVisitTime = (TextView) view.findViewById(R.id.txtVisitTime);
		txtRoundPersonRequest = (TextView) view
				.findViewById(R.id.txtRoundPersonRequest);
		txtPhelobPersonRequest = (TextView) view
				.findViewById(R.id.txtPhelobPersonRequest);
		// *** SET EVENTS ***
		txtPhelobPersonRequest.setOnClickListener(this);
		txtRoundPersonRequest.setOnClickListener(this);
		txtVisitDate.setOnClickListener(this);
		txtVisitTime.setOnClickListener(this);

		// A list fetched before this view was created is bound here. Otherwise
		// handleGetVisitResponse binds it when the fetch ends.
		if (visitList != null) {
			setVisitAdapter();
		}
		// The form starts at the current date and time, so a booking can be sent without opening
		// either picker.
		setCurrentDateTime();
	}

	private void setCurrentDateTime() {
		txtVisitDate.setText(Utility.getCurrentDate());
		txtVisitTime.setText(Utility.getCurrentTime());
	}

	/**
	 * Builds a new adapter over the whole list on every change instead of notifying the old one,
	 * then resizes the list to fit.
	 */
	private void setVisitAdapter() {
		if (visitList != null) {
			visitAdapter = new VisitAdapter(BookMyVisitFragment.this,
					getActivity(), visitList);
			listBookMyVisit.setAdapter(visitAdapter);
			setListViewSize();
		}
	}

	private void setVisitListItem(ClsVisit visit) {
		if (visitList == null) {
			visitList = new ArrayList<ClsVisit>();
		}

		// A null editVisit means a new booking, inserted at index 0 so it shows first. Otherwise
		// the row at position, set by setVisit(ClsVisit, int) and moved when a row is cancelled, is
		// replaced, so position must still be a valid index.
		if (editVisit == null) {
			visitList.add(0, visit);// newly add first item
		} else {
			visitList.set(position, visit);// update
		}
		setVisitAdapter();
	}

	/**
	 * The progress shown here is dismissed by handleGetVisitResponse, by the listener on failure,
	 * or by executeTask when offline.
	 */
	private void getVisitList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("strAppType", "LD");
		map.put("strUserType",
				SufalamApp.preferenceData.getValueFromKey("app_type"));
		map.put("strUserID",
				SufalamApp.preferenceData.getValueFromKey("user_id"));
		map.put("strMobileNo",
				SufalamApp.preferenceData.getValueFromKey("mobileNumber"));
		map.put("strLaboratory",
				SufalamApp.preferenceData.getValueFromKey("laboratory"));

		Utility.showProgress(R.string.progressPleaseWait, getActivity());
		executeTask(REQUEST_CODE_FETCH_VISIT, "getVisitList", map);
	}

	private void getMemberList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("strUserID",
				SufalamApp.preferenceData.getValueFromKey("user_id"));
		executeTask(REQUEST_CODE_GET_MEMBER_LSIT, "getMemberList",
				map);
	}

	/**
	 * Sends CancelVisit with the visit's sender code as the visit number. The visit is kept in
	 * removeVisit so the reply handler knows which row to drop.
	 */
	public void removeVisit(ClsVisit clsVisit) {
		removeVisit = clsVisit;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("strAppType", "LD");
		map.put("strUserType",
				SufalamApp.preferenceData.getValueFromKey("app_type"));
		map.put("strUserID",
				SufalamApp.preferenceData.getValueFromKey("user_id"));
		map.put("strMobileNo",
				SufalamApp.preferenceData.getValueFromKey("mobileNumber"));
		map.put("strLaboratory",
				SufalamApp.preferenceData.getValueFromKey("laboratory"));
		map.put("strVisitNo", clsVisit.getSenderCode());
		Utility.appLog(TAG, clsVisit.getSenderCode());
		Utility.showProgress(R.string.progressCancelVisit, getActivity());
		executeTask(REQUEST_CODE_CANCEL_VISIT, "CancelVisit", map);
	}

	/**
	 * When offline, isInternetConnectionAvailable has already shown an alert, so only the progress
	 * is dismissed and nothing is sent. Otherwise the map is posted to the named service method
	 * with the request code as a string, and the reply carries that code back to the listener.
	 */
	private void executeTask(int requestCode, String method,
			HashMap<String, String> map) {
		if (!isInternetConnectionAvailable()) {
			Utility.cancelProgress();
		} else {
			BaseAsyncTaskCall baseAsyncTask = new BaseAsyncTaskCall(
					getActivity());
			baseAsyncTask.setGet(false);
			baseAsyncTask.setmCallback(taskCompleteListener);
			baseAsyncTask.setParameter(map);
			baseAsyncTask.execute("https://service.example/labmodule/PatientModule.asmx", method,
					String.valueOf(requestCode));
		}
	}

	private boolean isInternetConnectionAvailable() {
		boolean isAvailable = true;
		if (!Utility.isInternetConnectionAvailable(getActivity())) {
			Utility.openAlertDialog(getActivity(),
					R.string.labelInternetNotAvailable);
			isAvailable = false;
		}
		return isAvailable;
	}

	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {

		@Override
		public ClsResponse doBackGround(ClsResponse clsResponse) {
			return Utility.setDisplayMessage(clsResponse,
					clsResponse.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse clsResponse) {

			if (clsResponse.isSuccess()) {
				// Each case dismisses the progress itself; the fetch case does it inside
				// handleGetVisitResponse. A failed reply always dismisses it before alerting.
				switch (clsResponse.getRequestCode()) {
				case REQUEST_CODE_BOOKING_VISIT:
					Utility.cancelProgress();
					checkBookVistResponse(clsResponse);
					break;

				case REQUEST_CODE_FETCH_VISIT:
					handleGetVisitResponse(clsResponse);
					break;
				case REQUEST_CODE_CANCEL_VISIT:
					Utility.cancelProgress();
					removeVisit(clsResponse);
					break;
				default:
					break;
				}
			} else {
				Utility.cancelProgress();
				Utility.openAlertDialog(getActivity(),
						clsResponse.getDispMessage());
			}
		}
	};

	/**
	 * On YES the cancelled visit is dropped, then position is recomputed because removal shifts
	 * later rows: editing index 3 and cancelling index 1 leaves the edited visit at index 2. If
	 * the cancelled visit is the one being edited, indexOf gives -1 and clearData resets the form
	 * to a new booking.
	 */
	private void removeVisit(ClsResponse clsResponse) {
		if (clsResponse.getResultString().equals(YES)) {
			visitList.remove(removeVisit);
			position = visitList.indexOf(editVisit);
			setVisitAdapter();
			if (removeVisit == editVisit) {
				clearData();
			}

			Utility.openAlertDialog(getActivity(), R.string.alertCancelVisit);
		} else {
			Utility.openAlertDialog(getActivity(), "Response error.");
		}
	}

	private void handleGetVisitResponse(ClsResponse clsResponse) {
		Utility.cancelProgress();

		// NO means the server returned no visits, which shows the failure alert and leaves any
		// current list as it is. Any other result replaces visitList with the parsed list.
		if (!clsResponse.getResultString().equals(NO)) {// fetch from server
			try {
				visitList = ResponseParser.parseVisitList(clsResponse
						.getResultString());
				setVisitAdapter();
			} catch (JSONException e) {
				Utility.openAlertDialog(getActivity(), R.string.alertBookVisitFail);
			}
		} else {
			Utility.openAlertDialog(getActivity(), R.string.alertBookVisitFail);
		}
	}

	/**
	 * A numeric result is the code of the saved visit, any other non-empty string is a server
	 * message shown as is, and an empty string means failure.
	 */
	private void checkBookVistResponse(ClsResponse clsResponse) {

		if (Utility.isNumeric(clsResponse.getResultString())) {
			// The message is chosen before clearData nulls editVisit. setVisit must also run
			// before clearData, because it reads the form fields and setVisitListItem reads
			// editVisit and position.
			if (editVisit == null) {
				Utility.openAlertDialog(getActivity(), R.string.alertVistSuccess);
			} else {
				Utility.openAlertDialog(getActivity(), R.string.alertVistUpdated);
			}
			setVisit(clsResponse.getResultString());
			clearData();
		} else if (!clsResponse.getResultString().equals("")) {
			Utility.openAlertDialog(getActivity(), clsResponse.getResultString());
		} else {
			Utility.openAlertDialog(getActivity(), R.string.alertBookVisitFail);
		}
	}

	/**
	 * Loads a visit into the form and records its list index. The next createRequest then sends
	 * its sender code as strVisitID, and the saved row replaces the one at pos. Scrolls to the top
	 * because the form sits above the list.
	 */
	public void setVisit(ClsVisit visit, int pos) {
		editVisit = visit;
		position = pos;
		txtVisitDate.setText(visit.getVisitDate());
		txtVisitTime.setText(visit.getVisitTime());
		editRemark.setText(visit.getRequestRemark());
		smoothScrollToTop();
	}

	private void smoothScrollToTop() {
		((ScrollView) view).smoothScrollTo(0, 0);
	}

	public void deleteVisitDialog(final ClsVisit visit) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle(R.string.appName);
		dialog.setMessage(R.string.alertDeleteVisit);

		dialog.setCancelable(false);
		dialog.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						removeVisit(visit);
					}
				});

		dialog.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Linear search by code that returns an empty string when no entry matches. The next two
	 * lookups work the same way on their own lists.
	 */
	private String getCityNameForCode(String code) {
		for (int i = 0; i < TabActivity.cityList.size(); i++) {
			if (TabActivity.cityList.get(i).getCode().equals(code)) {
				return TabActivity.cityList.get(i).getName();
			}
		}
		return "";
	}

	private String getLaboratoryNameForCode(String code) {
		for (int i = 0; i < laboratoryList.size(); i++) {
			if (laboratoryList.get(i).getCode().equals(code)) {
				return laboratoryList.get(i).getName();
			}
		}
		return "";
	}

	private String getAreaNameForCode(String code) {
		for (int i = 0; i < areaList.size(); i++) {
			if (areaList.get(i).getCode().equals(code)) {
				return areaList.get(i).getName();
			}
		}
		return "";
	}

	/**
	 * Builds the saved row from the form values instead of fetching the list again, using the
	 * returned code as sender code so later edits and cancels address it.
	 */
	private void setVisit(String visitCode) {
		ClsVisit clsVisit = new ClsVisit();
		clsVisit.setVisitDate(txtVisitDate.getText().toString().trim());
		clsVisit.setVisitTime(txtVisitTime.getText().toString().trim());
		clsVisit.setSenderCode(visitCode);
		clsVisit.setRequestRemark(editRemark.getText().toString().trim());
		clsVisit.setRequestText(userType);
		setVisitListItem(clsVisit);
	}

	/**
	 * position goes back to -1 together with editVisit, so the next save inserts a new row.
	 */
	private void clearData() {
		setCurrentDateTime();
		editRemark.setText("");
		removeVisit = null;
		editVisit = null;
		position = -1;
	}

	private void handelMemberListResponse(ClsResponse clsResponse) {
		try {
			memeberList = ResponseParser
					.parseMemberListForBookVisit(clsResponse.getResultString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageSelected() {
		if (visitList == null) {
			getVisitList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtVisitDate:
			// 999 is the only id onCreateDialog handles; any other id returns null.
			onCreateDialog(999).show();
			break;
		case R.id.txtVisitTime:
			onCreateTimeDialog().show();
			break;
		case R.id.txtRoundPersonRequest:
			createRequest("R", editVisit);
			break;
		case R.id.txtPhelobPersonRequest:
			createRequest("P", editVisit);
			break;
		default:
			break;
		}
	}

	protected Dialog onCreateDialog(int id) {
		final Calendar calendar = Calendar.getInstance();
		if (id == 999) {
			return new DatePickerDialog(getActivity(), myDateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}
		return null;
	}

	/**
	 * The picker opens at the time already in the field, or at 00:00 when it is empty, in 24-hour
	 * mode.
	 */
	protected Dialog onCreateTimeDialog() {
		int[] hourMin = { 0, 0 };
		if (!Utility.isEmpty(txtVisitTime)) {
			hourMin = Utility.getHourMinute(txtVisitTime.getText().toString());
		}

		return new TimePickerDialog(getActivity(), myTimeListener, hourMin[0],
				hourMin[1], true);
	}

	private TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay,
				int minute) {
			String time = null;
			try {
				// If formatting throws, the field shows the text Error.
				String calculatedTime = Utility.calculateTime(hourOfDay, minute);
				time = Utility.getHourMin(calculatedTime);
			} catch (Exception e) {
				time = "Error";
				e.printStackTrace();
			}
			txtVisitTime.setText(time);
		}
	};

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// DatePicker months count from 0, so picking March gives 2, which is shown as 3.
			showDate(year, month + 1, day);
			// A time picker follows the date picker only when no time is set yet.
			if (txtVisitTime.getText().toString().trim().equals("")) {
				onCreateTimeDialog().show();
			}

		}
	};

	/**
	 * Written as day/month/year without zero padding, so day 5 of month 3 starts "5/3/".
	 */
	private void showDate(int year, int month, int day) {
		txtVisitDate.setText(new StringBuilder().append(day).append("/")
				.append(month).append("/").append(year));
	}

	/**
	 * visitType is "R" from the round button or "P" from the other request button and is sent as
	 * strRoundPhleboFlag. Date and time must be set before anything is sent.
	 */
	private void createRequest(String visitType, ClsVisit visit) {
		if (Utility.isEmpty(txtVisitDate)) {
			Utility.openAlertDialog(getActivity(), R.string.alertEnterVisitDate);
		} else if (Utility.isEmpty(txtVisitTime)) {
			Utility.openAlertDialog(getActivity(), R.string.alertEnterVisitTime);
		} else {
			// City, area, member, patient name and address are sent empty. Only the laboratory
			// comes from preferences.
			String area = "";
			String city = "";
			String laboratory = SufalamApp.preferenceData
					.getValueFromKey("laboratory");
			String memberId = "";
			// Date and time are joined with one space, as "<date> <time>".
			String time = txtVisitDate.getText().toString().trim() + " "
					+ txtVisitTime.getText().toString().trim();

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("strAppType", "LD");
			map.put("strUserType",
					SufalamApp.preferenceData.getValueFromKey("app_type"));
			map.put("strUserID",
					SufalamApp.preferenceData.getValueFromKey("user_id"));
			map.put("strMobileNo",
					SufalamApp.preferenceData.getValueFromKey("mobileNumber"));
			map.put("strPatientName", "");
			map.put("strAddress", "");
			map.put("strCity", city);
			map.put("strArea", area);
			map.put("strLaboratory", laboratory);
			map.put("strMemberID", memberId);
			map.put("strRemarks", editRemark.getText().toString()
					.trim());

			map.put("strVisitDateTime", time);
			map.put("strRoundPhleboFlag", visitType);
			// Kept so setVisit can copy the type into the new row when the reply arrives.
			userType = visitType;
			// An empty strVisitID asks for a new visit, and the edited visit's sender code updates
			// that visit.
			if (visit == null) {
				map.put("strVisitID", "");
			} else {
				map.put("strVisitID", visit.getSenderCode());
			}

			if (visit == null) {
				Utility.showProgress(R.string.progressBookingVisit,
						getActivity());
			} else {
				Utility.showProgress(R.string.progressUpdatingVisit,
						getActivity());
			}
			executeTask(REQUEST_CODE_BOOKING_VISIT, "CreateVisit", map);
		}
	}

	/**
	 * ***** this method only use in scrollview contain listview**********
	 */

	public void setListViewSize() {
		// A ListView inside a ScrollView only shows its first row unless given a fixed height.
		// Each row is measured unconstrained with measure(0, 0) and the heights are summed, plus
		// one divider between each pair: three 100 px rows with a 2 px divider give 300 + 2 × 2 =
		// 304.
		if (visitAdapter != null) {
			int totalHeight = 0;
			int count = visitAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View listItem = visitAdapter.getView(i, null, listBookMyVisit);
				listItem.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				listItem.measure(0, 0);
				totalHeight = totalHeight + listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listBookMyVisit.getLayoutParams();
			params.height = totalHeight
					+ (listBookMyVisit.getDividerHeight() * (count - 1));
			listBookMyVisit.setLayoutParams(params);
		}
	}
}
