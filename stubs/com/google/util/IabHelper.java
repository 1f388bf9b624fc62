// Stand-in for the Google Play in-app billing helper (com.google.util.IabHelper). There is no
// store behind it, and it always answers unpaid: setup succeeds, the inventory is empty, every
// purchase flow ends with "User canceled." and no purchase, and nothing owned can be consumed.
// Listeners are called later on the main looper, as the store's answers would arrive.
package com.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * Both arguments are ignored; the library keeps the context and the signature key.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory());
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned."));
				}
			}
		});
	}

	/** Starts buying sku; the store screen is left at once without paying. */
	public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (mDebugLog) {
			Log.d("IabHelper", "Launching purchase flow for " + sku);
		}
		// No setup or busy check is made here; the library throws IllegalStateException when setup
		// is not done or another call is running.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				handleActivityResult(requestCode, Activity.RESULT_CANCELED, null);
			}
		});
	}

	/** Returns false when the result is not the purchase flow's; otherwise ends that flow unpaid. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are never read, so a matching result always ends as canceled.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
		return true;
	}

	public void dispose() {
		mPurchaseListener = null;
	}
}
