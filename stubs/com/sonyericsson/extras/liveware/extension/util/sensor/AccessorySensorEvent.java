/*
 * Stand-in for Sony's SmartExtension sensor event; no sensor sends one here.
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

/**
 * Empty here; Sony's event holds the sensor readings.
 */
public class AccessorySensorEvent {
}
