/*
 * Stand-in for the Evernote Android client library's sign-in screen, which cannot be had here
 * (nor can the Evernote service): it signs in at once, storing a token in the session's
 * preferences, and finishes with RESULT_OK.
 */
package com.evernote.client.android;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {

	static final String STAND_IN_TOKEN = "S=s1:U=1:E=stand-in:C=stand-in:P=1:A=stand-in:H=0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EvernoteSession.storeAuthToken(this, STAND_IN_TOKEN);
		setResult(RESULT_OK);
		finish();
	}
}
