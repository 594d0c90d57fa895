/*
 * Drives ActivityCreateMemeber end to end. It adds, edits and removes a member, edits after a row
 * above has been removed, and checks that an empty name or a future birth date is refused. Rows
 * are read through the adapter, so the checks see its current data.
 */
package com.app.sufalamld.activityaddmember;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.app.sufalamld.AppTestBase;
import com.app.sufalamld.R;

import org.junit.Test;

import java.util.Calendar;

public class MemberTest extends AppTestBase {

	/**
	 * The row's name and date line joined by a space, as in "name 9/4/2010 (age, M)".
	 */
	private static String member(ActivityCreateMemeber screen, int position) {
		return texts(row(screen, R.id.listMember, position), R.id.txtType, R.id.txtDate);
	}

	@Test
	public void addEditAndRemoveAFamilyMember() {
		loggedIn();
		ActivityCreateMemeber screen = start(ActivityCreateMemeber.class);
		assertEquals(0, rows(screen, R.id.listMember));
		// The expected age is the plain year difference, whether or not this year's birthday has
		// passed.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 2010;

		type(screen, R.id.editMemberName, "Kiran");
		click(screen, R.id.txtChooseDate);
		// Month 4 is April; the screen shows the date as day/month/year without padding, as
		// 9/4/2010.
		pickDate(2010, 4, 9);
		assertEquals(String.valueOf(age), textOf(screen, R.id.editAge));
		click(screen, R.id.radioMale);
		click(screen, R.id.txtSave);
		assertEquals(text(R.string.alertMemberCreated), alert());
		assertEquals("Kiran 9/4/2010 (" + age + ", M)", member(screen, 0));

		clickInRow(screen, R.id.listMember, 0, R.id.imgEdit);
		type(screen, R.id.editMemberName, "Kiran Shah");
		click(screen, R.id.txtSave);
		assertEquals(text(R.string.labelMemberUpdatedSuccessfully), alert());
		assertEquals(1, rows(screen, R.id.listMember));
		// A fresh screen still lists one member with the new name, so the edit replaced the saved
		// row instead of adding one.
		ActivityCreateMemeber reopened = start(ActivityCreateMemeber.class);
		assertEquals(1, rows(reopened, R.id.listMember));
		assertEquals("Kiran Shah 9/4/2010 (" + age + ", M)", member(reopened, 0));

		clickInRow(reopened, R.id.listMember, 0, R.id.imgRemove);
		assertEquals(text(R.string.alertDeleteMember), alert());
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.alertMemberRemoved), alert());
		assertEquals(0, rows(start(ActivityCreateMemeber.class), R.id.listMember));
	}

	@Test
	public void anEditedMemberIsUpdatedAfterARowAboveItIsRemoved() {
		loggedIn();
		ActivityCreateMemeber screen = start(ActivityCreateMemeber.class);
		for (String name : new String[] { "Asha", "Ravi" }) {
			type(screen, R.id.editMemberName, name);
			// The date is typed straight into the field and no gender is chosen, and the save
			// still accepts it.
			type(screen, R.id.txtChooseDate, "1/1/2000");
			click(screen, R.id.txtSave);
		}
		clickInRow(screen, R.id.listMember, 1, R.id.imgEdit);
		// Editing row 1 and then removing row 0 moves the edited member to index 0; the save must
		// still update that member.
		clickInRow(screen, R.id.listMember, 0, R.id.imgRemove);
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		type(screen, R.id.editMemberName, "Ravi Shah");
		click(screen, R.id.txtSave);
		assertEquals(text(R.string.labelMemberUpdatedSuccessfully), alert());
		assertEquals("Ravi Shah", texts(row(screen, R.id.listMember, 0), R.id.txtType));
	}

	@Test
	public void memberNeedsANameAndAPastBirthDate() {
		loggedIn();
		ActivityCreateMemeber screen = start(ActivityCreateMemeber.class);
		click(screen, R.id.txtSave);
		assertEquals(text(R.string.alertEnterMemberName), alert());
		click(screen, R.id.txtChooseDate);
		pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1);
		assertEquals(text(R.string.labelEnterProperBirthDate), alert());
		// The refused date is cleared from the field.
		assertEquals("", textOf(screen, R.id.txtChooseDate));
	}
}
