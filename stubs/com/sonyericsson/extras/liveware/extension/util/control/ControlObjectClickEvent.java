/*
 * Stand-in for Sony's SmartExtension click on a layout object; the host stand-in sends none.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

/**
 * Empty here; Sony's event reports the clicked object.
 */
public class ControlObjectClickEvent {
}
