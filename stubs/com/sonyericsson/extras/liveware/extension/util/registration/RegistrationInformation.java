/*
 * Stand-in for Sony's SmartExtension registration: what the host stand-in records when it
 * registers an extension.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

public abstract class RegistrationInformation {

    public abstract String getExtensionName();

    public abstract String getExtensionKey();

    /** Resource id of the icon the host shows for the extension. */
    public abstract int getExtensionIcon();
}
