/*
 * Stand-in for Google Play services, a host program on the phone that no registry serves in a form
 * that works here: the members the app calls, in plain form.
 */
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Push tokens made on the device: one new random token for each request.
 */
public class InstanceID {

	public static InstanceID getInstance(Context context) {
		return new InstanceID();
	}

	public String getToken(String authorizedEntity, String scope, android.os.Bundle extras) throws IOException {
		return scope + ":" + authorizedEntity + ":" + UUID.randomUUID();
	}
}
