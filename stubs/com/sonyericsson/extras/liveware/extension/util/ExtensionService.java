/*
 * Stand-in for Sony's SmartExtension library and the SmartConnect host. The host stand-in sends
 * the intents named below to the extension's receiver, which hands them on to this service: it
 * records the extension's registration, starts a control for a host package through
 * createControlExtension, passes touch, swipe and key events to it and stops it.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import java.util.HashMap;
import java.util.Map;

public abstract class ExtensionService extends Service {

    public static final String ACTION_REGISTER = "smartconnect.host.REGISTER";
    public static final String ACTION_START_CONTROL = "smartconnect.host.START_CONTROL";
    public static final String ACTION_TOUCH = "smartconnect.host.TOUCH";
    public static final String ACTION_SWIPE = "smartconnect.host.SWIPE";
    public static final String ACTION_KEY = "smartconnect.host.KEY";
    public static final String ACTION_STOP_CONTROL = "smartconnect.host.STOP_CONTROL";

    public static final String EXTRA_HOST_PACKAGE = "host_package";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_X = "x";
    public static final String EXTRA_Y = "y";
    public static final String EXTRA_DIRECTION = "direction";
    public static final String EXTRA_KEY_CODE = "key_code";

    /** Preferences file in which the host keeps the registered extensions, by key. */
    public static final String REGISTRATIONS = "smartconnect_registrations";

    private final String mExtensionKey;
    private final Map<String, ControlExtension> mControls = new HashMap<String, ControlExtension>();

    public ExtensionService(String extensionKey) {
        mExtensionKey = extensionKey;
    }

    protected abstract RegistrationInformation getRegistrationInformation();

    protected boolean keepRunningWhenConnected() {
        return false;
    }

    public ControlExtension createControlExtension(String hostAppPackageName) {
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handle(intent);
        }
        if (mControls.isEmpty() && !keepRunningWhenConnected()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void handle(Intent intent) {
        String action = intent.getAction();
        String host = intent.getStringExtra(EXTRA_HOST_PACKAGE);
        if (ACTION_REGISTER.equals(action)) {
            RegistrationInformation info = getRegistrationInformation();
            // Only the name and icon are stored, in local preferences; the library inserts the
            // full registration into the host's content provider.
            getSharedPreferences(REGISTRATIONS, MODE_PRIVATE).edit()
                    .putString(info.getExtensionKey() + ".name", info.getExtensionName())
                    .putInt(info.getExtensionKey() + ".icon", info.getExtensionIcon())
                    .commit();
            return;
        }
        if (ACTION_START_CONTROL.equals(action)) {
            if (!mControls.containsKey(host)) {
                ControlExtension control = createControlExtension(host);
                if (control == null) {
                    return;
                }
                mControls.put(host, control);
                control.onStart();
            }
            mControls.get(host).onResume();
            return;
        }
        ControlExtension control = mControls.get(host);
        if (control == null) {
            return;
        }
        if (ACTION_TOUCH.equals(action)) {
            control.onTouch(new ControlTouchEvent(intent.getIntExtra(EXTRA_ACTION, 0),
                    intent.getIntExtra(EXTRA_X, 0), intent.getIntExtra(EXTRA_Y, 0)));
        } else if (ACTION_SWIPE.equals(action)) {
            control.onSwipe(intent.getIntExtra(EXTRA_DIRECTION, 0));
        } else if (ACTION_KEY.equals(action)) {
            // The time is taken here on delivery, while the library passes on the host's own event
            // time.
            control.onKey(intent.getIntExtra(EXTRA_ACTION, 0), intent.getIntExtra(EXTRA_KEY_CODE, 0), SystemClock.uptimeMillis());
        } else if (ACTION_STOP_CONTROL.equals(action)) {
            stopControl(host);
        }
    }

    /** Stops and forgets the control running for the host package, if any. */
    public void stopControl(String hostAppPackageName) {
        ControlExtension control = mControls.remove(hostAppPackageName);
        if (control != null) {
            control.onPause();
            control.onStop();
            control.onDestroy();
        }
    }
}
