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

/**
 * In plain mode the text goes to the normal TextView. In scrollable mode it is drawn page by page,
 * and its layout is worked out in onDraw from the canvas size.
 */
public class TextViewWatch extends TextView implements SmartWatchClickable {
	
	private boolean isScrollableFlag = false;
	
	private String text = "";
	private int currentPage = 0;
	Rect bounds = new Rect();
	int linesPerPage = -1;
	private int maxPages = -1;
	ArrayList<String> multiLine;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean enabled = true;
	OnClickListenerWatch smartWatchClickListener;
	
	public TextViewWatch(Context context) {
		super(context);
	}
	
	public TextViewWatch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TextViewWatch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Set current page in TextView
	 * @param page	Number of page to be set
	 */
	public void setCurrentPage(int page){
		// The page is not clamped here. In scrollable mode it is clamped on the next draw.
		currentPage = page;
	}
	
	/**
	 * Returns current page of TextView
	 * @return Current page
	 */
	public int getCurrentPage(){
		return currentPage;
	}
	
	/**
	 * Returns maximum page of TextView
	 * @return Maximum page
	 */
	public int getMaxPage(){
		return maxPages;
	}

	/**
	 * Set the font size of the text in TextViewWatch
	 * @param size	Font size to be set
	 */
	public void setFontSize(float size){
		// Sets only the paint used for paged drawing, not the TextView's own text. The lines are
		// split again for the new size on the next draw.
		paint.setTextSize(size);
		multiLine = null;
		linesPerPage = -1;
	}

	/** 
	 * Set the text in TextViewWatch
	 * @param text	Text to be set
	 */
	public void setWatchText(String text){
		// Forces the page size to be measured again on the next draw.
		linesPerPage = -1;
		
		// The scrollable flag must be set before the text. Plain text goes straight to the
		// TextView, while scrollable text is stored and its lines cleared so the next draw splits
		// it again; the TextView's own text is cleared so it is not drawn beneath.
		if(!isScrollableFlag){
			setText(text);
		}else{
			setText("");
			this.text = text;
			multiLine = null;
		}
	}
	
	@Override
	public void onClick(ControlTouchEvent event) {
		if(enabled && smartWatchClickListener != null){
			smartWatchClickListener.onClick(this);
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		Misc.log(this, "Height: " + Integer.toString(canvas.getHeight()));
        // The TextView draws its own text first, and paged lines are drawn over it.
        super.onDraw(canvas);
        	
        if (isScrollableFlag)
        {        
        	// Lines and lines per page are worked out only on the first draw after setWatchText,
        	// from the canvas size with 40 px taken off the height.
        	if(multiLine == null)
        	{
        		multiLine = Text.splitTextToFitScreen(canvas.getWidth(), paint, text);
        	}
        	
        	if(linesPerPage == -1)
        	{
        		linesPerPage = howManyLinesFitOnOnePage(canvas.getHeight() - 40, canvas.getWidth(), multiLine, paint);
        		maxPages = (int) Math.ceil((double)multiLine.size() / (double)linesPerPage);
        		
        		Misc.log(this, "maxPages: " + Integer.toString(maxPages));
        			
        	}
        	
        	paint.setColor(Color.BLACK);
        	
        	Misc.log(this, "linesPerPage: " + Integer.toString(linesPerPage));
        	
        	int initialX = 0;
            int initialY = 0;              
            
            paint.setColor(Color.WHITE);
            
    		// Skipping the clamp when there are no pages keeps currentPage from dropping to -1.
    		if(maxPages != 0){
    			currentPage = checkCurrentPage(currentPage, maxPages);
    		}
            
            // Shows one page of lines, as in ScrollViewWatch, and stops early on a short last
            // page.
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
	 * maxPages is -1 until the first paged draw, so a forward swipe before that sets the page to
	 * -2. onDraw clamps it back to 0.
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
	 * Clamps the page to 0 to maxPages - 1, checking the upper bound first.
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
	 * Enables paged scrolling of the text. Default is off.
	 * @param flag	'true' to draw the text page by page, 'false' to use the plain TextView text.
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
