/*
 * A plain view that turns a watch touch into a click for an OnClickListenerWatch, passing itself
 * as the clicked view. The enabled flag, switched by disable and enable, decides whether the click
 * is passed on; swipes are ignored.
 */
package sony.watch.smartwatchapi.watchwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

public class ButtonWatch extends View implements SmartWatchClickable {

	OnClickListenerWatch smartWatchClickListener;
	private boolean enabled = true;
	
	public ButtonWatch(Context context) {
		super(context);
	}

	public ButtonWatch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonWatch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick(ControlTouchEvent event) {
		// A click is dropped, not queued, while the button is disabled or before a listener has
		// been set.
		if(enabled && smartWatchClickListener != null){
			smartWatchClickListener.onClick(this);
		}
	}

	@Override
	public void onSwipe(int direction) {
		
	}
	
	public void setOnClickListener(OnClickListenerWatch smartWatchClickListener){
		this.smartWatchClickListener = smartWatchClickListener;
	}
	
	public void disable(){
		this.enabled = false;
	}
	
	public void enable(){
		this.enabled = true;
	}

	
	
}
