package sony.watch.smartwatchapi.watchwidget;

public interface OnItemClickListenerWatch
{
	/**
	 * index is the position of the clicked item in the list given to ListViewWatch.
	 */
	public abstract void onItemClick(int index);
}
