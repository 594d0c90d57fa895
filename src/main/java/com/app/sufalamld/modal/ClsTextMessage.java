/*
 * One line of a test result: the test's name, the measured value, its unit and the reference
 * range, each kept as text and null until set.
 */
package com.app.sufalamld.modal;

public class ClsTextMessage {

	private String testName = null;
	private String resultValue = null;
	private String unit = null;
	/**
	 * Stored as written, not parsed into bounds.
	 */
	private String referenceRange = null;

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public String getResultValue() {
		return resultValue;
	}

	public void setResultValue(String resultValue) {
		this.resultValue = resultValue;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getReferenceRange() {
		return referenceRange;
	}

	public void setReferenceRange(String referenceRange) {
		this.referenceRange = referenceRange;
	}
}
