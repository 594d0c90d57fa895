/*
 * Drives the login screen and the new-user form. Each test first sets the verified flag and saves
 * a number, then starts the login screen. Checks cover a good login with keep-me-signed-in, the
 * order of field checks, the forgot-password SMS and its error, and account creation with the
 * user-id availability check that runs when the field loses focus.
 */
package com.app.sufalamld.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;

import com.app.sufalamld.AppTestBase;
import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.activitytab.TabActivity;
import com.app.sufalamld.util.Utility;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	private LoginActivity loginScreen() {
		// 9876500001 is the number the forgot-password SMS is expected to go to.
		Utility.setOTPVerify(true);
		SufalamApp.preferenceData.setValue("mobileNumber", "9876500001");
		return start(LoginActivity.class);
	}

	private static void logIn(LoginActivity login, String userId, String password) {
		type(login, R.id.editUserName, userId);
		type(login, R.id.editPassword, password);
		click(login, R.id.btnLogin);
	}

	@Test
	public void logInFetchesTheUserAndOpensTabs() {
		LoginActivity login = loginScreen();
		// The laboratory list is already loaded when the screen starts, so index 0 can be picked.
		assertTrue(Utility.getLaboratoryList().contains("Central Laboratory"));
		pick(login, R.id.spinnerLaboratory, 0);
		// Clicking the checkbox container turns on keep-me-signed-in, which is checked after
		// login.
		click(login, R.id.linCheckBoxContainer);
		logIn(login, "doctor1", "secret1");

		assertEquals(TabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Utility.isLogin() && Utility.isKeepMeSignIn());
		assertEquals("Dr. Mehta", SufalamApp.preferenceData.getValueFromKey("user_name"));
		// A successful login saves the user's name and app type and fills the city and area lists.
		assertEquals("D", SufalamApp.preferenceData.getValueFromKey("app_type"));
		assertTrue(Utility.getCityList().contains("Ahmedabad") && Utility.getAreaList().contains("Navrangpura"));
	}

	@Test
	public void logInChecksFieldsLaboratoryAndPassword() {
		LoginActivity login = loginScreen();
		// Checks run in order: user name, password, laboratory, then the credentials. Each alert
		// appears only once the earlier fields pass.
		logIn(login, "", "secret1");
		assertEquals(text(R.string.labelEnterUsername), alert());
		logIn(login, "doctor1", "");
		assertEquals(text(R.string.labelEnterPassword), alert());
		logIn(login, "doctor1", "secret1");
		assertEquals(text(R.string.labelSelectLaboratory), alert());
		pick(login, R.id.spinnerLaboratory, 0);
		logIn(login, "doctor1", "wrong");
		assertEquals(text(R.string.alertInvalidUserPassword), alert());
		// None of the failed attempts starts the tab screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordIsSentToTheSavedNumber() {
		LoginActivity login = loginScreen();
		click(login, R.id.txtForgotPassword);
		assertEquals(text(R.string.alertForgotPassword), alert());
		// The password is read back from the printed SMS through the pattern's captured group.
		assertEquals("secret1", printed("SMS to 9876500001: The password of user doctor1 is (\\S+)"));

		// A number with no matching user leads to the error alert.
		SufalamApp.preferenceData.setValue("mobileNumber", "1111111");
		click(login, R.id.txtForgotPassword);
		assertEquals(text(R.string.alertForgotPasswordError), alert());
	}

	@Test
	public void newUserCreatesAnAccountThenLoginCongratulates() {
		CreateUserActivity create = follow(clickNewUser(), CreateUserActivity.class);
		type(create, R.id.editUserId, "patient7");
		// Leaving the field runs the availability check, and a free id turns the icon to
		// icon_done.
		leave((EditText) create.findViewById(R.id.editUserId));
		assertEquals(R.drawable.icon_done,
				shadowOf(((ImageView) create.findViewById(R.id.imgUserId)).getDrawable()).getCreatedFromResId());
		type(create, R.id.editUserName, "Nita Desai");
		type(create, R.id.editNewPassword, "pw7");
		type(create, R.id.editConfirmPassword, "pw7");
		type(create, R.id.editAddress, "4 Lake View");
		pick(create, R.id.spinnerCity, 0);
		pick(create, R.id.spinnerArea, 1);
		pick(create, R.id.spinnerLaboratory, 0);
		// With city 0 and area index 1, the first laboratory is Satellite Diagnostics, which is
		// saved as L2 after creation.
		assertEquals("Satellite Diagnostics", textOf(create, R.id.spinnerLaboratory));
		click(create, R.id.txtSave);

		follow(create, LoginActivity.class);
		// The greeting on the login screen carries the new user's name and id.
		assertTrue(alert().startsWith("Congratulations Nita Desai !!! Your User ID : patient7 created"));
		assertEquals("L2", SufalamApp.preferenceData.getValueFromKey("laboratory"));
	}

	@Test
	public void createFormChecksUserIdAndPasswords() {
		CreateUserActivity create = follow(clickNewUser(), CreateUserActivity.class);
		click(create, R.id.txtSave);
		assertEquals(text(R.string.alertEnterUserId), alert());
		type(create, R.id.editUserId, "doctor1");
		leave((EditText) create.findViewById(R.id.editUserId));
		// A taken id shows one alert on leaving the field and a different one on save.
		assertEquals(text(R.string.labelUserNotAvailable), alert());
		click(create, R.id.txtSave);
		assertEquals(text(R.string.alertUserIdNotAvailable), alert());

		type(create, R.id.editUserId, "patient8");
		leave((EditText) create.findViewById(R.id.editUserId));
		type(create, R.id.editUserName, "Om");
		type(create, R.id.editNewPassword, "a");
		type(create, R.id.editConfirmPassword, "b");
		click(create, R.id.txtSave);
		// Passwords a and b fail the match check.
		assertEquals(text(R.string.alertPasswordDoesNotMatch), alert());
	}

	private LoginActivity clickNewUser() {
		LoginActivity login = loginScreen();
		click(login, R.id.txtNewUser);
		return login;
	}

	/**
	 * Calls the focus listener directly, since no real focus change happens in the test, then
	 * idles so the check it starts can finish.
	 */
	private static void leave(EditText field) {
		field.getOnFocusChangeListener().onFocusChange(field, false);
		idle();
	}
}
