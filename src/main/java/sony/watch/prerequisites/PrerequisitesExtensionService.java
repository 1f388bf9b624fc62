/*
 * Runs as the watch extension service. It opens one Evernote session when created and gives the
 * framework its registration information. For each host app it builds a ControlPanel, choosing API
 * level 2 or 1 depending on whether the SmartWatch 2 API and screen are detected. It also receives
 * data bundles from watch screens and, if the session is not logged in, opens MainActivity to
 * start login. onCreate has to run before onWatchActivityData, because the session field is only
 * set in onCreate.
 */
package sony.watch.prerequisites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.calderio.sony.watch.evernote.ControlPanel;
import com.calderio.sony.watch.evernote.MainActivity;
import com.evernote.client.android.EvernoteSession;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfoHelper;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import sony.watch.smartwatchapi.Misc;
import sony.watch.smartwatchapi.watchactivity.OnWatchActivityDataListener;

public class PrerequisitesExtensionService extends ExtensionService implements OnWatchActivityDataListener {

    public static final String EXTENSION_KEY = "sony.watch.findmyphone";

    /**
     * Created when the service object is constructed, and the same Handler is passed to every
     * ControlPanel this service builds.
     */
    public Handler handler = new Handler();
    //
    // Public so that the ControlPanel can get a context from the Service.
    public static Context mContext;
    //
    // Evernote server; Consumer key and secret
    private static final EvernoteSession.EvernoteService EVERNOTE_SERVICE = EvernoteSession.EvernoteService.SANDBOX;
    private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
    //
    EvernoteSession mEvernoteSession;

    public PrerequisitesExtensionService() {
        super(EXTENSION_KEY);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Static, so it always holds the most recently created service instance.
        mContext = this;
        //
        // Set up here so the session exists during the whole life of the service
        mEvernoteSession = EvernoteSession.getInstance(this, CONSUMER_KEY, CONSUMER_SECRET,
                EVERNOTE_SERVICE);
    }

    @Override
    protected RegistrationInformation getRegistrationInformation() {
        return new PrerequisitesRegistrationInformation(this);

    }

    @Override
    protected boolean keepRunningWhenConnected() {
        return false;
    }

    @Override
    public ControlExtension createControlExtension(final String hostAppPackageName) {
        // For example, a host where the SmartWatch 2 API and screen are detected gets version 2,
        // and any other host gets 1.
        final boolean advancedFeaturesSupported = DeviceInfoHelper
                .isSmartWatch2ApiAndScreenDetected(this, hostAppPackageName);
        // 2 for SmartWatch 2, 1 for the original SmartWatch
        return new ControlPanel(this, hostAppPackageName, handler,
                advancedFeaturesSupported ? 2 : 1);
    }

    @Override
    public void onWatchActivityData(Bundle data) {

        Misc.log(this, "onWatchActivityData");
        //
        if (!mEvernoteSession.isLoggedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("notebooksData", "startLoginProcess");
            // The service is not an Activity, so Android requires NEW_TASK to start an activity
            // from here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
