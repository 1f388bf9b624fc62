/*
 * Stand-in for Sony's SmartExtension sensor manager. The host stand-in's watches have no
 * sensors, so every lookup finds none.
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

import android.content.Context;

public class AccessorySensorManager {

    public AccessorySensorManager(Context context, String hostAppPackageName) {
    }

    public AccessorySensor getSensor(String sensorType) {
        // Always null here; Sony's returns the host's sensors.
        return null;
    }
}
