package com.app.sufalamld.serivices;

/**
 * Result of one web service call: the request code it was sent with, whether it succeeded, the
 * answer text and the message to show.
 */
public class ClsResponse {

	private int requestCode = -1;
	private boolean success = false;
	private String dispMessage = null;
	private String resultString = null;
	private int positionOnUpdate = -1;
	private boolean isUpdate = false;

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getDispMessage() {
		return dispMessage;
	}

	public void setDispMessage(String dispMessage) {
		this.dispMessage = dispMessage;
	}

	public String getResultString() {
		return resultString;
	}

	public void setResultString(String resultString) {
		this.resultString = resultString;
	}

	public void setPositionOnUpdate(int positionOnUpdate) {
		this.positionOnUpdate = positionOnUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
}
