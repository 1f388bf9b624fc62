package sony.watch.smartwatchapi.watchwidget;

public interface OnItemClickListenerWatch
{
	/**
	 * id is the index of the clicked item in the list given to ListViewWatch.
	 */
	public abstract void onItemClick(int id);
}
