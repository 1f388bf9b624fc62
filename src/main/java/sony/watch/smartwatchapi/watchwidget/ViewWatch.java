/*
 * A plain Android view that takes part in watch touch handling as a SmartWatchClickable but
 * ignores it. Its click and swipe handlers are both empty, so it only takes up layout space and
 * draws as an ordinary View.
 */
package sony.watch.smartwatchapi.watchwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

public class ViewWatch extends View implements SmartWatchClickable {

	public ViewWatch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewWatch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewWatch(Context context) {
		super(context);
	}

	@Override
	public void onClick(ControlTouchEvent event) {
		
	}

	@Override
	public void onSwipe(int direction) {
		
	}

}
