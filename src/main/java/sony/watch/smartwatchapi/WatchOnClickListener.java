/*
 * Callback a WatchButton invokes on an accepted release, passing itself.
 */
package sony.watch.smartwatchapi;

import android.view.View;

public interface WatchOnClickListener {
	
	public void onClick(View watchObject);

}
