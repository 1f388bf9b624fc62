/*
 * Signs in on the phone, opens the notebook list activity, and checks that its list view draws
 * exactly one text row per notebook, in the expected order.
 */
package com.calderio.sony.watch.evernote;

import static com.calderio.sony.watch.evernote.WatchHost.idle;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.evernote.client.android.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneNotebookListTest {

    @Test
    public void listsNotebookNamesOneRowEachInOrder() {
        // Setting up the sign-in activity first gives the list a signed-in session, as
        // WatchJobsTest's start does when asked to sign in.
        Robolectric.buildActivity(SignInActivity.class).setup();
        NotebookListActivity list = Robolectric.buildActivity(NotebookListActivity.class).setup().get();
        // Runs pending main-looper work, so rows loaded after setup are laid out before they are
        // read.
        idle();
        ListView rows = (ListView) list.findViewById(R.id.listViewNotebooks);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Personal", "Recipes", "Work"), shown);
    }
}
