/*
 * Stand-in for EasyTracker of the Google Analytics v3 SDK, which no package registry serves. It
 * sends nothing: it only logs which activity started and stopped.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;

	/**
	 * Ignores context, which the SDK's getInstance uses to load its settings.
	 */
	public static EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getName());
	}
}
