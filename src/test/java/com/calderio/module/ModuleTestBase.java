/*
 * Base for the module tests. Before each test it reserves a free local port and points the JVM's
 * HTTP proxy properties at it, so a FeedServer that serve starts on that port receives the
 * program's feed requests. After each test it stops the server and clears the properties. The
 * helpers drive screens on Robolectric's main looper, poll with await until background work shows,
 * and read lists back as "|"-joined texts. Probe and refresh reach the data layer directly,
 * without a screen.
 */
package com.calderio.module;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calderio.module.data.AmazonEntity;
import com.calderio.module.data.AmazonFilter;
import com.calderio.module.data.DataController;
import com.calderio.module.listener.DataListener;
import com.calderio.sony.watch.evernote.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import feedhost.FeedServer;

/** Shared set-up: the feed stand-in behind the JVM's proxy settings, and helpers to drive and read the screens. */
public abstract class ModuleTestBase {

	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	protected FeedServer mFeed;
	private int mPort;

	@Before
	public void setUpProxy() throws Exception {
		// Binding port 0 lets the system choose a free port; the socket closes at once so that
		// FeedServer can bind the same port later in serve.
		try (ServerSocket socket = new ServerSocket(0)) {
			mPort = socket.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(mPort));
	}

	@After
	public void tearDownProxy() {
		stopFeed();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	protected void serve(File root) throws Exception {
		// Uses the port reserved in setUpProxy, so it works only after the @Before step;
		// tearDownProxy stops the server through stopFeed.
		mFeed = FeedServer.start(mPort, root);
	}

	protected void stopFeed() {
		if (mFeed != null) {
			mFeed.stop();
			mFeed = null;
		}
	}

	/** Writes a file of a temp feed folder, e.g. "module/sony/dialogconfig_google.json". */
	protected File feedFile(String path, String text) throws Exception {
		// path is relative to the temp folder root and may name subfolders, which mkdirs creates.
		File file = new File(mTemp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// Returns the folder root, not the file, so the result goes straight to serve and several
		// files can share one root.
		return mTemp.getRoot();
	}

	protected ActivityController<MainActivity> startMain() {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, failing after ten seconds. */
	protected static void await(String what, Callable<Boolean> condition) throws Exception {
		// Each pass idles the main looper to run posted work such as listener callbacks, then
		// sleeps 20 ms so background threads can progress; a null result counts as not yet.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Clicks the drawer row with the given text, the laid-out row where there is one. */
	protected static void clickDrawer(Activity activity, String title) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getCount(); i++) {
			if (title.equals(drawer.getItemAtPosition(i))) {
				// getChildAt counts only laid-out rows, starting at the first visible one: for
				// item 5 with item 2 first visible, it asks for child 3.
				View row = drawer.getChildAt(i - drawer.getFirstVisiblePosition());
				if (row == null) {
					// A row scrolled out of view has no child, so the adapter builds one for the
					// click.
					row = drawer.getAdapter().getView(i, null, drawer);
				}
				drawer.performItemClick(row, i, drawer.getItemIdAtPosition(i));
				idle();
				return;
			}
		}
		fail("no drawer entry " + title);
	}

	protected static List<String> drawerTitles(Activity activity) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < drawer.getCount(); i++) {
			titles.add((String) drawer.getItemAtPosition(i));
		}
		return titles;
	}

	/** Each row of the list as its texts joined by "|", as the list's adapter draws them. */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh through getView with no recycled view, so rows off screen
			// are read too and the list need not be laid out.
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	protected static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		// Children are visited depth first and empty texts are skipped, so a row with a title, an
		// empty description, "Price:10 $" and "Type:Other" gives "Cable|Price:10 $|Type:Other".
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (text.length() > 0) {
					all.append(all.length() > 0 ? "|" : "").append(text);
				}
			}
		}
		return all.toString();
	}

	/** The last activity started since the previous call (earlier ones are dropped). */
	protected static Intent lastStarted() {
		Intent last = null;
		Intent next;
		// Empties the shadow application's queue of started activities and keeps the last one;
		// returns null when none was started.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			last = next;
		}
		return last;
	}

	/** Runs AmazonFilter's filtering directly, without publishing. */
	static class Probe extends AmazonFilter {
		@SuppressWarnings("unchecked")
		List<AmazonEntity> items(String constraint) {
			return (List<AmazonEntity>) performFiltering(constraint).values;
		}

		List<String> titles(String constraint) {
			List<String> titles = new ArrayList<String>();
			for (AmazonEntity item : items(constraint)) {
				titles.add(item.title);
			}
			return titles;
		}
	}

	/** A new ModuleSingleton for the sony feed, as an activity's start makes it. */
	static DataController newData() {
		// initialize runs first, then the watch type is set to sony, the value an activity's start
		// would give.
		ModuleSingleton.initialize(RuntimeEnvironment.getApplication());
		ModuleSingleton.mWatchType = "sony";
		return ModuleSingleton.getInstance().getDataController();
	}

	/** Runs a feed request of the data controller, as the fragments do, until its data arrived. */
	static void refresh(DataController data, boolean items) throws Exception {
		// A one-element array lets the anonymous listener set a flag that the await lambda then
		// reads.
		final boolean[] done = new boolean[1];
		// The listener is set before the request starts, so a fast completion is not missed; it
		// replaces any listener set earlier.
		data.setDataListener(new DataListener() {
			public void onRefreshInProgress() {
			}

			public void onRefreshCompleted() {
				done[0] = true;
			}
		});
		// items true asks for the shop items, false for the related apps.
		if (items) {
			data.refreshAmazonItems();
		} else {
			data.refreshRelatedApps();
		}
		await("the feed's answer", () -> done[0]);
	}

	protected static List<String> events() {
		List<String> events = new ArrayList<String>();
		// Only messages that begin with "event " under the EasyTracker tag count, oldest first.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
			if (item.msg.startsWith("event ")) {
				events.add(item.msg);
			}
		}
		return events;
	}
}
