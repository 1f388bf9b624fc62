/*
 * Runs the app's main activity under Robolectric against a served feed folder and checks the promo
 * dialog. It checks what a config shows, that a config is fetched again each minute but only a new
 * id replaces the shown dialog, that a config naming this app shows a fact instead, and that the
 * dialog survives rotation. It also checks About's links and the promo code, which unlocks only
 * when it exactly matches the code the latest config published. Time moves only through the paused
 * main looper, so nextMinute drives each refetch.
 */
package com.calderio.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderio.module.data.DialogEntity;
import com.calderio.module.utils.ModuleUtilities;
import com.calderio.sony.watch.evernote.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Issue 6: the vendor's promo dialog, About, and the promo code. */
@RunWith(RobolectricTestRunner.class)
public class ModuleDialogTest extends ModuleTestBase {

	private static final String PACKAGE = "com.calderio.sony.watch.evernote";

	/** Writes the dialog config of a temp feed folder, with its picture, and returns the folder. */
	private File dialogConfig(int id, String title, String packageName, String promoCode) throws Exception {
		// Single-quoted JSON with the id, title and package filled in; promo_code is left out when
		// null, giving a config that publishes no code.
		File root = feedFile("module/sony/dialogconfig_google.json", "{'id':" + id + ",'type':0,'title':'" + title
				+ "','content':'All straps half price.','content_lower':'Until Sunday.','leftbtn':'Shop',"
				+ "'rightbtn':'Later','url':'http://www.watchmodule.example/sale',"
				+ "'image':'http://www.watchmodule.example/img/sale.png','packagename':'" + packageName + "'"
				+ (promoCode == null ? "" : ",'promo_code':'" + promoCode + "'") + "}");
		// Copied to img/sale.png under the folder, the same path the config's image URL names, so
		// the picture can load.
		File picture = new File(root, "img/sale.png");
		picture.getParentFile().mkdirs();
		Files.copy(new File("src/main/res/drawable/sample1.png").toPath(), picture.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return root;
	}

	private static DialogFragment awaitDialog(final MainActivity activity, final String title) throws Exception {
		// A lambda cannot assign a local variable, so the one-slot array carries the matching
		// fragment out of the wait.
		final DialogFragment[] shown = new DialogFragment[1];
		await("the dialog " + title, () -> {
			shown[0] = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
			// Matches only the fragment tagged dialog whose Dialog is showing with exactly this
			// title, so waiting for a new title also waits for the tagged fragment to carry it.
			return shown[0] != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing()
					&& title.equals(String.valueOf(shadowOf(shown[0].getDialog()).getTitle()));
		});
		return shown[0];
	}

	private static String text(DialogFragment dialog, int id) {
		return ((TextView) dialog.getView().findViewById(id)).getText().toString();
	}

	private static void nextMinute() {
		// Runs every main-looper task due within the next sixty seconds, which includes the next
		// config fetch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
	}

	@Test
	public void promoDialogShowsANewConfigAndIsFetchedEveryMinute() throws Exception {
		serve(dialogConfig(1, "Winter sale", "com.example.otherapp", "WINTER"));
		MainActivity activity = startMain().get();
		final DialogFragment first = awaitDialog(activity, "Winter sale");
		assertEquals("All straps half price.", text(first, R.id.dialogbox_description));
		assertEquals("Until Sunday.", text(first, R.id.dialogbox_descriptionLower));
		assertEquals("Shop", text(first, R.id.btn_dialog_left));
		assertEquals("Later", text(first, R.id.btn_dialog_right));
		final ImageView picture = (ImageView) first.getView().findViewById(R.id.dialogbox_idpicture);
		await("the dialog's picture", () -> picture.getDrawable() != null);
		// Showing the config also stores its promo code in preferences under PROMO_CODE.
		assertEquals("WINTER", ModuleUtilities.getSharedPrefsString(activity, ModuleMainActivity.PROMO_CODE, ""));

		// a minute later the same config is fetched again and not shown again
		final DialogEntity fetched = ModuleSingleton.getInstance().getDataController().getDialogEntity();
		nextMinute();
		// A new DialogEntity object marks the refetch; the same fragment staying under the tag
		// shows the repeated id was not shown again.
		await("the second fetch", () -> ModuleSingleton.getInstance().getDataController().getDialogEntity() != fetched);
		assertSame(first, activity.getFragmentManager().findFragmentByTag("dialog"));

		// a config with a new id is shown at the next fetch
		dialogConfig(2, "Spring sale", "com.example.otherapp", null);
		nextMinute();
		// Rewriting the served file with id 2 is enough; the next minute's fetch replaces the
		// dialog fragment.
		assertNotEquals(first, awaitDialog(activity, "Spring sale"));
	}

	@Test
	public void dialogButtonsOpenTheUrlAndDismiss() throws Exception {
		serve(new File("stubs/feed"));
		MainActivity activity = startMain().get();
		DialogFragment dialog = awaitDialog(activity, "Try Other App");
		// Called before the click so that the intent read after it is the one the click started.
		lastStarted();
		dialog.getView().findViewById(R.id.btn_dialog_left).performClick();
		Intent opened = lastStarted();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=com.example.otherapp", opened.getDataString());
		dialog.getView().findViewById(R.id.btn_dialog_right).performClick();
		idle();
		// The right button closes the dialog; after idling it is gone or no longer showing.
		assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
	}

	@Test
	public void configNamingThisAppShowsAUsefulFactInstead() throws Exception {
		serve(dialogConfig(1, "Winter sale", PACKAGE, null));
		// Because the package equals this app's, the configured title never appears, and the
		// dialog waited for has a different title.
		DialogFragment dialog = awaitDialog(startMain().get(), "Useful Did you know facts ");
		String fact = text(dialog, R.id.dialogbox_description);
		// Any non-empty fact passes as long as it is not the config's own content.
		assertTrue(fact, fact.length() > 0 && !fact.equals("All straps half price."));
		assertTrue(text(dialog, R.id.dialogbox_descriptionLower).contains("endorse the app"));
		assertEquals("Endorse", text(dialog, R.id.btn_dialog_left));
		assertEquals("Dismiss", text(dialog, R.id.btn_dialog_right));
	}

	/** Types the code into the code dialog that "Enter promo code" opens, presses Ok and returns the toast. */
	private static String enterCode(MainActivity activity, String code) {
		activity.findViewById(R.id.txtEnterPromo).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.txtPromoCode)).setText(code);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aboutShowsItsTextWithLinksTheAccessoriesPageAndTheCodeDialog() throws Exception {
		MainActivity activity = startMain().get();
		clickDrawer(activity, "About");
		TextView about = (TextView) activity.findViewById(R.id.textView1);
		assertTrue(about.getText().toString().contains("Read your Evernote notebooks and notes"));
		URLSpan[] links = ((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class);
		// The first link in About's text is checked, and LinkMovementMethod is what makes such
		// spans respond to taps.
		assertEquals("http://www.watchmodule.example/", links[0].getURL());
		assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);

		lastStarted();
		activity.findViewById(R.id.bottom_advertisement).performClick();
		assertEquals("http://www.watchmodule.example/index.php/smartwatch/11-sony-smartwatch-2/"
				+ "28-accessories-for-sony-smartwatch", lastStarted().getDataString());
		// Without a served config no code is published, so the code is reported unavailable.
		assertEquals("Code unavailable, visit www.vendor.example for more info", enterCode(activity, "WINTER"));
	}

