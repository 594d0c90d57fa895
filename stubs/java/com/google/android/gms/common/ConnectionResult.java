/*
 * Stand-in for Google Play services, a host program on the phone that no registry serves in a form
 * that works here: the members the app calls, in plain form.
 */
package com.google.android.gms.common;

/**
 * The outcome of a Play services check or connection.
 */
public class ConnectionResult {

	public static final int SUCCESS = 0;
}
