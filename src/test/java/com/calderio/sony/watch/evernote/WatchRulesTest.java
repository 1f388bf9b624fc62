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

    static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">";

    Evernote evernote = new Evernote(RuntimeEnvironment.getApplication());

    @Test
    public void enmlBecomesLinesWithBulletsCheckboxesAndBreaks() {
        assertEquals(Arrays.asList("Title\n", "\u2022one", "\u2022two\n\n\u2611done\u2610opena\nb"),
                evernote.getVerySuperExtendedTextContent(HEAD + "<en-note><h1>Title</h1>"
                        + "<ul><li>one</li><li>two</li></ul><p></p>"
                        + "<div><en-todo checked=\"true\"/>done</div><div><en-todo/>open</div>"
                        + "a<br/>b</en-note>"));
    }

    @Test
    public void brokenEnmlGivesNoLines() {
        assertNull(evernote.getVerySuperExtendedTextContent("<en-note><div>open"));
    }

    @Test
    public void textIsSplitAtSpacesToFitTheScreenAndKeepsBlankLines() {
        Paint paint = new Paint();
        paint.setTextSize(14);
        ArrayList<String> lines = Text.splitTextToFitScreen(128, paint,
                "Pancakes for two hungry people\n\nwith syrup");
        assertTrue(lines.toString(), lines.size() > 3);
        assertTrue(lines.contains(" "));
        for (String line : lines) {
            assertTrue(line, paint.measureText(line.trim()) <= 128 - 20);
        }
        assertEquals("Pancakes for two hungry people\n with syrup", String.join("", lines));
    }

    @Test
    public void pressesWithinTheDelayAreRefused() throws Exception {
        DelayPolice delay = new DelayPolice();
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
}
