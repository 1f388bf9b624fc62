/*
 * Stand-in for the Evernote Android client library (com.evernote.client.android), which cannot be
 * had here: hands out note store clients that answer from the folder named by the evernote.notes
 * setting instead of the Evernote service.
 */
package com.evernote.client.android;

import com.evernote.thrift.transport.TTransportException;

public class ClientFactory {

	private final EvernoteSession session;

	ClientFactory(EvernoteSession session) {
		this.session = session;
	}

	/**
	 * Never fails here; the exception stays declared because callers handle it.
	 */
	public AsyncNoteStoreClient createNoteStoreClient() throws TTransportException {
		return new AsyncNoteStoreClient(session);
	}
}
