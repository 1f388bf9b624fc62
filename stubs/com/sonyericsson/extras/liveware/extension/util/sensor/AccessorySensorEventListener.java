/*
 * Stand-in for Sony's SmartExtension sensor listener.
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

public interface AccessorySensorEventListener {

    void onSensorEvent(AccessorySensorEvent event);
}
