package sony.watch.smartwatchapi.watchwidget;

import android.view.View;

/**
 * Same as View.OnClickListener, but with different implementation of onClick() method, that View doesn't have.
 *
 */
public interface OnClickListenerWatch {	
	
	/**
	 * Receives the watch widget that was clicked.
	 */
	void onClick(View watchView);
}
