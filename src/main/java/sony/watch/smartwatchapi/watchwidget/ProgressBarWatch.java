/*
 * A standard Android progress bar that can sit among the watch widgets as a SmartWatchClickable.
 * Its click and swipe handlers are empty, so watch touches leave it unchanged.
 */
package sony.watch.smartwatchapi.watchwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

public class ProgressBarWatch extends ProgressBar implements SmartWatchClickable {

	public ProgressBarWatch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgressBarWatch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressBarWatch(Context context) {
		super(context);
	}

	@Override
	public void onClick(ControlTouchEvent event) {
	}

	@Override
	public void onSwipe(int direction) {
	}
}
