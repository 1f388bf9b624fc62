/*
 * Text view for the watch that splits a list of paragraphs into lines that fit the set width,
 * groups those lines into pages by their measured height, and draws only the current page.
 * setScrollViewWatch and setFontSize must come before setText, because setText measures with them.
 * setText fills linesPerPageNew, which onDraw walks to find the current page's lines and onSwipe
 * moves through. Clicks arriving from the watch are passed to the registered listener while the
 * view is enabled.
 */
package com.calderio.sony.watch.evernote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import java.util.ArrayList;

import sony.watch.smartwatchapi.Text;
import sony.watch.smartwatchapi.watchwidget.OnClickListenerWatch;
import sony.watch.smartwatchapi.watchwidget.SmartWatchClickable;

public class ENMLViewerWatch extends TextView implements SmartWatchClickable {
    int width, height;
    private boolean isScrollableFlag = false;
    /**
     * Line count of each page in order, e.g. [5, 5, 3] for 13 lines; its size is the page count.
     */
    private ArrayList<Integer> linesPerPageNew = new ArrayList<Integer>();
    private int currentPage = 0;
    Rect bounds = new Rect();
    int linesPerPage = -1;
    private int maxPages = -1;
    ArrayList<String> multiLine;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Passed to the Paint in setText as a text size in pixels.
     */
    float fontSize = 14;
    private boolean enabled = true;
    private boolean textSet = false;
    private int fontColor = Color.WHITE;
    OnClickListenerWatch smartWatchClickListener;
    private ArrayList<String> text;

    public ENMLViewerWatch(Context context) {
        super(context);
    }

    public ENMLViewerWatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ENMLViewerWatch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCurrentPage(int page) {
        // setText has to come first, because maxPages stays -1 until then.
        if (!textSet) throw new IllegalStateException("You must first set the text, before setting the current page");
        currentPage = checkCurrentPage(page, maxPages);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMaxPage() {
        return maxPages;
    }

    public void setScrollViewWatch(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Each call rebuilds the lines and pages from scratch using the current width, height and font
     * size, and clamps the current page to the new page count, so changes to those settings only
     * take effect on the next setText.
     */
    public void setText(ArrayList<String> text) {
        this.linesPerPage = -1;
        this.text = text;
        paint.setTextSize(this.fontSize);
        multiLine = new ArrayList<String>();
        for (String tempString : text)
            multiLine.addAll(Text.splitTextToFitScreen(width, paint, tempString));

        linesPerPage = howManyLinesFitOnOnePage(height - 10, width, multiLine, paint);
        linesPerPageNew.clear();
        howManyLinesFitOnOnePage2( height, width, multiLine, paint);
        // An empty list gives no pages, so maxPages is 0 and the clamp sets currentPage to -1.
        maxPages = linesPerPageNew.size();
        currentPage = checkCurrentPage(currentPage, maxPages);
        textSet = true;
    }

    @Override
    public void onClick(ControlTouchEvent e) {
        // Clicks are dropped while disabled or when no listener is set.
        if(enabled && smartWatchClickListener != null)
            smartWatchClickListener.onClick(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(textSet){
            float x = 0, y = 0;
            paint.setColor(fontColor);
            ArrayList<String> multiLinePaged = new ArrayList<String>();

            int currentLine = 0;
            int endLine = 0;
            // find the first and the end line of the current page
            for (int i = 0; i < linesPerPageNew.size(); i++){
                if(i == currentPage){
                    endLine = currentLine + linesPerPageNew.get(i);
                    break;
                }
                currentLine += linesPerPageNew.get(i);
            }

            for (int i = currentLine; i < endLine && i <= multiLine.size()-1; i++) {
                String tempLine = multiLine.get(i);
                // A lone space would measure with no height, so "a" is measured in its place to
                // give blank lines a height; the space itself is still drawn.
                if(tempLine.compareTo(" ") == 0) tempLine = "a";
                paint.getTextBounds(tempLine, 0, tempLine.length(), bounds);
                // Each baseline moves down by that line's own ink height, so lines sit with no
                // extra spacing, all starting at x 0.
                y += bounds.height();
                canvas.drawText(multiLine.get(i), x, y, paint);
            }
        }
    }

    private int howManyLinesFitOnOnePage(int height, int width, ArrayList<String> multiLineText, Paint paint) {
        int howManyLinesFit = 1;
        float totalHeight = 0;
        Rect tempBounds = new Rect();
        while(totalHeight < height && (howManyLinesFit-1) < multiLine.size()){
            String tempLine = multiLineText.get(howManyLinesFit-1);
            if(tempLine.compareTo(" ") == 0) tempLine = "a";
            paint.getTextBounds(tempLine, 0, tempLine.length(), tempBounds);
            totalHeight += tempBounds.height();
            howManyLinesFit++;
        }
        return howManyLinesFit-1;
    }

    private void howManyLinesFitOnOnePage2(int height, int width, ArrayList<String> multiLineText, Paint paint) {
        float totalHeight = 0;
        Rect tempBounds = new Rect();
        int counter = 0;
        for(int i = 0; i < multiLineText.size(); i++) {
            String tempLine = multiLineText.get(i);
            if(tempLine.compareTo(" ") == 0) tempLine = "a";
            paint.getTextBounds(tempLine, 0, tempLine.length(), tempBounds);
            totalHeight += tempBounds.height();
            counter++;
            // a line taller than the page keeps a page to itself
            if(totalHeight > height && counter > 1) {
                linesPerPageNew.add(counter - 1);
                counter = 0;
                totalHeight = 0; //start new page counting
                i--;
            }

            // The last line closes the final page with whatever count is left.
            if(i == multiLineText.size()-1)
                linesPerPageNew.add(counter);
        }
    }

    /**
     * Only the index changes here; the page is drawn from it on the view's next draw.
     */
    @Override
    public void onSwipe(int direction) {
        // 0 moves to the next page, 1 to the previous one
        if (direction == 0) {
            // Swiping past either end keeps the first or last page.
            currentPage++;
            if (currentPage > maxPages - 1) currentPage = maxPages - 1;
        } else if (direction == 1) {
            currentPage--;
            if (currentPage < 0) currentPage = 0; //If he is less than zero then set him back at zero.
        }
    }

    /**
     * Clamps to the range 0 to pagesNeeded-1; with 3 pages, 7 becomes 2 and -2 becomes 0.
     */
    private int checkCurrentPage(int currentPage, int pagesNeeded) {
        if (currentPage > pagesNeeded - 1) currentPage = pagesNeeded - 1;
        else if (currentPage < 0) currentPage = 0;

        return currentPage;
    }

    public void isScrollable(boolean isScrollable) {
        this.isScrollableFlag = isScrollable;
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    /**
     * An overload separate from TextView's own listener; this one is called from
     * onClick(ControlTouchEvent) for watch touches.
     */
    public void setOnClickListener(OnClickListenerWatch smartWatchClickListener) {
        this.smartWatchClickListener = smartWatchClickListener;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

}
