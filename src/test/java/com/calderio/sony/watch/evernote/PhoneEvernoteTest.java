/*
 * Exercises the phone's Evernote screen on MainActivity under Robolectric. Tests open the activity
 * and complete sign-in by building SignInActivity from the intent the screen started, then handing
 * its result back. They then drive spinners and buttons and check labels, toasts, the broadcast
 * sent toward the watch and the values saved in the "noteContentPages" preferences. Purchases are
 * simulated by writing UNLOCKED to the status keys before the screen opens, because the screen
 * reads them when it is built. The one static flag the screen keeps across activities is reset
 * before each test.
 */
package com.calderio.sony.watch.evernote;

import static com.calderio.sony.watch.evernote.EvernoteFragment.EVERNOTE_EVERYTHING_STATUS;
import static com.calderio.sony.watch.evernote.EvernoteFragment.EVERNOTE_NOTEBOOKS_STATUS;
import static com.calderio.sony.watch.evernote.EvernoteFragment.EVERNOTE_NOTES_STATUS;
import static com.calderio.sony.watch.evernote.EvernoteFragment.EVERNOTE_SETTINGS_STATUS;
import static com.calderio.sony.watch.evernote.EvernoteFragment.UNLOCKED;
import static com.calderio.sony.watch.evernote.WatchHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calderio.module.utils.ModuleUtilities;
import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone's Evernote screen (EvernoteFragment on MainActivity): log in, bookmarks, watch settings, purchases. */
@RunWith(RobolectricTestRunner.class)
public class PhoneEvernoteTest {

    /**
     * The toast shown whenever a locked choice is refused; tests reset ShadowToast first so that
     * an older toast cannot match.
     */
    static final String LOCKED_TOAST = "Settings and bookmarks are locked in fremium version.";
    /**
     * The notes of the first notebook as the note spinner lists them: locked notes carry
     * "(unlock)", and the last entry, "unselected", clears the note bookmark.
     */
    static final List<String> PERSONAL_NOTES =
            Arrays.asList("Birthday ideas for Anna", "Books to read (unlock)", "Shopping list (unlock)", "unselected");

    @Before
    public void resetStatics() {
        // The static outlives each test in the same JVM, so a purchase recorded in one test would
        // otherwise unlock bookmarks in the next.
        EvernoteFragment.purchaseNotebookBookmarkOwned = false;
    }

    @Test
    public void logInThenLogOut() {
        MainActivity phone = open();
        assertEquals("Not logged in", text(phone, R.id.txtViewLoginStatus));
        signIn(phone, Activity.RESULT_OK);

        assertEquals("Logged in to Evernote", text(phone, R.id.txtViewLoginStatus));
        assertEquals("Log out", text(phone, R.id.btnLogin));
        // After login the notebook spinner fills, and only the first notebook lacks the "(unlock)"
        // mark.
        assertEquals(Arrays.asList("Personal", "Recipes (unlock)", "Work (unlock)"), items(spinner(phone, R.id.spinnerDefaultNotebook)));
        // The last broadcast carries the sign-in result toward the watch: action
        // RECEIVE_CONFIRMATION, with the activity result as result_code.
        Intent toWatch = lastBroadcast();
        assertEquals(Notebooks.RECEIVE_CONFIRMATION, toWatch.getAction());
        assertEquals(Activity.RESULT_OK, toWatch.getIntExtra("result_code", 0));

        // Once logged in, the same button logs out; both spinners are emptied and the session
        // reports logged out.
        phone.findViewById(R.id.btnLogin).performClick();
        idle();
        assertEquals("Not logged in", text(phone, R.id.txtViewLoginStatus));
        assertEquals("Log in", text(phone, R.id.btnLogin));
        assertEquals(0, spinner(phone, R.id.spinnerDefaultNotebook).getCount());
        assertEquals(0, spinner(phone, R.id.spinnerDefaultNote).getCount());
        assertFalse(session().isLoggedIn());
    }

