package com.calderio.sony.watch.evernote;

import com.evernote.edam.notestore.NoteMetadata;

/**
 * A callback interface for providing an asynchronous communication channel
 * between the Evernote client and the listener 
 */
public interface OnMostRecentNoteReceived {

	/**
	 * A callback method triggered when the most recent note is received
	 * @param note a meta-data class containing information about the note
	 */
	public void onMostRecentNoteReceived(NoteMetadata note);
}
