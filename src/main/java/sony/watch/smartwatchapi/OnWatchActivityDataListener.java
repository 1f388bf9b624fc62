/*
 * Receives the Bundle that WatchActivity.sendData passes to its context.
 */
package sony.watch.smartwatchapi;

import android.os.Bundle;

public interface OnWatchActivityDataListener {
	
	public void onWatchActivityData(Bundle data);

}
