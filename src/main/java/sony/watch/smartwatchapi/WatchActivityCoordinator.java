package sony.watch.smartwatchapi;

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

/*
 * Is the main controller of WatchActivities, and should be exntended
 * to provide initialization of WatchActivities and transitions to it.
 * It dispatches instantiation controller and all events to WatchActivities
 * 
 * Should be extended to set up accelerometer usage, set main activity,
 * set right activities etc ( constants or determine dynamically )
 */

public abstract class WatchActivityCoordinator extends ControlExtension implements AccessorySensorEventListener {

	public final static String className = "WatchActivityCoordinator";

	// main activity is set with setMainWatchActivity( watchActivity ),
	// right activities are added with addRightActivity( watchActivity )
	// MAIN ACTIVITY SHOULD NOT BE CONSIDERED AS RIGHT ACTIVITY !!!!
	public static final int MAIN_ACTIVITY_INDEX = 0;
	private int watchVersion;
	private boolean useButtonPressRegistrationDelay = false;

	/*
	 * Interna && constant fields
	 */

	// current activity being served
	WatchActivity currentActivity;
	WatchActivity mainActivity;
	// list of right activities to be added by
	// activity coordinator
	ArrayList<WatchActivity> rightActivitiesList = new ArrayList<WatchActivity>();
	ArrayList<SmartWatchClickable> smartWatchClickablesList = new ArrayList<SmartWatchClickable>();
	ArrayList<WatchClickableContainer> smartWatchClickablesContainerList;

	// variable containing index of current right activity in rightActivitiesList
	int rightActivityIndex = 0;
	// determine weather left and right swiping will change activity
	// or pass onRight/onLeftSwiping events to WatchActivity
	boolean swipingActivities = true;
	// is true on me ainActivity. gets switched to falso on entering
	// fisrt right activity
	boolean mainActivitySet = true;

	/*
	 * Accelerometer fields
	 */

	private boolean useAccelerometerFlag = false;

	protected AccessorySensor accelerometerSensor;

	DelayPolice delay = new DelayPolice();

	Context context;
	String hostAppPackageName;

	/*************************************************/
	/*
	 * Final methods
	 */
	/*************************************************/

	/*
	 * Constructors used with formatting "control extension" format constructor
	 * watchVersion parameter determines control size shown on watch
	 */
	public WatchActivityCoordinator(final Context context, final String hostAppPackageName, final Handler handler,
			int watchVersion) {
		super(context, hostAppPackageName);

		// Accepts 0 to 2 only. The size getters treat 1 as the first watch and both 0 and 2 as
		// SmartWatch 2.
		if (watchVersion >= 0 && watchVersion <= 2) {
			this.watchVersion = watchVersion;
		} else {
			throw new IllegalArgumentException("Watch version not supported");
		}
		this.context = context;
		this.hostAppPackageName = hostAppPackageName;
		// The flag starts false, so the sensor is set up only by useAccelerometer or onResume.
		if (useAccelerometerFlag) {
			setAccelerometer(context, hostAppPackageName);
		}

	}

	/*
	 * Methods working on instatniation
	 */

	/*
	 * Initiates accelerometer with context, and hostAppPackageName config
	 */
	private void setAccelerometer(final Context context, final String hostAppPackageName) {
		// Cleared first so a failed or unsupported lookup or a failed registration leaves the
		// sensor null, which onResume and onStop check before unregistering.
		accelerometerSensor = null;
		final AccessorySensorManager manager = new AccessorySensorManager(context, hostAppPackageName);
		/*
		 * Registers an interrupt listener with the accelerometer sensor if
		 * supported, otherwise a fixed rate listener.
		 */
		if (DeviceInfoHelper.isSensorSupported(context, hostAppPackageName, "Accelerometer")) {
			accelerometerSensor = manager.getSensor("Accelerometer");
			if (accelerometerSensor != null) {
				try {
					if (accelerometerSensor.isInterruptModeSupported()) {
						accelerometerSensor.registerInterruptListener(this);
					} else {
						// The second argument is the rate id passed to the sensor library; it is
						// used only when interrupt mode is unavailable.
						accelerometerSensor.registerFixedRateListener(this, 4);
					}
				} catch (AccessorySensorException e) {
					accelerometerSensor = null;
				}
			}
		}
	}

