/*
 * Robolectric tests of the menus ModuleMainActivity builds from the static watch and store types
 * in ModuleSingleton. They check the ten-entry google menu and where its entries lead, the billing
 * flow behind Contribute, the narrower pebble, amazon and unknown-watch menus, and Back handling.
 * They also check survival across rotation, a start without saved state, and that a pebble banner
 * never picks an ad titled with Sony. Intents are read with lastStarted after each choice.
 */
package com.calderio.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.widget.TextView;

import com.calderio.module.fragment.AboutFragment;
import com.calderio.module.fragment.AmazonFragment;
import com.calderio.sony.watch.evernote.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** Issue 6: Rate, the entries of the full, pebble and amazon menus, and Back. */
@RunWith(RobolectricTestRunner.class)
public class ModuleMenuTest extends ModuleTestBase {

	private static final String MARKET_PAGE = "market://details?id=com.calderio.sony.watch.evernote";

	/** A module user that keeps mShowEverything, started as the brief's module users start it. */
	private static ModuleMainActivity startPlain(String watch, String market) {
		// The types are set on the singleton's static fields and in the saved-state bundle, and
		// the lifecycle is driven step by step so postCreate receives the same bundle.
		ModuleSingleton.mWatchType = watch;
		ModuleSingleton.mStoreType = market;
		Bundle state = new Bundle();
		state.putString(ModuleMainActivity.WATCH_TYPE, watch);
		state.putString(ModuleMainActivity.MARKET_TYPE, market);
		ModuleMainActivity activity = Robolectric.buildActivity(ModuleMainActivity.class).create(state).start()
				.postCreate(state).resume().visible().get();
		// Idling runs work posted during start-up before the test continues.
		idle();
		return activity;
	}

	private static Intent choose(ModuleMainActivity activity, String entry) {
		// Read once before the click so that the intent returned is the one the entry started.
		lastStarted();
		clickDrawer(activity, entry);
		return lastStarted();
	}

	@Test
	public void rateOpensThisAppsMarketPage() throws Exception {
		MainActivity activity = startMain().get();
		lastStarted();
		// The options-menu rate item leads to this app's own market page, the same page the
		// drawer's Rate entry opens.
		shadowOf(activity).clickMenuItem(R.id.action_rate);
		Intent rate = lastStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(MARKET_PAGE, rate.getDataString());
	}

