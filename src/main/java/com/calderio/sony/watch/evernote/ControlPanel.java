/*
 * Registers the app's four watch screens with the watch API's coordinator under string keys, then
 * chooses the main menu as the starting screen once all four are added. Each screen receives this
 * coordinator, the context, the control size the device supports and the display type.
 */
package com.calderio.sony.watch.evernote;

import android.content.Context;
import android.os.Handler;

import sony.watch.smartwatchapi.watchactivity.WatchActivityCoordinator;

public class ControlPanel extends WatchActivityCoordinator {
    /**
     * These keys name the screens in addActivity and setMainWatchActivity.
     */
    public static final String MAIN_MENU = "Main_menu";
    public static final String NOTE_CONTENT = "Note_content";
    public static final String NOTES = "Notes";
    public static final String NOTEBOOKS = "Notebooks";

    public ControlPanel(Context context, String packageName, Handler uiHandler, int displayType) {
        super(context, packageName, uiHandler, displayType);
        // The size is read once from the device and given to all four screens.
        int w = getSupportedControlWidth(context);
        int h = getSupportedControlHeight(context);
        setButtonPressRegistrationMillisecondInterval(1000);
        useButtonPressRegistrationDelay(true);
        setSwipingActivities(false);
        setScreenState(2);
        addActivity(new Main(this, context, w, h, displayType), MAIN_MENU);
        addActivity(new Notebooks(this, context, w, h, displayType), NOTEBOOKS);
        addActivity(new Notes(this, context, w, h, displayType), NOTES);
        addActivity(new NoteContent(this, context, w, h, displayType), NOTE_CONTENT);
        setMainWatchActivity(MAIN_MENU);
    }
}
