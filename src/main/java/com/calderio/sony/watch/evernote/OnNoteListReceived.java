package com.calderio.sony.watch.evernote;

import com.evernote.edam.notestore.NotesMetadataList;

/**
 * A callback interface for providing an asynchronous communication channel
 * between the Evernote client and the listener 
 */
public interface OnNoteListReceived {
	/**
	 * A callback method triggered when the list of notes is downloaded
	 * @param notesMetadataList a meta-data class containing information about the list of notes, null when the download failed
	 */
	public void onNoteListReceived(NotesMetadataList notesMetadataList);
}
