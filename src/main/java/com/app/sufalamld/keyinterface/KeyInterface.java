/*
 * Shared constants for talking to the SOAP web service. They hold the namespace and endpoint, key
 * names for request parameters and stored or parsed fields, service method names, request codes
 * that tell responses apart, and user-facing error texts. Only constants are declared, so any
 * class can read them through the interface name or by implementing it.
 */
package com.app.sufalamld.keyinterface;

public interface KeyInterface {
	String NAMESPACE = "http://service.example/";
	String LOCAL_DATE_FORMAT = "dd/MM/yyyy";
	/**
	 * YES and NO are typed as Object rather than String, so they can be passed where any value is
	 * accepted but must be cast before string-only use.
	 */
	Object YES = "Y";
	Object NO = "N";
	String MAIN_URL = "http://service.example/module/PatientModule.asmx";

	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	Object LABORATORY_APP = "L";
	Object DOCTOR_APP_LOGIN = "D";
	String DOCTOR_APP = "LD";

	/**
	 * The PARAM_ keys are mostly upper case and the STR_ keys mostly lower case, so a key only
	 * matches where the same spelling is used on both sides.
	 */
	String PARAM_USER_ID = "USER_ID";
	String PARAM_PASSWORD = "PASSWORD";
	String PARAM_USER_NAME = "USER_NAME";
	String PARAM_EMAIL_ID = "EMAIL_ID";
	String PARAM_BIRTH_DATE = "BIRTH_DATE";
	String PARAM_AGE = "AGE";
	String PARAM_GENEDER = "GENDER";
	String PARAM_ADDREDD = "ADDRESS";
	String PARAM_CITY_CODE = "strCityCode";
	String PARAM_AREA_CODE = "strAreaCode";
	String PARAM_MEMBER_ID = "MEMBERID";
	String PARAM_MEMBER_NAME = "MEMBER_NAME";
	/**
	 * PARAM_LABORATORY_CODE and STR_LABORATORY_CODE hold the same text, so either one reads or
	 * writes the same entry.
	 */
	String PARAM_LABORATORY_CODE = "strLaboratoryCode";
	String PARAM_MOBILE_NO = "MOBILE_NO";
	String STR_USER_ID = "user_id";
	String STR_EMAIL_ID = "email_id";
	String STR_MOBILE_NO = "mobile_no";
	String STR_AREA_CODE = "area_code";
	String STR_CITY_CODE = "city_code";
	String STR_PATIENT_NAME = "patient_name";
	String STR_LABORATORY_CODE = "strLaboratoryCode";
	String STR_LAB_ID = "lab_id";
	String STR_REPORT_ID = "reportid";
	String STR_PASSWORD = "password";
	String STR_USER_NAME = "user_name";
	String STR_ADDRESS = "address";
	String STR_PREFERRED_LAB_CODE = "preferred_lab_code";
	String STR_TEST_NAME = "test_name";
	String STR_TEST_REFERENCE_RANGE = "reference_range";
	String STR_RESULT_VALUE = "result_value";
	String STR_TEST_UNIT = "unit";
	String STR_REGISTRATION_DATE = "registration_date";
	String STR_STATUS = "status";
	String STR_TEXT_MESSAGE = "TextMessage";
	String AREA_NAME = "AREA_NAME";
	String AREA_CODE = "AREA_CODE";
	String CITY_NAME = "CITY_NAME";
	String CITY_CODE = "CITY_CODE";
	String LABORATORY_NAME = "laboratory_name";
	String LABORATORY_CODE = "laboratory_code";
	String DEVICE_TYPE = "strDeviceType";
	String ANDROID = "ANDROID";
	String IMEI_NO = "strIMEINo";
	String MOBILE = "MOBILE";
	String ENTRY_TYPE = "strEntryType";
	String USER_TYPE = "strUserType";
	String PATIENT_NAME = "strPatientName";
	String GENDER = "strGender";
	String AGE = "strAge";
	String DATE_OF_BIRTH = "strDateOfBirth";
	String EMAIL_ID = "strEmailID";
	String MOBILE_NO = "strMobileNo";
	String ADDRESS = "strAddress";
	String AREA = "strArea";
	String CITY = "strCity";
	String LABORATORY = "strLaboratory";
	String VERIFICATION_CODE = "strVerificationCode";
	String REPORT_ID = "strReportID";
	String LONGITUDE = "strLongitude";
	String LATITUDE = "strLatitude";
	String MEMBER_ID = "strMemberID";
	String MEMBER_NAME = "strMemberName";
	/**
	 * NEW_USER holds "N", the same text as NO, so the two cannot be told apart by value alone.
	 */
	String NEW_USER = "N";
	String EDIT_USER = "E";
	String FEMALE = "F";
	String MALE = "M";
	String APP_TYPE = "strAppType";
	String LAB_ID = "strLabID";
	String VISIT_ID = "strVisitNo";
	String VISIT_DATE_TIME = "strVisitDateTime";
	String ROUND_PHLEBOFLAG = "strRoundPhleboFlag";
	String REMARK = "strRemarks";
	String FROM_DATE = "strFromDate";
	String TO_DATE = "strToDate";
	String RECORD_TYPE = "StrRecordType";
	String LAST_MESSAGE_ID = "strLastMsgID";
	String VISIT_STATUS = "STATUS";
	String REQUEST_STATUS = "REQUEST_STATUS";
	String IS_USR_CREATED = "isUserCreated";
	/**
	 * These share their text with CITY_CODE and AREA_CODE above, and PARAM_LABORATORY_NAME matches
	 * LABORATORY_NAME, so entries under either name land on the same key.
	 */
	String PARAM_USER_CITY_CODE = "CITY_CODE";
	String PARAM_USER_AREA_CODE = "AREA_CODE";
	String PARAM_PREFERED_LAB_CODE = "PREFERRED_LAB_CODE";
	String PARAM_CITY_NAME = "city_name";
	String PARAM_AREA_NAME = "area_name";
	String PARAM_LABORATORY_NAME = "laboratory_name";
	String STR_USER_TYPE = "USER_TYPE";
	String USER_NAME = "strUserName";
	String USER_ID = "strUserID";
	String PASSWORD = "strPassword";
	String REQUEST_TEXT = "REQUEST_TEXT";
	/**
	 * Same text as PARAM_ADDREDD, so both name the same key wherever they are used together.
	 */
	String SENDER_ADDRESS = "ADDRESS";
	String SENDER_CODE = "SENDER_CODE";
	String SENDER_TYPE = "SENDER_TYPE";
	String SENDER_VISIT_DATE = "VISIT_DATE";
	String SMS_RECEIVED_ON = "SMS_RECEIVED_ON";
	String REQUEST_ASSIGNED_TO = "REQUEST_ASSIGNED_TO";
	String REQUEST_ACCEPTED_BY = "REQUEST_ACCEPTED_BY";
	String REQUEST_ACCEPTED_ON = "REQUEST_ACCEPTED_ON";
	String REQUEST_REMARKS = "REQUEST_REMARKS";
	String REQUEST_ID = "REQUEST_ID";
	String MESSAGE_ID = "MESSAGE_ID";
	String USER_DATE = "USER_DATE";
	String MESSAGE_DATE = "message_date";
	String MESSAGE_TEXT = "MESSAGE_TEXT";
	/* Error message */
	String ERROR_RESPONSE = "Response error.";
	/**
	 * Plain-language messages to show when a request fails, one for each kind of failure.
	 */
	String ERROR_PROBLEM_IN_NETWORK = "Problem in network connection.";
	String ERROR_CONN_TIMEOUT_EXCEPTION = "Request timed out.";
	String ERROR_CLIENT_PROTOCOL_EXCEPTION = "Client protocol exception.";
	String ERROR_UNSUPPORTED_ENCODING_EXCEPTION = "Encoding not supported.";
	String ERROR_IO_EXCEPTION = "Problem in fetching data. Please try again.";
	/**
	 * Same wording as ERROR_IO_EXCEPTION, so the user sees one message for both a read failure and
	 * a parsing failure.
	 */
	String ERROR_JSON_EXCEPTION = "Problem in fetching data. Please try again.";
	/* Method Name */
	String METHOD_LOGIN = "verifyUser";

