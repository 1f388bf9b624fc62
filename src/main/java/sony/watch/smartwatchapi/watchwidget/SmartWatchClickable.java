package sony.watch.smartwatchapi.watchwidget;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

/**
 * SmartWatchClickable is interface that should be implemented to View-s by which we would like to get info about click and swipe actions
 *
 */
public interface SmartWatchClickable {
	
	/**
	 * 
	 * @param event
	 * 					ControlTouchEvent of the click
	 */
	void onClick(ControlTouchEvent event);
	
	/**
	 * 
	 * @param direction
	 * 					Direction of the swipe (0 or 1)
	 */
	void onSwipe(int direction);
}
