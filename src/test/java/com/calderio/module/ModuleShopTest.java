/*
 * Drives the Accessories shop screen through MainActivity against a feed served from stubs/feed or
 * a temp folder, and reads each list row back as its texts joined by "|". The screen tests open
 * the shop from the drawer and wait until the adapter holds the feed's ten items. They then change
 * the spinners, the search field or the ad banner and wait for the list to settle. The filter
 * tests skip the screen: they load the feed into the data controller with refresh and call
 * AmazonFilter's filtering through Probe with prefixed constraints such as "TYPE_123Straps". serve
 * must run before the activity starts or refresh is called, so the requests find the server.
 */
package com.calderio.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.calderio.module.adapter.AdwordsHandler;
import com.calderio.module.adapter.AmazonAdapter;
import com.calderio.module.data.AdwordItem;
import com.calderio.module.data.AmazonEntity;
import com.calderio.module.fragment.AmazonFragment;
import com.calderio.module.gui.AdwordsView;
import com.calderio.sony.watch.evernote.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Issue 5, Accessories: the shop list, its filters, the ad banner, and AmazonFilter's rules. */
@RunWith(RobolectricTestRunner.class)
public class ModuleShopTest extends ModuleTestBase {

	/**
	 * Returns only once the adapter shows 10 rows, the number of items in stubs/feed, so callers
	 * can read rows by index without racing the feed's answer.
	 */
	private static ListView openShop(MainActivity activity) throws Exception {
		clickDrawer(activity, "Accessories");
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		await("the feed's items", () -> list.getAdapter().getCount() == 10);
		return list;
	}

	/**
	 * Compares the whole list, order included, so rows that are right but in another order keep it
	 * waiting until await fails.
	 */
	private static void awaitRows(final ListView list, final String what, final String... expected) throws Exception {
		await(what, () -> rows(list).equals(Arrays.asList(expected)));
	}

	@Test
	public void accessoriesListsTheFeedAndOpensAProductPage() throws Exception {
		serve(new File("stubs/feed"));
		ListView list = openShop(startMain().get());
		List<String> rows = rows(list);
		assertEquals("Magnetic Charging Cable for SmartWatch 2|1 m USB charging cable with a magnetic plug that"
				+ " clicks onto the watch.|Price:9.99 $|Type:Charging Cables", rows.get(0));
		assertTrue(rows.get(3), rows.get(3).endsWith("|Price:Not available|Type:Screen Protectors"));
		assertTrue(rows.get(8), rows.get(8).endsWith("|Price:12.99 $|Type:Other"));
		assertTrue(rows.get(9), rows.get(9).endsWith("|Price:5.99 $|Type:Other"));

		// Drains activities started earlier so that the lastStarted call after the click returns
		// only the product page that the click opened.
		lastStarted();
		// The click passes the row's laid-out view, position and adapter id, as a tap would.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Intent page = lastStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.amazon.com/dp/B00WMEX002", page.getDataString());
	}

	@Test
	public void spinnersAndSearchFilterTheList() throws Exception {
		serve(new File("stubs/feed"));
		MainActivity activity = startMain().get();
		final ListView list = openShop(activity);
		List<String> all = rows(list);
		// Spinners are driven by position: type position 2 leaves rows 2 and 3 of the unfiltered
		// list, the two screen protectors.
		Spinner type = (Spinner) activity.findViewById(R.id.spinerType);
		type.setSelection(2);
		awaitRows(list, "screen protectors", all.get(2), all.get(3));
		((Spinner) activity.findViewById(R.id.spinerPriceRange)).setSelection(2);
		// Only the watch row is left although the type spinner still reads screen protectors, so
		// the newer price choice decides the list on its own.
		await("$100-$200", () -> rows(list).size() == 1 && rows(list).get(0).startsWith("Sony SmartWatch 3 SWR50"));
		// Type position 0 brings back all 10 rows while the price spinner still holds $100-$200,
		// so a new spinner choice replaces the earlier filter instead of adding to it.
		type.setSelection(0);
		await("all items again", () -> list.getAdapter().getCount() == 10);
		((Spinner) activity.findViewById(R.id.spinerfilter)).setSelection(1);
		// Sort position 1 orders from high to low; shownPrices drops the one unpriced row, so nine
		// prices remain out of ten rows.
		await("higher price first", () -> shownPrices(list).equals(Arrays.asList(179f, 99.95f, 24.9f, 14.5f, 12.99f,
				11f, 9.99f, 7.49f, 5.99f)));
		((EditText) activity.findViewById(R.id.editFilter)).setText("STRAP");
		// Upper-case search text still matches rows 6 and 7, so the search ignores case.
		awaitRows(list, "the straps", all.get(6), all.get(7));
	}

	/** The prices the rows show, leaving out "Not available". */
	private static List<Float> shownPrices(ListView list) {
		List<Float> prices = new ArrayList<Float>();
		for (String row : rows(list)) {
			// A row whose price reads "Not available" fails the pattern and is skipped;
			// "...|Price:12.99 $|Type:Other" yields 12.99.
			java.util.regex.Matcher price = java.util.regex.Pattern.compile("Price:([0-9.]+) \\$").matcher(row);
			if (price.find()) {
				prices.add(Float.valueOf(price.group(1)));
			}
		}
		return prices;
	}

