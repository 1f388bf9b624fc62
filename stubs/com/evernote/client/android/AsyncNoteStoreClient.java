/*
 * Stand-in for the Evernote Android client library's asynchronous note store client, which cannot
 * be had here (nor can the Evernote service): answers from the folder named by the evernote.notes
 * setting. Each sub-folder is a notebook (guid and name = folder name) and each *.enml file in it a
 * note (guid = "<folder>/<file name>"). A note's title, created and updated times come from a
 * comment after its DOCTYPE, <!-- note title="..." created="2024-01-05T09:00:00Z" updated="..." -->
 * (times in UTC), which is removed from the content handed out. Without it the title is the file
 * name less ".enml" and the times are 0. Every answer arrives later, on the main looper.
 */
package com.evernote.client.android;

import android.os.Handler;
import android.os.Looper;

import com.evernote.edam.error.EDAMErrorCode;
import com.evernote.edam.error.EDAMNotFoundException;
import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteMetadata;
import com.evernote.edam.notestore.NotesMetadataList;
import com.evernote.edam.notestore.NotesMetadataResultSpec;
import com.evernote.edam.type.NoteSortOrder;
import com.evernote.edam.type.Notebook;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AsyncNoteStoreClient {

	private static final Pattern META = Pattern.compile("<!--\\s*note\\s(.*?)-->\\s*", Pattern.DOTALL);
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final EvernoteSession session;
	private final Handler handler = new Handler(Looper.getMainLooper());

	AsyncNoteStoreClient(EvernoteSession session) {
		this.session = session;
	}

	/** All notebooks, sorted by name. */
	public void listNotebooks(OnClientCallback<List<Notebook>> callback) {
		answerLater(callback, new Callable<List<Notebook>>() {
			@Override
			public List<Notebook> call() throws Exception {
				List<Notebook> result = new ArrayList<Notebook>();
				for (File folder : list(root(), true)) {
					Notebook notebook = new Notebook();
					notebook.setGuid(folder.getName());
					notebook.setName(folder.getName());
					result.add(notebook);
				}
				return result;
			}
		});
	}

	/**
	 * The notes of the filter's notebook (all notebooks when it names none), newest update first
	 * when the order is NoteSortOrder.UPDATED, else by notebook and file name; then the page from
	 * offset of at most maxNotes. Every note carries guid, title, created and updated.
	 */
	public void findNotesMetadata(final NoteFilter filter, final int offset, final int maxNotes,
			NotesMetadataResultSpec resultSpec, OnClientCallback<NotesMetadataList> callback) {
		// resultSpec is ignored here, whereas the service returns only the note fields the spec
		// asks for.
		answerLater(callback, new Callable<NotesMetadataList>() {
			@Override
			public NotesMetadataList call() throws Exception {
				List<File> folders = list(root(), true);
				if (filter.getNotebookGuid() != null) {
					File folder = new File(root(), filter.getNotebookGuid());
					if (!folders.contains(folder)) {
						throw notFound("NoteFilter.notebookGuid", filter.getNotebookGuid());
					}
					folders = Collections.singletonList(folder);
				}
				List<NoteMetadata> notes = new ArrayList<NoteMetadata>();
				for (File folder : folders) {
					for (File file : list(folder, false)) {
						notes.add(metadata(folder.getName() + "/" + file.getName(), file));
					}
				}
				// Only UPDATED is honoured, always newest first; the filter's ascending flag,
				// words and tag guids are ignored here, while the service applies them.
				if (filter.getOrder() == NoteSortOrder.UPDATED.getValue()) {
					Collections.sort(notes, new Comparator<NoteMetadata>() {
						@Override
						public int compare(NoteMetadata a, NoteMetadata b) {
							return Long.compare(b.getUpdated(), a.getUpdated());
						}
					});
				}
				int from = Math.min(offset, notes.size());
				NotesMetadataList result = new NotesMetadataList();
				result.setStartIndex(offset);
				result.setTotalNotes(notes.size());
				result.setNotes(new ArrayList<NoteMetadata>(notes.subList(from, Math.min(from + maxNotes, notes.size()))));
				return result;
			}
		});
	}

	/** The ENML of the note with the given guid. */
	public void getNoteContent(final String guid, OnClientCallback<String> callback) {
		answerLater(callback, new Callable<String>() {
			@Override
			public String call() throws Exception {
				File file = new File(root(), guid);
				if (!file.isFile() || !file.getName().endsWith(".enml")) {
					throw notFound("Note.guid", guid);
				}
				return META.matcher(read(file)).replaceFirst("");
			}
		});
	}

	/**
	 * Runs the request in a later main looper message and hands its result or failure to the
	 * callback. A request without a signed-in session fails, as the service would refuse it.
	 */
	private <T> void answerLater(final OnClientCallback<T> callback, final Callable<T> request) {
		// The request itself runs on the main looper here, while the library runs it on a
		// background thread and only posts the answer back.
		handler.post(new Runnable() {
			@Override
			public void run() {
				T result;
				try {
					if (!session.isLoggedIn()) {
						throw new EDAMUserException(EDAMErrorCode.INVALID_AUTH);
					}
					result = request.call();
				} catch (Exception e) {
					callback.onException(e);
					return;
				}
				callback.onSuccess(result);
			}
		});
	}

	private static File root() {
		return new File(System.getProperty("evernote.notes"));
	}

	/** The sub-folders (notebooks) or the *.enml files (notes) of a folder, sorted by name. */
	private static List<File> list(File folder, boolean folders) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			throw new IOException("Cannot read the folder " + folder);
		}
		List<File> result = new ArrayList<File>();
		for (File file : files) {
			if (folders ? file.isDirectory() : file.getName().endsWith(".enml")) {
				result.add(file);
			}
		}
		Collections.sort(result);
		return result;
	}

	private static EDAMNotFoundException notFound(String identifier, String key) {
		EDAMNotFoundException e = new EDAMNotFoundException();
		e.setIdentifier(identifier);
		e.setKey(key);
		return e;
	}

	private static NoteMetadata metadata(String guid, File file) throws Exception {
		NoteMetadata note = new NoteMetadata(guid);
		note.setTitle(file.getName().substring(0, file.getName().length() - ".enml".length()));
		note.setCreated(0);
		note.setUpdated(0);
		Matcher meta = META.matcher(read(file));
		if (meta.find()) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			Matcher attribute = ATTRIBUTE.matcher(meta.group(1));
			while (attribute.find()) {
				String value = attribute.group(2);
				if (attribute.group(1).equals("title")) {
					note.setTitle(value);
				} else if (attribute.group(1).equals("created")) {
					note.setCreated(format.parse(value).getTime());
				} else if (attribute.group(1).equals("updated")) {
					note.setUpdated(format.parse(value).getTime());
				}
			}
		}
		return note;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
