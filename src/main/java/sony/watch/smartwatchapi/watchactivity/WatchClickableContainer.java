/*
 * Pairs a clickable widget with the screen rectangle it occupied when the coordinator last rebuilt
 * its hit list. A click reaches the widget only when the touch point lies inside that rectangle,
 * while swipes always reach it.
 */
package sony.watch.smartwatchapi.watchactivity;

import android.graphics.Rect;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import sony.watch.smartwatchapi.watchwidget.SmartWatchClickable;

public class WatchClickableContainer {

	private SmartWatchClickable smartWatchClickable;
	private Rect clickableSurface;

	public WatchClickableContainer(SmartWatchClickable smartWatchClickable,
			Rect clickableSurface) {
		this.smartWatchClickable = smartWatchClickable;
		this.clickableSurface = clickableSurface;
	}

	public void setSmartWatchClickable(SmartWatchClickable smartWatchClickable) {
		this.smartWatchClickable = smartWatchClickable;
	}

	public void setClickableSurface(Rect clickableSurface) {
		this.clickableSurface = clickableSurface;
	}

	public void onClick(ControlTouchEvent event) {
		// Rect.contains includes the left and top edges but not the right and bottom ones, so a
		// release at x equal to right misses.
		if (clickableSurface.contains(event.getX(), event.getY())) {
             smartWatchClickable.onClick(event);
		}
	}

	public void onSwipe(int swipeDirection) {
		smartWatchClickable.onSwipe(swipeDirection);
	}

}
