/*
 * Shows a dialog where the user types a promo code, then compares it with the code that
 * ModuleDialogFragment saved under PROMO_CODE in shared preferences. A match stores true under
 * IS_APP_UNLOCKED_TROUGH_PROMO_CODE and asks for a restart; a mismatch or an empty stored code
 * only shows a toast. The constructor builds and shows the dialog at once, then keeps the code
 * field so the OK handler can read it later.
 */
package com.calderio.module.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.calderio.module.ModuleMainActivity;
import com.calderio.module.R;

public class AlertInputDialog {
    private Activity mActivity;
    TextView mPromoCode = null;

    public AlertInputDialog(Activity activity, String message) {
        Dialog tmp = GetDialog(activity);
        tmp.show();

        // Looked up after show(), when the dialog's content view exists; the OK handler reads the
        // typed text through this field.
        mPromoCode = (TextView) tmp.findViewById(R.id.txtPromoCode);

    }

    public Dialog GetDialog(Activity activity)
    {
        // Kept for the OK handler, which uses it as the context for preferences and toasts.
        mActivity = activity;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(inflater.inflate(R.layout.dialog_enter, null))
                // Add action buttons
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {

                                // The empty default means a code that was never saved counts as
                                // unavailable, so no input can unlock anything until a code is
                                // stored.
                                String realCode = ModuleUtilities.getSharedPrefsString(mActivity, ModuleMainActivity.PROMO_CODE,"");

                                if(realCode.length() > 0)
                                {
                                    // Used when the field was not found, so the comparison then
                                    // runs against this fixed text.
                                    String tmpGetCode = "Empty";
                                    if(mPromoCode != null)
                                       tmpGetCode = String.valueOf(mPromoCode.getText());

                                    // Exact, case-sensitive match; for example, a stored "AB12"
                                    // rejects "ab12" and "AB12 " with a trailing space.
                                    if(realCode.equals(tmpGetCode))
                                    {
                                       // Only the flag is written here; the toast asks the user to
                                       // restart the app.
                                       ModuleUtilities.writeToSharedPrefs(mActivity, ModuleMainActivity.IS_APP_UNLOCKED_TROUGH_PROMO_CODE, true);
                                       Toast.makeText(mActivity, "Content unlocked. Please restart the app and enjoy.", Toast.LENGTH_LONG).show();
                                    }else
                                    {
                                       Toast.makeText(mActivity, "Code incorrent, visit www.vendor.example for more info", Toast.LENGTH_LONG).show();
                                    }
                                }else
                                {
                                    Toast.makeText(mActivity, "Code unavailable, visit www.vendor.example for more info", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes the dialog without touching the preferences.
                                dialog.cancel();

                            }
                        });

        return builder.create();
    }
}
