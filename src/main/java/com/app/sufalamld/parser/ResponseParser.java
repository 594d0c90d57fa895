/*
 * Turns server responses that are JSON array text into lists of model objects, or, in parseUser,
 * into stored user preferences. Each method builds a JSONArray from the whole response and walks
 * its elements in order. It copies fixed keys into a new model per element and appends it, so list
 * order matches array order. Missing keys become empty strings (or 0 for the message id) instead
 * of errors. Text that is not a JSON array, or an element that is not an object, throws
 * JSONException to the caller, and no partial list is returned. Report and visit dates pass
 * through Utility helpers before storage.
 */
package com.app.sufalamld.parser;

import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.modal.ClsCodeName;
import com.app.sufalamld.modal.ClsMember;
import com.app.sufalamld.modal.ClsMessage;
import com.app.sufalamld.modal.ClsReport;
import com.app.sufalamld.modal.ClsTextMessage;
import com.app.sufalamld.modal.ClsVisit;
import com.app.sufalamld.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser implements KeyInterface {

	/**
	 * Keys are matched case-sensitively, so the mix of upper-case MESSAGE_ID/MESSAGE_TEXT and
	 * lower-case message_date must match the server exactly.
	 */
	public static ArrayList<ClsMessage> parseMessage(String response) throws JSONException {

		ArrayList<ClsMessage> clsMessageList = new ArrayList<ClsMessage>();
		// An input of "[]" yields an empty list. Non-array text throws here, before any element is
		// read.
		JSONArray jsonArray = new JSONArray(response);

		for (int i = 0; i < jsonArray.length(); i++) {

			// Throws if this element is not an object, which abandons every element already
			// parsed.
			JSONObject jsonObject = jsonArray.getJSONObject(i);

			ClsMessage clsMessage = new ClsMessage();
			
			// optLong gives 0 when the id is absent or cannot be read as a number.
			clsMessage.setMessageId(jsonObject.optLong("MESSAGE_ID"));
			clsMessage.setMessageDate(jsonObject.optString("message_date"));
			clsMessage.setMessage(jsonObject.optString("MESSAGE_TEXT"));

			clsMessageList.add(clsMessage);
		}
		return clsMessageList;
	}
	
	/**
	 * Produces one row per test result, with the name, value, unit and reference range all kept as
	 * strings.
	 */
	public static ArrayList<ClsTextMessage> parseTextMessage(String response) throws JSONException {

		ArrayList<ClsTextMessage> clsTextMessageList = new ArrayList<ClsTextMessage>();
		JSONArray jsonArray = new JSONArray(response);

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			ClsTextMessage clsTextMessage = new ClsTextMessage();
			
			clsTextMessage.setTestName(jsonObject.optString("test_name"));
			clsTextMessage.setResultValue(jsonObject.optString("result_value"));
			clsTextMessage.setUnit(jsonObject.optString("unit"));
			clsTextMessage.setReferenceRange(jsonObject.optString("reference_range"));

			clsTextMessageList.add(clsTextMessage);
		}
		return clsTextMessageList;
	}

	public static ArrayList<ClsReport> parseReports(String response) throws JSONException {

		ArrayList<ClsReport> clsReportsList = new ArrayList<ClsReport>();
		JSONArray jsonArray = new JSONArray(response);

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = jsonArray.getJSONObject(i);

			ClsReport clsReport = new ClsReport();
			clsReport.setLabId(jsonObject.optString("lab_id"));
			clsReport.setReportId(jsonObject.optString("reportid"));
			clsReport.setPatientName(jsonObject.optString("patient_name"));
			// When registration_date is absent, the empty string from optString is what
			// Utility.parseVisitDateForReport receives.
			clsReport.setDate(Utility.parseVisitDateForReport(jsonObject.optString("registration_date")));
			clsReport.setStatus(jsonObject.optString("status"));
			clsReport.setTextMessage(jsonObject.optString("TextMessage"));
			
			clsReportsList.add(clsReport);
		}

		return clsReportsList;
	}

	/**
	 * Builds code/name pairs from CITY_CODE and CITY_NAME. The area and laboratory parsers below
	 * differ only in the keys they read.
	 */
	public static ArrayList<ClsCodeName> parseCityList(String response) throws JSONException {

		ArrayList<ClsCodeName> cityList = new ArrayList<ClsCodeName>();
		
		JSONArray jsonCityListArray = new JSONArray(response);

		for (int i = 0; i < jsonCityListArray.length(); i++) {

			JSONObject jsonObject = jsonCityListArray.getJSONObject(i);

			ClsCodeName clsCodeName = new ClsCodeName();
			clsCodeName.setCode(jsonObject.optString("CITY_CODE"));
			clsCodeName.setName(jsonObject.optString("CITY_NAME"));

			cityList.add(clsCodeName);
		}

		return cityList;
	}
	
	public static ArrayList<ClsCodeName> parseAreaList(String response) throws JSONException {

		ArrayList<ClsCodeName> areaList = new ArrayList<ClsCodeName>();
		
		JSONArray jsonAreaListArray = new JSONArray(response);

		for (int i = 0; i < jsonAreaListArray.length(); i++) {

			JSONObject jsonObject = jsonAreaListArray.getJSONObject(i);

			ClsCodeName clsCodeName = new ClsCodeName();
			clsCodeName.setCode(jsonObject.optString("AREA_CODE"));
			clsCodeName.setName(jsonObject.optString("AREA_NAME"));

			areaList.add(clsCodeName);
		}

		return areaList;
	}
	
	public static ArrayList<ClsCodeName> parseLaboratoryList(String response) throws JSONException {

		ArrayList<ClsCodeName> laboratoryList = new ArrayList<ClsCodeName>();
		
		JSONArray jsonLaboratoryListArray = new JSONArray(response);

		for (int i = 0; i < jsonLaboratoryListArray.length(); i++) {

			JSONObject jsonObject = jsonLaboratoryListArray.getJSONObject(i);

			ClsCodeName clsCodeName = new ClsCodeName();
			// Unlike the city and area keys, the laboratory keys are lower case.
			clsCodeName.setCode(jsonObject.optString("laboratory_code"));
			clsCodeName.setName(jsonObject.optString("laboratory_name"));

			laboratoryList.add(clsCodeName);
		}

		return laboratoryList;
	}
	
	public static ArrayList<ClsMember> parseMemberList(String response) throws JSONException {

		ArrayList<ClsMember> memberList = new ArrayList<ClsMember>();
		
		JSONArray jsonMemberListArray = new JSONArray(response);

		for (int i = 0; i < jsonMemberListArray.length(); i++) {

			JSONObject jsonObject = jsonMemberListArray.getJSONObject(i);

			ClsMember clsMember = new ClsMember();
			clsMember.setMemberId(jsonObject.optString("MEMBERID"));
			clsMember.setMemberName(jsonObject.optString("MEMBER_NAME"));
			// BIRTH_DATE is stored unparsed, and AGE is kept as a string, not a number.
			clsMember.setDateOfBrith(jsonObject.optString("BIRTH_DATE"));
			clsMember.setAge(jsonObject.optString("AGE"));
			clsMember.setGender(jsonObject.optString("GENDER"));
			
			memberList.add(clsMember);
		}

		return memberList;
	}
	
	/**
	 * Builds one ClsVisit per element, copying upper-case keys and splitting VISIT_DATE into
	 * separate date and time values.
	 */
	public static ArrayList<ClsVisit> parseVisitList(String response) throws JSONException {

		ArrayList<ClsVisit> visitList = new ArrayList<ClsVisit>();
		
		JSONArray jsonVisitListArray = new JSONArray(response);

		for (int i = 0; i < jsonVisitListArray.length(); i++) {

			JSONObject jsonObject = jsonVisitListArray.getJSONObject(i);		
			ClsVisit clsVisit = new ClsVisit();
			
			clsVisit.setSenderCode(jsonObject.optString("SENDER_CODE"));
			clsVisit.setSenderType(jsonObject.optString("SENDER_TYPE"));
			clsVisit.setMobile(jsonObject.optString("MOBILE"));
			clsVisit.setRequestText(jsonObject.optString("REQUEST_TEXT"));
			clsVisit.setUserDate(jsonObject.optString("USER_DATE"));
			clsVisit.setRequestStatus(jsonObject.optString("REQUEST_STATUS"));
			clsVisit.setRequestAcceptedBy(jsonObject.optString("REQUEST_ACCEPTED_BY"));
			clsVisit.setRequestAssignedTo(jsonObject.optString("REQUEST_ASSIGNED_TO"));
			clsVisit.setRequestRemark(jsonObject.optString("REQUEST_REMARKS"));
			clsVisit.setRequestAcceptedOn(jsonObject.optString("REQUEST_ACCEPTED_ON"));
			
			// Indices 0 and 1 are read directly, so Utility.parseVisitDate must return at least
			// two elements for every input, including the empty string given for a missing
			// VISIT_DATE. Otherwise this throws ArrayIndexOutOfBoundsException, not JSONException.
			String[] timeArray = Utility.parseVisitDate(jsonObject.optString("VISIT_DATE"));
			clsVisit.setVisitDate(timeArray[0]);
			clsVisit.setVisitTime(timeArray[1]);
			
			clsVisit.setSenderAddress(jsonObject.optString("ADDRESS"));
			clsVisit.setRequestId(jsonObject.optString("REQUEST_ID"));
			
			visitList.add(clsVisit);
		}
		return visitList;
	}
	
	/**
	 * Reads the same MEMBERID and MEMBER_NAME keys as parseMemberList, but keeps only the id and
	 * name as a code/name pair.
	 */
	public static ArrayList<ClsCodeName> parseMemberListForBookVisit(String response) throws JSONException {

		ArrayList<ClsCodeName> memberList = new ArrayList<ClsCodeName>();
		
		JSONArray jsonMemberListArray = new JSONArray(response);

		for (int i = 0; i < jsonMemberListArray.length(); i++) {

			JSONObject jsonObject = jsonMemberListArray.getJSONObject(i);
			ClsCodeName clsCodeName = new ClsCodeName();
			clsCodeName.setCode(jsonObject.optString("MEMBERID"));
			clsCodeName.setName(jsonObject.optString("MEMBER_NAME"));	
			memberList.add(clsCodeName);
		}
		return memberList;
	}

	/**
	 * Returns nothing. It writes each element's fields into SufalamApp.preferenceData, so with
	 * several elements the last one's values remain. An empty array writes nothing and leaves
	 * earlier stored values in place.
	 */
	public static void parseUser(String response) throws JSONException {

		JSONArray jsonMemberListArray = new JSONArray(response);

		for (int i = 0; i < jsonMemberListArray.length(); i++) {

			JSONObject jsonObject = jsonMemberListArray.getJSONObject(i);
			
			// A missing key stores an empty string, which overwrites whatever value was stored
			// under that preference before.
			SufalamApp.preferenceData.setValue("user_id",jsonObject.optString("user_id"));
			SufalamApp.preferenceData.setValue("user_name",jsonObject.optString("user_name"));
			SufalamApp.preferenceData.setValue("password",jsonObject.optString("password"));	
			SufalamApp.preferenceData.setValue("email_id",jsonObject.optString("email_id"));
			SufalamApp.preferenceData.setValue("address",jsonObject.optString("address"));	
			// Server keys are renamed on storage: city_code goes to "city", area_code to "area",
			// and preferred_lab_code to "laboratory". Any code reading these preferences must use
			// the stored names.
			SufalamApp.preferenceData.setValue("city",jsonObject.optString("city_code"));
			SufalamApp.preferenceData.setValue("area",jsonObject.optString("area_code"));
			SufalamApp.preferenceData.setValue("laboratory",jsonObject.optString("preferred_lab_code"));
		}
	}
}
