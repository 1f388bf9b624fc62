package com.calderio.sony.watch.evernote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import com.evernote.edam.notestore.NoteMetadata;
import com.evernote.edam.notestore.NotesMetadataList;

import java.util.ArrayList;

import sony.watch.smartwatchapi.watchactivity.WatchActivity;
import sony.watch.smartwatchapi.watchactivity.WatchActivityCoordinator;
import sony.watch.smartwatchapi.watchwidget.ListViewWatch;
import sony.watch.smartwatchapi.watchwidget.OnItemClickListenerWatch;
import sony.watch.smartwatchapi.watchwidget.ToastWatch;

/**
 * @see WatchActivity
 */
public class Notes extends WatchActivity implements OnNoteListReceived, OnItemClickListenerWatch {
	
	/**
	 * A custom string value passed as a parameter with Intent
	 */
	public static final String KEY = "notesKey";
	/**
	 * Local instance of Evernote class created to communicate with Evernote
	 * servers
	 */
	Evernote evernote;
	/**
	 * A meta-data class containing information about the list of the notes
	 */
	private NotesMetadataList notesMetaDataList;
	/**
	 * The bundle passed to the onCreate(Bundle) method. Used to provide extra
	 * data to the next activity
	 */
	Bundle saveBundle; 
	/**
	 * Number of visible items on the watch screen
	 */
	private int numberOfItemsOnPage;
	/**
	 * Object representing a list to be displayed on the watch
	 */
	ListViewWatch listViewWatch;
	/**
	 * Object representing a toast like object on the watch
	 */
	ToastWatch toast;
	

	protected Notes(WatchActivityCoordinator watchActivityCoordinator, Context context, int width, int height, int watchVersion) {
		super(watchActivityCoordinator, context, width, height, watchVersion);
	}

	/**
	 * This bundle is the one sent by Notebooks and must hold the notebook guid under KEY. It is
	 * kept so onItemClick can pass KEY on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// save the state
		this.saveBundle = savedInstanceState;
		
		//init a SharedPreference field from which the default note index is read (the value is not used)
		SharedPreferences sharedPrefs = context.getSharedPreferences("noteContentPages", Context.MODE_PRIVATE);
		String defaultNoteIndex = sharedPrefs.getString("defaultNoteIndex", null);
		
		// create the GUI for the watch
		if (watchVersion == 2) {
			setContentView(R.layout.watch_layout_2_evernote_notes);
			numberOfItemsOnPage = 5;
		}else {
			setContentView(R.layout.watch_layout_1_evernote_notes);
			numberOfItemsOnPage = 3;
		}
		
		// init the list view on the watch
		listViewWatch = (ListViewWatch) findViewById(R.id.listViewWatchNotes);
		listViewWatch.setTextColor(Color.BLACK);
		listViewWatch.setOnItemClickListener(this);

		
		evernote = new Evernote(context);
		
		// The list starts with no items until the note titles arrive.
		listViewWatch.setListViewWatch(null, height, width, numberOfItemsOnPage, this);
		
		// init the toast like window on the watch
		toast = new ToastWatch(context, this, height, width);
		
		evernote.getNoteList(savedInstanceState.getString(KEY), this);
		
		// The loading text stays until onNoteListReceived hides it.
		toast.makeVisible(Notebooks.LOADING_TEXT);
	}
	
	/**
	 * A callback method that is called when the list of notes is received from
	 * Evernote
	 */
	@Override
	public void onNoteListReceived(NotesMetadataList data) {
		if (data == null) { // the download failed
			toast.makeInvisible();
			toast.show("Loading failed", 3000);
			return;
		}
		this.notesMetaDataList = data;
		// collect the titles of the notes in the notebook
		ArrayList<String> notes = new ArrayList<String>();
		// The titles keep the order of getNotes(), so a clicked index in onItemClick refers to the
		// same note. getTotalNotes() counts the whole notebook, so the bound is the notes received.
		for (int i = 0; i < data.getNotes().size(); i++) {
			notes.add(data.getNotes().get(i).getTitle());
		}
		
		// pass the array list to the watch
		listViewWatch.setListViewWatch(notes, height, width, numberOfItemsOnPage, this);
		toast.makeInvisible();
		invalidate();
	}

	@Override
	protected void onSwipe(int direction) {
	}
	
	/**
	 * A callback method that is called when a list-item is clicked by the user
	 */
	@Override
	public void onItemClick(int index) {
		Bundle bundle = new Bundle();
		// The keys below are what Note_content receives. KEY is forwarded so the notebook guid
		// stays available after leaving this screen.
		bundle.putString("noteContentKey", notesMetaDataList.getNotes().get(index).getGuid());
		bundle.putString("noteTitle", notesMetaDataList.getNotes().get(index).getTitle());
		bundle.putLong("noteCreated", notesMetaDataList.getNotes().get(index).getCreated());
		bundle.putString(KEY, saveBundle.getString(KEY));
		
		// launch a new activity for the selected note
		startActivity("Note_content", bundle);		
	}
	
	@Override
	protected void onStop() {
		// Removed before toast is cleared, since onNoteListReceived calls toast.makeInvisible().
		evernote.removeAllCallbacks();
		toast = null;
		
	}	

}
