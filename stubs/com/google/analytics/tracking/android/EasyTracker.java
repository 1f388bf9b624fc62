// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.EasyTracker): instead of
// sending hits to Google it logs each one under the tag "EasyTracker".
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

	public static final String TAG = "EasyTracker";

	private static EasyTracker sInstance;

	public static EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker();
		}
		return sInstance;
	}

	/** Logs the hit, e.g. "event category=Home action=fragment_related_apps label=Home". */
	public void send(Map<String, String> params) {
		// Only category, action and label reach the log; a value set through MapBuilder is
		// dropped.
		Log.i(TAG, "event category=" + params.get("category") + " action=" + params.get("action")
				+ " label=" + params.get("label"));
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "start screen=" + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "stop screen=" + activity.getClass().getSimpleName());
	}
}
