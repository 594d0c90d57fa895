/*
 * Exercises the tab screen after a logged-in start: tab icons and pages, logout, booking, editing
 * and cancelling visits, report search, the message list and the profile form. Visit and message
 * results are checked again in a freshly started tab screen to show they persist beyond one
 * instance. Messages are also checked in the local database, in preferences and in the service's
 * read mark.
 */
package com.app.sufalamld.activitytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.app.sufalamld.AppTestBase;
import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.activityaddmember.ActivityCreateMemeber;
import com.app.sufalamld.login.LoginActivity;
import com.app.sufalamld.modal.ClsReport;
import com.app.sufalamld.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TabActivityTest extends AppTestBase {

	/**
	 * A fresh instance is started before every test. Tests that need a reload start their own
	 * second instance.
	 */
	private TabActivity tabs;

	@Before
	public void openTabs() {
		loggedIn();
		tabs = start(TabActivity.class);
	}

	private int icon(int id) {
		// Returns the resource id the icon's drawable was created from, which is how selected and
		// normal states are told apart.
		return shadowOf(((ImageView) tabs.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int page() {
		return ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem();
	}

	@Test
	public void tabIconsSwitchPagesAndLogOutClearsTheLogin() {
		// Book-my-visit is the first tab and starts selected.
		assertEquals(R.drawable.icon_book_my_visit_select, icon(R.id.imgBookMyVisit));
		click(tabs, R.id.imgMyReport);
		assertEquals(1, page());
		assertEquals(R.drawable.icon_report_selected, icon(R.id.imgMyReport));
		assertEquals(R.drawable.icon_book_my_visit_normal, icon(R.id.imgBookMyVisit));
		click(tabs, R.id.imgMessage);
		assertEquals(2, page());
		assertEquals(R.drawable.icon_message_selected, icon(R.id.imgMessage));
		assertEquals(R.drawable.icon_report_noraml, icon(R.id.imgMyReport));

		click(tabs, R.id.imgLogout);
		assertEquals(text(R.string.alertLogoutMessage), alert());
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		// After the positive answer, logout starts the login screen and clears the login flag.
		assertEquals(LoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Utility.isLogin());
	}

	@Test
	public void bookEditAndCancelAHomeVisit() {
		click(tabs, R.id.txtVisitDate);
		pickDate(2026, 12, 20);
		click(tabs, R.id.txtVisitTime);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Hour 9 and minute 5 are shown zero-padded as 09:05.
		assertEquals("09:05", textOf(tabs, R.id.txtVisitTime));
		click(tabs, R.id.txtRoundPersonRequest);
		assertEquals(text(R.string.alertVistSuccess), alert());
		// The new row shows the date and time joined by one space.
		assertEquals("20/12/2026 09:05", texts(row(tabs, R.id.listPersonVisit, 0), R.id.txtDate));

		ListView list = (ListView) tabs.findViewById(R.id.listPersonVisit);
		// The list has a positive height inside the scrolling form, which the scroll checks below
		// rely on.
		assertTrue(list.getLayoutParams().height > 0);
		ScrollView form = (ScrollView) list.getParent().getParent();
		// The form is scrolled down first so the edit click can be seen to bring it back to the
		// top.
		form.scrollTo(0, 200);
		assertTrue(form.getScrollY() > 0);
		clickInRow(tabs, R.id.listPersonVisit, 0, R.id.imgEdit);
		// The scroll back does not land at once, so the looper is run a second ahead and
		// computeScroll settles the position before zero is checked.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		form.computeScroll();
		assertEquals(0, form.getScrollY());
		assertEquals("20/12/2026", textOf(tabs, R.id.txtVisitDate));
		type(tabs, R.id.editRemark, "Ring twice");
		// While a row is being edited, saving through the Phelob request button updates that row
		// instead of adding one, so the count stays 1.
		click(tabs, R.id.txtPhelobPersonRequest);
		assertEquals(text(R.string.alertVistUpdated), alert());
		assertEquals(1, rows(tabs, R.id.listPersonVisit));

		TabActivity reopened = start(TabActivity.class);
		assertEquals(1, rows(reopened, R.id.listPersonVisit));
		// After a reload the type shows the Phelob label, although the visit was first booked with
		// the round button, so the update changed the type too.
		assertEquals(text(R.string.labelPhelob),
				texts(row(reopened, R.id.listPersonVisit, 0), R.id.txtType));

		clickInRow(reopened, R.id.listPersonVisit, 0, R.id.imgRemove);
		assertEquals(text(R.string.alertDeleteVisit), alert());
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		// The positive answer to the delete question leads to a second alert, and the row is gone
		// both here and in a newly started screen.
		assertEquals(text(R.string.alertCancelVisit), alert());
		assertEquals(0, rows(reopened, R.id.listPersonVisit));
		assertEquals(0, rows(start(TabActivity.class), R.id.listPersonVisit));
	}

	@Test
	public void anEditedVisitIsUpdatedAfterARowAboveItIsCancelled() {
		type(tabs, R.id.txtVisitDate, "5/3/2027");
		type(tabs, R.id.txtVisitTime, "10:00");
		click(tabs, R.id.txtRoundPersonRequest);
		type(tabs, R.id.txtVisitDate, "6/3/2027");
		click(tabs, R.id.txtRoundPersonRequest);
		clickInRow(tabs, R.id.listPersonVisit, 1, R.id.imgEdit);
		clickInRow(tabs, R.id.listPersonVisit, 0, R.id.imgRemove);
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		type(tabs, R.id.txtVisitTime, "12:30");
		click(tabs, R.id.txtRoundPersonRequest);
		assertEquals(text(R.string.alertVistUpdated), alert());
		assertEquals("5/3/2027 12:30", texts(row(tabs, R.id.listPersonVisit, 0), R.id.txtDate));
		assertEquals(1, rows(start(TabActivity.class), R.id.listPersonVisit));
	}

	@Test
	public void visitNeedsADateAndReloadsInTheFormsFormat() {
		type(tabs, R.id.txtVisitDate, "");
		click(tabs, R.id.txtRoundPersonRequest);
		// An empty date is rejected with an alert before anything is saved.
		assertEquals(text(R.string.alertEnterVisitDate), alert());

		type(tabs, R.id.txtVisitDate, "5/3/2027");
		type(tabs, R.id.txtVisitTime, "18:40");
		click(tabs, R.id.txtRoundPersonRequest);
		TabActivity reopened = start(TabActivity.class);
		// The typed 5/3/2027 comes back from the reload zero-padded as 05/03/2027, while an
		// unsaved edit in the same screen keeps the typed form.
		assertEquals("05/03/2027 18:40", texts(row(reopened, R.id.listPersonVisit, 0), R.id.txtDate));
		assertEquals(text(R.string.labelRound), texts(row(reopened, R.id.listPersonVisit, 0), R.id.txtType));

		clickInRow(reopened, R.id.listPersonVisit, 0, R.id.imgEdit);
		click(reopened, R.id.txtVisitTime);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Editing the reloaded row seeds the time picker with 18 and 40 taken from the stored
		// time.
		assertEquals(18, shadowOf(time).getHourOfDay());
		assertEquals(40, shadowOf(time).getMinute());
	}

	@Test
	public void findReportsByDatesAndName() {
		click(tabs, R.id.imgMyReport);
		click(tabs, R.id.txtFromDate);
		pickDate(2026, 12, 1);
		// The from-date comes from the picker and the to-date is typed, so both entry paths feed
		// the same search.
		type(tabs, R.id.txtToDate, "5/12/2026");
		type(tabs, R.id.editPatientName, "asha");
		click(tabs, R.id.txtSearch);
		@SuppressWarnings("unchecked")
		ArrayList<ClsReport> found = (ArrayList<ClsReport>) shadowOf(tabs).getNextStartedActivity()
				.getSerializableExtra("reportList");
		assertEquals(1, found.size());
		assertEquals("R1001", found.get(0).getReportId());
		assertEquals("01/12/2026", found.get(0).getDate());

		type(tabs, R.id.editPatientName, "nobody");
		click(tabs, R.id.txtSearch);
		assertEquals(text(R.string.alertNoReportFound), alert());
		// With no match, an alert is shown and no activity is started.
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());
	}

	/** Whether a progress dialog is still up once the main looper has run past any delay. */
	private static boolean progressShowing() {
		// Running the looper a second ahead lets any delayed dismiss happen before the dialogs are
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// Every shown dialog is scanned, because the latest one may be an alert rather than the
		// progress dialog.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void messagesAreStoredAndListedNewestFirst() {
		click(tabs, R.id.imgMessage);
		assertFalse(progressShowing());
		assertEquals(3, rows(tabs, R.id.listViewMessage));
		assertEquals("Reports can now be read as text in the app.",
				texts(row(tabs, R.id.listViewMessage, 0), R.id.txtMessage));
		// The saved last id is the highest one fetched, 3, and the service records 3 as read for
		// doctor1.
		assertEquals(3, SufalamApp.preferenceData.getLongValueFromKey("lastMessageId"));
		assertEquals(3, Utility.getDbAdapter(tabs).getMessageList().size());
		assertEquals("3", service.readMark("doctor1"));

		TabActivity again = start(TabActivity.class);
		click(again, R.id.imgMessage);
		// A new screen still lists the 3 messages.
		assertEquals(3, rows(again, R.id.listViewMessage));
	}

	@Test
	public void noNetworkOrNoMessagesAlerts() {
		ConnectivityManager manager = (ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		click(tabs, R.id.imgMessage);
		assertEquals(text(R.string.labelInternetNotAvailable), alert());
		// Without a network, the alert appears and no progress dialog is left showing.
		assertFalse(progressShowing());

		shadowOf(manager).setActiveNetworkInfo(network);
		// With last id 3 and no stored messages, there is nothing new to fetch and nothing local
		// to show, so the no-message alert is expected. The screen switches to another tab first
		// so the message tab is selected anew.
		SufalamApp.preferenceData.setLongValue("lastMessageId", 3);
		Utility.getDbAdapter(tabs).clearMessage();
		click(tabs, R.id.imgBookMyVisit);
		click(tabs, R.id.imgMessage);
		assertEquals(text(R.string.labelNoMessageFound), alert());
	}

	@Test
	public void profileShowsTheSavedUserAndUpdatesIt() {
		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(3);
		// idle lets the profile fields fill before they are read.
		idle();
		assertEquals("doctor1", textOf(tabs, R.id.editUserId));
		assertEquals("Dr. Mehta", textOf(tabs, R.id.editUserName));
		assertEquals("Ahmedabad", textOf(tabs, R.id.spinnerCity));
		assertEquals("Navrangpura", textOf(tabs, R.id.spinnerArea));
		assertEquals("Central Laboratory", textOf(tabs, R.id.spinnerLaboratory));

		type(tabs, R.id.editUserName, "Dr. A. Mehta");
		click(tabs, R.id.txtSave);
		assertEquals(text(R.string.alertUserUpdatedSuccessfully), alert());
		assertEquals("Dr. A. Mehta", SufalamApp.preferenceData.getValueFromKey("user_name"));

		// Picking area index 1 saves A2 and clears the laboratory. Picking city index 1 then saves
		// C2 and clears the area, so each choice resets the one below it.
		pick(tabs, R.id.spinnerArea, 1);
		click(tabs, R.id.txtSave);
		assertEquals("A2", SufalamApp.preferenceData.getValueFromKey("area"));
		assertEquals("", SufalamApp.preferenceData.getValueFromKey("laboratory"));
		pick(tabs, R.id.spinnerCity, 1);
		click(tabs, R.id.txtSave);
		assertEquals("C2", SufalamApp.preferenceData.getValueFromKey("city"));
		assertEquals("", SufalamApp.preferenceData.getValueFromKey("area"));

		click(tabs, R.id.txtAddMember);
		assertEquals(ActivityCreateMemeber.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}
}
