package sony.watch.prerequisites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is used to receive the extension intent. This BroadcastReceiver
 * is used to start the extension when needed.
 */
public class PrerequisitesExtensionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Retargets the received intent at the extension service, keeping its action and extras,
        // and lets the service handle it.
        intent.setClass(context, PrerequisitesExtensionService.class);
        context.startService(intent);
    }
}
