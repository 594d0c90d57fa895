/*
 * Fetches a push token for SENDER_ID from InstanceID and saves it in the shared preferences as
 * DEVICE_TOKEN, then sets SENT_TOKEN_TO_SERVER to true. On IOException it logs the stack trace and
 * sets the flag to false. PushTest shows that the splash screen no longer starts this service once
 * a token is saved.
 */
package com.app.sufalamld;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.logger.Logger;
import com.app.sufalamld.util.PreferenceData;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets this device's push token and keeps it as the device token the web service calls send.
 */
public class RegistrationIntentService extends IntentService implements KeyInterface {

	private static final String TAG = "RegIntentService";

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// getToken blocks on network I/O, which is allowed here because onHandleIntent runs
			// off the main thread.
			String token = InstanceID.getInstance(this).getToken(SENDER_ID,
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			SufalamApp.preferenceData.setValue(PreferenceData.DEVICE_TOKEN, token);
			SufalamApp.preferenceData.setBooleanValue(PreferenceData.SENT_TOKEN_TO_SERVER, true);
		} catch (IOException e) {
			Logger.d(TAG, Log.getStackTraceString(e));
			SufalamApp.preferenceData.setBooleanValue(PreferenceData.SENT_TOKEN_TO_SERVER, false);
		}
	}
}
