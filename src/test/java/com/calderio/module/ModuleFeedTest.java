/*
 * Robolectric tests of the main activity's drawer, the Related apps list and the feed cache. Each
 * drawer choice must send exactly one analytics event and toggle the banner, and Related apps
 * needs a connection and fills from the served feed. Items and apps cached when the activity ends
 * come back at an offline start, and answers that arrive with no screen open are still stored in
 * the data controller.
 */
package com.calderio.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.calderio.module.data.DataController;
import com.calderio.sony.watch.evernote.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Issue 5: the drawer and its analytics, Related apps, and the cache of the feed's data. */
@RunWith(RobolectricTestRunner.class)
public class ModuleFeedTest extends ModuleTestBase {

	@Test
	public void drawerOffersFourEntriesAndEachChoiceSendsItsEvent() throws Exception {
		MainActivity activity = startMain().get();
		assertEquals(Arrays.asList("Home", "Related apps", "Accessories", "About"), drawerTitles(activity));
		View banner = activity.findViewById(R.id.adwordsView);
		for (String title : new String[] {"Related apps", "Accessories", "About", "Home"}) {
			// Events are counted before each click so the one event that click sent can be sliced
			// out.
			int before = events().size();
			clickDrawer(activity, title);
			List<String> sent = events().subList(before, events().size());
			assertEquals(title, 1, sent.size());
			assertTrue(sent.get(0), sent.get(0).startsWith("event category=" + title + " action=")
					&& sent.get(0).endsWith(" label=" + title));
			// the banner shows on Home only
			assertEquals(title, title.equals("Home") ? View.VISIBLE : View.GONE, banner.getVisibility());
		}
		// Index 0 holds an event sent before the first click, so the clicks' events begin at index
		// 1 in click order.
		List<String> all = events();
		assertTrue(all.get(1).contains(" action=fragment_related_apps "));
		assertTrue(all.get(2).contains(" action=fragment_accessories_for_sony "));
		assertTrue(all.get(3).contains(" action=fragment_about "));
	}

	private static ListView openRelatedApps(Activity activity) throws Exception {
		clickDrawer(activity, "Related apps");
		final ListView list = (ListView) activity.findViewById(R.id.listview_gplayitem);
		// The served feed lists four apps, so a count of four means the answer has been drawn.
		await("the related apps", () -> list != null && list.getAdapter().getCount() == 4);
		return list;
	}

	@Test
	public void relatedAppsListsTheFeedAndOpensTheMarketPage() throws Exception {
		serve(new File("stubs/feed"));
		ListView list = openRelatedApps(startMain().get());
		assertEquals("Calendar for SmartWatch|Your agenda for today and tomorrow on the watch.|Rating: 4.3|Install",
				rows(list).get(0));
		assertTrue(rows(list).get(3).startsWith("Other App|"));
		lastStarted();
		// Position 2 is the third app, whose package becomes the id of the market page opened.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		Intent market = lastStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.watchweather", market.getDataString());
	}

	@Test
	public void relatedAppsWithoutConnectionOnlyToasts() throws Exception {
		serve(new File("stubs/feed"));
		MainActivity activity = startMain().get();
		// Clearing the active network makes the connectivity check fail before the screen is
		// switched.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		clickDrawer(activity, "Related apps");
		assertTrue(ShadowToast.showedToast("Please turn on the internet"));
		assertNull(activity.findViewById(R.id.listview_gplayitem));
		// The content frame keeps whatever it showed, so Related apps is never opened.
		assertFalse(activity.getFragmentManager().findFragmentById(R.id.content_frame)
				instanceof com.calderio.module.fragment.RelatedAppsFragment);
	}

	@Test
	public void feedDataCachedAtDestroyIsShownAtTheNextStartOffline() throws Exception {
		serve(new File("stubs/feed"));
		ActivityController<MainActivity> first = startMain();
		clickDrawer(first.get(), "Accessories");
		final ListView items = (ListView) first.get().findViewById(R.id.listview);
		await("the items", () -> items.getAdapter().getCount() == 10);
		List<String> itemRows = rows(items);
		List<String> appRows = rows(openRelatedApps(first.get()));
		// Destroying the activity saves the cache, and stopping the feed then forces the second
		// start to rely on it.
		first.pause().stop().destroy();
		stopFeed();

		MainActivity next = startMain().get();
		clickDrawer(next, "Accessories");
		assertEquals(itemRows, rows((ListView) next.findViewById(R.id.listview)));
		clickDrawer(next, "Related apps");
		assertEquals(appRows, rows((ListView) next.findViewById(R.id.listview_gplayitem)));
	}

	@Test
	public void cacheRules() throws Exception {
		// before anything arrived or was cached, filtering finds nothing and does not fail
		newData();
		assertTrue(new Probe().items("TYPE_123Straps").isEmpty());
		Context context = RuntimeEnvironment.getApplication();
		serve(new File("stubs/feed"));
		DataController online = newData();
		refresh(online, true);
		refresh(online, false);
		ModuleSingleton.getInstance().saveCache(context);
		stopFeed();

		// an offline start: the cached items are shown, filtered, and filtered back to all
		newData();
		// loadCache reports true when a saved cache was read, and the four apps and ten items come
		// back.
		assertTrue(ModuleSingleton.getInstance().loadCache(context));
		assertEquals(4, ModuleSingleton.getInstance().getDataController().getRelatedApps().size());
		// Filtering by the straps type keeps two of the ten items, and the all type gives every
		// item back.
		assertEquals(Arrays.asList("Stainless Steel Link Strap 24 mm", "Silicone Sport Strap 24 mm"),
				new Probe().titles("TYPE_123Straps"));
		assertEquals(10, new Probe().items("TYPE_123All").size());
		// and saving at its end keeps the cache for the next start
		ModuleSingleton.getInstance().saveCache(context);
		newData();
		assertTrue(ModuleSingleton.getInstance().loadCache(context));
		// Ten items after a second load show that saving an offline session did not empty the
		// cache.
		assertEquals(10, ModuleSingleton.getInstance().getDataController().getAmazonItems().size());
	}

	@Test
	public void feedAnswersArrivingAfterTheScreenClosedAreKept() throws Exception {
		serve(new File("stubs/feed"));
		final DataController data = newData();
		// No fragment is listening, yet both lists fill, so the answers are stored whichever
		// screen is open.
		data.refreshRelatedApps();
		data.refreshAmazonItems();
		await("both answers", () -> data.getRelatedApps().size() == 4 && data.getAmazonItems().size() == 10);
	}
}
