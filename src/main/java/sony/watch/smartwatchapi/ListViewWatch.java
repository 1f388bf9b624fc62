package sony.watch.smartwatchapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import java.util.ArrayList;

/**
 * Shows the list five rows at a time. Until setListViewWatch is called it neither draws nor reacts
 * to input.
 */
public class ListViewWatch extends View implements SmartWatchClickable {
  //
  //
  private int height;
  private int width;
  private OnItemClickListener onItemClickListener;
  private ArrayList<String> list = new ArrayList<String>();
  Paint paint = new Paint();

  int lineColor = Color.DKGRAY;
  int textColor = Color.WHITE;
  int selectionColor = Color.GREEN;
  int currentPage = 0;
  private int maxPage = 0;
  private int currentIndex = 0;
  private int selectedIndex = -1;
  private boolean isSet = false;
  private WatchActivity watchActivity;
  
  

  
  /*
   * Constructors have to be implemented to be able to add the view to res/layout
   */
  public ListViewWatch(Context context) {
    super(context);

  }

  public ListViewWatch(Context context, AttributeSet attrs) {
    super(context, attrs);

  }

  public ListViewWatch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
  }

  @Override
  public void onClick(ControlTouchEvent touchEvent) {
	  Misc.log(this, "onClick()");
		//
		if (isSet) {

			Misc.log(this, "onClick() - 1");
			// A row is a fifth of the height, so height must be at least 5 or the division throws.
			// Example: height 176 gives rows of 35, y=80 gives screen row 2, and with currentIndex
			// 5 that is list index 7.
			int itemHeight = height/5;

			//get which item that was clicked
			selectedIndex = (touchEvent.getY() / itemHeight) + currentIndex;
			//
			// if past the end of the list
			if(selectedIndex > list.size()-1 ){selectedIndex = -1;}
			else
			{
				// Redraws while selectedIndex is still set so the row can show highlighted. It is
				// cleared after the listener returns.
				invalidate();
				Misc.log(this, "onClick() - 2");
				
				if (onItemClickListener != null) {
					Misc.log(this, "onClick() - 3");
					onItemClickListener.onItemClick( selectedIndex);
				}
				//
				// get back ready for the next invalidate
				selectedIndex = -1;
			}
		}
  }
  
  /**
   * Direction 0 pages forward, but only if an item exists past currentIndex+5. Direction 1 pages
   * back, but only if currentIndex is at least 5.
   */
  @Override
  public void onSwipe(int direction) {
	//
	if(isSet){
	  //
	  currentPage++;
	  //
	  if(currentPage > maxPage){currentPage = maxPage;}
	  //
	  int dir = 0;
	  //
	  if(direction == 0)
	  {dir = 1; if(currentIndex+5 > list.size()-1){dir = 0;}}
	  if(direction == 1)
	  {dir = -1; if(currentIndex-5 < 0){dir = 0;}}
	  //
	  if(dir == 1 || dir == -1){
		  
		  // Moves one step at a time and undoes any step that leaves the list, so currentIndex
		  // stays within 0..size-1. The view is invalidated on every step.
		  for (int a = 0; a < 5; a++) {
			currentIndex = currentIndex + dir;
			//
			if(currentIndex > list.size()-1 || currentIndex< 0){currentIndex-= dir;}
			//
			invalidate();
		}
	  }
	}
  }
  
  @Override
  public void invalidate() {
	super.invalidate();
	// Also refreshes the owning watch screen. watchActivity is null until setListViewWatch.
	if(watchActivity!=null ){watchActivity.invalidate();}
  }
  
  
  /**
   * Keeps the given list itself, so later changes to it show on the next draw. The list is shown
   * from its first item again. Example: 12 items give maxPage ceil(2.4)=3.
   */
  public void setListViewWatch(ArrayList<String> listToShow, int height, int width, WatchActivity watchActivity) {
    //
    //
	list = listToShow;
	currentIndex = 0;
    //
    //
	this.height = height;
    this.width = width;
    this.watchActivity = watchActivity;
    //
    //
    maxPage = (int) Math.ceil(list.size()/5.0);
    //
    isSet =true;
  }
  


  @Override
  protected void onDraw(Canvas canvas) {
    if (isSet) {
      super.onDraw(canvas);
      
       // Shows 5 items on the screen.

      int left = 0;
      int top = 0;
      //
      int itemHeight = height / 5;
      int offset = 10;
      //
      paint.setTextSize(11);
      // Iterate over the sub-list of items to be displayed
      for (int i = currentIndex; i < list.size(); i++) {
        // Draw the row selector
        if (i < list.size() - 1) {
          // Draw line under the text
          paint.setColor(lineColor);
          canvas.drawLine(0+offset,  top + itemHeight, left + width-offset , top + itemHeight, paint);
        }
        //
        if (selectedIndex == i && selectedIndex != -1) {
          // Mark the selected to be pressed
          paint.setColor(selectionColor);
          paint.setStyle(Paint.Style.FILL);
          canvas.drawRect(left,  top +1 , width, top + itemHeight-1, paint);
          // get back paint ready
          paint.reset();
          paint.setTextSize(11);
        }
        // Print text and move vertically
        paint.setColor(textColor);
        // The baseline sits two thirds of the way down the row. Example: rows of 35 put it at
        // top+24.
        canvas.drawText(list.get(i), 0+offset, top + itemHeight - itemHeight/3, paint);
        
        top = top + itemHeight;
      }
    }
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

}
