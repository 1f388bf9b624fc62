/*
 * Stand-in for Sony's SmartExtension accessory sensor. The watches the host stand-in offers have
 * no sensors, so none is ever handed out.
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

public interface AccessorySensor {

    boolean isInterruptModeSupported();

    void registerInterruptListener(AccessorySensorEventListener listener) throws AccessorySensorException;

    void registerFixedRateListener(AccessorySensorEventListener listener, int rate) throws AccessorySensorException;

    void unregisterListener();
}
