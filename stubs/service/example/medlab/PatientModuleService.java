/*
 * Stand-in for the laboratory's PatientModule SOAP web service (PatientModule.asmx), which cannot
 * be had here: a small working replacement on the JDK's HTTP server. It answers each method the way
 * the app reads it, from the request's parameters, the users, codes, members, visits, locations and
 * read marks it keeps while it runs, and the cities, areas, laboratories, reports and messages of
 * patientmodule.json beside it. It prints one line for each text message it would send, and serves
 * the PDF reports whose addresses getPDFReport answers.
 *
 * The app calls http://medlab.example/...; it reaches this service through the JVM's proxy
 * settings: http.proxyHost=127.0.0.1, http.proxyPort=the port (setting medlab.port, default 8765).
 */
package example.medlab;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

public class PatientModuleService {

	public static final String NAMESPACE = "http://medlab.example/";
	public static final String REPORTS = "/reports/";
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String YES = "Y";
	private static final String NO = "N";
	private static final String SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, List<JSONObject>> members = new HashMap<String, List<JSONObject>>();
	private final Map<String, List<JSONObject>> visits = new HashMap<String, List<JSONObject>>();
	private final Map<String, String> locations = new HashMap<String, String>();
	private final Map<String, String> readMarks = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private int lastId = 1000;

	public static void main(String[] args) throws IOException {
		PatientModuleService service = start(Integer.getInteger("medlab.port", 8765));
		System.out.println("PatientModule stand-in listening on 127.0.0.1:" + service.port()
				+ " (use it as the HTTP proxy for http://medlab.example/)");
	}

	public static PatientModuleService start(int port) throws IOException {
		return new PatientModuleService(port);
	}

