// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.MapBuilder): builds the
// fields of one event hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> mFields = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		// Plain key names, unlike the library's own parameter keys.
		builder.mFields.put("category", category);
		builder.mFields.put("action", action);
		builder.mFields.put("label", label);
		if (value != null) {
			builder.mFields.put("value", value.toString());
		}
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(mFields);
	}
}
