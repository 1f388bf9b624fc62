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

	private final String mPackageName;

	private EasyTracker(Context context) {
		mPackageName = context.getPackageName();
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker(context.getApplicationContext());
		}
		return sInstance;
	}

	/** Logs the hit, e.g. "event category=Home action=fragment_home label=Home". */
	public void send(Map<String, String> params) {
		String type = params.get(MapBuilder.HIT_TYPE);
		StringBuilder line = new StringBuilder(type != null ? type : "hit");
		if ("event".equals(type)) {
			line.append(" category=").append(params.get(MapBuilder.EVENT_CATEGORY));
			line.append(" action=").append(params.get(MapBuilder.EVENT_ACTION));
			line.append(" label=").append(params.get(MapBuilder.EVENT_LABEL));
			if (params.get(MapBuilder.EVENT_VALUE) != null) {
				line.append(" value=").append(params.get(MapBuilder.EVENT_VALUE));
			}
		} else if (params.get(MapBuilder.SCREEN_NAME) != null) {
			line.append(" screen=").append(params.get(MapBuilder.SCREEN_NAME));
		}
		Log.i(TAG, line.toString());
	}

	/** Sends a screen view for the activity that became visible. */
	public void activityStart(Activity activity) {
		send(new MapBuilder().set(MapBuilder.HIT_TYPE, "appview")
				.set(MapBuilder.SCREEN_NAME, screenName(activity)).build());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "stop screen=" + screenName(activity));
	}

	private String screenName(Activity activity) {
		String name = activity.getClass().getName();
		return name.startsWith(mPackageName + ".") ? name.substring(mPackageName.length() + 1) : name;
	}
}
