/*
 * Robolectric tests of what the watch screens depend on, each building its own objects on the
 * Robolectric application context. The text, wrapping, delay and paging tests check exact outputs
 * or bounds. The screen and coordinator tests mostly pass by not throwing, and they run on both
 * the smartwatchapi classes and their watchactivity and watchwidget counterparts.
 */
package com.calderio.sony.watch.evernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import sony.watch.smartwatchapi.DelayPolice;
import sony.watch.smartwatchapi.Text;

/**
 * The rules the watch screens rest on: reading ENML into lines, splitting lines to the screen,
 * paging a note and letting taps through.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRulesTest {

    /**
     * Prefix that makes the inputs full ENML documents; the broken case goes without it.
     */
    static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">";

    Evernote evernote = new Evernote(RuntimeEnvironment.getApplication());

    @Test
    public void enmlBecomesLinesWithBulletsCheckboxesAndBreaks() {
        // The heading is an entry ending in a newline, and each list item opens a bulleted entry.
        // All later text stays in the last entry, where divs add no break ("done" runs into the
        // open box, "open" into "a") and br becomes a newline.
        assertEquals(Arrays.asList("Title\n", "\u2022one", "\u2022two\n\n\u2611done\u2610opena\nb"),
                evernote.getVerySuperExtendedTextContent(HEAD + "<en-note><h1>Title</h1>"
                        + "<ul><li>one</li><li>two</li></ul><p></p>"
                        + "<div><en-todo checked=\"true\"/>done</div><div><en-todo/>open</div>"
                        + "a<br/>b</en-note>"));
    }

    @Test
    public void brokenEnmlGivesNoLines() {
        // Unclosed tags give null, not a partial list.
        assertNull(evernote.getVerySuperExtendedTextContent("<en-note><div>open"));
    }

    @Test
    public void textIsSplitAtSpacesToFitTheScreenAndKeepsBlankLines() {
        Paint paint = new Paint();
        paint.setTextSize(14);
        ArrayList<String> lines = Text.splitTextToFitScreen(128, paint,
                "Pancakes for two hungry people\n\nwith syrup");
        // Splitting at the newlines alone gives three lines, so more than three shows that the
        // first sentence was wrapped.
        assertTrue(lines.toString(), lines.size() > 3);
        assertTrue(lines.contains(" "));
        for (String line : lines) {
            // Each piece must measure at least 20 pixels under the 128 width, not counting the
            // spaces and newlines at its ends.
            assertTrue(line, paint.measureText(line.trim()) <= 128 - 20);
        }
        // Joined again, the pieces lose no word: the first newline ends its piece, the blank line
        // gives only its space, and the second newline is gone.
        assertEquals("Pancakes for two hungry people\n with syrup", String.join("", lines));
    }

    @Test
    public void pressesWithinTheDelayAreRefused() throws Exception {
        DelayPolice delay = new DelayPolice();
        // With a 200 ms delay the first press is allowed and one right after it is refused; one
        // 250 ms later, past the delay, is allowed again.
        delay.setEventExecutionDelay(200);
        delay.registerEvent();
        assertTrue(delay.checkEventExecutionPermission());
        delay.registerEvent();
        assertFalse(delay.checkEventExecutionPermission());
        Thread.sleep(250);
        delay.registerEvent();
        assertTrue(delay.checkEventExecutionPermission());
    }

    @Test
    public void largerFontsNeedMorePagesAndPagesStayInRange() {
        ArrayList<String> text = new ArrayList<String>();
        for (int i = 0; i < 30; i++) {
            text.add("Line number " + i + "\n");
        }
        ENMLViewerWatch small = viewer(9, text);
        ENMLViewerWatch large = viewer(17, text);
        assertTrue(large.getMaxPage() > small.getMaxPage());

        // A page past the end clamps to getMaxPage() - 1, so pages count from 0, and swiping
        // beyond either end does not wrap round.
        large.setCurrentPage(99);
        assertEquals(large.getMaxPage() - 1, large.getCurrentPage());
        large.onSwipe(0);
        assertEquals(large.getMaxPage() - 1, large.getCurrentPage());
        large.setCurrentPage(0);
        large.onSwipe(1);
        assertEquals(0, large.getCurrentPage());
    }

    @Test
    public void aLineTallerThanThePageKeepsAPageToItself() {
        // With neither setScrollViewWatch nor setFontSize called, a single two-letter line still
        // gives two pages.
        ENMLViewerWatch viewer = new ENMLViewerWatch(RuntimeEnvironment.getApplication());
        viewer.setText(new ArrayList<String>(Arrays.asList("ab")));
        assertEquals(2, viewer.getMaxPage());
    }

    ENMLViewerWatch viewer(int fontSize, ArrayList<String> text) {
        ENMLViewerWatch viewer = new ENMLViewerWatch(RuntimeEnvironment.getApplication());
        viewer.setScrollViewWatch(108, 128);
        viewer.setFontSize(fontSize);
        viewer.setText(text);
        return viewer;
    }

    /** A screen's content: a root filling the screen that holds a plain text view. */
    static android.widget.RelativeLayout plainLayout() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        android.widget.RelativeLayout content = new android.widget.RelativeLayout(app);
        android.widget.RelativeLayout root = new android.widget.RelativeLayout(app);
        root.addView(new android.widget.TextView(app));
        // -1 is MATCH_PARENT for both sides, so the root fills the content and takes the watch
        // width once laid out.
        content.addView(root, new android.widget.RelativeLayout.LayoutParams(-1, -1));
        return content;
    }

    static class Screen extends sony.watch.smartwatchapi.watchactivity.WatchActivity {
        Screen(sony.watch.smartwatchapi.watchactivity.WatchActivityCoordinator control) {
            // 220 is the root width the layout test expects; contentView is set only after the
            // super constructor has run.
            super(control, RuntimeEnvironment.getApplication(), 220, 176, 2);
            contentView = plainLayout();
        }

        int rootWidth() {
            // Called for its side effect: the tests read the root's width right after it, and a
            // view not yet laid out has width 0.
            getBitmap();
            return contentView.getChildAt(0).getWidth();
        }
    }

    static class OldScreen extends sony.watch.smartwatchapi.WatchActivity {
        OldScreen(sony.watch.smartwatchapi.WatchActivityCoordinator control) {
            super(control, RuntimeEnvironment.getApplication(), 220, 176, 2);
            contentView = plainLayout();
        }

        int rootWidth() {
            getBitmap();
            return contentView.getChildAt(0).getWidth();
        }
    }

    /** A control on a context that is no host service, so its stop requests stay pending. */
    static sony.watch.smartwatchapi.watchactivity.WatchActivityCoordinator control() {
        return new sony.watch.smartwatchapi.watchactivity.WatchActivityCoordinator(
                RuntimeEnvironment.getApplication(), WatchHost.SMARTWATCH_2, null, 2) {
            {
                addActivity(new Screen(this), "main");
            }
        };
    }

    @Test
    public void plainViewsOnAScreenAreNotTakenForClickables() {
        // There are no assertions: both coordinators, each with a plain TextView screen, pass if
        // onResume returns without an exception.
        control().onResume();
        new sony.watch.smartwatchapi.WatchActivityCoordinator(
                RuntimeEnvironment.getApplication(), WatchHost.SMARTWATCH_2, null, 2) {
            {
                setMainWatchActivity(new OldScreen(this));
            }
        }.onResume();
    }

    @Test
    public void screensAreLaidOutAtTheWatchSize() {
        assertEquals(220, new Screen(null).rootWidth());
        assertEquals(220, new OldScreen(null).rootWidth());
    }

    @Test
    public void backWhileTheStopIsPendingDoesNotCrash() {
        sony.watch.smartwatchapi.watchactivity.WatchActivityCoordinator control = control();
        control.onResume();
        // The same key event is sent twice; per the test name, the second arrives while the first
        // one's stop is still pending, and neither call may throw.
        control.onKey(1, 7, 0);
        control.onKey(1, 7, 0);
    }

    @Test
    public void aShorterListIsShownFromItsStart() {
        // Slot 0 holds the watchwidget list's click and slot 1 the smartwatchapi list's; -1 means
        // no click came.
        final int[] clicked = {-1, -1};
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            items.add("Item " + i);
        }
        sony.watch.smartwatchapi.watchwidget.ListViewWatch list =
                new sony.watch.smartwatchapi.watchwidget.ListViewWatch(RuntimeEnvironment.getApplication());
        sony.watch.smartwatchapi.ListViewWatch old =
                new sony.watch.smartwatchapi.ListViewWatch(RuntimeEnvironment.getApplication());
        list.setOnItemClickListener(index -> clicked[0] = index);
        old.setOnItemClickListener(index -> clicked[1] = index);
        list.setListViewWatch(items, 175, 220, 5, null);
        old.setListViewWatch(items, 175, 220, null);
        for (int i = 0; i < 2; i++) {
            list.onSwipe(0);
            old.onSwipe(0);
        }
        // Shown from its start, the two-entry list gives index 0 for the tap at (10, 10) in both
        // widgets, not an index left over from the swipes.
        list.setListViewWatch(new ArrayList<String>(Arrays.asList("A", "B")), 175, 220, 5, null);
        old.setListViewWatch(new ArrayList<String>(Arrays.asList("A", "B")), 175, 220, null);
        list.onClick(new com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent(2, 10, 10));
        old.onClick(new com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent(2, 10, 10));
        assertEquals("[0, 0]", Arrays.toString(clicked));
    }
}
