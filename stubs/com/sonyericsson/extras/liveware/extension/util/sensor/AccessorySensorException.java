/*
 * Stand-in for Sony's SmartExtension sensor error.
 */
package com.sonyericsson.extras.liveware.extension.util.sensor;

public class AccessorySensorException extends Exception {

    public AccessorySensorException(String message) {
        super(message);
    }
}
