/*
 * RelatedAppsFragment implements both, leaving the first empty and redrawing its list on the
 * second.
 */
package com.calderio.module.listener;

/**
 * Told by the DataController when a feed refresh starts and when its data has arrived.
 */
public interface DataListener {

	void onRefreshInProgress();

	void onRefreshCompleted();
}
