/*
 * Draws a list of strings as equal-height rows and pages through them a screenful at a time.
 * setListViewWatch must be called first: until it is given a non-null list, clicks, swipes and
 * drawing all do nothing. A swipe moves currentIndex, the first item shown, by one page. onDraw
 * then draws rows from that index. A click turns the touch Y into an item index and reports it to
 * the item listener. invalidate also refreshes the owning WatchActivity.
 */
package sony.watch.smartwatchapi.watchwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import java.util.ArrayList;

import sony.watch.smartwatchapi.watchactivity.WatchActivity;

public class ListViewWatch extends View implements SmartWatchClickable
{
	
	private ArrayList<String> list = new ArrayList<String>();
	private int width, height;	
	Paint paint = new Paint();
	int lineColor = Color.DKGRAY;
	int textColor = Color.WHITE;
	int selectionColor = Color.RED;
	int currentPage = 0;
	private int maxPage = 0;
	private int currentIndex = 0;
	private int selectedIndex = -1;
	private boolean isSet = false;
	private int numberOfItemsOnPage = 5;
	private boolean enabled = true;

	private WatchActivity watchActivity;
	
	public ListViewWatch(Context context) {
		super(context);
	}

	public ListViewWatch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewWatch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setTextColor(int color){
		textColor = color;
	}

	private OnItemClickListenerWatch onItemClickListenerWatch;

	@Override
	public void onClick(ControlTouchEvent event)
	{		
		if (isSet)
		{			
			int singleHeight = height / numberOfItemsOnPage;
			// Row height is the view height split evenly among the items on a page. For example,
			// with height 100 and 5 items each row is 20 px, so a touch at Y 45 lands in row 2
			// and, with currentIndex 5, selects item 7.
			selectedIndex = event.getY() / singleHeight + currentIndex;
							
			// A touch below the last item, on a short final page, selects nothing and reports no
			// click.
			if (selectedIndex > list.size() - 1)
			{
				selectedIndex = -1;
			}
			else
			{					
				invalidate();
				
				if(enabled && onItemClickListenerWatch != null){
					onItemClickListenerWatch.onItemClick(selectedIndex);
				}
				
				selectedIndex = -1;
			}
			
		}
		
		
	}

	@Override
	public void onSwipe(int direction)
	{
		if (isSet)
		{
			currentPage++;

			if (currentPage > maxPage)
			{
				currentPage = maxPage;
			}			
			
			// direction 0 moves forward through the list, 1 moves back
			int dir = 0;
			
			if (direction == 0)
			{
				dir = 1;

				// Forward paging needs at least one item after the current page. With 12 items and
				// 5 per page, index 5 moves to 10, but at 10 the test 15 > 11 holds and the page
				// stays.
				if (currentIndex + numberOfItemsOnPage > list.size() - 1)
				{
					dir = 0;
				}
				
			}
			else if (direction == 1)
			{
				dir = -1;
				
				// Backward paging only happens when a whole page fits before the current index, so
				// the index never goes below 0.
				if (currentIndex - numberOfItemsOnPage < 0)
				{
					dir = 0;
				}
			}
			
			if (dir == 1 || dir == -1)
			{			
				// The index moves one step at a time. Any step that would leave 0..size-1 is
				// undone, so the index stays a valid list position.
				for (int i = 0; i < numberOfItemsOnPage; i++)
				{
					currentIndex += dir;

					if(currentIndex > (list.size() - 1)|| currentIndex < 0)
					{
						currentIndex -= dir;
					}

					invalidate();
				}
			}
		}
	}	
	
	@Override
	public void invalidate(){
		super.invalidate();

		if(watchActivity != null){
			watchActivity.invalidate();
		}
	}
	
	/**
	 * Sets the ListView settings
	 * @param textList		ArrayList that is going to be shown in ListView
	 * @param height		Height of ListView in pixels
	 * @param width			Width of ListView in pixels
	 * @param numberOfItems	Number of items seen at the same time
	 * @param watchActivity	WatchActivity in which view resides
	 */
	public void setListViewWatch(ArrayList<String> textList, int height, int width, int numberOfItems, WatchActivity watchActivity){
		// The item count divides the height in onClick and onDraw, so values below 1 are rejected.
		if(numberOfItems < 1){
			throw new IllegalArgumentException("Number of items on page must be higher than 0");
		}
		
		this.numberOfItemsOnPage = numberOfItems;
		// The caller's list is kept as it is. Later changes to it appear on the next draw.
		this.list = textList;
		this.currentIndex = 0;
		this.height = height;
		this.width = width;
		this.watchActivity = watchActivity;
		
		if(list == null){
			isSet = false;
			maxPage = 0;
		}else{			
			isSet = true;
			maxPage = (int)Math.ceil(list.size()/this.numberOfItemsOnPage);
		}		
		
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (isSet)
		{			
			super.onDraw(canvas);
	
			int lastX = 0;
			int lastY = 0;
				
			// Each item gets a row of singleHeight from the top, starting at currentIndex. Its
			// text baseline sits two thirds of the way down the row: with 30 px rows, the first
			// baseline is at 20.
			int singleHeight = height / numberOfItemsOnPage;
	
			int offsetX = 10;
			
			paint.setTextSize(11f);
			
			for (int i = currentIndex; i < list.size(); i++)
			{	            					
				// A separator is drawn at the bottom of every row except the row of the last item
				// in the list.
				if (i < (list.size() - 1))
				{
					paint.setColor(lineColor);				// Line Color
	            	canvas.drawLine(10, lastY + singleHeight, lastX + width - offsetX, lastY + singleHeight, paint);
				}
				
	            if (selectedIndex == i && selectedIndex != -1)
	            {	             
	            	paint.setColor(selectionColor);
	            	paint.setStyle(Paint.Style.FILL);
	            	canvas.drawRect(0, lastY + 1, width, lastY + singleHeight - 1, paint);
	            	// reset clears the FILL style and the text size left by the highlight, so the
	            	// text size is set again before the text is drawn.
	            	paint.reset();
	            	paint.setTextSize(11f);
	            }
	            
	            paint.setColor(textColor);
	            canvas.drawText(list.get(i), offsetX, lastY + singleHeight - (singleHeight / 3), paint);
	            lastY += singleHeight;
			}
		}
	}
	
	/**
	 * Sets OnItemClickListenerWatch
	 * @param onItemClickListenerWatch	onItemClickListenerWatch that will react to click
	 */
	public void setOnItemClickListener(OnItemClickListenerWatch onItemClickListenerWatch){
		this.onItemClickListenerWatch = onItemClickListenerWatch;
	}
	
	/**
	 * Disable onClickListener
	 */
	public void disable(){
		this.enabled = false;
	}
	
	/**
	 * Enable onClickListener
	 */
	public void enable(){
		this.enabled = true;
	}


	
	
}