	/** What each ad stands for: the shop filtered to one type, or, for the others, the whole shop. */
	private static String typeOfAd(int id) {
		// Any id other than 2, 4 or 5 maps to null, which the ad test reads as "expect all 10
		// rows".
		return id == 2 ? "Charging Cables" : id == 4 ? "Screen Protectors" : id == 5 ? "New smartwatches" : null;
	}

	@Test
	public void adBannerOpensTheShopFilteredByTheShownAd() throws Exception {
		serve(new File("stubs/feed"));
		Set<Integer> seen = new HashSet<Integer>();
		// The banner picks its ad at random, so fresh activities are started until ids 2, 4 and 5
		// and at least one more id have been shown, or 60 runs pass; the final assertion then
		// requires only 2, 4 and 5.
		for (int run = 0; run < 60 && !(seen.containsAll(Arrays.asList(2, 4, 5)) && seen.size() > 3); run++) {
			ActivityController<MainActivity> controller = startMain();
			MainActivity activity = controller.get();
			AdwordsView banner = (AdwordsView) activity.findViewById(R.id.adwordsView);
			assertNotNull("the banner shows no ad", banner.getAdwordItem());
			final int id = banner.getAdwordItem().getId();
			seen.add(id);
			banner.performClick();
			idle();
			// The space after the id in the expected text keeps ad 2 from matching an event for an
			// id such as 20.
			assertTrue(events().toString(), events().get(events().size() - 1).contains(
					"action=fragment_accessories_for_sony_from_ad_id_" + id + " "));
			final ListView list = (ListView) activity.findViewById(R.id.listview);
			final String type = typeOfAd(id);
			// For a typed ad the list must settle to exactly the two items of that type; for any
			// other ad it must show the whole feed of 10.
			await("the shop for ad " + id, () -> {
				List<String> rows = rows(list);
				if (type == null) {
					return rows.size() == 10;
				}
				return rows.size() == 2 && rows.get(0).endsWith("Type:" + type) && rows.get(1).endsWith("Type:" + type);
			});
			// Each run's activity is torn down before the next one is built, so every run starts
			// with a new banner.
			controller.pause().stop().destroy();
		}
		assertTrue(seen.toString(), seen.containsAll(Arrays.asList(2, 4, 5)));
	}

	@Test
	public void filterRules() throws Exception {
		// Six items cover the edge cases: a lower-case type (A), an empty type and empty price
		// (C), no type field (D), and prices on the edges of the ranges (50, 49.99, 100, 200.01).
		serve(feedFile("module/sony/amazonitems_sony_2.json", "["
				+ "{'asin':'A','title':'Steel strap','price':'50','type':'straps'},"
				+ "{'asin':'B','title':'Cable','price':'100','type':'Charging Cables'},"
				+ "{'asin':'C','title':'Case','price':'','type':''},"
				+ "{'asin':'D','title':'Watch','price':'500'},"
				+ "{'asin':'E','title':'Sport STRAP','price':'49.99','type':'Straps'},"
				+ "{'asin':'F','title':'Band','price':'200.01','type':'Straps'}]"));
		// Loads these six items into the singleton's data controller, so the filtering below has
		// them to work on.
		refresh(newData(), true);
		Probe filter = new Probe();
		// type: matched without regard to case; no type at all is "Other"; "All" is every item
		assertEquals(Arrays.asList("Steel strap", "Sport STRAP", "Band"), filter.titles("TYPE_123Straps"));
		assertEquals(Arrays.asList("Case", "Watch"), filter.titles("TYPE_123Other"));
		assertEquals(6, filter.titles("TYPE_123All").size());
		// price: both bounds count, "+" is open-ended, and an item without a price is in no range
		assertEquals(Arrays.asList("Steel strap", "Sport STRAP"), filter.titles("MONEY_123$0-$50"));
		assertEquals(Arrays.asList("Steel strap", "Cable"), filter.titles("MONEY_123$50-$100"));
		// D's 500 reaches the open-ended range, while F's 200.01 falls in none of the ranges
		// tested here.
		assertEquals(Arrays.asList("Watch"), filter.titles("MONEY_123$500+"));
		// search: a part of the title, without regard to case
		assertEquals(Arrays.asList("Steel strap", "Sport STRAP"), filter.titles("Strap"));
	}

	/** The prices of the priced items, in the list's order. */
	private static List<Float> prices(List<AmazonEntity> items) {
		List<Float> prices = new ArrayList<Float>();
		for (AmazonEntity item : items) {
			// Items with an empty price are left out, so the result holds only numbers and can be
			// compared with a sorted copy.
			if (item.price.length() > 0) {
				prices.add(Float.valueOf(item.price));
			}
		}
		return prices;
	}

