/*
 * Keeps the module's flags and settings in one private preferences file and wraps the intents the
 * drawer hands to other apps. The getSharedPrefsString overloads are chosen by the type of the
 * default, and each must match the type written under that key.
 */
package com.calderio.module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Helpers shared by the module: one preferences file for its flags and settings, and the
 * rate, email, share and connectivity shortcuts of the drawer.
 */
public class ModuleUtilities {

	/** Every value read or written here lives in this one preferences file. */
	public static final String PREFS_FILE = "calderio_module";

	/**
	 * MODE_PRIVATE limits the file to this app's user id.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * For example, passing false as the default selects this boolean read; a key written as a
	 * String and read here throws ClassCastException.
	 */
	public static Boolean getSharedPrefsString(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static int getSharedPrefsString(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}

	public static String getSharedPrefsString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void writeToSharedPrefs(Context context, String key, boolean value) {
		// commit writes to disk synchronously on the calling thread.
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static void writeToSharedPrefs(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static void writeToSharedPrefs(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	/** Opens this app's page in the market app. */
	public static void rateMe(Activity activity) {
		Intent rate = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(rate);
	}

	/** Starts an email app on a new message with the given subject. */
	public static void emailMessage(Activity activity, String subject) {
		// A mailto: data URI with ACTION_SENDTO limits the choice to apps that handle email.
		Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		activity.startActivity(email);
	}

	/** Offers the text to the apps that can send plain text, under the given chooser title. */
	public static void share(Activity activity, String title, String text) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser carries the send intent as its EXTRA_INTENT and shows the title above the
		// list of apps.
		activity.startActivity(Intent.createChooser(send, title));
	}

	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when no network is active, for example when the connectivity service reports none.
		return info != null && info.isConnected();
	}

}
