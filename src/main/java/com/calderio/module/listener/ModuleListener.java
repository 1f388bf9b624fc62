/*
 * One callback, fired when the drawer's home entry is chosen; the implementer supplies that
 * screen.
 */
package com.calderio.module.listener;

/**
 * Implemented by the app's main activity to put its own content on the home entry of the drawer.
 */
public interface ModuleListener {

	void onHomeFragmentClicked();
}