	/**
	 * Each method name below is the operation name sent to the service under NAMESPACE, so it has
	 * to match the server's spelling and case exactly.
	 */
	String METHOD_LOGOUT = "Logout";

	String METHOD_GENERATE_VERIFICATION_CODE = "generateVerificationCode";

	String METHOD_CHECK_VERIFICATION_CODE = "checkVerificationCode";

	String METHOD_GET_CITY_LIST = "getCityList";

	String METHOD_GET_AREA_LIST = "getAreaList";

	String METHOD_GET_LABORATORY_FOR_CITY = "getLaboratoryListForCity";

	String METHOD_GET_CREATE_USER = "createUser";

	String METHOD_GET_IS_USER_ID_AVAILABLE = "isUserIDAvailable";
	String METHOD_GET_CREATE_MEMBER = "createMember";
	String METHOD_GET_GET_MEMBER_LIST = "getMemberList";
	String METHOD_GET_USER_INFO = "getUserInfo";
	String METHOD_REMOVE_MEMBER = "RemoveMember";
	String METHOD_CREATE_VISIT = "CreateVisit";
	String METHOD_GET_VISIT_LIST = "getVisitList";
	String METHOD_CANCEL_VISIT = "CancelVisit";
	String METHOD_UPDATE_GPS_LOCATION = "updateGPSLocation";
	String METHOD_GET_LABORATORY_FOR_LOGIN = "getLaboratoryListforLogin";
	String METHOD_GET_REPORT_LIST = "getReportList";
	String METHOD_GET_MESSAGE_LIST = "getMessageList";
	String METHOD_FORGOT_PASSWORD = "forgotPassword";
	String METHOD_GET_PDF_REPORT = "getPDFReport";
	String METHOD_UPDATE_MESSAGE_ID = "UpdateMessageID";

