package com.calderio.sony.watch.evernote;

import java.util.ArrayList;

/**
 * A callback interface for providing an asynchronous communication channel
 * between the Evernote client and the listener
 */
public interface OnNotebookNamesReceived {
	/**
	 * A method for returning the list of notebook names once these are received
	 * @param notebookNames An ArrayList containing the names of the notebooks, null when the download failed
	 */
	public void onNotebookNamesReceived(ArrayList<String> notebookNames);
}
