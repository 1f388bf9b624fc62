/*
 * Shows one note's content on the watch as pages, with buttons for the first and last page and, on
 * version 2 layouts, an info button for the title. onCreate applies the stored font size and
 * theme, disables the buttons and starts the download for the guid under KEY.
 * onNoteContentReceived turns the ENML into lines, restores the page last saved for that guid and
 * enables the buttons. onStop saves the current page under the guid and turns off this instance's
 * Evernote callbacks.
 */
package com.calderio.sony.watch.evernote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import sony.watch.smartwatchapi.watchactivity.WatchActivity;
import sony.watch.smartwatchapi.watchactivity.WatchActivityCoordinator;
import sony.watch.smartwatchapi.watchwidget.OnClickListenerWatch;
import sony.watch.smartwatchapi.watchwidget.TextViewWatch;
import sony.watch.smartwatchapi.watchwidget.ToastWatch;

public class NoteContent extends WatchActivity implements OnNoteContentReceived, OnClickListenerWatch {
	protected NoteContent(WatchActivityCoordinator watchActivityCoordinator,
			Context contextTemp, int widthTemp, int heightTemp, int watchVersionTemp) {
		super(watchActivityCoordinator, contextTemp, widthTemp, heightTemp, watchVersionTemp);
	}
	/**
	 * Light gives black text on white and rainbow gets its own pair; any other value, including
	 * THEME_DARK and -1 when unset, gives white text on black. Needs watchTextView, so it runs
	 * after the view lookup in onCreate.
	 */
	private void setTheme(int theme){

		int backgroundColor;
		int fontColor;
	
		if(theme == THEME_LIGHT){
			backgroundColor = Color.WHITE;
			fontColor = Color.BLACK;
		}
		else if(theme == THEME_RAINBOW){
			backgroundColor = Color.rgb(255, 0, 255);
			fontColor = Color.rgb(255, 255, 0);
		}
		else{
			backgroundColor = Color.BLACK;
			fontColor = Color.WHITE;
		}
		
		watchTextView.setBackgroundColor(backgroundColor);
		watchTextView.setFontColor(fontColor);

	}
	/**
	 * Returns the text size for a font size setting. Small maps to 9 and large to 17, and anything
	 * else, including -1 when unset, maps to 14.
	 */
	private int getTextSize(int fontSize){
		int textSize;
		
		if(fontSize == FONT_SIZE_SMALL){
			textSize = 9;
		}
		else if(fontSize == FONT_SIZE_LARGE){
			textSize = 17;
		}
		else{
			textSize = 14;
		}
		return textSize;
	}
	@Override
	protected void onResume() {
		invalidate();
	}
	/**
	 * Bundle key for the note guid; the guid itself is also the preferences key for that note's
	 * saved page.
	 */
	public static final String KEY = "noteContentKey";
	public static final String NOTE_TITLE = "noteTitle";
	public static final int THEME_DARK = 0;
	public static final int THEME_LIGHT = 1;
	public static final int THEME_RAINBOW = 2;
	/**
	 * One file holds the theme and font size, the bookmark keys read by Main, and one page number
	 * per opened note, keyed by its guid.
	 */
	public static final String SHARED_PREFERENCES_FILE = "noteContentPages";
	public static final String SHARED_PREFERENCES_THEME = "sharedPreferencesTheme";
	public static final String SHARED_PREFERENCES_FONT_SIZE = "sharedPreferencesFontSize";
	public static final int FONT_SIZE_MEDIUM = 1;
	public static final int FONT_SIZE_LARGE = 2;
	public static final int FONT_SIZE_SMALL = 0;
	public static final String NOTE_CREATED = "noteCreated";
	
