/*
 * Hosts a pager of fragments with three icon tabs and a logout icon. Tapping an icon jumps the
 * pager to page 0, 1 or 2 without animation, and setTab swaps the three images so only the chosen
 * one shows its selected drawable. Page selections reported by the pager are forwarded to that
 * page's fragment through OnPageSelectedListener. A launch with the isFromNotification extra opens
 * page 2, and the static cityList is cleared when the activity is destroyed.
 */
package com.app.sufalamld.activitytab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.app.sufalamld.R;
import com.app.sufalamld.adapter.TabsPagerAdapter;
import com.app.sufalamld.keyinterface.OnPageSelectedListener;
import com.app.sufalamld.login.LoginActivity;
import com.app.sufalamld.modal.ClsCodeName;
import com.app.sufalamld.ui.MyViewPager;
import com.app.sufalamld.util.Utility;

import java.util.ArrayList;

/**
 * Hosts four pages in a MyViewPager plus a logout icon; the fourth, the profile, is reached by
 * swiping. setTab swaps the icon images to mark the current page.
 */
public class TabActivity extends FragmentActivity implements View.OnClickListener {
	private MyViewPager viewPager;

	private ImageView imgBookMyVisit = null;
	private ImageView imgMyMessage = null;
	private ImageView imgMyReport = null;

	private TabsPagerAdapter adapter = null;

	private ImageView imgLogout = null;

	/**
	 * Public and static. It is reset in onCreate and set to true in init only when the activity is
	 * launched with isFromNotification.
	 */
	public static boolean isForMessage = false;
	/**
	 * Public and static. This class never fills it and only sets it to null in onDestroy.
	 */
	public static ArrayList<ClsCodeName> cityList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_activity);

		
		isForMessage = false;

		init();
	}

	private void init() {

		imgBookMyVisit = (ImageView) findViewById(R.id.imgBookMyVisit);
		imgMyMessage = (ImageView) findViewById(R.id.imgMessage);
		imgMyReport = (ImageView) findViewById(R.id.imgMyReport);
		imgLogout = (ImageView) findViewById(R.id.imgLogout);
		
		viewPager = (MyViewPager) findViewById(R.id.pager);
		adapter = new TabsPagerAdapter(TabActivity.this, getSupportFragmentManager());

		viewPager.setAdapter(adapter);
		// A limit of 4 keeps up to four pages on each side of the current one created, so
		// switching tabs within that range does not rebuild fragments.
		viewPager.setOffscreenPageLimit(4);

		imgBookMyVisit.setOnClickListener(this);
		imgMyMessage.setOnClickListener(this);
		imgMyReport.setOnClickListener(this);
		imgLogout.setOnClickListener(this);
		
		// Opened from a notification: show the message tab
		if (getIntent().getBooleanExtra("isFromNotification", false)) {
			isForMessage = true;
			// Index 2 is the same page the message icon selects in onClick, so the pager and the
			// highlighted icon agree.
			viewPager.setCurrentItem(2, false);
			setTab(R.id.imgMessage);
		} else {
			isForMessage = false;
			viewPager.setCurrentItem(0, false);
			setTab(R.id.imgBookMyVisit);
		}

		

		// Only onPageSelected acts. It fires for icon taps as well as swipes, since setCurrentItem
		// selects a page, but not for the initial item set above, because the listener is attached
		// afterwards. setTab runs only on taps and at launch, so a swipe changes the page without
		// changing the icons.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageSelected(int position) {
				setPageSelected(position);
			}

			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imgBookMyVisit:
			viewPager.setCurrentItem(0, false);
			setTab(R.id.imgBookMyVisit);
			break;

		case R.id.imgMyReport:
			viewPager.setCurrentItem(1, false);
			setTab(R.id.imgMyReport);
			break;

		case R.id.imgMessage:
			viewPager.setCurrentItem(2, false);
			setTab(R.id.imgMessage);
			break;

		case R.id.imgLogout:
			logout();
			break;
			
		default:
			break;
		}
	}

	private void logout() {

		// On Yes the dialog starts LoginActivity, marks the user logged out through
		// Utility.setLogin(false) and finishes this activity. On No it only closes.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.appName);
		dialog.setMessage(R.string.alertLogoutMessage);
		dialog.setCancelable(false);

		// Press Yes
		dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(TabActivity.this, LoginActivity.class);
				startActivity(intent);
				Utility.setLogin(false);
				dialog.dismiss();
				finish();
				
			}

		});

		// Press No
		dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});

		// Show Dialog
		dialog.show();
	}

	/**
	 * An id other than the three tab icons leaves the images unchanged; the logout id is never
	 * passed here.
	 */
	private void setTab(int id) {
		switch (id) {
		case R.id.imgBookMyVisit:
			imgBookMyVisit.setImageResource(R.drawable.icon_book_my_visit_select);
			imgMyMessage.setImageResource(R.drawable.icon_message_normal);
			imgMyReport.setImageResource(R.drawable.icon_report_noraml);
			break;
		case R.id.imgMyReport:
			imgBookMyVisit.setImageResource(R.drawable.icon_book_my_visit_normal);
			imgMyMessage.setImageResource(R.drawable.icon_message_normal);
			imgMyReport.setImageResource(R.drawable.icon_report_selected);
			break;

		case R.id.imgMessage:
			imgBookMyVisit.setImageResource(R.drawable.icon_book_my_visit_normal);
			imgMyMessage.setImageResource(R.drawable.icon_message_selected);
			imgMyReport.setImageResource(R.drawable.icon_report_noraml);
			break;
		}

	}

	private void setPageSelected(int position) {

		// A null fragment passes the cast and is skipped by the check. Any non-null fragment the
		// adapter returns must implement OnPageSelectedListener, or the cast throws.
		Fragment fragment = adapter.getFragment(position);
		OnPageSelectedListener fragmentInterface = (OnPageSelectedListener) fragment;

		if (fragmentInterface != null) {
			fragmentInterface.onPageSelected();
		}
	}
	
	
	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Clearing the static list when this activity is destroyed means a later instance starts
		// without it.
		cityList = null;
	}
}
