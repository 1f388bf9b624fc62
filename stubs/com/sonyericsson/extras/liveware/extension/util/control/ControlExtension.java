/*
 * Stand-in for Sony's SmartExtension control base class. It is the watch device as well:
 * showBitmap is the watch display, which writes each frame as a PNG file to the path that the
 * watch.screen setting names.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ControlExtension {

    protected final Context mContext;
    protected final String mHostAppPackageName;
    private int mScreenState;

    public ControlExtension(Context context, String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onTouch(ControlTouchEvent event) {
    }

    public void onSwipe(int direction) {
    }

    public void onKey(int action, int keyCode, long timeStamp) {
    }

    public void onObjectClick(ControlObjectClickEvent event) {
    }

    protected void setScreenState(int state) {
        // Only stored here; Sony's method also sends the state to the host.
        mScreenState = state;
    }

    /** Shows the bitmap on the watch display. */
    protected void showBitmap(Bitmap bitmap) {
        // Sony's version sends the frame to the host; here it goes to a PNG file, or nowhere
        // without watch.screen.
        String screen = System.getProperty("watch.screen");
        if (screen == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(screen)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ControlExtension", "cannot write " + screen, e);
        }
    }

    /** Asks the host to stop this control. */
    protected void stopRequest() {
        if (mContext instanceof ExtensionService) {
            ((ExtensionService) mContext).stopControl(mHostAppPackageName);
        }
    }
}
