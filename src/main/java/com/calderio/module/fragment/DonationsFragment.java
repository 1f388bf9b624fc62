/*
 * Lets the user give a chosen amount through in-app billing. newInstance packs the Google settings
 * into the argument bundle, and onCreate reads them back and, when Google is enabled, starts an
 * IabHelper whose setup runs asynchronously. onCreateView fills the spinner with the catalog
 * labels, and a button click buys the catalog id at the spinner's position. The purchase listener
 * reports the outcome in a dialog, and onActivityResult must pass results to the helper for the
 * purchase flow to finish. mHelper is the shared state: it stays null when billing is off, failed
 * to set up, or was disposed.
 */
package com.calderio.module.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.calderio.module.R;
import com.google.util.IabHelper;
import com.google.util.IabResult;
import com.google.util.Purchase;

/**
 * The "Contribute" screen: picks one of the Google catalog's donation items and buys it through
 * in-app billing. The PayPal and Flattr arguments are kept but not offered.
 */
public class DonationsFragment extends Fragment {

	public static final String ARG_DEBUG = "debug";
	public static final String ARG_GOOGLE_ENABLED = "googleEnabled";
	public static final String ARG_GOOGLE_PUBKEY = "googlePubkey";
	public static final String ARG_GOOGLE_CATALOG = "googleCatalog";
	public static final String ARG_GOOGLE_CATALOG_VALUES = "googleCatalogValues";

	private static final String TAG = "Donations";
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 0;

	private IabHelper mHelper;
	private boolean mDebug;
	private boolean mGoogleEnabled;
	private String mGooglePubkey;
	private String[] mGoogleCatalog;
	private String[] mGoogleCatalogValues;

	private Spinner mGoogleSpinner;

	/**
	 * The debug flag and the four Google values go into the argument bundle, which the system
	 * hands back when it re-creates the fragment.
	 */
	public static DonationsFragment newInstance(boolean debug, boolean googleEnabled, String googlePubkey,
			String[] googleCatalog, String[] googleCatalogValues, boolean paypalEnabled, String paypalUser,
			String paypalCurrencyCode, String paypalItemName, boolean flattrEnabled,
			String flattrProjectUrl, String flattrUrl) {
		DonationsFragment donationsFragment = new DonationsFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_DEBUG, debug);
		args.putBoolean(ARG_GOOGLE_ENABLED, googleEnabled);
		args.putString(ARG_GOOGLE_PUBKEY, googlePubkey);
		args.putStringArray(ARG_GOOGLE_CATALOG, googleCatalog);
		args.putStringArray(ARG_GOOGLE_CATALOG_VALUES, googleCatalogValues);
		donationsFragment.setArguments(args);
		return donationsFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getArguments is dereferenced directly, so the fragment must be created through
		// newInstance.
		mDebug = args.getBoolean(ARG_DEBUG);
		mGoogleEnabled = args.getBoolean(ARG_GOOGLE_ENABLED);
		mGooglePubkey = args.getString(ARG_GOOGLE_PUBKEY);
		mGoogleCatalog = args.getStringArray(ARG_GOOGLE_CATALOG);
		mGoogleCatalogValues = args.getStringArray(ARG_GOOGLE_CATALOG_VALUES);
		// Setup runs asynchronously; a failed setup clears mHelper, which later sends clicks to
		// the not-available dialog and activity results straight to super.
		if (mGoogleEnabled) {
			mHelper = new IabHelper(getActivity(), mGooglePubkey);
			mHelper.enableDebugLogging(mDebug);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						Log.w(TAG, "Billing setup failed: " + result);
						mHelper = null;
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// the platform fragments share this container; clear their views as they do for each other
		container.removeAllViews();
		View rootview = inflater.inflate(R.layout.donate_activity, container, false);

		mGoogleSpinner = (Spinner) rootview.findViewById(R.id.donation_spinner);
		// The spinner shows mGoogleCatalogValues while purchases use mGoogleCatalog at the same
		// index, so the two arrays must line up entry by entry.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, mGoogleCatalogValues);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mGoogleSpinner.setAdapter(adapter);

		Button btnSupportUs = (Button) rootview.findViewById(R.id.btnSupportUs);
		// With Google disabled no helper exists, so the button stays disabled.
		btnSupportUs.setEnabled(mGoogleEnabled);
		btnSupportUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				donateGoogleOnClick();
			}
		});
		return rootview;
	}

	/** Buys the catalog item at the spinner's index. */
	public void donateGoogleOnClick() {
		// For example, position 3 buys mGoogleCatalog[3] and logs that id before the flow starts.
		int index = mGoogleSpinner.getSelectedItemPosition();
		if (mHelper == null) {
			showDialog("Donation not possible", "Google Play billing is not available on this device.");
			return;
		}
		Log.i(TAG, "Donating " + mGoogleCatalog[index]);
		mHelper.launchPurchaseFlow(getActivity(), mGoogleCatalog[index], RC_REQUEST,
				mPurchaseFinishedListener, null);
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// A null purchase is treated like a failure, so consumeAsync below never receives
			// null.
			if (result.isFailure() || purchase == null) {
				Log.i(TAG, "Donation failed: " + result);
				showDialog("Donation", "The donation did not go through: " + result.getMessage());
				return;
			}
			// donations are consumed so the same amount can be given again
			mHelper.consumeAsync(purchase, null);
			showDialog("Thanks!", "Thank you for your donation!");
		}
	};

	private void showDialog(String title, String message) {
		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setNeutralButton("OK", null).create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper claims results that belong to its purchase flow and returns true; anything
		// else, or any result once billing is gone, goes to the default handling.
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// dispose releases the helper's billing connection, and nulling the field makes later
		// clicks and results take the no-helper paths.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
}