	/*
	 * Determine if accelerometer sensor should be used
	 */
	protected void useAccelerometer(boolean choice) {
		useAccelerometerFlag = choice;
		// As in onResume, any earlier registration is dropped first; registers immediately only
		// when the choice is true.
		if (accelerometerSensor != null) {
			accelerometerSensor.unregisterListener();
		}
		if (choice) {
			setAccelerometer(context, hostAppPackageName);
		}
	}

	/*
	 * Determine if button press regitration delay should be used, delay time
	 * will be determined by using setButtonPressRegistrationMillisecondInterval(int millis)
	 */
	protected void useButtonPressRegistrationDelay(boolean choice) {
		useButtonPressRegistrationDelay = choice;
	}

	/*
	 * Sets button delay in milliseconds
	 */
	protected void setButtonPressRegistrationMillisecondInterval(int millis) {
		delay.setEventExecutionDelay(millis);
	}

	/*
	 * Determines if user can swipe left and right sides to change activities
	 */
	protected void setSwipingActivities(boolean enabled) {
		swipingActivities = enabled;
	}

	/*
	 * Sets main watchActivityVariable ! use addRightActivity() to add activitys to
	 * right
	 */
	protected void setMainWatchActivity(WatchActivity activity) {
		mainActivity = activity;
	}

	/**
	 * Always stops the previous activity before starting the next one, including when both are the
	 * same activity.
	 */
	private void setCurrentActivity(WatchActivity currentActivity, Bundle bundle) {
		if (this.currentActivity != null) {
			this.currentActivity.onStop();
		}
		this.currentActivity = currentActivity;
		this.currentActivity.onStart(bundle);
		// set all WatchClickables on activity to be listened to

		smartWatchClickablesContainerList = null;
		smartWatchClickablesList.clear();

		// get all children off top RelativeLayout and add all
		// clickables to smartWatchClickableList
		RelativeLayout tempLayout = (RelativeLayout) (this.currentActivity.contentView.getChildAt(0));
		int childCount = tempLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (tempLayout.getChildAt(i) instanceof SmartWatchClickable) {
				smartWatchClickablesList.add((SmartWatchClickable) tempLayout.getChildAt(i));
			}
		}

