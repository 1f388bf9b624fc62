/*
 * Runs the watch main menu with three items that open the notebook list, a bookmarked note or
 * notebook, or the most recently updated note, each by starting another watch activity by name
 * with a Bundle. When the session is not logged in, the items are disabled behind a persistent
 * toast. They stay that way until ExtendedReceiver, registered in onCreate and unregistered in
 * onStop, gets a RECEIVE_CONFIRMATION broadcast carrying RESULT_OK.
 */
package com.calderio.sony.watch.evernote;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evernote.edam.notestore.NoteMetadata;

import sony.watch.smartwatchapi.Misc;
import sony.watch.smartwatchapi.watchactivity.WatchActivity;
import sony.watch.smartwatchapi.watchactivity.WatchActivityCoordinator;
import sony.watch.smartwatchapi.watchwidget.OnClickListenerWatch;
import sony.watch.smartwatchapi.watchwidget.TextViewWatch;
import sony.watch.smartwatchapi.watchwidget.ToastWatch;

public class Main extends WatchActivity implements OnClickListenerWatch, OnMostRecentNoteReceived{

	protected Main(WatchActivityCoordinator watchActivityCoordinator,
			Context contextTemp, int widthTemp, int heightTemp, int watchVersionTemp) {
		super(watchActivityCoordinator, contextTemp, widthTemp, heightTemp, watchVersionTemp);
	}
	Evernote evernote;
	ToastWatch toast;
	Handler handler = new Handler();
	
	public static final String RESULT_CODE = "result_code";
	public static String RECEIVE_CONFIRMATION = "receive_confirmation";
	private class ExtendedReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra gets a default that is not RESULT_OK, so it changes
			// nothing.
			int result_code = intent.getIntExtra(RESULT_CODE, -666);
			if            (result_code == Activity.RESULT_OK){
			toast.makeInvisible();
			toast.show("Successfully logged in", 3000);
			txtViewBookmark.enable();
			txtViewNotebooks.enable();
			txtViewMostRecent.enable();
			invalidate();
			}
		}
				
	}
	ExtendedReceiver extendedReceiver;
	TextViewWatch txtViewNotebooks;
	TextViewWatch txtViewBookmark;
	TextViewWatch txtViewMostRecent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		evernote = new Evernote(this.context);
		toast = new ToastWatch(this.context, this, this.height, this.width);
		extendedReceiver = new ExtendedReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(RECEIVE_CONFIRMATION);
		// Paired with unregisterReceiver in onStop; Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered, so the two must stay matched.
		this.context.registerReceiver(extendedReceiver, intentFilter);
		// Version 1 gets layout 1, and every other version gets layout 2.
		if(watchVersion == 1)
		setContentView(R.layout.watch_layout_1_evernote_main_menu);
		else
		setContentView(R.layout.watch_layout_2_evernote_main_menu);
		
		txtViewNotebooks = (TextViewWatch)findViewById(R.id.txtViewNotebooks);
		txtViewNotebooks.setOnClickListener(this);
		
		txtViewBookmark = (TextViewWatch)findViewById(R.id.txtViewBookmark);
		txtViewBookmark.setOnClickListener(this);
		
		txtViewMostRecent = (TextViewWatch)findViewById(R.id.txtViewMostRecent);
		txtViewMostRecent.setOnClickListener(this);
		
		// Until ExtendedReceiver sees RESULT_OK the items stay disabled and the toast stays up; an
		// empty Bundle goes out through sendData.
		if(!evernote.getEvernoteSession().isLoggedIn()){
			txtViewBookmark.disable();
			txtViewNotebooks.disable();
			txtViewMostRecent.disable();
			toast.makeVisible("Please log in to Evernote with your phone");
			sendData(new Bundle());
		}

	}
	@Override
	protected void onStop() {
		this.context.unregisterReceiver(extendedReceiver);
	}
	@Override
	public void onClick(View v) {
		if(v == txtViewNotebooks){
			startActivity("Notebooks", null);
		}
		else if(v == txtViewBookmark){
			startBookmark();
		}
		else{
			// Any clicked view other than the two above opens the most recent note.
			startMostRecentNote();
		}
	}
	private void startMostRecentNote(){
		toast.makeVisible("Loading...");
		evernote.getMostRecentNote(this);
	}
	
	@Override
	public void onMostRecentNoteReceived(NoteMetadata noteMetaData) {
		if(noteMetaData == null){
			toast.makeInvisible();
			toast.show("There is no notes", 3000);
		}
		else{
			toast.makeInvisible();
			Bundle bundle = new Bundle();
			
			// NoteContent reads the guid from KEY to load the note, and the title from NOTE_TITLE
			// for its info button.
			bundle.putString(NoteContent.KEY, noteMetaData.getGuid());
			bundle.putString(NoteContent.NOTE_TITLE, noteMetaData.getTitle());
			startActivity("Note_content", bundle);
			
		}
	}
	
	private void startBookmark(){
		// Same preferences file that NoteContent uses for its theme, font size and per-note pages.
		SharedPreferences settings = this.context.getSharedPreferences(NoteContent.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
		String defaultNotebookGuid = settings.getString(MainActivity.DEFAULT_NOTEBOOK_INDEX, null);
		String defaultNoteGuid = settings.getString(MainActivity.DEFAULT_NOTE_INDEX, null);
		Misc.log(this, "Note guid: " + defaultNoteGuid);
		// A bookmarked note wins over a bookmarked notebook, and with neither set the click does
		// nothing. No title is passed, so NoteContent's info button shows nothing for a bookmarked
		// note.
		if(defaultNoteGuid != null){
			Bundle bundle = new Bundle();
			bundle.putString(NoteContent.KEY, defaultNoteGuid);
			startActivity("Note_content", bundle);
		}
		else if(defaultNotebookGuid != null){
			Bundle bundle = new Bundle();
			bundle.putString("notesKey", defaultNotebookGuid);
			startActivity("Notes", bundle);
		}
	}

}
