/*
 * Lets the user pick a from and to date and an optional patient name, then posts a report search
 * to a web service and opens a report list screen with the results. onCreateView inflates the
 * layout and init wires the click listeners and sets both dates to today. A date field click opens
 * a picker, and showDate writes the chosen date into whichever field viewId recorded. Search
 * builds the request from stored preferences and the fields, shows progress and runs
 * BaseAsyncTaskCall through executeTask. taskCompleteListener then hides progress and sends a
 * successful report-list response to handleReportListResult, which parses it and opens
 * ActivityReportList or shows an alert.
 */
package com.app.sufalamld.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.activityreportlisty.ActivityReportList;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.keyinterface.OnPageSelectedListener;
import com.app.sufalamld.modal.ClsReport;
import com.app.sufalamld.parser.ResponseParser;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

public class MyReportFragment extends Fragment implements KeyInterface,
		View.OnClickListener, OnPageSelectedListener {
	private String TAG = MyReportFragment.class.getSimpleName();
	private TextView txtFromDate = null, txtToDate = null, txtSearch = null;

	private EditText editPatientName = null;
	private View view = null;
	/**
	 * Id of the date field whose picker is open; onCreateDialog sets it and showDate reads it, and
	 * any id other than txtFromDate writes into txtToDate.
	 */
	private int viewId;

	/**
	 * Call back interface for web service, It will give the response which is
	 * return by web server to this fragment for further process.
	 */
	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {

		@Override
		public ClsResponse doBackGround(ClsResponse response) {
			// Runs the response through Utility.setDisplayMessage before onTaskComplete receives
			// it.
			return Utility.setDisplayMessage(response, response
					.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse response) {
			// Progress is dismissed first so it closes on success and failure alike; a successful
			// response with any other request code is ignored.
			Utility.cancelProgress();
			if (response.isSuccess()) {
				switch (response.getRequestCode()) {
				case REQUEST_CODE_GET_REPORT_LIST:
					handleReportListResult(response);
					break;
				}
			} else {
				Utility.openAlertDialog(getActivity(),
						response.getDispMessage());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because init looks up its child views from it, so it must be assigned
		// before init runs.
		view = inflater.inflate(R.layout.fragment_my_report, null);
		init();
		return view;
	}

	private void init() {
		editPatientName = (EditText) view.findViewById(R.id.editPatientName);
		txtFromDate = (TextView) view.findViewById(R.id.txtFromDate);
		txtToDate = (TextView) view.findViewById(R.id.txtToDate);
		txtSearch = (TextView) view.findViewById(R.id.txtSearch);
		txtToDate.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		txtSearch.setOnClickListener(this);
		// Both fields start at today's date, so a search can run without opening a picker.
		setDate();
	}

	private void setDate() {
		String todaysDate = Utility.getCurrentDate();
		txtFromDate.setText(todaysDate);
		txtToDate.setText(todaysDate);
	}

	/**
	 * This method will run the web service to call server for data.
	 */
	private void executeTask(int requestCode, String methodName,
			HashMap<String, String> param) {
		if (isInternetConnectionAvailable()) {
			BaseAsyncTaskCall baseAsyncTaskCall = new BaseAsyncTaskCall(
					getActivity());
			// The request is not a GET; the request code travels as a string and comes back on the
			// response, where onTaskComplete switches on it.
			baseAsyncTaskCall.setGet(false);
			baseAsyncTaskCall.setmCallback(taskCompleteListener);
			baseAsyncTaskCall.setParameter(param);
			baseAsyncTaskCall.execute("https://reports.example/service/PatientModule.asmx", methodName,
					String.valueOf(requestCode));
		} else {
			// searchReport showed progress before calling here, so it is dismissed when offline;
			// the alert was already opened by isInternetConnectionAvailable.
			Utility.cancelProgress();
		}
	}

	/**
	 * This method will check the Internet connection is available or not
	 */
	private boolean isInternetConnectionAvailable() {
		boolean _isConnectionAvailabel = true;

		if (!Utility.isInternetConnectionAvailable(getActivity())) {
			Utility.openAlertDialog(getActivity(),
					R.string.labelInternetNotAvailable);
			_isConnectionAvailabel = false;

		}

		return _isConnectionAvailabel;
	}

	private void handleReportListResult(ClsResponse response) {
		// NO from KeyInterface marks a response with no reports.
		if (!response.getResultString().equals(NO)) {
			try {
				ArrayList<ClsReport> reportList = ResponseParser
						.parseReports(response.getResultString());
				startReprtListActivity(reportList);
			} catch (JSONException e) {
				// A parse failure shows the same no-report alert as an empty result.
				Utility.openAlertDialog(getActivity(),
						R.string.alertNoReportFound);
				e.printStackTrace();
			}
		}else{
			Utility.openAlertDialog(getActivity(),R.string.alertNoReportFound);
		}

	}

	private void startReprtListActivity(ArrayList<ClsReport> reportList) {
		// An empty parsed list shows an alert instead of opening an empty list screen.
		if(reportList.size() < 1){
			Utility.openAlertDialog(getActivity(), R.string.alertNoReportFound);
		}else{
			Intent intent = new Intent(getActivity(), ActivityReportList.class);
			// ActivityReportList must read the list back under the same "reportList" key.
			intent.putExtra("reportList", reportList);
			startActivity(intent);
		}
		

	}
	@Override
	public void onPageSelected() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txtFromDate:
		case R.id.txtToDate:
			// Both date fields share one picker; 999 is the only id for which onCreateDialog
			// builds a dialog, and the clicked field's id is passed on as viewId.
			onCreateDialog(999, view.getId()).show();
			break;
		case R.id.txtSearch:
			searchReport();
			break;

		default:
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months are zero based
			showDate(year, monthOfYear + 1, dayOfMonth);
		}
	};

	protected Dialog onCreateDialog(int id, int viewId) {
		Dialog returnValue = null;
		// The picker always opens on the current date, not on the date already shown in the field.
		final Calendar c = Calendar.getInstance();
		if (id == 999) {
			this.viewId = viewId;
			returnValue = new DatePickerDialog(getActivity(), myDateListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}
		return returnValue;
	}

	private void showDate(int year, int month, int day) {

		if (viewId == R.id.txtFromDate) {
			// Writes day/month/year without zero padding, so day 7 and month 3 give "7/3/"
			// followed by the year.
			txtFromDate.setText(new StringBuilder().append(day).append("/")
					.append(month).append("/").append(year));
		} else {
			txtToDate.setText(new StringBuilder().append(day).append("/")
					.append(month).append("/").append(year));
		}
	}

	private void searchReport() {
		// Both dates must be present before a request is sent.
		if (Utility.isEmpty(txtFromDate)) {
			Utility.openAlertDialog(getActivity(), R.string.alertSelectFromDate);
		} else if (Utility.isEmpty(txtToDate)) {
			Utility.openAlertDialog(getActivity(), R.string.alertSelectToDate);
		} else {
			String laboratory = SufalamApp.preferenceData.getValueFromKey("laboratory");
			HashMap<String, String> param = new HashMap<String, String>();
			// The app type is fixed as "LD"; user type, user id, mobile number and laboratory come
			// from stored preferences, and the patient name is trimmed and may be empty.
			param.put("strAppType", "LD");
			param.put("strUserType", SufalamApp.preferenceData.getValueFromKey("app_type"));
			param.put("strUserID",SufalamApp.preferenceData.getValueFromKey("user_id"));
			param.put("strMobileNo",SufalamApp.preferenceData.getValueFromKey("mobileNumber"));
			param.put("strPatientName",editPatientName.getText().toString().trim());
			param.put("strLaboratory",laboratory);
			// Dates are sent as the field text, either the format of Utility.getCurrentDate or the
			// day/month/year form written by showDate.
			param.put("strFromDate",txtFromDate.getText().toString());
			param.put("strToDate",txtToDate.getText().toString());
			// Progress is shown before the call and is dismissed either in executeTask when
			// offline or in onTaskComplete.
			Utility.showProgress(R.string.progressPleaseWait,getActivity());
			executeTask(REQUEST_CODE_GET_REPORT_LIST, "getReportList", param);
		}
	}
}
