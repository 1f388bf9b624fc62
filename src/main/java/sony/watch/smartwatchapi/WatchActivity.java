package sony.watch.smartwatchapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.sensor.AccessorySensorEvent;

/**
 * Base class for screens shown on the watch.
 *
 */
public abstract class WatchActivity {

  Bitmap testBitmap;
  protected  int width;
  protected  int height;
  protected  View view;
  protected  RelativeLayout contentView;
  protected int layoutId;
  protected Context context;
  /**
   * Created on the constructing thread, which must have a Looper. Toast timers run there.
   */
  private Handler handler = new Handler();
  private boolean drawToastFlag = false;
  private String toastText = "";
  protected WatchActivityCoordinator watchActivityCoordinator;
  //
  protected WatchActivity(WatchActivityCoordinator watchActivityCoordinator, Context context, int width, int height, int version) {
    this.watchActivityCoordinator = watchActivityCoordinator;
    this.context = context;
    //
    this.width = width;
    this.height = height;
  }
  
  protected Bitmap getBitmap () {
    if (contentView!=null) {
      //
      contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      contentView.layout(0, 0, width, height);
      //
      // Draw onto it
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bitmap);
      contentView.draw(canvas);
      //
      if (drawToastFlag) {
        // Drawn after the layout so the toast appears on top.
        drawToast(canvas);
      }
        
      //
      return bitmap;
    } else {
      // setContentView must be called before the first refresh.
      throw new IllegalStateException("You must call setContentView(int layoutId) in the constructor of the class that extends WatchActivity");
    }
    
    
  }
  /**
   * Shows a toast message for 2sec 
   * @param text
   */
  protected void showToast (String text) {
    // An earlier timer still pending is cancelled, so showing A at 0 and B at 1500 hides B at
    // 3500.
    drawToastFlag=true;
    //
    toastText = text;
    //
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(new Runnable() {
      
      @Override
      public void run() {
        killToast();
      }
    }, 2000);
    
    
    invalidate();
  }
  
  /**
   * Shows a toast message for a given millisec. 
   * @param text
   */
  protected void showToast (String text, int timeMillis) {
    drawToastFlag=true;
    //
    toastText = text;
    //
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(new Runnable() {
      
      @Override
      public void run() {
        killToast();
      }
    }, timeMillis);
    
    
    invalidate();
  }
  
  private void killToast () {
    drawToastFlag=false;
    invalidate();
  }
  
  private void drawToast (Canvas canvas) {
    Paint paint = new Paint();
    //
    int x1=width/2-59;
    int y1=height/2-29;
    int x2=width-x1;
    int y2=height-y1;
    //
    Rect rectOutsideBorder = new Rect(x1, y1, x2, y2);
   //
    paint.setColor(Color.WHITE);
    // The stroke is drawn first. The fill then covers its inner half, leaving a thin white outer
    // border.
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(5);
    //
    canvas.drawRect(rectOutsideBorder, paint);
    //
    
    paint.setColor(Color.GRAY);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(rectOutsideBorder, paint);
    //
    //
    paint= new Paint();
    paint.setColor(Color.WHITE);
    paint.setTextSize(15);
    Rect bounds = new Rect();
    paint.getTextBounds(toastText, 0, toastText.length(), bounds);
    // Centred on the whole canvas, not clipped to the box. y is the baseline, lowered by half the
    // text height.
    int x = (canvas.getWidth() - bounds.width())/2;
    int y = (canvas.getHeight() + bounds.height())/2;
     //
    canvas.drawText(toastText, x, y , paint);
  }

  protected void setDrawableAtPosition(Rect size, int id) {
    
  }
  
  protected void setContentView(int layoutResourceId) {
    
    layoutId=layoutResourceId;
    //
    RelativeLayout temp = new RelativeLayout(context);
    // Children inflate against a width×height parent. Because a root is given, inflate returns
    // that wrapper with the layout as child 0.
    temp.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    contentView = (RelativeLayout) RelativeLayout.inflate(context, layoutId, temp);
  
  }
  
  /**
   * Do not use!
   * @param index of the view you are looking for
   * @return the view
   */
  @Deprecated
  protected View findViewByChildIndex (int index) {
    //
    RelativeLayout tempRelView = (RelativeLayout)contentView.getChildAt(0);
    //
    return tempRelView.getChildAt(index);
  }
  
  /**
   * Returns the view that the id corresponds to, searches through the entire tree.
   * @param id R.id.[name]
   * @return view
   */
  protected View findViewById (int id) {
    // Returns null if no view has the id. Throws if setContentView has not been called.
    return contentView.findViewById(id);
  }
  
  /**
   * Asks the coordinator to refresh the screen
   */
  public void invalidate () {
    // Every redraw request, including toast timers, goes through the coordinator.
    watchActivityCoordinator.refresh();
  }
  
  protected void onRefresh(){
    
  }
  
  /**
   * Sends this bundle to corresponding host app activity to execute specific code.
   * @param bundle
   * @throws ClassCastException if the host app activity did not implement the corresponding interface
   */
  protected void sendData(Bundle bundle) {
    ((OnWatchActivityDataListener)context).onWatchActivityData(bundle);
  }

  /**
   * Extend 
   */
  protected void onResume() {
    
  }
  /**
   * Extend 
   * @param code allows you to start the activity connected to the given code
   * @param bundle a Bundle with key-value pairs that you can retrieve in the new activity
   */
  protected void startActivity(int code, Bundle bundle) {
   
    watchActivityCoordinator.startActivity(code, bundle);
  }
  /**
   * Extend 
   */
  protected void startMainActivity() {
    watchActivityCoordinator.startMainActivity();
  }
  /**
   * Extend 
   * @param touchEvent
   */
  protected void onTouch (ControlTouchEvent touchEvent) {
    
  }
  /**
   * Extend 
   * @param direction
   */
  protected void onSwipe(int direction) {
    
  }

  /**
   * Extend 
   */
  protected void onStop() {
  }


  /**
   * Extend 
   * @param action
   * @param keyCode
   * @param timeStamp
   */
  protected boolean onKey(int action, int keyCode, long timeStamp) {
    return true;
  }
  
  /**
   * Extend 
   * @param event
   */
  protected void onSensorEvent(AccessorySensorEvent event) {
    
  }
  /**
   * Extend 
   * @param bundle
   */
  protected void onStart(Bundle bundle) {
    
  }
}