    /** A sign-in left without signing in, or a recorded purchase, must not make the screen claim a log-in. */
    @Test
    public void loggedOutScreenNeverClaimsLogIn() {
        MainActivity phone = open();
        // Delivering RESULT_CANCELED mimics leaving the sign-in screen; the extra is read with
        // RESULT_OK as the default, so a missing extra would fail.
        shadowOf(phone).receiveResult(startedSignIn(phone), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(Activity.RESULT_CANCELED, lastBroadcast().getIntExtra("result_code", Activity.RESULT_OK));
        assertEquals("Not logged in", text(phone, R.id.txtViewLoginStatus));
        assertEquals(0, spinner(phone, R.id.spinnerDefaultNotebook).getCount());

        // Writing the everything status and opening a new activity checks that purchase state
        // alone never changes the login labels.
        ModuleUtilities.writeToSharedPrefs(phone, EVERNOTE_EVERYTHING_STATUS, UNLOCKED);
        MainActivity again = open();
        assertEquals("Not logged in", text(again, R.id.txtViewLoginStatus));
        assertEquals("Log in", text(again, R.id.btnLogin));
    }

    /** The watch opens the phone app to log in (PrerequisitesExtensionService): one sign-in, not two. */
    @Test
    public void watchAskingForLogInStartsOneSignIn() {
        // The NOTEBOOKS_DATA extra with START_LOGIN_PROCESS is how the watch asks the phone to log
        // in.
        Intent fromWatch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Notebooks.NOTEBOOKS_DATA, Notebooks.START_LOGIN_PROCESS);
        MainActivity phone = Robolectric.buildActivity(MainActivity.class, fromWatch).setup().get();
        idle();
        startedSignIn(phone);
        // After the one sign-in request, no second activity is queued for a result.
        assertNull(shadowOf(phone).getNextStartedActivityForResult());
    }

    @Test
    public void bookmarkFirstNotebookAndNote() {
        MainActivity phone = openLoggedIn();
        Spinner notebooks = spinner(phone, R.id.spinnerDefaultNotebook);
        Spinner notes = spinner(phone, R.id.spinnerDefaultNote);
        assertEquals(0, notebooks.getSelectedItemPosition());
        // Logging in bookmarks notebook position 0 by its name.
        assertEquals("Personal", bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTEBOOK_INDEX, null));
        assertEquals(PERSONAL_NOTES, items(notes));

