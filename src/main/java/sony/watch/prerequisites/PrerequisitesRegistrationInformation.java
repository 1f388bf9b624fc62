/*
 * Supplies the values the host reads when registering this extension: a name resolved from string
 * resources on each call, the key PrerequisitesExtensionService also defines, and the resource id
 * of the icon drawable.
 */
package sony.watch.prerequisites;

import android.content.Context;

import com.calderio.sony.watch.evernote.R;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * What the SmartConnect host shows for this extension: its name, key and icon.
 */
public class PrerequisitesRegistrationInformation extends RegistrationInformation {

    final Context mContext;

    protected PrerequisitesRegistrationInformation(Context context) {
        mContext = context;
    }

    @Override
    public String getExtensionName() {
        return mContext.getString(R.string.extension_name);
    }

    @Override
    public String getExtensionKey() {
        return PrerequisitesExtensionService.EXTENSION_KEY;
    }

    @Override
    public int getExtensionIcon() {
        return R.drawable.ic_extension;
    }
}
