/*
 * Shows ClsReport items passed as a serialized ArrayList in the "reportList" extra and can fetch
 * one report's PDF link. getReportUrl builds the request from stored preferences plus the given
 * report and lab ids, executeTask posts it to "getPDFReport", and taskCompleteListener routes a
 * successful reply by request code to handleReportResponse. That method opens a returned URL in
 * the browser or shows any other text as an alert.
 */
package com.app.sufalamld.activityreportlisty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.adapter.ReportListAdapter;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.modal.ClsReport;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityReportList extends Activity implements KeyInterface{
	private ListView listReport = null;
	private ReportListAdapter adapter = null;
	private ArrayList<ClsReport> reportList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_list);
		init();
	}

	private void init() {
		listReport = (ListView) findViewById(R.id.listReport);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives null here, which setAdapter skips, leaving the list empty.
			reportList = (ArrayList<ClsReport>) intent.getSerializableExtra("reportList");
			setAdapter();
		}
	}

	private void setAdapter() {
		if (reportList != null) {
			adapter = new ReportListAdapter(this, reportList);
			listReport.setAdapter(adapter);
		}
	}

	/**
	 * This is a field initializer, so it runs at construction; the listener is ready before any
	 * getReportUrl call even though it is declared below init.
	 */
	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {

		@Override
		public ClsResponse doBackGround(ClsResponse response) {
			return Utility
					.setDisplayMessage(response, response.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse response) {
			// Any exception while handling the reply, including one thrown inside
			// handleReportResponse, is caught and turned into a "Response error." alert after
			// progress is cancelled.
			try {
				if (response.isSuccess()) {
					// Only REQUEST_CODE_PDF_REPORT is handled; that branch cancels progress inside
					// handleReportResponse.
					switch (response.getRequestCode()) {
					case REQUEST_CODE_PDF_REPORT:
						handleReportResponse(response);
						break;
					}
				} else {
					Utility.cancelProgress();
					Utility.openAlertDialog(ActivityReportList.this,
							response.getDispMessage());
				}
			} catch (Exception e) {
				Utility.cancelProgress();
				Utility.openAlertDialog(ActivityReportList.this,
						"Response error.");
			}
		}
	};

	private boolean isInternetConnectionAvailable() {
		boolean isAvailable = true;
		if (!Utility.isInternetConnectionAvailable(this)) {
			Utility.openAlertDialog(this, R.string.labelInternetNotAvailable);
			isAvailable = false;
		}
		return isAvailable;
	}

	public void getReportUrl(String reportId,String labid) {
		// Progress is shown first, and executeTask cancels it when offline. "LD" is fixed as the
		// app type, while user type, user id and laboratory code come from preferenceData under
		// "app_type", "user_id" and "laboratory".
		Utility.showProgress(R.string.progressPleaseWait, this);
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("strAppType", "LD");
		mHashMap.put("strUserType", SufalamApp.preferenceData.getValueFromKey("app_type"));
		mHashMap.put("strUserID", SufalamApp.preferenceData.getValueFromKey("user_id"));
		mHashMap.put("strLabID", labid);
		mHashMap.put("strReportID", reportId);
		mHashMap.put("strLaboratoryCode",
				SufalamApp.preferenceData.getValueFromKey("laboratory"));
		executeTask(REQUEST_CODE_PDF_REPORT, "getPDFReport", mHashMap);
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

	public void handleReportResponse(ClsResponse response) {
		Utility.cancelProgress();
		// There are three outcomes: a URL opens in the browser, any other non-empty text is shown
		// as it is, and an empty string falls back to R.string.alertError.
		if (Utility.isUrl(response.getResultString())) {
			Utility.openUrlInBrowser(ActivityReportList.this,
					response.getResultString());
		} else if (!response.getResultString().equals("")) {
			Utility.openAlertDialog(ActivityReportList.this,
					response.getResultString());
		} else {
			Utility.openAlertDialog(ActivityReportList.this,
					R.string.alertError);
		}
	}
}
