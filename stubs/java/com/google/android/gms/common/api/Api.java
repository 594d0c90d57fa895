/*
 * Stand-in for Google Play services, a host program on the phone that no registry serves in a form
 * that works here: the members the app calls, in plain form.
 */
package com.google.android.gms.common.api;

/**
 * A service a GoogleApiClient can be built with.
 */
public final class Api {
}
