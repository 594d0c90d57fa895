/*
 * Runs once at process start and publishes the application context, the preference store and the
 * image cache path as static fields for other classes to read. makeDir appends the given path to
 * the external storage root, creates any missing folders and returns the absolute path.
 */
package com.app.sufalamld;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.util.PreferenceData;

import java.io.File;

public class SufalamApp extends Application implements KeyInterface {

	public static Context APPLICATION_CONTEXT;

	public static PreferenceData preferenceData = null;
	public static String CACHE_IMAGE = null;

	@Override
	public void onCreate() {

		super.onCreate();
		APPLICATION_CONTEXT = getApplicationContext();
		preferenceData = new PreferenceData(APPLICATION_CONTEXT);
		CACHE_IMAGE = makeDir("/Sufalam/Cache/");

	}

	/*
	 * Make a Directory if not exist
	 * 
	 */
	public static String makeDir(String finalPath) {

		String path = Environment.getExternalStorageDirectory().getPath()
				+ finalPath;

		File folder = new File(path);

		if (!folder.exists()) {

			folder.mkdirs();

		}
		return folder.getAbsolutePath();

	}
}
