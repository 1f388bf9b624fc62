package sony.watch.smartwatchapi;

import java.util.ArrayList;

/**
 * Interface definition for a callback when notebook names are received
 *
 */
public interface OnNotebookNamesReceived {
  
	/**
	 * Executed when the notebook names are received
	 * @param notebooks names of the notebooks
	 */
	public void onNotebookNamesReceived(ArrayList<String> notebooks);

}