	@Test
	public void onlyTheCodeTheFeedPublishesUnlocks() throws Exception {
		serve(dialogConfig(1, "Winter sale", "com.example.otherapp", "WINTER"));
		MainActivity activity = startMain().get();
		awaitDialog(activity, "Winter sale");
		clickDrawer(activity, "About");
		// Matching is case-sensitive: lower-case winter is rejected and leaves the app locked,
		// while WINTER unlocks it.
		assertEquals("Code incorrent, visit www.vendor.example for more info", enterCode(activity, "winter"));
		assertFalse(ModuleMainActivity.isAppUnlockedPromo(activity));
		assertEquals("Content unlocked. Please restart the app and enjoy.", enterCode(activity, "WINTER"));
		assertTrue(ModuleMainActivity.isAppUnlockedPromo(activity));

		// a later config that publishes no code withdraws the earlier one
		dialogConfig(2, "Spring sale", "com.example.otherapp", null);
		nextMinute();
		awaitDialog(activity, "Spring sale");
		// A later config without promo_code withdraws the stored code, so the code that unlocked
		// before is now unavailable.
		assertEquals("Code unavailable, visit www.vendor.example for more info", enterCode(activity, "WINTER"));
	}

	@Test
	public void promoDialogIsRestoredAfterARotation() throws Exception {
		serve(dialogConfig(1, "Winter sale", "com.example.otherapp", null));
		ActivityController<MainActivity> controller = startMain();
		awaitDialog(controller.get(), "Winter sale");
		// recreate rebuilds the activity, and the fragment tagged dialog must come back showing
		// its dialog.
		controller.recreate();
		idle();
		DialogFragment restored = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag("dialog");
		assertTrue(restored.getDialog().isShowing());
	}
}
