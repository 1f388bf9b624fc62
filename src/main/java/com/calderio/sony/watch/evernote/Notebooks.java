package com.calderio.sony.watch.evernote;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.evernote.client.android.OnClientCallback;
import com.evernote.edam.type.Notebook;

import java.util.ArrayList;
import java.util.List;

import sony.watch.smartwatchapi.Misc;
import sony.watch.smartwatchapi.watchactivity.WatchActivity;
import sony.watch.smartwatchapi.watchactivity.WatchActivityCoordinator;
import sony.watch.smartwatchapi.watchwidget.ListViewWatch;
import sony.watch.smartwatchapi.watchwidget.OnItemClickListenerWatch;
import sony.watch.smartwatchapi.watchwidget.TextViewWatch;
import sony.watch.smartwatchapi.watchwidget.ToastWatch;

/**
 * @see WatchActivity
 */
public class Notebooks extends WatchActivity implements
		OnNotebookNamesReceived, OnItemClickListenerWatch {
	/**
	 * Text shown when the log-in to Evernote is needed
	 */
	public static final String LOGIN_REQUEST_TEXT = "Please log in to Evernote with your phone";
	/**
	 * Text shown when the log-in to Evernote was successful
	 */
	public static final String LOGIN_OK_TEXT = "Log in successfull";
	/**
	 * Text shown when the list of notebooks is loading
	 */
	public static final String LOADING_TEXT = "Loading...";
	/**
	 * A custom string value passed as a parameter with Intent
	 */
	public static final String START_LOGIN_PROCESS = "startLoginProcess";
	/**
	 * A custom string value passed as a parameter with Intent
	 */
	public static String RECEIVE_CONFIRMATION = "receive_confirmation";
	/**
	 * A custom string value passed as a parameter with Intent
	 */
	public static final String NOTEBOOKS_DATA = "notebooksData";
	/**
	 * A custom string value passed as a parameter with Intent
	 */
	public static final String RESULT_CODE = "result_code";
	/**
	 * Local instance of Evernote class created to communicate with Evernote
	 * servers
	 */
	Evernote evernote;
	/**
	 * Object representing a list to be displayed on the watch
	 */
	ListViewWatch listViewWatch;
	/**
	 * Object representing a toast like object on the watch
	 */
	ToastWatch toast;
	/**
	 * Object representing a text view on the watch (not used)
	 */
	TextViewWatch watchTextView;
	ExtendedReceiver extendedReceiver;
	/**
	 * Local instance of regular-Android object
	 */
	Handler handler = new Handler();
	/**
	 * This variable is used to ignore the call to onResume() method the first
	 * time the user enter the activity
	 */
	boolean resumedBefore = false;
	/**
	 * Number of visible items on the watch screen
	 */
	private int numberOfItemsOnPage;

	/**
	 * The watchVersion passed here picks the layout and the row count per page in onCreate.
	 */
	protected Notebooks(WatchActivityCoordinator watchActivityCoordinator,
			Context context, int width, int height, int watchVersion) {
		super(watchActivityCoordinator, context, width, height, watchVersion);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Misc.log(this, "onResume()");
		// Every resume after the first re-enables the list, for example when the user returns from
		// Notes.
		if (resumedBefore)
			listViewWatch.enable();
		else
			resumedBefore = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Misc.log(this, "onPause()");
	}

	@Override
	protected void onCreate(Bundle bundle) {
		Misc.log(this, "onCreate()");
		// create the GUI for the watch
		if (watchVersion == 1) { // the layout depends on the watch version
			setContentView(R.layout.watch_layout_1_evernote);
			// Any version other than 1 gets the second layout with 5 rows.
			numberOfItemsOnPage = 3;
		} else {
			setContentView(R.layout.watch_layout_2_evernote);
			numberOfItemsOnPage = 5;
		}

		// init the list view on the watch
		listViewWatch = (ListViewWatch) findViewById(R.id.listViewWatch1);
		listViewWatch.setOnItemClickListener(this);
		// The list starts with no items and is filled once the notebook names arrive.
		listViewWatch.setListViewWatch(null, height, width, numberOfItemsOnPage,
				this);

		// init the toast like window on the watch
		toast = new ToastWatch(context, this, height, width);

		evernote = new Evernote(context);
		extendedReceiver = new ExtendedReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(RECEIVE_CONFIRMATION);
		// Unregistered in onStop, like Main does.
		context.registerReceiver(extendedReceiver, intentFilter);
		// if the user is not log into Evernote, ask the user to log in via the
		// phone application
		if (evernote.getEvernoteSession().isLoggedIn() == false) {
			// The watch only shows a prompt here. The phone side is asked to start the log-in by
			// sending START_LOGIN_PROCESS under NOTEBOOKS_DATA.
			toast.makeVisible(LOGIN_REQUEST_TEXT);
			Bundle bundleTemp = new Bundle();
			bundleTemp.putString(NOTEBOOKS_DATA, START_LOGIN_PROCESS);
			sendData(bundleTemp);
		} else {
			loadNotebooks();
		}
	}

	/**
	 * Reloads the names, then opens Notes with the given guid once the notebooks are downloaded. A
	 * failed download is ignored, so nothing opens.
	 */
	private void goToDefaultNotebook(final String defaultNotebookGuid) {
		loadNotebooks();
		evernote.downloadNotebooks(new OnClientCallback<List<Notebook>>() {

			@Override
			public void onSuccess(List<Notebook> data) {
				// prepare data to be send to the next activity
				Bundle bundle = new Bundle();
				bundle.putString(Notes.KEY, defaultNotebookGuid);
				
				startActivity("Notes", bundle);
			}

			@Override
			public void onException(Exception exception) {
			}
		});		
	}

	private void loadNotebooks() {
		// show the loading text and request the notebook names
		toast.makeVisible(LOADING_TEXT);
		evernote.getNotebookNames(this);
	}

	@Override
	protected void onStop() {
		Misc.log(this, "onStop()");
		// Callbacks are removed before toast is cleared, because the names callback calls
		// toast.makeInvisible().
		evernote.removeAllCallbacks();
		context.unregisterReceiver(extendedReceiver);
		toast = null;

	}

	/**
	 * A callback method that is called when the list of notebooks is received
	 * from Evernote
	 */
	@Override
	public void onNotebookNamesReceived(ArrayList<String> result) {
		toast.makeInvisible();
		if (result == null) { // the download failed
			toast.show("Loading failed", 3000);
			return;
		}
		// Index 0 is always left as is. From index 1 on, names get " (unlock)" unless either
		// purchase flag is set. For example, ["A","B","C"] becomes ["A","B (unlock)","C
		// (unlock)"]. Removing and re-adding at the same index keeps the size and order.
		for (int i = 0; i < result.size(); i++) {
			// all notebooks but the first are marked as locked unless purchased
			if (i >= 1
					&& EvernoteFragment.isEvernoteNotebookPurchased(context) == false
					&& EvernoteFragment.isEvernoteEverythingPurchased(context) == false) {
				String tempString = result.get(i);
				result.remove(i);
				tempString += " (unlock)";
				result.add(i, tempString);
			}
		}
		listViewWatch.setListViewWatch(result, height, width,
				numberOfItemsOnPage, this);
		invalidate();
	}

	/**
	 * An extended implementation of the BroadcastReceiver class which, after a
	 * successful log-in, shows a confirmation on the watch and then loads the
	 * notebooks
	 * 
	 */
	private class ExtendedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// With the -666 default, a missing result code never matches Activity.RESULT_OK.
			if (intent.getIntExtra(RESULT_CODE, -666) == Activity.RESULT_OK) {
				// load the notebooks
				toast.makeInvisible();
				toast.show(LOGIN_OK_TEXT,3000);
				// The delay equals the 3000 ms confirmation, so loading starts as the confirmation
				// ends.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadNotebooks();
					}
				}, 3000);
				invalidate();
			}

		}
	}

	@Override
	protected void onSwipe(int direction) {
	}
	
	@Override
	public void onItemClick(int index) {
		// The guid is taken from the cached notebooks at the clicked index, so the cache order
		// must match the displayed names. If the cache is null, the bundle carries no KEY.
		List<Notebook> data = evernote.getNotebooksCache(); 
		
		Bundle bundle = new Bundle();
		if (data != null){	
			bundle.putString(Notes.KEY, data.get(index).getGuid());
		}
		
		// Without the bookmark purchase, only the first row opens Notes.
		if (EvernoteFragment.purchaseNotebookBookmarkOwned){
			startActivity("Notes", bundle);
		}else{
			innerPurchase();
			if ( index < 1){
				startActivity("Notes", bundle);
			}
		}
	}
	private void innerPurchase() {
		// Opens the phone's MainActivity, whose inventory listener buys "Unlock everything" for ID 1.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("ID", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
