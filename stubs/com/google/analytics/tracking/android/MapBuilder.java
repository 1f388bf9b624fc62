// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.MapBuilder): builds the
// field map of one hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	public static final String HIT_TYPE = "&t";
	public static final String EVENT_CATEGORY = "&ec";
	public static final String EVENT_ACTION = "&ea";
	public static final String EVENT_LABEL = "&el";
	public static final String EVENT_VALUE = "&ev";
	public static final String SCREEN_NAME = "&cd";

	private final Map<String, String> mFields = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.set(HIT_TYPE, "event");
		builder.set(EVENT_CATEGORY, category);
		builder.set(EVENT_ACTION, action);
		builder.set(EVENT_LABEL, label);
		builder.set(EVENT_VALUE, value != null ? value.toString() : null);
		return builder;
	}

	public MapBuilder set(String field, String value) {
		if (value != null) {
			mFields.put(field, value);
		} else {
			mFields.remove(field);
		}
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(mFields);
	}
}
