package com.calderio.sony.watch.evernote;

/**
 * A callback interface for providing an asynchronous communication channel
 * between the Evernote client and the listener 
 */
public interface OnNoteContentReceived {
	/**
	 * A callback method triggered when a note is downloaded
	 * @param note a String representing the note, null when the download failed
	 */
	public void onNoteContentReceived(String note);
}
