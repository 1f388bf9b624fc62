/*
 * Stand-in for the Evernote Android client library (com.evernote.client.android), which cannot be
 * had here: a session whose sign-in is the stand-in SignInActivity and whose note store answers
 * from the folder named by the evernote.notes setting. The auth token lives in SharedPreferences,
 * so every instance (service, activity, fragments) sees the same logged-in state.
 */
package com.evernote.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class EvernoteSession {

	/** Request code of the sign-in activity (the purchase flow uses 10001). */
	public static final int REQUEST_CODE_SIGN_IN = 14001;

	static final String PREFERENCES_FILE = "evernote_session";
	static final String KEY_AUTH_TOKEN = "auth_token";

	public enum EvernoteService {
		SANDBOX, PRODUCTION
	}

	private final Context context;

	private EvernoteSession(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Returns a session on the application's preferences. The key and secret are not checked, and
	 * both services share one sign-in.
	 */
	public static EvernoteSession getInstance(Context context, String consumerKey,
			String consumerSecret, EvernoteService service) {
		// A new session on every call, unlike the library, which builds one instance and hands it
		// out again.
		return new EvernoteSession(context);
	}

	public boolean isLoggedIn() {
		return getAuthToken() != null;
	}

	String getAuthToken() {
		return preferences(context).getString(KEY_AUTH_TOKEN, null);
	}

	/**
	 * Starts the sign-in activity: for a result (REQUEST_CODE_SIGN_IN) when given an Activity,
	 * otherwise as a new task.
	 */
	public void authenticate(Context ctx) {
		Intent intent = new Intent(ctx, SignInActivity.class);
		if (ctx instanceof Activity) {
			((Activity) ctx).startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

	public void logOut(Context ctx) throws InvalidAuthenticationException {
		if (!isLoggedIn()) {
			throw new InvalidAuthenticationException("Not logged in");
		}
		preferences(context).edit().remove(KEY_AUTH_TOKEN).commit();
	}

	public ClientFactory getClientFactory() {
		return new ClientFactory(this);
	}

	static void storeAuthToken(Context ctx, String token) {
		preferences(ctx).edit().putString(KEY_AUTH_TOKEN, token).commit();
	}

	private static SharedPreferences preferences(Context ctx) {
		return ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
	}
}
