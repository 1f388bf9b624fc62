/*
 * Stand-in for the Evernote Android client library (com.evernote.client.android), which cannot be
 * had here: the callback through which the stand-in note store client answers.
 */
package com.evernote.client.android;

/**
 * Receives the answer of one asynchronous note store request, on the main looper.
 */
public abstract class OnClientCallback<T> {

	public abstract void onSuccess(T data);

	public abstract void onException(Exception exception);
}
