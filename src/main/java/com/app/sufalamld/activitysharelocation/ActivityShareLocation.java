/*
 * Lets the user send the device's current position to a remote service. Play services are checked
 * once in init. If they are available, a Google API client and a high-accuracy location request
 * are built, the client connects in onStart and disconnects in onStop, and onConnected subscribes
 * a listener to location updates. Pressing the button while GPS is on shows a progress indicator
 * and raises isLocationNeedToSend. The next non-null fix clears the flag and goes through
 * sendLocation and executeTask to a background call, whose result taskCompleteListener turns into
 * a success or failure alert. Updates that arrive while the flag is false are dropped, so one fix
 * is sent per press.
 */
package com.app.sufalamld.activitysharelocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;

public class ActivityShareLocation extends Activity implements KeyInterface, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

	/**
	 * Set in init to the most recently created instance, and cleared when that instance is destroyed.
	 */
	public static ActivityShareLocation activityShareLocationContext = null;

	private static final String TAG = ActivityShareLocation.class.getSimpleName();
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

	private Button btnSendLocation = null;

	private Location mLastLocation;

	// Google client to interact with Google API

	private GoogleApiClient mGoogleApiClient;

	/**
	 * Raised by onClick and cleared by displayLocation once a fix is passed on. The location
	 * listener ignores every update while it is false.
	 */
	private boolean isLocationNeedToSend;

	/**
	 * Built together with the client in buildGoogleApiClient and read by onConnected. It stays
	 * null without Play services, but then no client exists and onConnected is never reached.
	 */
	private LocationRequest locationRequest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_location);
		init();
	}

	private void init() {

		activityShareLocationContext = this;

		btnSendLocation = (Button) findViewById(R.id.btnSendLocation);

		btnSendLocation.setOnClickListener(this);

		// When Play services are unavailable the client stays null, so onStart and onStop skip it
		// and no fix ever arrives.
		if (checkPlayServices()) {

			// Building the GoogleApi client
			buildGoogleApiClient();

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check stops the destruction of an older instance from clearing a newer one that init
		// has already stored.
		if (activityShareLocationContext == this) {
			activityShareLocationContext = null;
		}
	}

	/**
	 * doBackGround returns the response after passing it through Utility.setDisplayMessage with
	 * its own display message. onTaskComplete always hides the progress shown by onClick, then
	 * routes successful responses by request code and shows the message of failed ones in an
	 * alert.
	 */
	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {

		@Override
		public ClsResponse doBackGround(ClsResponse object) {

			return Utility.setDisplayMessage(object, object.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse response) {
			Utility.cancelProgress();

			if (response.isSuccess()) {

				// Only REQUEST_CODE_UPDATE_GPS_LOCATION is handled, so a success carrying any
				// other code shows nothing.
				switch (response.getRequestCode()) {

				case REQUEST_CODE_UPDATE_GPS_LOCATION:
					handleUpadateGPSResponse(response);
					break;

				default:
					break;

				}

			} else {
				Utility.openAlertDialog(ActivityShareLocation.this, response.getDispMessage());
			}

		}
	};

	private void executeTask(int requestCode, String methodName, HashMap<String, String> param) {

		// With no connection, no task will complete to hide the progress, so it is hidden here.
		// The fix is not retried, because displayLocation already cleared the flag, and the user
		// must press again.
		if (!isInternetConnectionAvailable()) {
			Utility.cancelProgress();
			return;
		}

		BaseAsyncTaskCall baseAsyncTask = new BaseAsyncTaskCall(this);
		baseAsyncTask.setGet(false);
		baseAsyncTask.setmCallback(taskCompleteListener);
		baseAsyncTask.setParameter(param);
		baseAsyncTask.execute("https://api.example/service/PatientModule.asmx", methodName, String.valueOf(requestCode));
	}

	private boolean isInternetConnectionAvailable() {

		/*
		 * if internet connection not present then don't execute AsyncTask
		 */
		boolean isConnected = true;

		if (!Utility.isInternetConnectionAvailable(this)) { // show alert
			Utility.openAlertDialog(this, R.string.labelInternetNotAvailable);
			isConnected = false;
		}

		return isConnected;
	}

	private void handleUpadateGPSResponse(ClsResponse response) {

		// Only a result string equal to YES counts as success; any other value, including an empty
		// one, shows the failure alert.
		if (response.getResultString().equals(YES)) {
			Utility.openAlertDialog(this, R.string.alertLocationUpdateSuccessfully);
		} else {
			Utility.openAlertDialog(this, R.string.alertLocationUpdateFail);
		}
	}

	@Override
	public void onClick(View v) {
		// On click of Send location.
		if (Utility.isGpsEnabled(this)) {
			// The progress stays up until a fix is sent and its task completes, or until
			// executeTask finds no connection. The fix itself arrives through the listener
			// registered in onConnected.
			Utility.showProgress(R.string.progressPleaseWait, this);
			isLocationNeedToSend = true;
		} else {
			showGPSDisabledAlertToUser();
		}
	}

	private void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Because the dialog is not cancelable, it closes only through one of its two buttons.
		alertDialogBuilder.setMessage(R.string.alertGpsDisabled).setCancelable(false)
				.setPositiveButton(R.string.labelEnableGPS, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						// NEW_TASK is required because the settings screen is started from the
						// application context rather than from this activity.
						callGPSSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						SufalamApp.APPLICATION_CONTEXT.startActivity(callGPSSettingIntent);
					}
				});
		alertDialogBuilder.setNegativeButton(R.string.labelCancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	/**
	 * Method to verify google play services on the device
	 * */
	private boolean checkPlayServices() {

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		// A user-recoverable error shows the Play services resolution dialog and leaves the
		// activity open. Any other error shows a toast and finishes the activity. Both paths
		// return false, so no client is built in this run even if the user resolves the error.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(getApplicationContext(), "This device is not supported.", Toast.LENGTH_LONG)
						.show();

				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Creating google api client object
	 * */
	protected synchronized void buildGoogleApiClient() {

		// The activity is registered as both connection and failure callback, so onConnected runs
		// once the connect call from onStart succeeds.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

		locationRequest = LocationRequest.create()
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
				.setInterval(50L)
				.setFastestInterval(1000L); // 1 second, in
											// milliseconds

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionresult) {
	}

	@Override
	public void onConnected(Bundle arg0) {

		// The request is made on each connection, and connect is called from each onStart.
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest,
				new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						// Once location is changed, then this method will be
						// called
						if (isLocationNeedToSend) {
							displayLocation(location);
						}
					}
				});
	}

	@Override
	public void onConnectionSuspended(int arg0) {
	}

	private void displayLocation(Location location) {

		// A null location is skipped and leaves the flag raised, so the next update tries again.
		if (location != null) {
			isLocationNeedToSend = false;
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			sendLocation(latitude, longitude);
		}

	}

	private void sendLocation(double latitude, double longitude) {

		// strAppType and strUserType are both fixed to LD. The user id and mobile number are read
		// from stored preferences, and the coordinates are sent in their String.valueOf form, so
		// 23.0225 becomes "23.0225".
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("strAppType", "LD");
		param.put("strUserType", "LD");
		param.put("strUserID", SufalamApp.preferenceData.getValueFromKey("user_id"));
		param.put("strMobileNo", SufalamApp.preferenceData.getValueFromKey("mobileNumber"));
		param.put("strLatitude", String.valueOf(latitude));
		param.put("strLongitude", String.valueOf(longitude));

		executeTask(REQUEST_CODE_UPDATE_GPS_LOCATION, "updateGPSLocation", param);
	}

}
