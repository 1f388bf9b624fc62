/*
 * Each button callback gets the promo's URL and package name along with its Dialog, leaving what
 * to open and whether to dismiss to the implementer.
 */
package com.calderio.module.listener;

import android.app.Dialog;

/**
 * Receives the promo dialog's button clicks and the news that a new dialog config arrived.
 */
public interface DialogListener {

	void onDialogLeftButtonClicked(String url, String packageName, Dialog dialog);

	void onDialogRightButtonClicked(String url, String packageName, Dialog dialog);

	void onDialogConfigRefreshed();
}