	Evernote evernote;
	ENMLViewerWatch watchTextView;
	TextViewWatch watchTextEnd;
	TextViewWatch watchTextStart;
	TextViewWatch watchTextPages;
	ToastWatch toast;
	Bundle saveBundle;
	TextViewWatch watchTextInfo;
	@Override
	protected void onCreate(Bundle b) {
		// Kept for onStop and onClick, which read the guid and title from it; the bundle must
		// carry KEY.
		this.saveBundle = b;
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
		
		int textSize = getTextSize(settings.getInt(SHARED_PREFERENCES_FONT_SIZE, -1));
		// Only version 2 has the info button; on other versions watchTextInfo stays null, which is
		// why its uses below are null-checked.
		if(watchVersion == 2){
			setContentView(R.layout.watch_layout_2_evernote_note_content);
			watchTextView = (ENMLViewerWatch) findViewById(R.id.watchTextViewNoteContent);
			watchTextView.setFontSize(textSize);
			watchTextView.setScrollViewWatch(156, 220);
			watchTextInfo = (TextViewWatch) findViewById(R.id.watchTextViewButtonInfo);
			watchTextInfo.setOnClickListener(this);
		}else{
			setContentView(R.layout.watch_layout_1_evernote_note_content);
			watchTextView = (ENMLViewerWatch) findViewById(R.id.watchTextViewNoteContent);
			watchTextView.setScrollViewWatch(108, 128);
			watchTextView.setFontSize(textSize);
		}
		
		int theme = settings.getInt(SHARED_PREFERENCES_THEME, -1);
		setTheme(theme);
		
		watchTextPages = (TextViewWatch) findViewById(R.id.watchTextViewPages);
		
		watchTextEnd = (TextViewWatch) findViewById(R.id.watchTextViewButtonEnd);
		watchTextEnd.setOnClickListener(this);
		watchTextStart = (TextViewWatch) findViewById(R.id.watchTextViewButtonStart);
		watchTextStart.setOnClickListener(this);
		
		evernote = new Evernote(context);
		
		// Start, End and Info stay disabled until the content arrives, so they cannot page an
		// empty viewer.
		watchTextEnd.disable();
		if(watchTextInfo != null)
		watchTextInfo.disable();
		watchTextStart.disable();
		evernote.getNoteContent(b.getString(KEY), this);
		toast = new ToastWatch(this.context, this, this.height, this.width);
		toast.makeVisible("Loading...");
	}
	@Override
	protected void onStop() {
		//Save current page
		
		SharedPreferences settings = this.context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Read back in onNoteContentReceived, so reopening the note returns to this page.
		editor.putInt(saveBundle.getString(KEY), watchTextView.getCurrentPage());
		editor.commit();
		
		// Keeps a download that finishes after this point from reaching the views cleared here.
		evernote.removeAllCallbacks();
		watchTextView.setText("");
		toast = null;
	}

	@Override
	public void onNoteContentReceived(String result) {
		if (result == null) { // the download failed
			toast.makeInvisible();
			toast.show("Loading failed", 3000);
			return;
		}
		// lines is null when the ENML cannot be parsed.
		ArrayList<String> lines = evernote.getVerySuperExtendedTextContent(result);
		toast.makeInvisible();
		watchTextView.isScrollable(true);
		watchTextView.setText(lines);
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
		// A note never opened before has no entry and starts at page 0.
		watchTextView.setCurrentPage(settings.getInt(saveBundle.getString(KEY), 0));
		// The label is 1-based: page index 2 of 5 shows "3/5".
		watchTextPages.setText(Integer.toString(watchTextView.getCurrentPage()+1) + "/" +  Integer.toString(watchTextView.getMaxPage()));
		watchTextEnd.enable();
		if(watchTextInfo != null)
		watchTextInfo.enable();
		watchTextStart.enable();
		invalidate();
	}
	@Override
	protected void onSwipe(int direction) {
		updatePageStats();
	}

	@Override
	public void onClick(View v) {
		if(v == watchTextEnd){
			// The last index is maxPage - 1, so with 5 pages it jumps to index 4 and the label
			// reads "5/5".
			watchTextView.setCurrentPage(watchTextView.getMaxPage()-1);
			updatePageStats();
		}
		else if(v == watchTextStart){
			watchTextView.setCurrentPage(0);
			updatePageStats();
		}
		else if ((v == watchTextInfo)){
			// Main's bookmark path passes no title, so for a bookmarked note this button shows
			// nothing.
			if(saveBundle.getString(NOTE_TITLE) != null){
				// A separate local toast shown for 5 seconds, leaving the toast field untouched.
				ToastWatch toast = new ToastWatch(this.context, this, this.height, this.width);
				toast.show(":Title:\n" + saveBundle.getString(NOTE_TITLE), 5000);
			}
		}
	}
	private void updatePageStats(){
		watchTextPages.setText(Integer.toString(watchTextView.getCurrentPage()+1) + "/" +  Integer.toString(watchTextView.getMaxPage()));
	}
}