	@Test
	public void fullMenuEntriesHandOffToTheMarketMailAndShare() throws Exception {
		ModuleMainActivity activity = startPlain("sony", "google");
		assertEquals(Arrays.asList("Home", "Related apps", "All apps for Sony", "Accessories", "Rate", "Subscribe",
				"Contribute", "Share", "Promo code", "About"), drawerTitles(activity));
		// All apps for Sony turns into a market search URI rather than a details page.
		assertEquals("market://search?q=Smart extension for SmartWatch 2", choose(activity, "All apps for Sony").getDataString());
		assertEquals(MARKET_PAGE, choose(activity, "Rate").getDataString());
		Intent mail = choose(activity, "Subscribe");
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Subscribing to Blukzs Apps", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Intent share = choose(activity, "Share");
		// Share wraps the plain-text send intent in a chooser, so the text is read from the
		// chooser's EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("Perfect app for your smartwatch: https://play.google.com/store/apps/details?id="
				+ "com.calderio.sony.watch.evernote", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void fullMenuScreensOpenInTheActivity() throws Exception {
		ModuleMainActivity activity = startPlain("sony", "google");
		clickDrawer(activity, "Accessories");
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof AmazonFragment);
		clickDrawer(activity, "About");
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFragment);
		clickDrawer(activity, "Promo code");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txtPromoCode) != null);
	}

	@Test
	public void contributeBuysTheChosenAmountThroughBillingWhichAnswersUnpaid() throws Exception {
		ModuleMainActivity activity = startPlain("sony", "google");
		clickDrawer(activity, "Contribute");
		Fragment donations = activity.getSupportFragmentManager().findFragmentByTag("donationsFragment");
		Spinner amounts = (Spinner) donations.getView().findViewById(R.id.donation_spinner);
		// Seven amounts are offered; position 3 is chosen, and the first Donations log line names
		// the catalog id bought at that position.
		assertEquals(7, amounts.getCount());
		assertEquals("1 $", amounts.getItemAtPosition(0));
		amounts.setSelection(3);
		donations.getView().findViewById(R.id.btnSupportUs).performClick();
		// Billing under Robolectric answers with a failure, so the awaited dialog is the failure
		// report carrying the result's message.
		await("the billing answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Donating good.donation.5", ShadowLog.getLogsForTag("Donations").get(0).msg);
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Donation", shadowOf(answer).getTitle().toString());
		assertEquals("The donation did not go through: User canceled.", shadowOf(answer).getMessage().toString());
	}

	@Test
	public void pebbleAndAmazonMenusOpenTheirEntries() throws Exception {
		ModuleMainActivity pebble = startPlain("pebble", "google");
		assertEquals("market://search?q=for Pebble", choose(pebble, "All apps for Pebble").getDataString());
		clickDrawer(pebble, "Accessories");
		assertTrue(pebble.getFragmentManager().findFragmentById(R.id.content_frame) instanceof AmazonFragment);
		// The last event names the pebble accessories screen, so the watch type also picks the
		// analytics action.
		assertTrue(events().get(events().size() - 1).contains(" action=fragment_accessories_for_pebble "));
		for (String watch : new String[] {"sony", "pebble"}) {
			ModuleMainActivity amazon = startPlain(watch, "amazon");
			// With the amazon store the menu shrinks to three entries for either watch.
			assertEquals(Arrays.asList("Home", "Accessories", "About"), drawerTitles(amazon));
			clickDrawer(amazon, "Accessories");
			assertTrue(amazon.getFragmentManager().findFragmentById(R.id.content_frame) instanceof AmazonFragment);
			clickDrawer(amazon, "About");
			assertTrue(amazon.getFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFragment);
		}
	}

	@Test
	public void backPopsTheBackStackThenTwoPressesClose() throws Exception {
		MainActivity activity = startMain().get();
		clickDrawer(activity, "About");
		// The first press pops About off the back stack; of the two presses after it, only the
		// second finishes the activity.
		activity.onBackPressed();
		idle();
		assertFalse(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFragment);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theModulesActivityStartsWithoutSavedState() throws Exception {
		ModuleSingleton.mWatchType = "sony";
		ModuleSingleton.mStoreType = "google";
		// setup passes no saved state, so the ten entries come from the static types alone.
		ModuleMainActivity activity = Robolectric.buildActivity(ModuleMainActivity.class).setup().get();
		assertEquals(10, drawerTitles(activity).size());
	}

	@Test
	public void theMenuOutlivesARotationAndAnUnknownWatch() throws Exception {
		ModuleMainActivity plain = startPlain("sony", "google");
		ActivityController<ModuleMainActivity> controller = Robolectric.buildActivity(ModuleMainActivity.class).setup();
		// A recreated activity must build the same entries as the plainly started one.
		controller.recreate();
		assertEquals(drawerTitles(plain), drawerTitles(controller.get()));
		// A watch type the menu does not know leaves only Home and About.
		ModuleSingleton.mWatchType = "watch";
		assertEquals(Arrays.asList("Home", "About"), drawerTitles(Robolectric.buildActivity(ModuleMainActivity.class)
				.setup().get()));
	}

	@Test
	public void aboutComesBackAfterARotation() throws Exception {
		startPlain("sony", "google");
		ActivityController<ModuleMainActivity> controller = Robolectric.buildActivity(ModuleMainActivity.class).setup();
		// mAboutText set before About opens must reach the AboutFragment restored by recreate.
		controller.get().mAboutText = "Notes on the watch";
		clickDrawer(controller.get(), "About");
		controller.recreate();
		idle();
		TextView about = null;
		// The loop keeps the TextView of the last AboutFragment found and ignores other fragments.
		for (android.app.Fragment fragment : controller.get().getFragmentManager().getFragments()) {
			about = fragment instanceof AboutFragment ? (TextView) fragment.getView().findViewById(R.id.textView1) : about;
		}
		assertEquals("Notes on the watch", about.getText().toString());
	}

	@Test
	public void aPebbleBannerShowsPebbleAds() throws Exception {
		ModuleMainActivity pebble = startPlain("pebble", "google");
		// pickRandomItem is random, so a hundred draws make a Sony title very likely to show up if
		// pebble ads were mixed with them.
		for (int i = 0; i < 100; i++) {
			pebble.mAdwordsHandler.pickRandomItem();
			assertFalse(pebble.mAdwordsHandler.getCurrentItem().getTitle().contains("Sony"));
		}
	}
}
