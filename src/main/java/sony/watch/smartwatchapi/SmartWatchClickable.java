package sony.watch.smartwatchapi;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

/**
 * Interface for views that react to clicks and swipes on the watch.
 *
 */
public interface SmartWatchClickable {
	
  /**
   * Callback to be invoked when user clicks on the screen.
   * @param touchEvent - the event with info about the click
   */
	public void onClick(ControlTouchEvent touchEvent);

	/**
	 * ListViewWatch treats 0 as forward and 1 as back, and ignores other values.
	 */
	public void onSwipe(int direction);

}
