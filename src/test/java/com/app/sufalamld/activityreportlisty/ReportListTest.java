/*
 * Opens the report list with one hand-built report and checks its two row buttons. The PDF button
 * starts a view intent whose URL is built from the lab and report ids, or shows the service's
 * message when the report is unknown. The text button opens a screen listing the rows parsed from
 * the report's JSON text.
 */
package com.app.sufalamld.activityreportlisty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.sufalamld.AppTestBase;
import com.app.sufalamld.R;
import com.app.sufalamld.modal.ClsReport;

import org.junit.Test;

import java.util.ArrayList;

public class ReportListTest extends AppTestBase {

	/**
	 * Logs in first, then passes a one-item list as the reportList extra. The JSON text holds
	 * exactly one result row.
	 */
	private ActivityReportList reportList(String labId, String reportId) {
		loggedIn();
		ClsReport report = new ClsReport();
		report.setLabId(labId);
		report.setReportId(reportId);
		report.setPatientName("Asha Patel");
		report.setTextMessage("[{\"test_name\":\"Hemoglobin\",\"result_value\":\"13.5\",\"unit\":\"g/dL\","
				+ "\"reference_range\":\"12.0-15.5\"}]");
		ArrayList<ClsReport> reports = new ArrayList<ClsReport>();
		reports.add(report);
		return start(ActivityReportList.class, new Intent().putExtra("reportList", reports));
	}

	@Test
	public void reportButtonOpensTheServedPdfInABrowser() {
		ActivityReportList list = reportList("LAB-1001", "R1001");
		clickInRow(list, R.id.listReport, 0, R.id.imgReport);
		Intent browser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// LAB-1001 and R1001 become the last two path parts of the URL.
		assertEquals("http://medlab.example/reports/LAB-1001/R1001.pdf", browser.getDataString());
	}

	@Test
	public void unknownReportShowsTheServiceMessage() {
		ActivityReportList list = reportList("LAB-1001", "R9999");
		clickInRow(list, R.id.listReport, 0, R.id.imgReport);
		assertEquals("No such report.", alert());
	}

	@Test
	public void textButtonListsTheResultRows() {
		ActivityReportList list = reportList("LAB-1001", "R1001");
		clickInRow(list, R.id.listReport, 0, R.id.imgReportText);
		ActivityFullTextReportList text = follow(list, ActivityFullTextReportList.class);
		assertEquals(1, rows(text, R.id.listReport));
		// The four text views of the only row, joined by spaces, match the four JSON fields in
		// order.
		assertEquals("Hemoglobin 13.5 g/dL 12.0-15.5", texts(row(text, R.id.listReport, 0), R.id.txtTestName,
				R.id.txtResultValue, R.id.txtUnit, R.id.txtReferenceRange));
	}
}
