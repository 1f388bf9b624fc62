/*
 * A TextView that the coordinator collects like any other clickable child, so it also gets a
 * hit-tested container, but its click and swipe handlers do nothing.
 */
package sony.watch.smartwatchapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

public class WatchTextView extends TextView implements  SmartWatchClickable{

	public WatchTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WatchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WatchTextView(Context context) {
		super(context);
	}
	
	/**
	 * Releases inside its rectangle arrive here and are dropped.
	 */
	@Override
	public void onClick(ControlTouchEvent touchEvent) {
		
	}

	@Override
	public void onSwipe(int direction) {
		
	}

}
