package com.app.sufalamld.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.app.sufalamld.fragment.ProfileFragment;

/**
 * Hosts {@link ProfileFragment}, which shows its create-account form outside the tab screen.
 */
public class CreateUserActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ProfileFragment()).commit();
		}
	}
}
