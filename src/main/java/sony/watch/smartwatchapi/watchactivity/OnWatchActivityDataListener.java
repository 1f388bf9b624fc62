/*
 * Receives the Bundles that watch activities send to their hosting context.
 */
package sony.watch.smartwatchapi.watchactivity;

import android.os.Bundle;

public interface OnWatchActivityDataListener {

	void onWatchActivityData(Bundle data);

}