		Misc.log(this, "childCount: " + Integer.toString(childCount));

	}

	/*
	 * Dispatching events to WarchActivity controllers
	 */

	// dispatches sensor events to watchActivity
	@Override
	public void onSensorEvent(AccessorySensorEvent event) {
		currentActivity.onSensorEvent(event);
	}

	protected void addRightActivity(WatchActivity activity) {
		rightActivitiesList.add(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * This one is last one invoked before activity is shown to the user,
	 *onResume is launched before every show up after suspension/first showing ?
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Unregistering first keeps repeated resumes from stacking listeners on the sensor.
		if (accelerometerSensor != null) {
			accelerometerSensor.unregisterListener();
		}
		if (useAccelerometerFlag) {
			setAccelerometer(context, hostAppPackageName);
		}

		if (currentActivity == null) {
			// On the first resume the main activity is shown, so it must be set before then.
			setCurrentActivity(mainActivity, null);
		}

		currentActivity.onResume();
		refresh();
	}

	// dispatches touch release to clickables and current activity
	@Override
	public void onTouch(ControlTouchEvent event) {
		// action 2 is touch release
		if (event.getAction() == 2) {
			Misc.log(this, "onRelease()");
			boolean clickPermit = false;
			// With the delay on, a release is dispatched only if the DelayPolice allows it after
			// recording this event.
			if (useButtonPressRegistrationDelay) {
				delay.registerEvent();
				clickPermit = delay.checkEventExecutionPermission();
			} else {
				clickPermit = true;
			}

			if (clickPermit) {
				// Every container gets the release and checks its own rectangle; the activity then
				// gets it regardless of what was hit.
				for (WatchClickableContainer tempSmartWatchClickableContainer : smartWatchClickablesContainerList) {
					tempSmartWatchClickableContainer.onClick(event);
				}
				currentActivity.onTouch(event);
				refresh();

			}
		}

	}

	// initiate activity chanching
	@Override
	public void onSwipe(int direction) {
		super.onSwipe(direction);
		
		// Clickables and the activity see every swipe, before any activity change it causes.
		for (WatchClickableContainer tempSmartWatchClickableContainer : smartWatchClickablesContainerList) {
			tempSmartWatchClickableContainer.onSwipe(direction);
		}
		currentActivity.onSwipe(direction);

		if (swipingActivities) {

			// Direction 3 moves left and direction 2 moves right; other directions never change
			// the activity.
			if (direction == 3) {
				goToLeftActivity();
			}

			else if (direction == 2) {
				goToRightActivity();

			}
		}

		refresh();

	}

	@Override
	public void onKey(int action, int keyCode, long timeStamp) {

	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {

	}

	@Override
	public void onStop() {
		// The activity is stopped before the sensor is released and before the base class stops.
		currentActivity.onStop();
		if (accelerometerSensor != null) {
			accelerometerSensor.unregisterListener();
		}
		super.onStop();

	}

	/*
	 * Logic for activity startup etc.
	 */

	public void startMainActivity() {
		// Resetting to 0 makes the next right swipe enter the first right activity.
		rightActivityIndex = 0;
		mainActivitySet = true;
		setCurrentActivity(mainActivity, null);
	}

	/**
	 * The index must be valid for rightActivitiesList, or get throws IndexOutOfBoundsException. No
	 * refresh is done here.
	 */
	public void startActivity(int rightActivityIndex, Bundle bundle) {
		this.rightActivityIndex = rightActivityIndex;
		mainActivitySet = false;
		setCurrentActivity(rightActivitiesList.get(rightActivityIndex), bundle);
	}

	public void refresh() {

		if (currentActivity != null) {
			currentActivity.onRefresh();
			Bitmap bitmap = currentActivity.getBitmap();
			showBitmap(bitmap);

			// Rectangles are captured once per activity, after onRefresh and getBitmap, in global
			// coordinates. Later layout changes are not picked up until the activity changes.
			if (smartWatchClickablesContainerList == null) {
				smartWatchClickablesContainerList = new ArrayList<WatchClickableContainer>();

				for (SmartWatchClickable tempSmartWatchClickable : smartWatchClickablesList) {
					Rect rect = new Rect();
					((View) tempSmartWatchClickable).getGlobalVisibleRect(rect);

					smartWatchClickablesContainerList.add(new WatchClickableContainer(tempSmartWatchClickable, rect));
					Misc.log(this, "Width: " + String.valueOf(rect.width()));
				}
			}

		}

	}

	/**
	 * From main, enters the right activity at the current index without incrementing it. At the
	 * last one the index stays, so with 3 right activities at index 2, swiping right restarts
	 * index 2.
	 */
	public void goToRightActivity() {

		
			if (mainActivitySet) {

				if (rightActivitiesList.size() > 0) {
					mainActivitySet = false;
					setCurrentActivity(rightActivitiesList.get(rightActivityIndex), null);
				}

			}

			else {

				if (rightActivityIndex < rightActivitiesList.size() - 1) {
					rightActivityIndex++;

				}
				setCurrentActivity(rightActivitiesList.get(rightActivityIndex), null);
			}

			Misc.log(this, "goToRight() -> rightActivityIndex: " + Integer.toString(rightActivityIndex));
		

	}

	/**
	 * At index 0 this goes to main, even when main is already shown, so main is restarted and the
	 * index stays 0.
	 */
	public void goToLeftActivity() {

		if (rightActivityIndex == 0) {
			mainActivitySet = true;
			setCurrentActivity(mainActivity, null);
		} else if (rightActivityIndex > 0) {
			rightActivityIndex--;
			setCurrentActivity(rightActivitiesList.get(rightActivityIndex), null);
		}
		Misc.log(this, "goToLeft() -> rightActivityIndex: " + Integer.toString(rightActivityIndex));

	}
	
	/**
	 * The initial -1 is always overwritten.
	 */
	public int getSupportedControlWidth(Context context) {
		int width = -1;
		if (watchVersion == 1) {
			width = context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_width);
		} else {
			width = context.getResources().getDimensionPixelSize(R.dimen.smart_watch_2_control_width);
		}
		return width;
	}

	public int getSupportedControlHeight(Context context) {
		int height = -1;
		if (watchVersion == 1) {
			height = context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_height);
		} else {
			height = context.getResources().getDimensionPixelSize(R.dimen.smart_watch_2_control_height);
		}
		return height;
	}
}
