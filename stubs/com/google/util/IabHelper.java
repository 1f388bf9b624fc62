// Stand-in for the Google Play in-app billing helper (com.google.util.IabHelper). There is no
// store behind it: setup succeeds, the inventory is always empty, every purchase flow ends
// unpaid ("User canceled.") and consuming fails since nothing is owned. Listeners are called
// later on the main looper, as the store's answers would arrive.
package com.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;

	private static final String TAG = "IabHelper";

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
	private final Context mContext;
	private boolean mDebugLog = false;
	private boolean mSetupDone = false;
	private boolean mDisposed = false;

	private int mRequestCode;
	private String mPurchasingSku;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		checkNotDisposed();
		logDebug("Starting in-app billing setup for " + mContext.getPackageName());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDisposed) {
					return;
				}
				mSetupDone = true;
				if (listener != null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
				}
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		logDebug("Querying owned items, sku details: " + querySkuDetails);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDisposed && listener != null) {
					listener.onQueryInventoryFinished(
							new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
							new Inventory());
				}
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		logDebug("Consuming " + (purchase != null ? purchase.getSku() : null));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDisposed && listener != null) {
					listener.onConsumeFinished(purchase, new IabResult(
							BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
				}
			}
		});
	}

	/**
	 * Starts buying sku; the store answers through handleActivityResult with requestCode. Here
	 * the store screen is left at once without paying.
	 */
	public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		checkNotDisposed();
		if (!mSetupDone) {
			deliverPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		logDebug("Launching purchase flow for " + sku);
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPurchaseListener = listener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				handleActivityResult(requestCode, Activity.RESULT_CANCELED, null);
			}
		});
	}

	/**
	 * Returns false when the result is not the purchase flow's; otherwise finishes that flow.
	 * No store data ever comes back, so the flow always ends without a purchase.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		IabResult result;
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else {
			result = new IabResult(IABHELPER_UNKNOWN_ERROR, "Unknown purchase response.");
		}
		logDebug("Purchase of " + mPurchasingSku + " finished: " + result);
		if (listener != null && !mDisposed) {
			listener.onIabPurchaseFinished(result, null);
		}
		return true;
	}

	public void dispose() {
		mSetupDone = false;
		mDisposed = true;
		mPurchaseListener = null;
	}

	private void deliverPurchase(final OnIabPurchaseFinishedListener listener, final IabResult result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDisposed && listener != null) {
					listener.onIabPurchaseFinished(result, null);
				}
			}
		});
	}

	private void checkNotDisposed() {
		if (mDisposed) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	private void checkSetupDone(String operation) {
		checkNotDisposed();
		if (!mSetupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
