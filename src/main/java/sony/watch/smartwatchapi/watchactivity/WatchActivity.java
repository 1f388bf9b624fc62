/*
 * Base class for screens shown on the watch. A subclass inflates a layout into a RelativeLayout of
 * fixed screen size, and the coordinator renders it by laying that view out and drawing it into an
 * RGB_565 bitmap. The coordinator drives the lifecycle hooks and forwards input to the activity on
 * top of its stack. It sets the created flag after onCreate and clears it after onStop, and it
 * refuses to start an instance whose flag is still set. Navigation and redraw requests go back to
 * the coordinator that owns the activity.
 */
package sony.watch.smartwatchapi.watchactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorEvent;

import sony.watch.smartwatchapi.Misc;
import sony.watch.smartwatchapi.watchwidget.SmartWatchClickable;

public abstract class WatchActivity {

	protected final int watchVersion;
	protected WatchActivityCoordinator watchActivityCoordinator;
	/**
	 * Pixel size of the watch screen; both the inflated wrapper and the rendered bitmap use
	 * exactly these dimensions.
	 */
	protected int width, height;
	/**
	 * Null until setContentView runs. getBitmap checks for that, but inflate, deflate, the
	 * findView helpers and the coordinator's clickable scan all assume it is set.
	 */
	protected RelativeLayout contentView;
	protected View view;
	/**
	 * Must implement OnWatchActivityDataListener if sendData is used, because sendData casts it.
	 */
	protected Context context;
	Bitmap testBitmap;
	protected int layoutId;
	/**
	 * The coordinator sets this right after onCreate and clears it after onStop; while it is true,
	 * startActivity rejects this instance.
	 */
	private boolean isCreatedFlag = false;
	private boolean isMarkedForKill = false;

	protected WatchActivity(
			WatchActivityCoordinator watchActivityCoordinator, Context context,
			int width, int height, int watchVersion) {
		this.watchActivityCoordinator = watchActivityCoordinator;
		this.context = context;
		this.width = width;
		this.height = height;
		this.watchVersion = watchVersion;
	}

	public boolean getIsCreatedFlag() {
		return isCreatedFlag;
	}

	public void markCreated() {
		this.isCreatedFlag = true;
	}

	public void markDestroyed() {
		this.isCreatedFlag = false;
	}
	
	public boolean getIsMarkedForKill() {
		return isMarkedForKill;
	}

	public void markForKill() {
		this.isMarkedForKill = true;
	}

	protected void onCreate(Bundle data) {
		// to be overridden by subclasses
	}

	protected void onTouch(ControlTouchEvent event) {
		// to be overridden by subclasses
	}

	protected void onSwipe(int direction) {
		// to be overridden by subclasses
	}

	protected void onSensorEvent(AccessorySensorEvent event) {
		// to be overridden by subclasses
	}

	protected boolean onKey(int action, int keyCode, long timeStamp) {
		return true;
	}

	protected void onPause() {
		// to be overridden by subclasses
	}

	protected void onResume() {
		// to be overridden by subclasses
	}

	protected void onRefresh() {
		// to be overridden by subclasses
	}

	protected void onStop() {
		// to be overridden by subclasses
	}

	/**
	 * A new bitmap is allocated on every call. Anything in the layout that lies beyond width by
	 * height is clipped.
	 */
	protected Bitmap getBitmap() {
		if (contentView == null) {
			throw new IllegalStateException(
					"You must call setContentView(int layoutId) in the constructor or onCreate method of the class that extends WatchActivity");
		}

		// Measure and layout must run before draw, because the view is never attached to a window
		// and would otherwise have no size.
		contentView.measure(
				View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		contentView.layout(0, 0, width, height);

		// using a bitmap backed view
		Bitmap bitmap = Bitmap
				.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// draw on canvas
		contentView.draw(canvas);
		// returns a compatible bitmap
		return bitmap;
	}

	protected void setDrawableAtPosition(Rect rect, int drawableResourceId) {
		// TODO add functionality
	}

	/**
	 * Because a root is passed, inflate attaches the layout to the new wrapper and returns the
	 * wrapper. The layout's own root becomes child 0, and findViewByChildIndex and the coordinator
	 * cast that child to RelativeLayout.
	 */
	protected void setContentView(int layoutId) {
		this.layoutId = layoutId;
		RelativeLayout tempView = new RelativeLayout(context);
		tempView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		contentView = (RelativeLayout) RelativeLayout.inflate(context,
				layoutId, tempView);
	}

	/**
	 * The widget must be a View. It is added under the wrapper, beside the layout root, while the
	 * coordinator collects clickables only from the layout root's children.
	 */
	public void inflate(SmartWatchClickable smartWatchClickable) {
		Misc.log(this, "View height: "+Integer.toString(((View)smartWatchClickable).getHeight()));
		contentView.addView((View)smartWatchClickable);
	}

	public void deflate(SmartWatchClickable smartWatchClickable) {
		contentView.removeView((View)smartWatchClickable);
	}

	/**
	 * Indexes the children of the layout root (child 0 of the wrapper), not the wrapper itself.
	 */
	protected View findViewByChildIndex(int childIndex) {
		RelativeLayout tempRelView = (RelativeLayout) contentView.getChildAt(0);
		return tempRelView.getChildAt(childIndex);
	}

	protected View findViewById(int viewId) {
		return contentView.findViewById(viewId);
	}

	/**
	 * The coordinator redraws whichever activity is on top of the stack, which need not be this
	 * one.
	 */
	public void invalidate() {
		watchActivityCoordinator.refresh();
	}

	/**
	 * The context is cast, so a context that does not implement OnWatchActivityDataListener throws
	 * ClassCastException here.
	 */
	protected void sendData(Bundle data) {

		((OnWatchActivityDataListener) context).onWatchActivityData(data);

	}

	/**
	 * The index counts addActivity calls in order. An index past the last registered activity does
	 * nothing.
	 */
	protected void startActivity(int activityIndex, Bundle extras) {
		watchActivityCoordinator.startActivity(activityIndex, extras);
	}

	/**
	 * An unknown id makes the coordinator throw IllegalArgumentException.
	 */
	protected void startActivity(String watchActivityId, Bundle extras) {
		watchActivityCoordinator.startActivity(watchActivityId, extras);
	}

}
