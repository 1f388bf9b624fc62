/*
 * A plain View that the coordinator picks up from the current activity's top layout and wraps with
 * its on-screen rectangle, so touch releases inside that rectangle reach onClick here and are then
 * handed to the registered WatchOnClickListener with this view as argument.
 */
package sony.watch.smartwatchapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

public class WatchButton extends View implements SmartWatchClickable{

	/**
	 * Null until setOnClickListener is called.
	 */
	WatchOnClickListener smartWatchClickListener;

	
	
	public WatchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public WatchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WatchButton(Context context) {
		super(context);
	}

	

	@Override
	public void onClick(ControlTouchEvent touchEvent) {
		Misc.log(this, "onClick()");
		// With no listener set, a release inside the button is only logged.
		if (smartWatchClickListener != null) {
			smartWatchClickListener.onClick(this);

		}
	}

	@Override
	public void onSwipe(int direction) {

	}

	public void setEnabledDrawable(int drawableEnabled) {

	}

	public void setDisabledDrawable(int drawableDisabled) {

	}
	
	/**
	 * Replaces any earlier listener; passing null stops the forwarding.
	 */
	public void setOnClickListener(WatchOnClickListener listener) {
		this.smartWatchClickListener = listener;
	}

}
