package sony.watch.smartwatchapi;

/**
 * Interface definition for ListViewWatch callback when user clicks an item
 *
 */
public interface OnItemClickListener {
  
	/**
	 * Executed when user clicks on an item in the listview
	 * @param position of selected Item
	 */
	public void onItemClick(int position);

}
