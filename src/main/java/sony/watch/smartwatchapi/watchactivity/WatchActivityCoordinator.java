/*
 * Runs the registered watch activities as a back stack inside a SmartWatch control extension.
 * Subclasses register activities with addActivity and may choose the main one. The first onResume
 * with an empty stack pushes the main activity, and startActivity pushes others. A release of key
 * 7, or a direction-3 swipe on watch version 1, pops the top one, and onStop pops them all. Touch
 * releases and swipes reach the top activity's clickables and the activity itself, while sensor
 * events reach only the activity. After touch, swipe, key and resume handling, refresh draws the
 * top activity and sends its bitmap to the watch. Clickable hit areas are rebuilt by the first
 * refresh after each resume.
 */
package sony.watch.smartwatchapi.watchactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfoHelper;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensor;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorEvent;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorEventListener;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorException;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import sony.watch.smartwatchapi.DelayPolice;
import sony.watch.smartwatchapi.Misc;
import sony.watch.smartwatchapi.R;
import sony.watch.smartwatchapi.watchwidget.SmartWatchClickable;

public abstract class WatchActivityCoordinator extends ControlExtension
		implements AccessorySensorEventListener {

	public static final String className = "WatchActivityCoordinator";

	/**
	 * The context and package name are kept so the accelerometer can be registered again on resume
	 * or toggle.
	 */
	final Context context;
	final String hostAppPackageName;

	protected AccessorySensor accelerometerSensor;

	/**
	 * Clickable children of the top activity's layout root, refilled on every resume of an
	 * activity.
	 */
	ArrayList<SmartWatchClickable> smartWatchClickablesList = new ArrayList<SmartWatchClickable>();
	/**
	 * Each clickable paired with its on-screen rectangle. Null marks it stale, and the next
	 * refresh rebuilds it from smartWatchClickablesList; onTouch and onSwipe iterate it directly.
	 */
	ArrayList<WatchClickableContainer> smartWatchClickablesContainerList;

	/**
	 * Position in activityList of the activity pushed on START_APPLICATION. Without
	 * setMainWatchActivity it stays 0, the first activity added.
	 */
	private int mainActivityIndex;
	/**
	 * Set when startActivity runs, and moved by the left and right helpers, which change only this
	 * index and not the stack.
	 */
	int currentActivityIndex;

	/**
	 * Every activity is registered here by id and in activityList by insertion order; the stack
	 * holds the started ones, and its top is the one shown.
	 */
	Map<String, WatchActivity> activityHashMap = new HashMap<String, WatchActivity>();
	ArrayList<WatchActivity> activityList = new ArrayList<WatchActivity>();
	Stack<WatchActivity> activityStack = new Stack<WatchActivity>();

	boolean swipingActivities = false;

	private boolean useAccelerometerFlag = false;
	private boolean useButtonPressRegistrationDelay = false;
	DelayPolice delay = new DelayPolice();

	private final int watchVersion;

	// Constructor
	public WatchActivityCoordinator(Context context, String hostAppPackageName,
			Handler handler, int watchVersion) {
		super(context, hostAppPackageName);

		// Only 0, 1 and 2 are accepted. Version 1 selects the first-model dimensions and the
		// closing swipe; 0 and 2 select the second-model dimensions.
		if (watchVersion < 0 || watchVersion > 2) {
			throw new IllegalArgumentException("Watch version not supported");
		} else {
			this.watchVersion = watchVersion;
		}

		this.context = context;
		this.hostAppPackageName = hostAppPackageName;

		if (useAccelerometerFlag)
			setAccelerometer(context, hostAppPackageName);

	}

	@Override
	public void onPause() {
		// Pauses the top activity without popping it; the next onResume resumes it.
		super.onPause();
		launchActivityManager(ApplicationState.PAUSE_CURRENT_ACTIVITY, null,
				null);
	}

	/**
	 * A duplicate id replaces the map entry, but the list keeps both instances, so indexes count
	 * every call.
	 */
	protected void addActivity(WatchActivity watchActivity,
			String watchActivityId) {
		activityHashMap.put(watchActivityId, watchActivity);
		activityList.add(watchActivity);
	}

	/**
	 * The sensor stays null if the host reports no accelerometer, the manager returns none, or
	 * registration throws. Otherwise interrupt mode is used when supported, with a fixed-rate
	 * listener as the fallback.
	 */
	private void setAccelerometer(final Context context,
			final String hostAppPackageName) {
		// initialize sensor
		accelerometerSensor = null;
		AccessorySensorManager manager = new AccessorySensorManager(context,
				hostAppPackageName);

		if (DeviceInfoHelper.isSensorSupported(context, hostAppPackageName,
				"Accelerometer")) {
			accelerometerSensor = manager
					.getSensor("Accelerometer");
			if (accelerometerSensor != null) {
				try {
					if (accelerometerSensor.isInterruptModeSupported()) {
						accelerometerSensor.registerInterruptListener(this);
					} else {
						accelerometerSensor.registerFixedRateListener(this,
								4);
					}
				} catch (AccessorySensorException e) {
					// registration failed; continue without the sensor
					accelerometerSensor = null;
				}
			}
		}
	}

	/**
	 * The change takes effect now, and the stored flag makes later resumes register again.
	 */
	protected void useAccelerometer(boolean activate) {
		useAccelerometerFlag = activate;
		// As in onResume, any earlier registration is dropped first.
		if (accelerometerSensor != null)
			accelerometerSensor.unregisterListener();
		if (activate)
			setAccelerometer(context, hostAppPackageName);
	}
	
	/**
	 * When enabled, each touch release is registered with DelayPolice and counts as a click only
	 * if DelayPolice grants permission.
	 */
	protected void useButtonPressRegistrationDelay(boolean activate) {
		useButtonPressRegistrationDelay = activate;
	}
	
	protected void setButtonPressRegistrationMillisecondInterval(int millis) {
		delay.setEventExecutionDelay(millis);
	}

	/**
	 * When true, swipes in directions 3 and 2 also step currentActivityIndex left and right.
	 */
	protected void setSwipingActivities(boolean activate) {
		this.swipingActivities = activate;
	}

	/**
	 * Stores the activity's list position for START_APPLICATION, so it matters only before the
	 * first resume with an empty stack.
	 */
	protected void setMainWatchActivity(String watchActivityId) {
		WatchActivity tempWatchActivity = activityHashMap.get(watchActivityId);

		if (tempWatchActivity == null)
			throw new IllegalArgumentException("WatchActivityId does not exist");

		mainActivityIndex = activityList.indexOf(tempWatchActivity);
	}

	/**
	 * The activity is pushed before onCreate, so it is already the top of the stack while onCreate
	 * runs.
	 */
	private void createActivity(WatchActivity watchActivity, Bundle data) {
		activityStack.push(watchActivity);

		WatchActivity tempWatchActivity = activityStack.peek();
		tempWatchActivity.onCreate(data);
		tempWatchActivity.markCreated();
	}

	/**
	 * Rescans the clickables first, which nulls the hit list so the next refresh recomputes it for
	 * this activity. The activity's content view must be set, because the scan reads its child 0.
	 */
	private void resumeCurrentActivity() {
		if (!activityStack.isEmpty()) {
			WatchActivity tempWatchActivity = activityStack.peek();
			getActivityChildrenViews(tempWatchActivity);
			tempWatchActivity.onResume();
		}
	}

	private void pauseCurrentActivity() {
		if (!activityStack.isEmpty())
			activityStack.peek().onPause();
	}

	private void stopCurrentActivity() {
		if (!activityStack.isEmpty()) {
			activityStack.peek().onStop();
			activityStack.peek().markDestroyed();
		}
	}

	/**
	 * Nulling the containers makes the next refresh rebuild them for this activity. Only children
	 * of the layout root that implement SmartWatchClickable are collected.
	 */
	private void getActivityChildrenViews(WatchActivity watchActivity) {
		smartWatchClickablesContainerList = null;
		smartWatchClickablesList.clear();

		RelativeLayout tempLayout = (RelativeLayout) watchActivity.contentView
				.getChildAt(0);

		int childCount = tempLayout.getChildCount();

		for (int i = 0; i < childCount; i++) {
			if (tempLayout.getChildAt(i) instanceof SmartWatchClickable)
				smartWatchClickablesList.add((SmartWatchClickable) tempLayout
						.getChildAt(i));
		}

	}

	/**
	 * Applies one lifecycle transition to the stack. START_NEW_ACTIVITY pauses the old top before
	 * pushing the new one. KILL_CURRENT_ACTIVITY pauses, stops and pops the top, then resumes the
	 * activity below it, or calls stopRequest if none is left. EXIT_APPLICATION pauses, stops and
	 * pops every activity and resumes none. KILL on an empty stack matches no branch and does
	 * nothing.
	 */
	private void launchActivityManager(int applicationState,
			WatchActivity watchActivity, Bundle extras) {

		if (applicationState == ApplicationState.START_APPLICATION) {

			Misc.log(this, "ActivityManager - START_APPLICATION");

			// When this is reached from onResume, extras is null, so the main activity's onCreate
			// gets null.
			createActivity(activityList.get(mainActivityIndex), extras);

			resumeCurrentActivity();

		} else if (applicationState == ApplicationState.START_NEW_ACTIVITY) {

			Misc.log(this, "ActivityManager - START_NEW_ACTIVITY");

			pauseCurrentActivity();

			createActivity(watchActivity, extras);

			resumeCurrentActivity();

		} else if (applicationState == ApplicationState.KILL_CURRENT_ACTIVITY
				&& !activityStack.isEmpty()) {

			Misc.log(this, "ActivityManager - KILL_CURRENT_ACTIVITY");

			pauseCurrentActivity();
			stopCurrentActivity();

			activityStack.pop();

			if (activityStack.isEmpty())
				stopRequest();
			else
				resumeCurrentActivity();

		} else if (applicationState == ApplicationState.EXIT_APPLICATION) {

			Misc.log(this, "ActivityManager - EXIT_APPLICATION");

			while (!activityStack.isEmpty()) {
				WatchActivity tempWatchActivity = activityStack.pop();
				tempWatchActivity.onPause();
				tempWatchActivity.onStop();
				tempWatchActivity.markDestroyed();
			}

		} else if (applicationState == ApplicationState.PAUSE_CURRENT_ACTIVITY) {

			pauseCurrentActivity();

		} else if (applicationState == ApplicationState.RESUME_CURRENT_ACTIVITY) {

			resumeCurrentActivity();

		}
	}

	/**
	 * Codes compared only with == in launchActivityManager; only their distinctness matters.
	 */
	private class ApplicationState {
		private static final int START_NEW_ACTIVITY = 1;
		private static final int KILL_CURRENT_ACTIVITY = 0;
		private static final int EXIT_APPLICATION = 2;
		private static final int START_APPLICATION = 3;
		public static final int PAUSE_CURRENT_ACTIVITY = 4;
		public static final int RESUME_CURRENT_ACTIVITY = 5;
	}

	// Accelerometer Callback
	@Override
	public void onSensorEvent(AccessorySensorEvent sensorEvent) {
		// Only the top activity receives sensor data; paused activities lower in the stack get
		// none.
		if (!activityStack.isEmpty())
			activityStack.peek().onSensorEvent(sensorEvent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Any earlier registration is dropped before setAccelerometer makes a new one.
		if (accelerometerSensor != null)
			accelerometerSensor.unregisterListener();
		if (useAccelerometerFlag)
			setAccelerometer(context, hostAppPackageName);

		// The first resume, with an empty stack, launches the main activity; later ones rerun the
		// top activity's onResume, which also rescans its clickables.
		if (activityStack.isEmpty())
			launchActivityManager(ApplicationState.START_APPLICATION, null,
					null);
		else
			launchActivityManager(ApplicationState.RESUME_CURRENT_ACTIVITY,
					null, null);

		// This refresh rebuilds the hit list that the resume just nulled, before any touch
		// arrives.
		refresh();
	}

	@Override
	public void onTouch(ControlTouchEvent event) {

		int action = event.getAction();

		// 2: touch release
		if (action == 2) {

			Misc.log(this, "onRelease()");

			// Without the delay every release counts as a click; with it, DelayPolice decides.
			boolean clickOk = true;

			if (useButtonPressRegistrationDelay) {
				delay.registerEvent();
				clickOk = delay.checkEventExecutionPermission();
			}

			if (clickOk) {
				// Each container clicks its widget only if the release point lies inside that
				// widget's stored rectangle.
				for (WatchClickableContainer tempSmartWatchClickableContainer : smartWatchClickablesContainerList)
					tempSmartWatchClickableContainer.onClick(event);

				// pass onTouch() events to activity
				if (!activityStack.isEmpty())
					activityStack.peek().onTouch(event);

				// If a click started or closed an activity, this refresh draws the new top and
				// rebuilds its hit areas.
				refresh();
			}

		}

	}

	@Override
	public void onSwipe(int direction) {
		// Order of delivery: every clickable receives the swipe whatever its position, then the
		// optional index step runs, then the top activity gets it.
		super.onSwipe(direction);

		Misc.log(this, "onSwipe()");

		for (WatchClickableContainer tempSmartWatchClickableContainer : smartWatchClickablesContainerList)
			tempSmartWatchClickableContainer.onSwipe(direction);

		if (swipingActivities) {
			if (direction == 3) {
				goToLeftWatchActivity();
			} else if (direction == 2) {
				goToRightWatchActivity();
			}
		}

		// pass onSwipe() events to activity
		if (!activityStack.isEmpty())
			activityStack.peek().onSwipe(direction);

		// On watch version 1, a direction-3 swipe closes the top activity after that activity has
		// seen the swipe. With swipingActivities on, the same swipe has already moved the index
		// left.
		if (watchVersion == 1
				&& direction == 3) {
			launchActivityManager(ApplicationState.KILL_CURRENT_ACTIVITY, null,
					null);
		}

		refresh();
	}

	@Override
	public void onStop() {
		// Every activity on the stack is paused, stopped and popped, so the next onResume starts
		// again from the main activity.
		launchActivityManager(ApplicationState.EXIT_APPLICATION, null, null);

		if (accelerometerSensor != null)
			accelerometerSensor.unregisterListener();
	}

	protected void startActivity(int activityIndex, Bundle extras) {
		// An index beyond the last registered activity is ignored without any error.
		if (activityIndex <= (activityList.size() - 1)) {

			WatchActivity watchActivityTemp = activityList.get(activityIndex);

			checkStateAndRunActivity(watchActivityTemp, extras);

		}
	}

	protected void startActivity(String watchActivityId, Bundle extras) {

		WatchActivity watchActivityTemp = activityHashMap.get(watchActivityId);

		checkStateAndRunActivity(watchActivityTemp, extras);

	}

	/**
	 * Rejects an unknown activity and any activity whose created flag is set, such as one already
	 * on the stack. Otherwise it records the activity's list index and pushes it.
	 */
	private void checkStateAndRunActivity(WatchActivity watchActivityTemp,
			Bundle extras) {

		if (watchActivityTemp == null)
			throw new IllegalArgumentException(
					"WatchActivity id or index doesn't exist");

		if (watchActivityTemp.getIsCreatedFlag())
			throw new IllegalStateException("WatchActivity is already started!");
		else {

			currentActivityIndex = activityList.indexOf(watchActivityTemp);

			launchActivityManager(ApplicationState.START_NEW_ACTIVITY,
					watchActivityTemp, extras);

		}

	}

	/**
	 * Draws the top activity and sends the bitmap to the watch; with an empty stack nothing is
	 * drawn. A stale hit list is rebuilt from each clickable's global visible rectangle. That
	 * happens after getBitmap because getBitmap's measure and layout pass sets those positions.
	 */
	public void refresh() {

		if (!activityStack.isEmpty()) {

			WatchActivity tempWatchActivity = activityStack.peek();

			Bitmap bitmap = tempWatchActivity.getBitmap();
			showBitmap(bitmap);

			if (smartWatchClickablesContainerList == null) {

				smartWatchClickablesContainerList = new ArrayList<WatchClickableContainer>();

				for (SmartWatchClickable tempSmartWatchClickable : smartWatchClickablesList) {
					Rect rect = new Rect();
					((View) tempSmartWatchClickable).getGlobalVisibleRect(rect);
					smartWatchClickablesContainerList
							.add(new WatchClickableContainer(
									tempSmartWatchClickable, rect));
				}

			}
		}

	}

	@Override
	public void onKey(int action, int keyCode, long timeStamp) {
		// release of key code 7 closes the current activity
		if (action == 1) {
			if (keyCode == 7) {
				launchActivityManager(ApplicationState.KILL_CURRENT_ACTIVITY,
						null, null);
			}
		}
		// refresh runs for every key event, whether or not an activity was closed.
		refresh();
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
	}

	/**
	 * Moves currentActivityIndex one step right within the list and logs the result. The activity
	 * it looks up is not started or shown.
	 */
	public void goToRightWatchActivity() {
		if (currentActivityIndex < (activityList.size() - 1)) {
			currentActivityIndex++;
			@SuppressWarnings("unused")
			WatchActivity activity = activityList.get(currentActivityIndex);
			Misc.log(this, "goToRightWatchActivity() -> Moved to the right. "
					+ "CurrentActivityIndex: "
					+ Integer.toString(currentActivityIndex));
		} else {
			Misc.log(this,
					"goToRightWatchActivity() -> Didnt move to the right. "
							+ "CurrentActivityIndex: "
							+ Integer.toString(currentActivityIndex));
		}
	}

	/**
	 * Mirror of goToRightWatchActivity: it stops at index 0 and only logs.
	 */
	public void goToLeftWatchActivity() {
		if (currentActivityIndex > 0) {
			currentActivityIndex--;
			@SuppressWarnings("unused")
			WatchActivity activity = activityList.get(currentActivityIndex);
			Misc.log(this, "goToLeftWatchActivity() -> Moved to the left. "
					+ "CurrentActivityIndex: "
					+ Integer.toString(currentActivityIndex));
		} else {
			Misc.log(this,
					"goToLeftWatchActivity() -> Didnt move to the left. "
							+ "CurrentActivityIndex: "
							+ Integer.toString(currentActivityIndex));
		}
	}

	/**
	 * Version 1 reads the first-model width resource; versions 0 and 2 both read the second-model
	 * one. The height method below follows the same rule.
	 */
	public int getSupportedControlWidth(Context context) {
		return watchVersion == 1 ? context.getResources()
				.getDimensionPixelSize(R.dimen.smart_watch_control_width)
				: context.getResources().getDimensionPixelSize(
						R.dimen.smart_watch_2_control_width);
	}

	public int getSupportedControlHeight(Context context) {
		return watchVersion == 1 ? context.getResources()
				.getDimensionPixelSize(R.dimen.smart_watch_control_height)
				: context.getResources().getDimensionPixelSize(
						R.dimen.smart_watch_2_control_height);
	}

}