        choose(notes, 0);
        // A note bookmark is stored as the notebook name and the note's file path joined by "/".
        assertEquals("Personal/birthday-ideas.enml", bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTE_INDEX, null));
        choose(notes, 3);
        // Position 3, "unselected", removes the note bookmark instead of storing a value.
        assertNull(bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTE_INDEX, null));

        ShadowToast.reset();
        choose(notes, 1);
        // Choosing a locked note moves the selection back to 0, shows the lock toast and keeps the
        // earlier bookmark.
        assertEquals(0, notes.getSelectedItemPosition());
        assertEquals(LOCKED_TOAST, ShadowToast.getTextOfLatestToast());
        assertEquals("Personal/birthday-ideas.enml", bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTE_INDEX, null));

        ShadowToast.reset();
        choose(notebooks, 1);
        // A locked notebook is refused the same way.
        assertEquals(0, notebooks.getSelectedItemPosition());
        assertEquals(LOCKED_TOAST, ShadowToast.getTextOfLatestToast());
        assertEquals("Personal", bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTEBOOK_INDEX, null));
    }

    /** Each recorded purchase unlocks its own part only; a bookmark it allows is selected again when the screen opens. */
    @Test
    public void notebookAndNotePurchasesUnlockBookmarksThatAreSelectedAgain() {
        ModuleUtilities.writeToSharedPrefs(RuntimeEnvironment.getApplication(), EVERNOTE_NOTEBOOKS_STATUS, UNLOCKED);
        MainActivity phone = openLoggedIn();
        // A purchase button reads "Bought" only when its own status is UNLOCKED; the others keep
        // their offer text.
        assertEquals("Bought", text(phone, R.id.btnBuyAllNotebooks));
        assertEquals("Unlock note bookmarks", text(phone, R.id.btnBuyAllNotes));
        assertEquals("Unlock settings", text(phone, R.id.btnBuySettings));
        assertEquals("Unlock everything", text(phone, R.id.btnBuyEverything));
        // With notebooks bought, Work at position 2 may be bookmarked.
        choose(spinner(phone, R.id.spinnerDefaultNotebook), 2);
        assertEquals("Work", bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTEBOOK_INDEX, null));

        ModuleUtilities.writeToSharedPrefs(phone, EVERNOTE_NOTES_STATUS, UNLOCKED);
        // open builds a new activity over the same preferences, so the notebook chosen above is
        // selected again.
        phone = open();
        assertEquals("Bought", text(phone, R.id.btnBuyAllNotes));
        assertEquals(2, spinner(phone, R.id.spinnerDefaultNotebook).getSelectedItemPosition());
        // Position 1 among Work's notes is project tasks, allowed now because the notes status was
        // written before opening.
        choose(spinner(phone, R.id.spinnerDefaultNote), 1);
        assertEquals("Work/project-tasks.enml", bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTE_INDEX, null));

        phone = open();
        // On reopening, the saved note is selected again and its label keeps the "(unlock)" mark.
        assertEquals("Project tasks (unlock)", spinner(phone, R.id.spinnerDefaultNote).getSelectedItem());
        assertEquals("Work/project-tasks.enml", bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTE_INDEX, null));
    }

    @Test
    public void fontSizeAndThemeKeepDefaultsWithoutSettingsPurchase() {
        MainActivity phone = openLoggedIn();
        Spinner fontSize = spinner(phone, R.id.spinnerFontSize);
        Spinner theme = spinner(phone, R.id.spinnerTheme);
        // Without a settings purchase, the stored defaults are font size 1 and theme 0.
        assertEquals(1, bookmarks(phone).getInt(NoteContent.SHARED_PREFERENCES_FONT_SIZE, -1));
        assertEquals(0, bookmarks(phone).getInt(NoteContent.SHARED_PREFERENCES_THEME, -1));

        ShadowToast.reset();
        choose(fontSize, 2);
        // The locked spinner snaps back to its stored position, and the stored values below stay
        // unchanged.
        assertEquals(1, fontSize.getSelectedItemPosition());
        assertEquals(LOCKED_TOAST, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        choose(theme, 1);
        assertEquals(0, theme.getSelectedItemPosition());
        assertEquals(LOCKED_TOAST, ShadowToast.getTextOfLatestToast());
        assertEquals(1, bookmarks(phone).getInt(NoteContent.SHARED_PREFERENCES_FONT_SIZE, -1));
        assertEquals(0, bookmarks(phone).getInt(NoteContent.SHARED_PREFERENCES_THEME, -1));
    }

    @Test
    public void settingsPurchaseLetsFontSizeAndThemeBeSaved() {
        ModuleUtilities.writeToSharedPrefs(RuntimeEnvironment.getApplication(), EVERNOTE_SETTINGS_STATUS, UNLOCKED);
        MainActivity phone = openLoggedIn();
        assertEquals("Bought", text(phone, R.id.btnBuySettings));
        assertEquals("SETTINGS", text(phone, R.id.txtViewSettings));
        assertEquals("Unlock notebook bookmarks", text(phone, R.id.btnBuyAllNotebooks));

        choose(spinner(phone, R.id.spinnerFontSize), 2);
        choose(spinner(phone, R.id.spinnerTheme), 2);
        // With settings bought, the chosen positions are stored as given.
        assertEquals(2, bookmarks(phone).getInt(NoteContent.SHARED_PREFERENCES_FONT_SIZE, -1));
        assertEquals(2, bookmarks(phone).getInt(NoteContent.SHARED_PREFERENCES_THEME, -1));
    }

    @Test
    public void everythingPurchaseUnlocksEveryPart() {
        ModuleUtilities.writeToSharedPrefs(RuntimeEnvironment.getApplication(), EVERNOTE_EVERYTHING_STATUS, UNLOCKED);
        MainActivity phone = openLoggedIn();
        // The everything status marks all four buttons Bought and unlocks each spinner used below.
        for (int button : new int[] {R.id.btnBuyEverything, R.id.btnBuyAllNotebooks, R.id.btnBuyAllNotes, R.id.btnBuySettings}) {
            assertEquals("Bought", text(phone, button));
        }
        choose(spinner(phone, R.id.spinnerDefaultNotebook), 1);
        assertEquals("Recipes", bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTEBOOK_INDEX, null));
        choose(spinner(phone, R.id.spinnerDefaultNote), 1);
        assertEquals("Recipes/weekend-pancakes.enml", bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTE_INDEX, null));
        choose(spinner(phone, R.id.spinnerFontSize), 0);
        assertEquals(0, bookmarks(phone).getInt(NoteContent.SHARED_PREFERENCES_FONT_SIZE, -1));
    }

    @Test
    public void purchaseWithoutGoogleAccountAsksForOne() {
        MainActivity phone = openLoggedIn();
        ShadowToast.reset();
        phone.findViewById(R.id.btnBuyEverything).performClick();
        idle();
        // With no Google account on the device, buying shows a toast asking for one and opens no
        // dialog.
        assertEquals("Please add Google play account", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unpaidPurchaseUnlocksNothing() {
        // A com.google account lets the purchase flow go further, which here ends in the
        // cancellation alert.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("user@example.com", "com.google"));
        MainActivity phone = openLoggedIn();
        int[] buttons = {R.id.btnBuyEverything, R.id.btnBuyAllNotebooks, R.id.btnBuyAllNotes, R.id.btnBuySettings};
        List<String> before = new ArrayList<String>();
        for (int button : buttons) {
            before.add(text(phone, button));
            phone.findViewById(button).performClick();
            idle();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertTrue(String.valueOf(shadowOf(alert).getMessage()).startsWith("Error purchasing, Sorry transaction was canceled"));
            // Each alert is dismissed before the next button is clicked, so getLatestAlertDialog
            // returns the new one.
            alert.dismiss();
        }
        for (int i = 0; i < buttons.length; i++) {
            // Each label is compared with the one read before its button was clicked.
            assertEquals(before.get(i), text(phone, buttons[i]));
        }
        for (String status : new String[] {EVERNOTE_EVERYTHING_STATUS, EVERNOTE_NOTEBOOKS_STATUS, EVERNOTE_NOTES_STATUS, EVERNOTE_SETTINGS_STATUS}) {
            assertFalse(ModuleUtilities.getSharedPrefsString(phone, status, 0) == UNLOCKED);
        }
        // After the failed purchases, the font size stays at 1 and the notebook bookmark stays at
        // Personal.
        choose(spinner(phone, R.id.spinnerFontSize), 2);
        assertEquals(1, bookmarks(phone).getInt(NoteContent.SHARED_PREFERENCES_FONT_SIZE, -1));
        choose(spinner(phone, R.id.spinnerDefaultNotebook), 1);
        assertEquals("Personal", bookmarks(phone).getString(EvernoteFragment.DEFAULT_NOTEBOOK_INDEX, null));
    }

    /** Home in the drawer shows the Evernote screen again instead of stacking another over it. */
    @Test
    public void homeLeavesOneEvernoteScreen() {
        MainActivity phone = open();
        ListView drawer = (ListView) phone.findViewById(R.id.left_drawer);
        for (int i = 0; i < 2; i++) {
            // Drawer position 0 is Home; clicking it twice must leave a single EvernoteFragment.
            drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
            idle();
        }
        int screens = 0;
        for (android.app.Fragment fragment : phone.getFragmentManager().getFragments()) {
            screens += fragment instanceof EvernoteFragment ? 1 : 0;
        }
        assertEquals(1, screens);
    }

    // --- how the program is joined: launcher start, sign-in result, spinner choices ---

    static MainActivity open() {
        // Starts without the launcher intent; idle runs posted work, so the screen is filled
        // before the caller reads it.
        MainActivity phone = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return phone;
    }

    static MainActivity openLoggedIn() {
        MainActivity phone = open();
        signIn(phone, Activity.RESULT_OK);
        return phone;
    }

    static Intent startedSignIn(Activity phone) {
        // Takes the next activity started for a result and fails unless it is SignInActivity; the
        // intent is kept to route the result back.
        Intent intent = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void signIn(Activity phone, int result) {
        Intent intent = startedSignIn(phone);
        // Building SignInActivity from the same intent runs its creation before the phone receives
        // the result.
        Robolectric.buildActivity(SignInActivity.class, intent).setup();
        shadowOf(phone).receiveResult(intent, result, null);
        idle();
    }

    static void choose(Spinner spinner, int position) {
        // idle lets the selection listener run before the caller reads preferences or toasts.
        spinner.setSelection(position);
        idle();
    }

    static Intent lastBroadcast() {
        // The shadow application records every broadcast sent during the test, newest last; if
        // none was sent, get throws an index error.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    static EvernoteSession session() {
        // Used only to read whether the session is logged in.
        return EvernoteSession.getInstance(RuntimeEnvironment.getApplication(), "", "", EvernoteSession.EvernoteService.PRODUCTION);
    }

    static SharedPreferences bookmarks(Activity phone) {
        // Bookmarks, font size and theme are all read from this preferences file; mode 0 is
        // private.
        return phone.getSharedPreferences("noteContentPages", 0);
    }

    static Spinner spinner(Activity phone, int id) {
        return (Spinner) phone.findViewById(id);
    }

    static String text(Activity phone, int id) {
        return ((TextView) phone.findViewById(id)).getText().toString();
    }

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // String.valueOf turns each adapter item into its label, or into "null" for a null
            // item.
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }
}