	@Test
	public void priceSortOrdersThePricedItemsOfTheFeed() throws Exception {
		serve(new File("stubs/feed"));
		refresh(newData(), true);
		Probe filter = new Probe();
		// The stub feed has ten items, one without a price, hence the nine prices.
		List<Float> ascending = prices(filter.items("SORT_123Lower price first"));
		List<Float> sorted = new ArrayList<Float>(ascending);
		java.util.Collections.sort(sorted);
		assertEquals(9, ascending.size());
		assertEquals(sorted, ascending);
		java.util.Collections.reverse(sorted);
		// Reversing the ascending copy gives the high-to-low order, 179 first, the same order the
		// screen test checks.
		assertEquals(sorted, prices(filter.items("SORT_123Higher price first")));
	}

	@Test
	public void aPriceSortLeavesTheFullListInTheFeedsOrder() throws Exception {
		serve(feedFile("module/sony/amazonitems_sony_2.json", "[{'asin':'A','title':'Band','price':'20'},"
				+ "{'asin':'B','title':'Cable','price':'10'},{'asin':'C','title':'Case','price':'30'}]"));
		refresh(newData(), true);
		Probe filter = new Probe();
		// Prices 20, 10 and 30 in feed order come back as Cable, Band, Case.
		assertEquals(Arrays.asList("Cable", "Band", "Case"), filter.titles("SORT_123Lower price first"));
		// Run after the sort, the All filter still gives Band, Cable, Case, so sorting leaves the
		// held list in feed order.
		assertEquals(Arrays.asList("Band", "Cable", "Case"), filter.titles("TYPE_123All"));
	}

	@Test
	public void anItemWithoutAPriceFieldIsShownAndSorted() throws Exception {
		serve(feedFile("module/sony/amazonitems_sony_2.json", "[{'asin':'A','title':'Case','type':'Cases'},"
				+ "{'asin':'B','title':'Cable','price':'10'}]"));
		refresh(newData(), true);
		// A bare ListView with a new AmazonAdapter draws the loaded items without any activity.
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new AmazonAdapter(RuntimeEnvironment.getApplication()));
		// A missing price shows "Not available" and a missing type shows "Other"; neither item has
		// a description, so texts joins only three parts per row.
		assertEquals(Arrays.asList("Case|Price:Not available|Type:Cases", "Cable|Price:10 $|Type:Other"), rows(list));
		// The unpriced Case sorts after the priced Cable in the low-to-high order.
		assertEquals(Arrays.asList("Cable", "Case"), new Probe().titles("SORT_123Lower price first"));
	}

	@Test
	public void aBannerBuiltInCodeShowsItsAd() {
		// Built in code rather than inflated from a layout, the banner still shows the title of
		// the ad set on it.
		AdwordsView banner = new AdwordsView(RuntimeEnvironment.getApplication());
		banner.setAdwordItem(new AdwordItem(1, "A new strap", R.drawable.dress));
		assertEquals("A new strap", texts(banner));
	}

	@Test
	public void aSingleAdIsPickedAgain() throws Exception {
		// With a single ad in the list, every pick can only choose that ad again.
		final AdwordsHandler ads = new AdwordsHandler(startMain().get(), 10000,
				new ArrayList<AdwordItem>(Arrays.asList(new AdwordItem(0, "The only ad", R.drawable.dress))));
		// Picks run on their own daemon thread, so a pick that never returns fails the test after
		// five seconds instead of hanging the run.
		Thread picks = new Thread(() -> {
			ads.pickRandomItem();
			ads.pickRandomItem();
		});
		picks.setDaemon(true);
		picks.start();
		picks.join(5000);
		assertFalse("still picking", picks.isAlive());
		assertEquals("The only ad", ads.getCurrentItem().getTitle());
	}

	@Test
	public void theShopOpenedFromAnAdComesBackAfterARotation() throws Exception {
		// These statics are set before the activity is built, so its setup sees the sony watch and
		// google store.
		ModuleSingleton.mWatchType = "sony";
		ModuleSingleton.mStoreType = "google";
		ActivityController<ModuleMainActivity> controller = Robolectric.buildActivity(ModuleMainActivity.class).setup();
		AdwordsView banner = (AdwordsView) controller.get().findViewById(R.id.adwordsView);
		int id = banner.getAdwordItem().getId();
		banner.performClick();
		idle();
		// recreate destroys and rebuilds the activity as a rotation does; the restored
		// AmazonFragment must keep the ad id it was opened with.
		controller.recreate();
		idle();
		AmazonFragment shop = null;
		// If several AmazonFragments are present, the last one in the manager's list is checked.
		for (android.app.Fragment fragment : controller.get().getFragmentManager().getFragments()) {
			shop = fragment instanceof AmazonFragment ? (AmazonFragment) fragment : shop;
		}
		assertEquals(id, shop.mAdwordsType);
	}

	@Test
	public void aPriceRangeWithoutItemsEmptiesTheList() throws Exception {
		serve(new File("stubs/feed"));
		MainActivity activity = startMain().get();
		final ListView list = openShop(activity);
		((Spinner) activity.findViewById(R.id.spinerPriceRange)).setSelection(4);
		await("no item of $500+", () -> list.getAdapter().getCount() == 0);
	}
}
