/*
 * Mutable holder for one visit request, with every detail kept as a string that starts as null and
 * is read and written only through its getters and setters. ResponseParser.parseVisitList creates
 * one instance per JSON element and fills all fields except smsReceivedOn, taking visitDate and
 * visitTime from a single combined value that Utility.parseVisitDate splits.
 */
package com.app.sufalamld.modal;

public class ClsVisit {

	/**
	 * A field stays null until its setter runs, but values set from ResponseParser come from
	 * optString, which gives an empty string rather than null for a missing key.
	 */
	private String senderCode=null;
	private String senderType=null;
	private String mobile=null;
	private String requestText=null;
	private String userDate=null;
	private String requestStatus=null;
	private String requestAcceptedBy=null;
	private String requestAssignedTo=null;
	private String requestRemark=null;
	/**
	 * Holds the acceptance time exactly as the server sent it; no date parsing happens on this
	 * value.
	 */
	private String requestAcceptedOn=null;
	/**
	 * parseVisitList never sets this field, so visits it builds still return null here.
	 */
	private String smsReceivedOn=null;
	private String senderAddress=null;
	private String requestId=null;
	/**
	 * Filled from element 0 of the array Utility.parseVisitDate returns for VISIT_DATE, not from a
	 * separate server key.
	 */
	private String visitDate=null;
	/**
	 * Filled from element 1 of that same split array, so it always comes from the same source
	 * string as visitDate.
	 */
	private String visitTime=null;

	public String getSenderCode() {
		return senderCode;
	}

	public void setSenderCode(String senderCode) {
		this.senderCode = senderCode;
	}

	public String getSenderType() {
		return senderType;
	}

	public void setSenderType(String senderType) {
		this.senderType = senderType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRequestText() {
		return requestText;
	}

	public void setRequestText(String requestText) {
		this.requestText = requestText;
	}

	public String getUserDate() {
		return userDate;
	}

	public void setUserDate(String userDate) {
		this.userDate = userDate;
	}

	public String getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(String requestStatus) {
		this.requestStatus = requestStatus;
	}

	public String getRequestAcceptedBy() {
		return requestAcceptedBy;
	}

	public void setRequestAcceptedBy(String requestAcceptedBy) {
		this.requestAcceptedBy = requestAcceptedBy;
	}

	public String getRequestAssignedTo() {
		return requestAssignedTo;
	}

	public void setRequestAssignedTo(String requestAssignedTo) {
		this.requestAssignedTo = requestAssignedTo;
	}

	public String getRequestRemark() {
		return requestRemark;
	}

	public void setRequestRemark(String requestRemark) {
		this.requestRemark = requestRemark;
	}

	public String getRequestAcceptedOn() {
		return requestAcceptedOn;
	}

	public void setRequestAcceptedOn(String requestAcceptedOn) {
		this.requestAcceptedOn = requestAcceptedOn;
	}

	public String getSmsReceivedOn() {
		return smsReceivedOn;
	}

	public void setSmsReceivedOn(String smsReceivedOn) {
		this.smsReceivedOn = smsReceivedOn;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

}
