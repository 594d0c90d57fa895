/*
 * Wraps the app's default SharedPreferences with typed getters and setters keyed by the string
 * constants below. Each setter opens an editor, writes one value and commits it synchronously, so
 * it blocks the calling thread until the write is done. Each getter falls back to a fixed default
 * when the key is absent.
 */
package com.app.sufalamld.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData
{
	/**
	 * These strings are the stored key names; changing one orphans values already saved under the
	 * old name.
	 */
	public static final String IS_LOGGED_IN= "isLloggedIn";
	public static final String REGISTRATION_COMPLETE = "registrationComplete";
	public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String LAST_MESSAGE_ID = "lastMessageId";
    public static final String DEVICE_TOKEN = "deiceToken";
    public static final String USER_ID = "user_id";
    public static final String LABORATORY = "laboratory";
    public static final String AREA = "area";
    public static final String CITY = "city";
    public static final String LABORATORY_LIST = "laboratoryList";
    public static final String AREA_LIST = "areaList";
    public static final String CITY_LIST = "cityList";
    public static final String ADDRESS = "address";
    public static final String USERNAME = "user_name";
    public static final String EMAIL_ID = "email_id";
    public static final String MOBILE_NUMBER = "mobileNumber";
    public static final String APP_TYPE = "app_type";
    public static final String IS_OTP_SET = "isOTPSet";
    public static final String LABORATORY_NAME = "laboratoryName";
    public static final String KEEP_ME_SIGN_IN = "keepMeSignIn";
    public static final String PASSWORD = "password";
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	
	public PreferenceData(Context context)
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Returns an empty string when the key is unset. Reading a key stored with another type throws
	 * ClassCastException, so each key must keep one type.
	 */
	public String getValueFromKey(String key) //key declared as constant in this class
	{
		return preferences.getString(key, "");
	}
	
	public long getLongValueFromKey(String key)
	{
		// Returns 0L when unset, so a stored 0 cannot be told apart from a missing value.
		return preferences.getLong(key, 0L);
	}
	
	public int getIntValueFromKey(String key)
	{
		// Returns -1 when unset, so a stored 0 stays distinguishable from a missing value.
		return preferences.getInt(key, -1);
	}
	
	public boolean getBooleanValueFromKey(String key)
	{
		return preferences.getBoolean(key, false);
	}
	
	public void setValue (String key, String value) //Value string means, we are storing in string only
	{
		// Uses a fresh editor per call; commit writes to storage before returning.
		editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public void setLongValue (String key, long value) //Value long means, we are storing in long only
	{
		editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public void setIntValue (String key, int value) //Value int means, we are storing in int only
	{
		editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void setBooleanValue (String key, boolean value) //Value boolean means, we are storing in boolean only
	{
		editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
