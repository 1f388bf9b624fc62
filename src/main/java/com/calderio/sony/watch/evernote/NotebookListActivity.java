/*
 * Asks an Evernote object for the notebook names when the screen is created and, once
 * onNotebookNamesReceived delivers them, shows one list row per name; a null result leaves the
 * list unchanged.
 */
package com.calderio.sony.watch.evernote;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class NotebookListActivity extends Activity implements OnNotebookNamesReceived {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notebook_list);
		
		Evernote evernote = new Evernote(this);
		// Passes this activity as the listener, so the names arrive through
		// onNotebookNamesReceived.
		evernote.getNotebookNames(this);		
	}
	
	@Override
	public void onNotebookNamesReceived(ArrayList<String> result) {
		if(result == null) return; // the download failed
		ListView listViewNotebooks = (ListView) findViewById(R.id.listViewNotebooks);
		// Uses one list_item_evernote row for each name.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item_evernote, result);
		listViewNotebooks.setAdapter(adapter);
	}	
}
