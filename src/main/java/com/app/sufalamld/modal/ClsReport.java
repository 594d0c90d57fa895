/*
 * One report's lab id, report id, patient name, date, status and text message, each held as a
 * string and null until set.
 */
package com.app.sufalamld.modal;

import java.io.Serializable;

/**
 * Serializable, since a list of reports travels to the report list screen as an extra.
 */
public class ClsReport implements Serializable {

	/**
	 * A fixed serialVersionUID lets a serialized report read back into this class while its fields
	 * stay compatible; changing it makes earlier serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String labId = null;
	private String reportId = null;
	private String patientName = null;
	private String date = null;
	private String status = null;
	private String textMessage = null;

	public String getLabId() {
		return labId;
	}

	public void setLabId(String labId) {
		this.labId = labId;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTextMessage() {
		return textMessage;
	}

	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}
}
