/*
 * Stand-in for the Evernote Android client library (com.evernote.client.android), which cannot be
 * had here: thrown by EvernoteSession.logOut when there is no session to end.
 */
package com.evernote.client.android;

public class InvalidAuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidAuthenticationException(String message) {
		super(message);
	}
}
