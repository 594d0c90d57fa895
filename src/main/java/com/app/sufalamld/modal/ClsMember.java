/*
 * One family member as MemberListAdapter shows it, with birth date, age and gender all kept as
 * plain strings and null until set.
 */
package com.app.sufalamld.modal;

public class ClsMember {

	private String memberId = null;
	private String memberName = null;
	private String dateOfBrith = null;
	/**
	 * A string, so the adapter prints it as given, e.g. "16" in "(16, M)".
	 */
	private String age = null;
	private String gender = null;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getDateOfBrith() {
		return dateOfBrith;
	}

	public void setDateOfBrith(String dateOfBrith) {
		this.dateOfBrith = dateOfBrith;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
