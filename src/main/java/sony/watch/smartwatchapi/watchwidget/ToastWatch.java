/*
 * A centred pop-up message box that an activity shows and hides. The four-argument constructor
 * sizes and centres it in a RelativeLayout and stores the WatchActivity. makeVisible inflates the
 * view into that activity and makeInvisible removes it again; isInflated keeps the two from
 * repeating. show pairs them, using a Handler to hide the toast after a delay. Each onDraw splits
 * the text to the width, measures the block and draws a bordered box with the lines centred inside
 * it.
 */
package sony.watch.smartwatchapi.watchwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import java.util.ArrayList;

import sony.watch.smartwatchapi.Misc;
import sony.watch.smartwatchapi.Text;
import sony.watch.smartwatchapi.watchactivity.WatchActivity;

public class ToastWatch extends View implements SmartWatchClickable {
	
	private WatchActivity watchActivity;
	
	private int height, width;

	static final int toastHeight = 58, toastWidth = 118;
	
	/**
	 * A Handler made with the default constructor is bound to the Looper of the thread that builds
	 * the toast, so the toast must be built on a thread that has one.
	 */
	Handler handler = new Handler();
	ArrayList<String> multiLine = new ArrayList<String>();
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Rect bounds = new Rect();
	Rect tempBounds = new Rect();
	
	final int textColor = Color.WHITE;
	final int backgroundColor = Color.DKGRAY;
	final int borderColor = Color.WHITE;
	private String toastText;
	
	private boolean isInflated = false;
	
	public ToastWatch(Context context) {
		super(context);
	}
	
	public ToastWatch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ToastWatch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only this constructor stores the activity and size that makeVisible and onDraw rely on.
	 */
	public ToastWatch(Context context, WatchActivity watchActivity, int height, int width) {
		super(context);
		
		this.height = height;
		this.width = width;
		
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
    	params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    	params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    	setLayoutParams(params);
		
		this.watchActivity = watchActivity;

	}

	@Override
	public void onClick(ControlTouchEvent event) {
		
	}

	@Override
	public void onSwipe(int direction)
	{
		
	}
	
	@Override
    protected void onDraw(Canvas canvas)
	{
        super.onDraw(canvas);
        
        // The box is 10 px wider and taller than the text: half of that, 5 px, on each side.
        int rectWidth = 5 + 5;
        int rectHeight = 5 + 5;
        
        Misc.log(this, paint.getStyle().toString());
        
        multiLine.clear();        
              
        paint.setTextSize(14f);
        
    	// The text is split again on every draw, always at size 14, to the toast width.
    	multiLine = Text.splitTextToFitScreen(width, paint, toastText);	
    	
        int totalHeight = 0;
        int maxWidth = 0;
        
        for(String tempString : multiLine)
        {
        	paint.getTextBounds(tempString, 0, tempString.length(), tempBounds);
        	totalHeight += tempBounds.height();
        	
        	if(maxWidth < tempBounds.width())
        	{
        		maxWidth = tempBounds.width();
        	}        	
        }
        
        int sidesWidth = (width - maxWidth) / 2;
        int sidesHeight = (height - totalHeight) / 2;
        
        //Draw rectangle
        Rect rect = new Rect(sidesWidth - (rectWidth / 2), sidesHeight - (rectHeight / 2), width - sidesWidth + (rectWidth / 2), height - sidesHeight + (rectHeight / 2));   
        
        // The 5 px stroke straddles the box edges. The fill drawn after it covers the inner half,
        // so only the outer part of the border stays visible.
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE); 
        paint.setStrokeWidth(5f);
        canvas.drawRect(rect, paint);
        
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        
        paint.setColor(textColor);
            
        // totalHeight is reused as the running baseline. It starts half the block height above the
        // centre: 29 - 15 = 14, so a 15 px first line sits at baseline 29.
        totalHeight = (height / 2) - (totalHeight / 2);
        
        int x = (int) Math.floor((width / 2.0) - (bounds.width() / 2.0));
        
        for(String tempString : multiLine)
        {        	
        	paint.getTextBounds(tempString, 0, tempString.length(), tempBounds);
        	// Each line is centred on its own measured width, not on the widest line.
        	x = (width / 2) - (tempBounds.width() / 2);
        	totalHeight += tempBounds.height();
        	canvas.drawText(tempString, x, totalHeight, paint);
        }
    }
	
	public void makeVisible(String toastText)
	{
		// While the toast is shown, a further call is ignored, so the new text does not replace
		// the old.
		if(!isInflated)
		{
			this.toastText = toastText;
			watchActivity.inflate(this);
			isInflated = true;
			watchActivity.invalidate();
		}
	}
	
	public void makeInvisible()
	{
		// Hiding a toast that is not shown does nothing, so a late timer after a manual hide is
		// harmless.
		if(isInflated)
		{
			watchActivity.deflate(this);
			isInflated = false;
			watchActivity.invalidate();
		}
	}
	
	/**
	 * Show toast with specific duration
	 * @param toastText
	 * 				Text that toast shows
	 * @param milliseconds
	 * 				Duration of toast
	 */
	public void show(String toastText, int milliseconds)
	{
		// A pending hide from an earlier call is cancelled, so this call's hide ends the toast. If
		// the toast is already shown, its text stays.
		makeVisible(toastText);
		
		handler.removeCallbacksAndMessages(null);
		// After the delay the Runnable runs on the handler's thread and hides the toast.
		handler.postDelayed(new Runnable() {
            public void run() 
            {
         	   makeInvisible();
            }
        }, milliseconds);	
	}
	
}
