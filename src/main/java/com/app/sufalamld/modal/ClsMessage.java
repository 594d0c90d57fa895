/*
 * One message: its numeric id, which MessageAdapter uses as the row id; its date text, which the
 * adapter splits with Utility.parseVisitDate; and the message text.
 */
package com.app.sufalamld.modal;

public class ClsMessage {

	private long messageId = 0;
	private String messageDate = null;
	private String message = null;

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
