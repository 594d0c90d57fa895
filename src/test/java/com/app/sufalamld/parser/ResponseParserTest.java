/*
 * Calls service methods through BaseAsyncTaskCall.getSoapResponse and feeds the results to
 * ResponseParser. It checks a created visit, a report list, report text rows, an invalid date, an
 * answer that is not a list, and a fault. call turns a success into its result string and a
 * failure into "failed: " plus the display message, so the assertions compare plain strings.
 */
package com.app.sufalamld.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.app.sufalamld.AppTestBase;
import com.app.sufalamld.modal.ClsReport;
import com.app.sufalamld.modal.ClsTextMessage;
import com.app.sufalamld.modal.ClsVisit;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;

import org.json.JSONException;
import org.junit.Test;

import java.util.HashMap;

public class ResponseParserTest extends AppTestBase {

	/**
	 * Params are read as name and value pairs. An odd count throws on the last name when reading
	 * the missing value.
	 */
	private static String call(String method, String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		ClsResponse response = BaseAsyncTaskCall.getSoapResponse(null, method, "1", map);
		return response.isSuccess() ? response.getResultString() : "failed: " + response.getDispMessage();
	}

	@Test
	public void visitListFromTheService() throws JSONException {
		String number = call("CreateVisit", "strUserID", "doctor1", "strVisitID", "", "strVisitDateTime",
				"7/1/2027 08:15", "strRoundPhleboFlag", "P", "strRemarks", "Gate 2", "strMobileNo", "9876500001");
		ClsVisit visit = ResponseParser.parseVisitList(call("getVisitList", "strUserID", "doctor1")).get(0);
		assertEquals(number, visit.getSenderCode());
		// 7/1/2027 comes back padded as 07/01/2027.
		assertEquals("07/01/2027 08:15 P Gate 2", visit.getVisitDate() + " " + visit.getVisitTime() + " "
				+ visit.getRequestText() + " " + visit.getRequestRemark());
		assertEquals("D 9876500001 12 Ring Road " + number, visit.getSenderType() + " " + visit.getMobile() + " "
				+ visit.getSenderAddress() + " " + visit.getRequestId());
		// The date 31/2/2027 is refused as a successful response whose result is the message
		// itself, since no "failed: " prefix is expected.
		assertEquals("Please choose a valid visit date and time.", call("CreateVisit", "strUserID", "doctor1",
				"strVisitDateTime", "31/2/2027 08:15"));
	}

	@Test
	public void reportsAndTheirTextFromTheService() throws JSONException {
		ClsReport report = ResponseParser.parseReports(call("getReportList", "strLaboratory", "L1", "strFromDate",
				"5/12/2026", "strToDate", "5/12/2026", "strPatientName", "")).get(0);
		assertEquals("LAB-1002 R1002 Ravi Shah 05/12/2026 Final", report.getLabId() + " " + report.getReportId()
				+ " " + report.getPatientName() + " " + report.getDate() + " " + report.getStatus());
		ClsTextMessage row = ResponseParser.parseTextMessage(report.getTextMessage()).get(0);
		assertEquals("TSH 2.1 mIU/L 0.4-4.0", row.getTestName() + " " + row.getResultValue() + " " + row.getUnit()
				+ " " + row.getReferenceRange());
	}

	@Test
	public void noAnswerAndFaultsAreNotLists() {
		// Laboratory L9 has no reports in that range, and the answer is not a JSON array, so
		// parseReports throws JSONException.
		try {
			ResponseParser.parseReports(call("getReportList", "strLaboratory", "L9", "strFromDate", "1/1/2026",
					"strToDate", "1/1/2026"));
			fail("N is not a list");
		} catch (JSONException expected) {
			// callers alert on it
		}
		// An unknown method name gives a failed response carrying the generic display message, the
		// same text shown when the service is stopped.
		ClsResponse fault = BaseAsyncTaskCall.getSoapResponse(null, "noSuchMethod", "1", null);
		assertFalse(fault.isSuccess());
		assertEquals("Problem in fetching data. Please try again.", fault.getDispMessage());
	}
}
