/*
 * Pairs one clickable with the screen rectangle it occupied when the coordinator's refresh built
 * the container, so a touch release reaches the clickable only when it lands inside that
 * rectangle, while swipes are passed on with no position check.
 */
package sony.watch.smartwatchapi;

import android.graphics.Rect;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

public class WatchClickableContainer {
	
	private SmartWatchClickable smartWatchClickable;
	private Rect clickableSurface;
	
	public WatchClickableContainer(SmartWatchClickable smartWatchClickable, Rect clickableSurface) {
		this.smartWatchClickable = smartWatchClickable;
		this.clickableSurface = clickableSurface;
	}
	
	public void setSmartWatchClickable(SmartWatchClickable smartWatchClickable) {
		this.smartWatchClickable = smartWatchClickable;
	}

	public void setClickableSurface(Rect clickableSurface) {
		this.clickableSurface = clickableSurface;
	}
	
	public void onClick(ControlTouchEvent touchEvent) {
		Misc.log(this, "onClick() checking my stuffaaa");
		Misc.log(this, "onClick() " + Integer.toString(touchEvent.getX()) +", " + Integer.toString(touchEvent.getY()));
		// Rect.contains counts the left and top edges as inside and the right and bottom edges as
		// outside: for a rect 0,0,50,20, x=0 hits but x=50 misses.
		if ( clickableSurface.contains(touchEvent.getX(), touchEvent.getY()) )
		{
			Misc.log(this, "onClick() v ifu");
			smartWatchClickable.onClick(touchEvent);
		}
	}

	public void onSwipe(int direction) {
		smartWatchClickable.onSwipe(direction);
	}
	
	

}
