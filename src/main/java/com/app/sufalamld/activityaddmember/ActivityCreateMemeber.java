/*
 * Lets the user list, add, edit and remove family members held on the server. On creation it
 * fetches the member list. Edits start in setMember, deletions in deleteMemberDialog, and saves in
 * createMember. Every request goes through executeTask, which checks connectivity and sends a
 * named server method with a request code. The shared listener then dispatches on that code when
 * the call succeeds. clsMemberList, editMember, editMemberPos and removeMember carry state from a
 * request to its response, and the list view gets a new adapter after each change.
 */
package com.app.sufalamld.activityaddmember;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.adapter.MemberListAdapter;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.modal.ClsMember;
import com.app.sufalamld.modal.ClsVisit;
import com.app.sufalamld.parser.ResponseParser;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

public class ActivityCreateMemeber extends Activity implements KeyInterface,
		View.OnClickListener {

	EditText editMemberName = null;
	TextView editAge = null;
	TextView txtDateOfBirth;
	RadioButton radioMale = null;
	RadioButton radioFemale = null;
	TextView txtSave = null;
	TextView txtClear;
	ListView listMemeber = null;
	/**
	 * The member being edited, or null when the form creates a new one; createMember and
	 * setMemberResponse use it to choose between create and update.
	 */
	ClsMember editMember = null;
	ClsVisit visit = null;
	MemberListAdapter adapter = null;
	ArrayList<ClsMember> clsMemberList = null;
	int removeMemberPos;
	/**
	 * Index of editMember in clsMemberList; clear sets it to -1, and it is recomputed with indexOf
	 * after a removal.
	 */
	int editMemberPos;
	/**
	 * Held from the remove request until its response so the matching entry can be dropped from
	 * the list.
	 */
	ClsMember removeMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_member);
		init();
	}

	// init method
	private void init() {
		clsMemberList = new ArrayList<>();
		editMemberName = (EditText) findViewById(R.id.editMemberName);
		editAge = (TextView) findViewById(R.id.editAge);
		txtDateOfBirth = (TextView) findViewById(R.id.txtChooseDate);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		txtSave = (TextView) findViewById(R.id.txtSave);
		txtClear = (TextView) findViewById(R.id.txtClear);
		listMemeber = (ListView) findViewById(R.id.listMember);
		txtDateOfBirth.setOnClickListener(this);
		txtSave.setOnClickListener(this);
		txtClear.setOnClickListener(this);
		getMemberList();

	}

	/**
	 * Fills the form from an existing member; any gender other than "M" checks the female button,
	 * and pos becomes the index replaced on save.
	 */
	public void setMember(ClsMember member, int pos) {
		editMember = member;
		editMemberPos = pos;
		editMemberName.setText(member.getMemberName());
		editAge.setText(member.getAge());
		txtDateOfBirth.setText(member.getDateOfBrith());
		if (member.getGender().equals("M")) {
			radioMale.setChecked(true);
		} else {
			radioFemale.setChecked(true);
		}
	}

	/**
	 * Resets the edit state and text fields; the gender radio buttons keep their last choice.
	 */
	private void clear() {
		editMemberPos = -1;
		editMember = null;
		txtDateOfBirth.setText("");
		editAge.setText("");
		editMemberName.setText("");
	}

	/*
	 * Get member List From Server
	 */
	private void getMemberList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("strUserID", SufalamApp.preferenceData
				.getValueFromKey("user_id"));
		Utility.showProgress(R.string.progressPleaseWait, this);
		executeTask(REQUEST_CODE_GET_MEMBER_LSIT, "getMemberList", params);
	}

	public void removeMember(ClsMember member, int pos) {
		removeMember = member;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("strUserID", SufalamApp.preferenceData
				.getValueFromKey("user_id"));
		params.put("strMobileNo", SufalamApp.preferenceData
				.getValueFromKey("mobileNumber"));
		params.put("strMemberID", member.getMemberId());
		Utility.showProgress(R.string.progressRemoveingMember, this);
		executeTask(REQUEST_CODE_REMOVE_MEMBER, "RemoveMember", params);

	}

	/*
	 * Date Picker
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		// DatePicker months are zero-based, so one is added before display: picking March gives 2
		// and shows 3.
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			// arg1 = year
			// arg2 = month
			// arg3 = day
			showDate(arg1, arg2 + 1, arg3);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		final Calendar c = Calendar.getInstance();
		// Only dialog id 999 is handled, opened at today's date; any other id returns null.
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
		return null;
	}

	private void showDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		// Only years are compared, so a future day within the current year passes with age 0, and
		// only a later year triggers the alert.
		if (currentYear - year < 0) {
			Utility.openAlertDialog(this, R.string.labelEnterProperBirthDate);
		} else {

			editAge.setText("" + (currentYear - year));
			// Shown as day/month/year without zero padding; this exact text is later sent as
			// strDateOfBirth.
			txtDateOfBirth.setText(new StringBuilder().append(day).append("/")
					.append(month).append("/").append(year));
		}
	}

	@Override
	public void onClick(View arg0) {
		Utility.hideKeyboard(this, getCurrentFocus());
		switch (arg0.getId()) {

		case R.id.txtChooseDate:

			// Calls onCreateDialog directly, so each tap builds a new date picker rather than
			// going through the managed-dialog mechanism.
			onCreateDialog(999).show();

			break;

		case R.id.txtSave:
			createMember(editMember);
			break;
		case R.id.txtClear:
			clear();
			break;
		}
	}

	/*
	 * validation for create member
	 */
	private void createMember(ClsMember member) {
		// Name and birth date are required; age is filled whenever a date is set, and gender falls
		// back to female.
		if (Utility.isEmpty(editMemberName)) {
			Utility.openAlertDialog(this, R.string.alertEnterMemberName);

		} else if (txtDateOfBirth.getText().toString().trim().equals("")) {

			Utility.openAlertDialog(this, R.string.labelEnterBirthDate);
		} else {

			String gender = "F";
			if (radioMale.isChecked()) {
				gender = "M";
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("strMobileNo", SufalamApp.preferenceData
					.getValueFromKey("mobileNumber"));
			params.put("strUserID", SufalamApp.preferenceData
					.getValueFromKey("user_id"));
			params.put("strMemberName", editMemberName.getText().toString()
					.trim());
			params.put("strDateOfBirth", txtDateOfBirth.getText().toString()
					.trim());
			params.put("strAge", editAge.getText().toString().trim());
			params.put("strGender", gender);
			params.put("strEntryType", "N");

			// Stays empty for a new member; an edit overwrites it below with the existing member's
			// ID, and both cases call the same server method.
			params.put("strMemberID", "");
			if (member == null) {
				Utility.showProgress(R.string.progressCreateMember, this);
			} else {
				Utility.showProgress(R.string.progressUpdatingUser, this);
				params.put("strMemberID", member.getMemberId());
			}
			executeTask(REQUEST_CODE_CREATE_MEMBER, "createMember", params);
		}
	}

	private boolean isInternetConnectionAvailable() {
		boolean isNetworkAvailable = true;
		if (!Utility.isInternetConnectionAvailable(this)) {
			isNetworkAvailable = false;
			Utility.openAlertDialog(this, R.string.labelInternetNotAvailable);
		}
		return isNetworkAvailable;
	}

	/*
	 * Execute Task
	 */
	private void executeTask(int requrstCode, String methodName,
			HashMap<String, String> parameter) {
		// Without a connection, the progress shown by the caller is cancelled and the alert opened
		// by isInternetConnectionAvailable stays on screen.
		if (!isInternetConnectionAvailable()) {
			Utility.cancelProgress();
			return;
		}
		BaseAsyncTaskCall baseAsyncTask = new BaseAsyncTaskCall(this);
		baseAsyncTask.setGet(false);
		baseAsyncTask.setmCallback(taskCompleteListener);
		baseAsyncTask.setParameter(parameter);
		baseAsyncTask.execute("https://patients.example/api/PatientModule.asmx", methodName, String.valueOf(requrstCode));

	}

	/*
	 * Async task complete Response
	 */
	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {

		@Override
		public ClsResponse doBackGround(ClsResponse result) {
			// Passes the response through Utility.setDisplayMessage with its own display message
			// before onTaskComplete receives it.
			return Utility.setDisplayMessage(result, result.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse result) {
			Utility.cancelProgress();
			// A failed request of any kind shows the display message; a successful one dispatches
			// on the request code given to executeTask.
			if (result.isSuccess()) {
				switch (result.getRequestCode()) {
				case REQUEST_CODE_CREATE_MEMBER:
					setMemberResponse(result);
					break;
				case REQUEST_CODE_GET_MEMBER_LSIT:
					handelMemberListResponse(result);
					break;
				case REQUEST_CODE_REMOVE_MEMBER:
					removeMember(result);
					break;

				}
			} else {
				Utility.openAlertDialog(ActivityCreateMemeber.this,
						result.getDispMessage());
			}

		}
	};

	private void removeMember(ClsResponse result) {
		// The answer must equal YES from KeyInterface; anything else leaves the list unchanged and
		// shows an error.
		if (result.getResultString().equals(YES)) {
			// ArrayList.remove(Object) uses equals and drops only the first matching entry.
			clsMemberList.remove(removeMember);
			// A removal shifts later indices, so the edit position is looked up again; it becomes
			// -1 when nothing is being edited or the edited member was the one removed.
			editMemberPos = clsMemberList.indexOf(editMember);
			addMember();
			Utility.openAlertDialog(this, R.string.alertMemberRemoved);
			// A reference comparison: the form is cleared only when the removed object is the one
			// being edited.
			if (removeMember == editMember) {
				clear();
			}

			removeMember = null;
			removeMemberPos = -1;
		} else {
			Utility.openAlertDialog(this, "Response error.");
		}
	}

	private void handelMemberListResponse(ClsResponse result) {
		try {
			// Replaces the whole in-memory list with the parsed data; a JSON error leaves the
			// previous list and view as they were.
			clsMemberList = ResponseParser.parseMemberList(result
					.getResultString());
			addMember();
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	private void addMember() {
		if (clsMemberList != null) {
			// A new adapter is built on every change rather than notifying the existing one.
			adapter = new MemberListAdapter(this, clsMemberList);
			listMemeber.setAdapter(adapter);
		}
	}

	/*
	 * Set memeber after Response
	 */
	private void setMemberResponse(ClsResponse result) {
		// A result of "0" means failure; any other string is taken as the member's ID.
		if (!result.getResultString().equals("0")) {
			ClsMember member = new ClsMember();
			String gender = "F";
			// The saved entry is rebuilt from the form fields, not from server data.
			if (radioMale.isChecked()) {
				gender = "M";
			}
			member.setMemberId(result.getResultString());
			member.setMemberName(editMemberName.getText().toString().trim());
			member.setAge(editAge.getText().toString().trim());
			member.setDateOfBrith(txtDateOfBirth.getText().toString().trim());
			member.setGender(gender);
			// editMember decides between appending and replacing in place.
			if (editMember == null) {
				clsMemberList.add(member);
				Utility.openAlertDialog(this, R.string.alertMemberCreated);
			} else {
				// Replaces the entry at the position recorded by setMember and moved by a removal.
				clsMemberList.set(editMemberPos, member);
				Utility.openAlertDialog(this, R.string.labelMemberUpdatedSuccessfully);
			}
			// clear sets editMember to null, so the next save creates a new member unless
			// setMember is called again.
			clear();
			addMember();
		} else {
			Utility.openAlertDialog(this, "Response error.");
		}
	}

	public void deleteMemberDialog(final ClsMember member, final int pos) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.appName);
		dialog.setMessage(R.string.alertDeleteMember);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialog.setCancelable(false);
		dialog.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Only sends the remove request; the entry leaves the list after the
						// server confirms.
						removeMember(member, pos);
					}
				});
		dialog.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		dialog.show();

	}

}
