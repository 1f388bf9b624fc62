/*
 * Runs each watch job end to end through WatchHost on both watch models, checking which screen is
 * on top and which texts it shows. Helpers set the app state first: start signs in or not and
 * starts a fresh control; pages() edits the preferences holding bookmarks, the note page and
 * display settings; notesFolder points the evernote.notes property at generated notes. Every tap
 * waits out the press delay before its event, and later() advances the looper clock for delayed
 * work. The notes property and the purchase flag are reset around each test because they outlive
 * it.
 */
package com.calderio.sony.watch.evernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.evernote.client.android.SignInActivity;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The watch jobs, run as the SmartConnect host runs them: through the extension's receiver and
 * service, on both watches.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {

    /**
     * Tests that loop over these repeat every check on both screen sizes, restarting the control
     * for each.
     */
    static final String[] HOSTS = {WatchHost.SMARTWATCH, WatchHost.SMARTWATCH_2};
    static final String NOTES = "stubs/evernote-notes";

    Context app;
    WatchHost watch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("evernote.notes", NOTES);
        // Static, so a value set true by one test would carry into the next; each test begins
        // unbought.
        EvernoteFragment.purchaseNotebookBookmarkOwned = false;
    }

    @After
    public void tearDown() {
        // System properties outlive the test, so any path set by notesFolder or by a failure case
        // is put back.
        System.setProperty("evernote.notes", NOTES);
    }

    /** Starts the control on the host, after the phone's sign-in when asked. */
    void start(String host, boolean signedIn) {
        if (watch != null) {
            // Stops the previous host's control so no screens from an earlier loop pass remain.
            watch.stop();
        }
        // Clearing the session makes each start logged out unless signedIn builds the sign-in
        // activity.
        app.getSharedPreferences("evernote_session", 0).edit().clear().commit();
        if (signedIn) {
            Robolectric.buildActivity(SignInActivity.class).setup();
        }
        watch = new WatchHost(host);
        watch.register();
        watch.start();
        WatchHost.idle();
    }

    boolean sw2() {
        return watch.host.equals(WatchHost.SMARTWATCH_2);
    }

    String screen() {
        // The top screen's simple class name, e.g. "Notes", or null when no screen runs.
        return watch.screen() == null ? null : watch.screen().getClass().getSimpleName();
    }

    /** Taps the middle of the view, once the press delay (counted in real time) has passed. */
    void tap(int viewId) {
        View view = ((View) WatchHost.field(watch.screen(), "contentView")).findViewById(viewId);
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        tapAt(rect.centerX(), rect.centerY());
    }

    void tapRow(int row) {
        // Each row's height is the screen height split evenly into visible rows, and the tap lands
        // at the row's vertical centre. On SmartWatch 2, 176 / 5 = 35, so row 1 gives 35 + 17 =
        // 52; on the first watch, 128 / 3 = 42, so row 1 gives 42 + 21 = 63.
        int rows = sw2() ? 5 : 3;
        int height = sw2() ? 176 : 128;
        tapAt(10, row * (height / rows) + height / rows / 2);
    }

    void tapAt(int x, int y) {
        try {
            // Sleeps just over a second in real time, because idling the looper does not move a
            // wall-clock delay forward.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        watch.tap(x, y);
        WatchHost.idle();
    }

    static void later(long ms) {
        // E.g. later(3100) runs tasks posted up to 3.1 s ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void signInOnPhone() {
        Robolectric.buildActivity(SignInActivity.class).setup();
        // The confirmation alone, without the session, leaves the watch asking to log in, as the
        // reload test shows.
        app.sendBroadcast(new Intent(Main.RECEIVE_CONFIRMATION).putExtra(Main.RESULT_CODE, Activity.RESULT_OK));
        WatchHost.idle();
    }

    SharedPreferences pages() {
        return app.getSharedPreferences(NoteContent.SHARED_PREFERENCES_FILE, 0);
    }

    File notesFolder(String notebook, int notes) throws Exception {
        File root = Files.createTempDirectory("notes").toFile();
        File folder = new File(root, notebook);
        folder.mkdirs();
        for (int i = 0; i < notes; i++) {
            // %03d pads the index to three digits, e.g. n007.enml, so names sort in creation
            // order; the expected titles are these names without the extension.
            try (FileWriter out = new FileWriter(new File(folder, String.format("n%03d.enml", i)))) {
                out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><en-note><div>Note " + i + "</div></en-note>");
            }
        }
        // Each folder under root is one notebook; the property stays pointed here until tearDown
        // resets it.
        System.setProperty("evernote.notes", root.getPath());
        return root;
    }

    @Test
    public void registrationGivesTheHostNameKeyAndIcon() {
        new WatchHost(WatchHost.SMARTWATCH_2).register();
        SharedPreferences host = app.getSharedPreferences(ExtensionService.REGISTRATIONS, 0);
        assertEquals("Evernote", host.getString("sony.watch.findmyphone.name", null));
        assertEquals(R.drawable.ic_extension, host.getInt("sony.watch.findmyphone.icon", 0));
    }

    @Test
    public void startLoggedOutAsksThePhoneToSignInAndWorksAfterIt() {
        for (String host : HOSTS) {
            start(host, false);
            // The menu labels come first, then the message shown while logged out.
            assertEquals(Arrays.asList("Notebooks", "Bookmark", "Most recent",
                    "Please log in to Evernote with your phone"), watch.texts());
            Intent phone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), phone.getComponent().getClassName());
            assertEquals("startLoginProcess", phone.getStringExtra("notebooksData"));
            tap(R.id.txtViewNotebooks);
            // Before the sign-in, a tap on Notebooks leaves the main screen on top.
            assertEquals("Main", screen());

            signInOnPhone();
            assertTrue(watch.texts().contains("Successfully logged in"));
            tap(R.id.txtViewNotebooks);
            assertEquals("Notebooks", screen());
        }
    }

    @Test
    public void notebooksAreListedInOrderAndOnlyTheFirstOpensUnbought() {
        for (String host : HOSTS) {
            start(host, true);
            tap(R.id.txtViewNotebooks);
            // Only the first notebook is free; the others carry the (unlock) suffix and stay
            // closed.
            assertEquals(Arrays.asList("Personal", "Recipes (unlock)", "Work (unlock)"), watch.texts());
            tapRow(1);
            assertEquals("Notebooks", screen());
            tapRow(0);
            assertEquals("Notes", screen());
            assertEquals(Arrays.asList("Birthday ideas for Anna", "Books to read", "Shopping list"), watch.texts());
        }
    }

    @Test
    public void aLockedNotebookOpensThePurchaseOnThePhone() {
        start(WatchHost.SMARTWATCH_2, true);
        tap(R.id.txtViewNotebooks);
        // Clears activities started earlier, so the next read returns the one the tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tapRow(1);
        Intent phone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), phone.getComponent().getClassName());
        // The ID extra carries the tapped row index, 1 here.
        assertEquals(1, phone.getIntExtra("ID", 0));
    }

    @Test
    public void boughtNotebooksLoseTheirLock() {
        start(WatchHost.SMARTWATCH_2, true);
        com.calderio.module.utils.ModuleUtilities.writeToSharedPrefs(app,
                EvernoteFragment.EVERNOTE_NOTEBOOKS_STATUS, EvernoteFragment.UNLOCKED);
        // Both the stored status and the static flag are set before the list opens, so it is built
        // unlocked.
        EvernoteFragment.purchaseNotebookBookmarkOwned = true;
        tap(R.id.txtViewNotebooks);
        assertEquals(Arrays.asList("Personal", "Recipes", "Work"), watch.texts());
        tapRow(2);
        assertEquals(Arrays.asList("Team meeting 3 June", "Project tasks"), watch.texts());
    }

    @Test
    public void notebooksOpenedLoggedOutReloadAfterTheSignIn() {
        start(WatchHost.SMARTWATCH_2, false);
        // A confirmation without a session still leaves the watch logged out.
        app.sendBroadcast(new Intent(Main.RECEIVE_CONFIRMATION).putExtra(Main.RESULT_CODE, Activity.RESULT_OK));
        WatchHost.idle();
        tap(R.id.txtViewNotebooks);
        assertEquals(Arrays.asList("Please log in to Evernote with your phone"), watch.texts());

        signInOnPhone();
        // Lets work delayed by up to 3.1 s after the sign-in run before the texts are read.
        later(3100);
        assertEquals(Arrays.asList("Personal", "Recipes (unlock)", "Work (unlock)"), watch.texts());
    }

    @Test
    public void aNotebookOfMoreThanAHundredNotesListsTheNotesReceived() throws Exception {
        notesFolder("Big", 101);
        start(WatchHost.SMARTWATCH_2, true);
        tap(R.id.txtViewNotebooks);
        tapRow(0);
        // SmartWatch 2 shows five rows per page, so the first five titles appear.
        assertEquals(Arrays.asList("n000", "n001", "n002", "n003", "n004"), watch.texts());
        List<?> titles = (List<?>) WatchHost.field(WatchHost.field(watch.screen(), "listViewWatch"), "list");
        // The screen holds 100 titles although the folder has 101 notes.
        assertEquals(100, titles.size());
    }

    @Test
    public void aFailedDownloadSaysSoInsteadOfLoading() {
        start(WatchHost.SMARTWATCH_2, true);
        pages().edit().clear().putString(MainActivity.DEFAULT_NOTEBOOK_INDEX, "Gone").commit();
        tap(R.id.txtViewBookmark);
        assertEquals("Notes", screen());
        assertTrue(watch.texts().contains("Loading failed"));
        // The key press with code 7 closes the top screen, as the back test shows, so the next tap
        // starts from the main menu.
        watch.key(7);
        pages().edit().putString(MainActivity.DEFAULT_NOTE_INDEX, "Gone/note.enml").commit();
        tap(R.id.txtViewBookmark);
        assertEquals("NoteContent", screen());
        assertTrue(watch.texts().contains("Loading failed"));
        watch.key(7);
        // A path with no folder makes the notebook list itself fail to load.
        System.setProperty("evernote.notes", "target/no-notes-here");
        tap(R.id.txtViewNotebooks);
        assertEquals("Notebooks", screen());
        assertTrue(watch.texts().contains("Loading failed"));
    }

    @Test
    public void noteContentIsPagedTurnedAndRemembered() {
        for (String host : HOSTS) {
            start(host, true);
            // Dropping any remembered page makes the note open at page 1.
            pages().edit().clear().commit();
            tap(R.id.txtViewMostRecent);
            assertEquals("NoteContent", screen());
            List<String> first = watch.texts();
            assertTrue(first.toString(), String.join("", first).startsWith("Weekend pancakes"));
            String counter = ((android.widget.TextView) ((View) WatchHost.field(watch.screen(), "contentView"))
                    .findViewById(R.id.watchTextViewPages)).getText().toString();
            // The counter reads "page/max", e.g. "1/7" gives max "7".
            String max = counter.substring(counter.indexOf('/') + 1);
            assertEquals("1/" + max, counter);
            // At least three pages keep the first, second and last pages distinct.
            assertTrue(Integer.parseInt(max) > 2);

            watch.swipe(0);
            assertTrue(watch.texts().contains("2/" + max));
            tap(R.id.watchTextViewButtonEnd);
            assertTrue(watch.texts().contains(max + "/" + max));
            tap(R.id.watchTextViewButtonStart);
            assertEquals(first, watch.texts());
            // Leaves the note on page 2, so reopening can show that the page was stored.
            watch.swipe(0);
            if (sw2()) {
                tap(R.id.watchTextViewButtonInfo);
                assertTrue(watch.texts().contains(":Title:\nWeekend pancakes"));
                // Lets anything the info tap scheduled within 5 s run before leaving the note.
                later(5000);
            }

            watch.key(7);
            tap(R.id.txtViewMostRecent);
            // Reopening shows page 2 again, the page stored on leaving.
            assertTrue(watch.texts().contains("2/" + max));
        }
    }

    @Test
    public void noteContentFollowsThePhonesFontSizeAndTheme() {
        start(WatchHost.SMARTWATCH, true);
        pages().edit().clear().putString(MainActivity.DEFAULT_NOTE_INDEX, "Recipes/weekend-pancakes.enml").commit();
        tap(R.id.txtViewBookmark);
        ENMLViewerWatch medium = (ENMLViewerWatch) ((View) WatchHost.field(watch.screen(), "contentView"))
                .findViewById(R.id.watchTextViewNoteContent);
        int mediumPages = medium.getMaxPage();
        // Opaque black background under the default theme.
        assertEquals(0xFF000000, ((ColorDrawable) medium.getBackground()).getColor());
        watch.key(7);

        pages().edit().putInt(NoteContent.SHARED_PREFERENCES_FONT_SIZE, NoteContent.FONT_SIZE_LARGE)
                .putInt(NoteContent.SHARED_PREFERENCES_THEME, NoteContent.THEME_LIGHT).commit();
        tap(R.id.txtViewBookmark);
        ENMLViewerWatch large = (ENMLViewerWatch) ((View) WatchHost.field(watch.screen(), "contentView"))
                .findViewById(R.id.watchTextViewNoteContent);
        // Larger text fits fewer lines per page, so the same note needs more pages.
        assertTrue(large.getMaxPage() > mediumPages);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) large.getBackground()).getColor());
    }

    @Test
    public void mostRecentWithoutNotesSaysSo() throws Exception {
        notesFolder("Empty", 0);
        for (String host : HOSTS) {
            start(host, true);
            tap(R.id.txtViewMostRecent);
            // With no note to open, the main screen stays on top and shows the message.
            assertEquals("Main", screen());
            assertTrue(watch.texts().contains("There is no notes"));
        }
    }

    @Test
    public void bookmarkOpensTheNoteElseTheNotebookElseNothing() {
        for (String host : HOSTS) {
            start(host, true);
            pages().edit().putString(MainActivity.DEFAULT_NOTE_INDEX, "Work/meeting-notes.enml")
                    .putString(MainActivity.DEFAULT_NOTEBOOK_INDEX, "Recipes").commit();
            tap(R.id.txtViewBookmark);
            // With both bookmarks set, the note bookmark wins.
            assertEquals("NoteContent", screen());
            assertTrue(watch.texts().get(0).startsWith("Team meeting"));

            watch.key(7);
            pages().edit().remove(MainActivity.DEFAULT_NOTE_INDEX).commit();
            tap(R.id.txtViewBookmark);
            assertEquals(Arrays.asList("Tomato soup", "Weekend pancakes"), watch.texts());

            watch.key(7);
            pages().edit().clear().commit();
            tap(R.id.txtViewBookmark);
            // With neither bookmark set, nothing opens.
            assertEquals("Main", screen());
        }
    }

    @Test
    public void backClosesScreensAndTheLastStopsTheControl() {
        for (String host : HOSTS) {
            start(host, true);
            tap(R.id.txtViewNotebooks);
            tapRow(0);
            assertEquals("Notes", screen());
            watch.key(7);
            assertEquals("Notebooks", screen());
            // On the first watch, swipe 3 goes back a screen; on SmartWatch 2 it leaves the list
            // on top, so the key is needed.
            if (!sw2()) {
                watch.swipe(3);
                assertEquals("Main", screen());
            } else {
                watch.swipe(3);
                assertEquals("Notebooks", screen());
                watch.key(7);
            }
            watch.key(7);
            // Closing the last screen ends the control, so the service holds none for this host.
            assertNull(watch.control());
        }
    }

    @Test
    public void aSecondTapWithinThePressDelayIsDropped() {
        start(WatchHost.SMARTWATCH_2, true);
        tap(R.id.txtViewNotebooks);
        // An untimed tap at row 0's centre on SmartWatch 2 (0 × 35 + 17) comes within the press
        // delay of the previous tap.
        watch.tap(10, 17);
        WatchHost.idle();
        assertEquals("Notebooks", screen());
        tapRow(0);
        // Once tapRow has waited out the delay, the same row opens.
        assertNotEquals("Notebooks", screen());
    }
}
