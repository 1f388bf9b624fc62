/*
 * Hosts EvernoteFragment in the module container after filling ModuleSingleton and the creation
 * bundle from string resources. Activity results are passed on to the fragment shown most
 * recently. The module's dialog buttons either open the given URL with ACTION_VIEW or dismiss the
 * dialog.
 */
package com.calderio.sony.watch.evernote;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calderio.module.ModuleMainActivity;
import com.calderio.module.ModuleSingleton;
import com.calderio.module.listener.ModuleListener;

import sony.watch.smartwatchapi.Misc;

public class MainActivity extends ModuleMainActivity implements ModuleListener {


	/**
	 * Preference keys for the bookmarked notebook and note guids, which Main.startBookmark reads
	 * from NoteContent's preferences file.
	 */
	public static final String DEFAULT_NOTEBOOK_INDEX = "defaultNotebookIndex";
	public static final String DEFAULT_NOTE_INDEX = "defaultNoteIndex";
	public Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initializeModule writes into this bundle, so it must not be null.
		if (savedInstanceState == null){
		savedInstanceState = new Bundle();
		}
		this.mContext = this;
		// Runs first so the watch and market types are already in the bundle and in
		// ModuleSingleton when super.onCreate receives it.
		initializeModule(savedInstanceState);
		super.onCreate(savedInstanceState);
		this.setModuleListener(this);
		launchFragment();
		
	}

	private void initializeModule(Bundle b){
		ModuleSingleton.mWatchType = getString(R.string.watch_type);
		ModuleSingleton.mStoreType = getString(R.string.market_type);
		b.putString(ModuleMainActivity.WATCH_TYPE, ModuleSingleton.mWatchType);
		b.putString(ModuleMainActivity.MARKET_TYPE, ModuleSingleton.mStoreType);
		APPLICATION_KEY_AMAZON = getString(R.string.amazon_application_key);
		mAboutText = getString(R.string.aboutText);
		
		mShowEverything = false;
	}
	
	private EvernoteFragment saveFragment;
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
		Misc.log(this, "onActivityResult");
		// saveFragment is the fragment from the latest launchFragment call, since each home click
		// replaces it with a new one.
		saveFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void launchFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		EvernoteFragment fragment = new EvernoteFragment();
		saveFragment = fragment;
		// Replaces what the container shows, so a home click or a recreated activity leaves one
		// EvernoteFragment.
		fragmentTransaction.replace(mContainer.getId(), fragment);
		fragmentTransaction.commit();

	}
	
	@Override
	public void onHomeFragmentClicked() {
		launchFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDialogLeftButtonClicked(String url, String packagename,
			Dialog dialog) {
		Intent installApp = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(url));
		// Opens the URL passed in with whatever app handles ACTION_VIEW for it.
		startActivity(installApp);
	}

	@Override
	public void onDialogRightButtonClicked(String url, String packagename,
			Dialog dialog) {
		dialog.dismiss();
	}
}