	private PatientModuleService(int port) throws IOException {
		InputStream in = PatientModuleService.class.getResourceAsStream("patientmodule.json");
		try {
			data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			JSONArray seeded = data.getJSONArray("users");
			for (int i = 0; i < seeded.length(); i++) {
				JSONObject user = seeded.getJSONObject(i);
				users.put(user.getString("user_id"), user);
			}
		} catch (JSONException e) {
			throw new IOException("patientmodule.json: " + e.getMessage());
		} finally {
			in.close();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last message id the user marked as read. */
	public String readMark(String userId) {
		return readMarks.get(userId);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type = "text/xml; charset=utf-8";
		byte[] body;
		if ("POST".equals(exchange.getRequestMethod()) && path.endsWith(".asmx")) {
			String method = "?";
			String result = null;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Node call = factory.newDocumentBuilder().parse(exchange.getRequestBody())
						.getElementsByTagNameNS(SOAP, "Body").item(0).getFirstChild();
				while (!(call instanceof Element)) {
					call = call.getNextSibling();
				}
				Map<String, String> params = new HashMap<String, String>();
				for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						params.put(n.getLocalName(), n.getTextContent());
					}
				}
				method = call.getLocalName();
				// Like an .asmx service, the SOAPAction header names the method that answers.
				String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction"));
				result = action.replace("\"", "").equals(NAMESPACE + method) ? answer(method, params) : null;
			} catch (Exception e) {
				method = method + " (" + e + ")";
			}
			if (result == null) {
				status = 500;
				body = fault("Unknown or unreadable call: " + method);
			} else {
				body = envelope(method, result);
			}
		} else if (path.startsWith(REPORTS) && path.endsWith(".pdf")) {
			String[] ids = path.substring(REPORTS.length(), path.length() - 4).split("/");
			JSONObject report = ids.length == 2 ? findReport(ids[0], ids[1]) : null;
			type = "application/pdf";
			body = report == null ? null : pdf(report);
			if (body == null) {
				status = 404;
				type = "text/plain";
				body = "No such report".getBytes(StandardCharsets.UTF_8);
			}
		} else {
			status = 404;
			type = "text/plain";
			body = "Not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The answer text of one call, or null for a method this service does not have. */
	String answer(String method, Map<String, String> p) throws JSONException {
		String userId = value(p, "strUserID");
		JSONObject user = users.get(userId);
		switch (method) {
		case "generateVerificationCode": {
			String mobile = value(p, "strMobileNo");
			if (mobile.isEmpty()) {
				return NO;
			}
			String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			sms(mobile, "Your verification code is " + code);
			return YES;
		}
		case "checkVerificationCode": {
			String code = codes.get(value(p, "strMobileNo"));
			return code != null && code.equals(value(p, "strVerificationCode")) ? YES : NO;
		}
		case "getLaboratoryListforLogin":
			return pick(data.getJSONArray("laboratories"), null, "laboratory_code", "laboratory_name");
		case "verifyUser":
			return user != null && user.getString("password").equals(value(p, "strPassword"))
					? user.getString("USER_TYPE") : NO;
		case "getUserInfo":
			return user == null ? NO : new JSONArray().put(user).toString();
		case "forgotPassword":
			for (JSONObject u : users.values()) {
				if (!value(p, "strMobileNo").isEmpty() && u.getString("mobile_no").equals(value(p, "strMobileNo"))) {
					sms(u.getString("mobile_no"), "The password of user " + u.getString("user_id") + " is "
							+ u.getString("password"));
					return YES;
				}
			}
			return NO;
		case "getCityList":
			return data.getJSONArray("cities").toString();
		case "getAreaList":
			return orNo(pick(data.getJSONArray("areas"), new String[] { "CITY_CODE", value(p, "strCityCode") },
					"AREA_CODE", "AREA_NAME"));
		case "getLaboratoryListForCity":
			return orNo(pick(data.getJSONArray("laboratories"), new String[] { "CITY_CODE",
					value(p, "strCityCode"), "AREA_CODE", value(p, "strAreaCode") }, "laboratory_code",
					"laboratory_name"));
		case "isUserIDAvailable":
			return user == null ? YES : NO;
		case "createUser":
			return createUser(p, user);
		case "getMemberList":
			return new JSONArray(list(members, userId)).toString();
		case "createMember":
			return createMember(p, user);
		case "RemoveMember":
			return list(members, userId).remove(find(list(members, userId), "MEMBERID", value(p, "strMemberID")))
					? YES : NO;
		case "getVisitList":
			return new JSONArray(list(visits, userId)).toString();
		case "CreateVisit":
			return createVisit(p, user);
		case "CancelVisit":
			return list(visits, userId).remove(find(list(visits, userId), "SENDER_CODE", value(p, "strVisitNo")))
					? YES : NO;
		case "updateGPSLocation":
			try {
				if (user != null) {
					locations.put(userId, Double.parseDouble(value(p, "strLatitude")) + ","
							+ Double.parseDouble(value(p, "strLongitude")));
					return YES;
				}
			} catch (NumberFormatException e) {
				// not a position
			}
			return NO;
		case "getReportList":
			return reportList(p);
		case "getPDFReport":
			return findReport(value(p, "strLabID"), value(p, "strReportID")) == null ? "No such report."
					: "http://medlab.example" + REPORTS + value(p, "strLabID") + "/" + value(p, "strReportID") + ".pdf";
		case "getMessageList": {
			JSONArray all = data.getJSONArray("messages");
			JSONArray newer = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getLong("MESSAGE_ID") > number(value(p, "strLastMsgID"))) {
					newer.put(all.getJSONObject(i));
				}
			}
			return orNo(newer.toString());
		}
		case "UpdateMessageID":
			readMarks.put(userId, value(p, "strLastMsgID"));
			return YES;
		default:
			return null;
		}
	}

	private String createUser(Map<String, String> p, JSONObject user) throws JSONException {
		String userId = value(p, "strUserID");
		if ("N".equals(value(p, "strEntryType"))) {
			if (user != null || userId.isEmpty()) {
				return NO;
			}
			user = new JSONObject().put("user_id", userId).put("USER_TYPE", "D")
					.put("mobile_no", value(p, "strMobileNo"));
			users.put(userId, user);
		} else if (!"E".equals(value(p, "strEntryType")) || user == null) {
			return NO;
		}
		user.put("user_name", value(p, "strUserName")).put("password", value(p, "strPassword"))
				.put("email_id", value(p, "strEmailID")).put("address", value(p, "strAddress"))
				.put("city_code", value(p, "strCity")).put("area_code", value(p, "strArea"))
				.put("preferred_lab_code", value(p, "strLaboratory"));
		return YES;
	}

	private String createMember(Map<String, String> p, JSONObject user) throws JSONException {
		List<JSONObject> list = list(members, value(p, "strUserID"));
		JSONObject member = value(p, "strMemberID").isEmpty() ? new JSONObject()
				: find(list, "MEMBERID", value(p, "strMemberID"));
		if (user == null || member == null || value(p, "strMemberName").isEmpty()) {
			return "0";
		}
		if (!member.has("MEMBERID")) {
			member.put("MEMBERID", String.valueOf(++lastId));
			list.add(member);
		}
		member.put("MEMBER_NAME", value(p, "strMemberName")).put("BIRTH_DATE", value(p, "strDateOfBirth"))
				.put("AGE", value(p, "strAge")).put("GENDER", value(p, "strGender"));
		return member.getString("MEMBERID");
	}

	private String createVisit(Map<String, String> p, JSONObject user) throws JSONException {
		Date when;
		try {
			when = parse("d/M/yyyy HH:mm", value(p, "strVisitDateTime"));
		} catch (ParseException e) {
			return "Please choose a valid visit date and time.";
		}
		if (user == null) {
			return "Unknown user.";
		}
		List<JSONObject> list = list(visits, user.getString("user_id"));
		JSONObject visit = value(p, "strVisitID").isEmpty() ? new JSONObject()
				: find(list, "SENDER_CODE", value(p, "strVisitID"));
		if (visit == null) {
			return "No such visit.";
		}
		if (!visit.has("SENDER_CODE")) {
			String number = String.valueOf(++lastId);
			visit.put("SENDER_CODE", number).put("REQUEST_ID", number).put("SENDER_TYPE", user.getString("USER_TYPE"))
					.put("MOBILE", value(p, "strMobileNo")).put("USER_DATE", format(new Date()))
					.put("REQUEST_STATUS", "Pending").put("REQUEST_ACCEPTED_BY", "").put("REQUEST_ASSIGNED_TO", "")
					.put("REQUEST_ACCEPTED_ON", "").put("ADDRESS", user.optString("address"));
			list.add(0, visit);
		}
		visit.put("VISIT_DATE", format(when)).put("REQUEST_TEXT", value(p, "strRoundPhleboFlag"))
				.put("REQUEST_REMARKS", value(p, "strRemarks")).put("LABORATORY", value(p, "strLaboratory"));
		return visit.getString("SENDER_CODE");
	}

	private String reportList(Map<String, String> p) throws JSONException {
		long from;
		long to;
		try {
			from = parse("d/M/yyyy", value(p, "strFromDate")).getTime();
			to = parse("d/M/yyyy", value(p, "strToDate")).getTime() + 24L * 3600 * 1000;
		} catch (ParseException e) {
			return NO;
		}
		String name = value(p, "strPatientName").toLowerCase(Locale.US);
		JSONArray all = data.getJSONArray("reports");
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			long registered;
			try {
				registered = parse(SERVER_DATE_TIME, r.getString("registration_date")).getTime();
			} catch (ParseException e) {
				continue;
			}
			if (r.getString("laboratory_code").equals(value(p, "strLaboratory")) && registered >= from
					&& registered < to && r.getString("patient_name").toLowerCase(Locale.US).contains(name)) {
				found.put(new JSONObject().put("lab_id", r.get("lab_id")).put("reportid", r.get("reportid"))
						.put("patient_name", r.get("patient_name")).put("registration_date", r.get("registration_date"))
						.put("status", r.get("status")).put("TextMessage", r.getJSONArray("tests").toString()));
			}
		}
		return orNo(found.toString());
	}

	private JSONObject findReport(String labId, String reportId) {
		JSONArray all = data.optJSONArray("reports");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.optJSONObject(i);
			if (r.optString("lab_id").equals(labId) && r.optString("reportid").equals(reportId)) {
				return r;
			}
		}
		return null;
	}

	/** Each element of the array that matches the key-value pairs of where, with only the given keys. */
	private static String pick(JSONArray array, String[] where, String... keys) throws JSONException {
		JSONArray picked = new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			boolean matches = true;
			for (int w = 0; where != null && w < where.length; w += 2) {
				matches &= o.optString(where[w]).equals(where[w + 1]);
			}
			if (matches) {
				JSONObject item = new JSONObject();
				for (String key : keys) {
					item.put(key, o.get(key));
				}
				picked.put(item);
			}
		}
		return picked.toString();
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static List<JSONObject> list(Map<String, List<JSONObject>> byUser, String userId) {
		if (!byUser.containsKey(userId)) {
			byUser.put(userId, new ArrayList<JSONObject>());
		}
		return byUser.get(userId);
	}

	private static String orNo(String jsonArray) {
		return "[]".equals(jsonArray) ? NO : jsonArray;
	}

	private static String value(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key).trim() : "";
	}

	private static long number(String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Date parse(String pattern, String text) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setLenient(false);
		return format.parse(text);
	}

	private static String format(Date date) {
		return new SimpleDateFormat(SERVER_DATE_TIME, Locale.US).format(date);
	}

	/** The SMS gateway's stand-in: one printed line for each text message. */
	private static void sms(String mobile, String text) {
		System.out.println("SMS to " + mobile + ": " + text);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] envelope(String method, String result) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\">"
				+ "<soap:Body><" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>" + escape(result)
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] fault(String message) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\">"
				+ "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(message)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	/** A one-page PDF listing the report and its results. */
	private static byte[] pdf(JSONObject report) {
		StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL");
		List<String> lines = new ArrayList<String>();
		lines.add("Report " + report.optString("reportid") + "  Lab ID " + report.optString("lab_id"));
		lines.add("Patient: " + report.optString("patient_name"));
		lines.add("Registered: " + report.optString("registration_date") + "  Status: " + report.optString("status"));
		JSONArray tests = report.optJSONArray("tests");
		for (int i = 0; i < tests.length(); i++) {
			JSONObject t = tests.optJSONObject(i);
			lines.add(t.optString("test_name") + ": " + t.optString("result_value") + " " + t.optString("unit")
					+ "  (" + t.optString("reference_range") + ")");
		}
		for (String line : lines) {
			text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
		}
		text.append(" ET");
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
