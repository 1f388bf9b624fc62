/*
 * Splits a text into lines that fit the given width and shows them one page at a time. Each swipe
 * moves to the next or previous page. The required order is: setScrollViewWatch for the size and
 * setFontSize first, then setText, which splits the text and counts the pages using those values.
 * setCurrentPage throws until setText has run. onDraw stacks the current page's lines by their
 * measured heights, and a click is passed to the listener unless the view is disabled.
 */
package sony.watch.smartwatchapi.watchwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import java.util.ArrayList;

import sony.watch.smartwatchapi.Misc;
import sony.watch.smartwatchapi.Text;

public class ScrollViewWatch extends TextView implements SmartWatchClickable {
	
	private boolean isScrollableFlag = false;
	
	private String text = "";
	private int currentPage = 0;
	Rect bounds = new Rect();
	int linesPerPage = -1;
	private int maxPages = -1;
	ArrayList<String> multiLine;
	int height, width;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float fontSize = 14f;
	private boolean enabled = true;
	OnClickListenerWatch smartWatchClickListener;
	private boolean textSet = false;
	
	public ScrollViewWatch(Context context) {
		super(context);
	}
	
	public ScrollViewWatch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ScrollViewWatch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Set current page in ScrollViewWatch
	 * @param page
	 * 			Number of page to be set
	 */
	public void setCurrentPage(int page){
		if(!textSet){
			throw new IllegalStateException("You must first set the text, before setting the current page");
		}
		// The requested page is clamped into 0..maxPages-1 rather than rejected.
		currentPage = checkCurrentPage(page, maxPages);
	}
	
	/**
	 * Returns current page of ScrollViewWatch
	 * @return Current page
	 */
	public int getCurrentPage(){
		return currentPage;
	}
	
	/**
	 * Returns maximum page of ScrollViewWatch
	 * @return Maximum page
	 */
	public int getMaxPage(){
		return maxPages;
	}

	/**
	 * Set ScrollViewWidget parameters
	 * @param h	Height of ScrollViewWidget
	 * @param w	Width of ScrollViewWidget
	 */
	public void setScrollViewWatch(int h, int w){
		this.height = h;
		this.width = w;
	}
	
	/**
	 * Sets font size for text
	 * @param size	Font size
	 */
	public void setFontSize(float size){
		this.fontSize = size;
	}

	/** 
	 * Set the text in ScrollViewWatch
	 * @param text
	 * 		Text to be set
	 */
	public void setText(String text){
		linesPerPage = -1;
		
		this.text = text;

		paint.setTextSize(fontSize);
		
		multiLine = Text.splitTextToFitScreen(width, paint, text);		
		// Lines are fitted into the height less 20 px.
		linesPerPage = howManyLinesFitOnOnePage(height - 20, width, multiLine, paint);
		// Division is done in double so a partly filled last page counts. For example, 11 lines at
		// 4 per page give ceil(2.75) = 3 pages, numbered 0 to 2.
		maxPages = (int) Math.ceil((double)multiLine.size() / (double)linesPerPage);	

		// The page from earlier text is kept but clamped to the new page count. For example, page
		// 5 becomes page 2 when the new text has 3 pages.
		currentPage = checkCurrentPage(currentPage, maxPages);

		textSet = true;
	}
	
	@Override
	public void onClick(ControlTouchEvent event) {
		if(enabled && smartWatchClickListener != null){
			smartWatchClickListener.onClick(this);
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        	
        if (textSet)
        {       
            int initialX = 0;
            int initialY = 0;


            paint.setColor(Color.WHITE);
	
	        // Draws lines currentPage*linesPerPage up to the first line of the next page. The
	        // break stops early on a short last page.
	        for(int i = currentPage * linesPerPage; i < currentPage * linesPerPage + linesPerPage; i++)
	        {
	        	if(i > multiLine.size() - 1)
	        	{
	        		break;
	        	}
	        	
	        	String tempLine = multiLine.get(i);
	
	        	Misc.log(this, "tempLine: "  + tempLine);
	        	
	        	paint.getTextBounds(tempLine, 0, tempLine.length(), bounds);
	        	
	        	initialY += bounds.height();
	        	canvas.drawText(tempLine, initialX, initialY, paint);        	
	        } 
        }
        
    }
	
	/**
	 * Adds measured line heights until the total reaches the height or the lines run out. The line
	 * that crosses the limit still counts. For example, with height 50 and 14 px lines the totals
	 * are 14, 28, 42 and 56, so 4 is returned.
	 */
	private int howManyLinesFitOnOnePage(int height, int width, ArrayList<String> multiLineText, Paint paint){
		
		int totalHeightForLines = 0;
		int lines = 1;
		Rect bounds = new Rect();
		String tempLine;
		
		Misc.log(this, "minus height: " + Integer.toString(height));
		
		while(totalHeightForLines < height && lines - 1 < multiLine.size()){

			tempLine = multiLineText.get(lines - 1);
			
			Misc.log(this, "tempLine: " + tempLine);
			paint.getTextBounds(tempLine, 0, tempLine.length(), bounds);
			totalHeightForLines += bounds.height();
			
			++lines;
		}
				
		return (lines - 1);
	}
	


	/**
	 * Direction 0 moves to the next page and 1 to the previous one. The page is clamped to the
	 * range set by the last setText.
	 */
	@Override
	public void onSwipe(int direction) {
		// direction 0 goes to the next page, 1 to the previous one
		if(direction == 0){
			++currentPage;
			if(currentPage > maxPages - 1){
				currentPage = maxPages - 1;
			}
		}else if(direction == 1){
			--currentPage;
			if(currentPage < 0){
				currentPage = 0;
			}
		}

	}
	
	/**
	 * Values above the last page drop to maxPages-1 and negatives rise to 0. Anything in range is
	 * returned unchanged.
	 */
	private int checkCurrentPage(int currentPage, int maxPages){
		if(currentPage > maxPages - 1){
			currentPage = maxPages - 1;
		}else if(currentPage < 0){
			currentPage = 0;
		}
		
		return currentPage;
	}
	
	/**
	 * Sets the scrollable flag of the ScrollViewWatch.
	 * @param flag	New value of the flag
	 */
	public void isScrollable(boolean flag){
		this.isScrollableFlag = flag;
	}
	
	public void disable(){
		this.enabled = false;
	}
	
	public void enable(){
		this.enabled = true;
	}
	
	public void setOnClickListener(OnClickListenerWatch smartWatchClickListener){
		this.smartWatchClickListener = smartWatchClickListener;
	}

	

	

}
