/*
 * Stand-in for Sony's SmartExtension device information: the watch behind the host package
 * com.sonymobile.smartconnect.smartwatch2 is a SmartWatch 2, any other host is the first
 * SmartWatch; neither offers sensors to the extension.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.Context;

public class DeviceInfoHelper {

    public static final String SMARTWATCH_2_HOST = "com.sonymobile.smartconnect.smartwatch2";

    public static boolean isSmartWatch2ApiAndScreenDetected(Context context, String hostAppPackageName) {
        // Package name alone decides here, unlike Sony's, which checks the registered host.
        return SMARTWATCH_2_HOST.equals(hostAppPackageName);
    }

    public static boolean isSensorSupported(Context context, String hostAppPackageName, String sensorType) {
        return false;
    }
}
