/*
 * Each host event becomes a broadcast tagged with the host package. send then drains the service
 * starts that the receiver queued, keeping one PrerequisitesExtensionService across events and
 * replacing it only after it has stopped itself. Reading back is done by reflection: control()
 * finds this host's coordinator in the service, screen() takes the top of its activity stack, and
 * texts() walks that screen's views depth first. control, screen and texts need the service, so
 * they are only used after a first send.
 */
package com.calderio.sony.watch.evernote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import sony.watch.prerequisites.PrerequisitesExtensionService;
import sony.watch.smartwatchapi.watchactivity.WatchActivity;
import sony.watch.smartwatchapi.watchactivity.WatchActivityCoordinator;
import sony.watch.smartwatchapi.watchwidget.ListViewWatch;
import sony.watch.smartwatchapi.watchwidget.ToastWatch;

/**
 * The SmartConnect host's part, for the start and the tests: it broadcasts the host's intents to
 * the extension's receiver, runs the service that the receiver starts, and reads what the watch
 * screen shows.
 */
public class WatchHost {

    public static final String SMARTWATCH = "com.sonyericsson.extras.smartwatch";
    public static final String SMARTWATCH_2 = "com.sonymobile.smartconnect.smartwatch2";

    /**
     * Added to every intent as EXTRA_HOST_PACKAGE, and used as the key into the service's controls
     * map.
     */
    final String host;
    /**
     * Null until a send first starts the service; replaced after the running one calls stopSelf.
     */
    ServiceController<PrerequisitesExtensionService> service;
    /**
     * Counts every startCommand across all services, so each start gets a new, rising id.
     */
    int startId;

    public WatchHost(String host) {
        this.host = host;
    }

    public void register() {
        send(new Intent(ExtensionService.ACTION_REGISTER));
    }

    public void start() {
        send(new Intent(ExtensionService.ACTION_START_CONTROL));
    }

    public void stop() {
        send(new Intent(ExtensionService.ACTION_STOP_CONTROL));
    }

    /** A touch released at the point. */
    public void tap(int x, int y) {
        send(new Intent(ExtensionService.ACTION_TOUCH).putExtra(ExtensionService.EXTRA_ACTION, 2)
                .putExtra(ExtensionService.EXTRA_X, x).putExtra(ExtensionService.EXTRA_Y, y));
    }

    public void swipe(int direction) {
        send(new Intent(ExtensionService.ACTION_SWIPE).putExtra(ExtensionService.EXTRA_DIRECTION, direction));
    }

    /** A press and release of the key. */
    public void key(int keyCode) {
        send(new Intent(ExtensionService.ACTION_KEY).putExtra(ExtensionService.EXTRA_ACTION, 0)
                .putExtra(ExtensionService.EXTRA_KEY_CODE, keyCode));
        send(new Intent(ExtensionService.ACTION_KEY).putExtra(ExtensionService.EXTRA_ACTION, 1)
                .putExtra(ExtensionService.EXTRA_KEY_CODE, keyCode));
    }

    void send(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent.putExtra(ExtensionService.EXTRA_HOST_PACKAGE, host));
        // Lets the receiver run, so any service it starts is queued before the loop reads the
        // queue.
        idle();
        Intent started;
        // Each call takes one queued start; the loop ends when a command queues no further start.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // The old service is destroyed before a new instance is built, so its onDestroy runs
            // first.
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                if (service != null) {
                    service.destroy();
                }
                service = Robolectric.buildService(PrerequisitesExtensionService.class, started).create();
            }
            // Flags are 0 and the id is the next count; e.g. the third start in a test gets id 3.
            service.withIntent(started).startCommand(0, ++startId);
            // Runs work the command posted, which may queue another start for the next pass.
            idle();
        }
    }

    public static void idle() {
        // Runs only tasks already due; delayed ones wait for a clock advance such as
        // WatchJobsTest.later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The control that the service runs for this host, found through the service's state. */
    public WatchActivityCoordinator control() {
        java.util.Map<?, ?> controls = (java.util.Map<?, ?>) field(service.get(), "mControls");
        // Null when no control runs for this host, which is how a test checks that the control has
        // ended.
        return (WatchActivityCoordinator) controls.get(host);
    }

    /** The watch screen on top of the control's back stack, or null when none runs. */
    public WatchActivity screen() {
        WatchActivityCoordinator control = control();
        if (control == null) {
            return null;
        }
        Stack<?> stack = (Stack<?>) field(control, "activityStack");
        return stack.isEmpty() ? null : (WatchActivity) stack.peek();
    }

    /** The texts the watch shows now: its text views, list rows and toasts, in drawing order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        WatchActivity screen = screen();
        if (screen != null) {
            collect((View) field(screen, "contentView"), texts);
        }
        return texts;
    }

    /**
     * Parents are visited before their children; a widget that is also a ViewGroup adds its own
     * text and then its children's.
     */
    static void collect(View view, List<String> texts) {
        if (view instanceof ToastWatch) {
            texts.add((String) field(view, "toastText"));
        } else if (view instanceof ListViewWatch) {
            List<?> rows = (List<?>) field(view, "list");
            int first = (Integer) field(view, "currentIndex");
            int count = (Integer) field(view, "numberOfItemsOnPage");
            // Rows shown are currentIndex up to currentIndex + numberOfItemsOnPage, cut at the
            // list's end; e.g. index 0, five per page and three items give all three.
            for (int i = first; rows != null && i < rows.size() && i < first + count; i++) {
                texts.add(String.valueOf(rows.get(i)));
            }
        } else if (view instanceof ENMLViewerWatch) {
            List<?> lines = (List<?>) field(view, "multiLine");
            List<?> pages = (List<?>) field(view, "linesPerPageNew");
            int page = ((ENMLViewerWatch) view).getCurrentPage();
            int first = 0;
            for (int i = 0; i < page && i < pages.size(); i++) {
                first += (Integer) pages.get(i);
            }
            // A page index at or past the page count adds nothing.
            for (int i = first; page < pages.size() && i < first + (Integer) pages.get(page); i++) {
                texts.add(String.valueOf(lines.get(i)));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Reads a field of the object or of its superclasses, whatever its access. */
    public static Object field(Object target, String name) {
        // getDeclaredField sees only fields declared on that exact class, so the search climbs the
        // superclass chain; a name declared at several levels resolves to the lowest one.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Thrown with the field name when no class in the chain declares it.
        throw new IllegalArgumentException(name);
    }
}