	/* Request Code */
	int REQUEST_CODE_LOGIN = 1;
	/**
	 * Each request code is distinct, running from 1 to 23 with no gaps, so a shared response
	 * handler can tell which call finished. They are not in numeric order: create user is 8 and
	 * the city list is 5, so any new code should take 24 or higher.
	 */
	int REQUEST_CODE_LOGOUT = 2;
	int REQUEST_CODE_GENERATE_OTP = 3;
	int REQUEST_CODE_VERIFY_OTP = 4;
	int REQUEST_CODE_CREATE_USER = 8;
	int REQUEST_CODE_IS_USER_ID_AVAILABLE = 9;
	int REQUEST_CODE_GET_CITY_LIST = 5;
	int REQUEST_CODE_GET_AREA_LIST = 6;
	int REQUEST_CODE_GET_LABORATORY = 7;
	int REQUEST_CODE_CREATE_MEMBER = 10;
	int REQUEST_CODE_GET_MEMBER_LSIT = 11;
	int REQUEST_CODE_REMOVE_MEMBER = 12;
	int REQUEST_CODE_GET_USER_INFO = 13;
	int REQUEST_CODE_BOOKING_VISIT = 14;
	int REQUEST_CODE_FETCH_VISIT = 15;
	int REQUEST_CODE_UPDATE_GPS_LOCATION = 16;
	int REQUEST_CODE_CANCEL_VISIT = 17;
	int REQUEST_CODE_GET_REPORT_LIST = 18;
	int REQUEST_CODE_GET_MESSAGE_LIST = 19;
	int REQUEST_CODE_FORGOT_PASSWORD = 20;
	int REQUEST_CODE_PDF_REPORT = 21;
	int REQUEST_CODE_GET_LABORATORY_LOGIN = 22;
	int REQUEST_CODE_UPDATE_MESSAGE_ID = 23;

	/* Response Node */
	String STATUS = "strStatus";

	/**
	 * Node names read from service responses rather than sent in requests.
	 */
	String REPORT_LIST = "reportList";

	String VISIT_ID_FOR_BOOK_VISIT = "strVisitID";

}
