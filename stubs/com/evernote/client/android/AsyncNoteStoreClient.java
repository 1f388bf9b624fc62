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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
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

	/** The system property naming the notes folder. */
	public static final String NOTES_PROPERTY = "evernote.notes";

	private static final String NOTE_SUFFIX = ".enml";
	private static final Pattern META = Pattern.compile("<!--\\s*note\\s(.*?)-->[ \\t]*(\\r?\\n)?", Pattern.DOTALL);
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
				for (File folder : notebookFolders()) {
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
	 * The notes of filter's notebook (all notebooks when it has none), newest update first when
	 * the order is NoteSortOrder.UPDATED (oldest first if ascending is set), else by notebook and
	 * file name; then the page from offset of at most maxNotes. Words, tags and the result spec
	 * are not looked at: every note carries guid, title, created, updated and notebook guid.
	 */
	public void findNotesMetadata(final NoteFilter filter, final int offset, final int maxNotes,
			NotesMetadataResultSpec resultSpec, OnClientCallback<NotesMetadataList> callback) {
		answerLater(callback, new Callable<NotesMetadataList>() {
			@Override
			public NotesMetadataList call() throws Exception {
				if (offset < 0 || maxNotes < 0) {
					throw new EDAMUserException(EDAMErrorCode.BAD_DATA_FORMAT);
				}
				List<File> folders;
				if (filter.getNotebookGuid() == null) {
					folders = notebookFolders();
				} else {
					folders = Collections.singletonList(notebookFolder(filter.getNotebookGuid()));
				}
				List<NoteMetadata> notes = new ArrayList<NoteMetadata>();
				for (File folder : folders) {
					for (File file : noteFiles(folder)) {
						notes.add(metadata(folder.getName(), file));
					}
				}
				if (filter.isSetOrder() && filter.getOrder() == NoteSortOrder.UPDATED.getValue()) {
					final boolean ascending = filter.isAscending();
					// stable: equal times keep the folder and file name order
					Collections.sort(notes, new Comparator<NoteMetadata>() {
						@Override
						public int compare(NoteMetadata a, NoteMetadata b) {
							int c = Long.compare(a.getUpdated(), b.getUpdated());
							return ascending ? c : -c;
						}
					});
				}
				int from = Math.min(offset, notes.size());
				int to = (int) Math.min((long) from + maxNotes, notes.size());
				NotesMetadataList result = new NotesMetadataList();
				result.setStartIndex(offset);
				result.setTotalNotes(notes.size());
				result.setNotes(new ArrayList<NoteMetadata>(notes.subList(from, to)));
				return result;
			}
		});
	}

	/** The ENML of the note with the given guid. */
	public void getNoteContent(final String guid, OnClientCallback<String> callback) {
		answerLater(callback, new Callable<String>() {
			@Override
			public String call() throws Exception {
				return META.matcher(read(noteFile(guid))).replaceFirst("");
			}
		});
	}

	/**
	 * Runs the request in a later main looper message and hands its result or failure to the
	 * callback. A request without a signed-in session fails, as the service would refuse it.
	 */
	private <T> void answerLater(final OnClientCallback<T> callback, final Callable<T> request) {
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

	private static File root() throws IOException {
		String path = System.getProperty(NOTES_PROPERTY);
		if (path == null || path.length() == 0) {
			throw new IOException("The " + NOTES_PROPERTY + " setting names no notes folder");
		}
		return new File(path);
	}

	private static List<File> notebookFolders() throws IOException {
		File root = root();
		File[] files = root.listFiles();
		if (files == null) {
			throw new IOException("Cannot read the notes folder " + root);
		}
		List<File> folders = new ArrayList<File>();
		for (File file : files) {
			if (file.isDirectory() && !file.getName().startsWith(".")) {
				folders.add(file);
			}
		}
		Collections.sort(folders, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				int c = a.getName().compareToIgnoreCase(b.getName());
				return c != 0 ? c : a.getName().compareTo(b.getName());
			}
		});
		return folders;
	}

	private static List<File> noteFiles(File folder) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			throw new IOException("Cannot read the notebook folder " + folder);
		}
		List<File> notes = new ArrayList<File>();
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(NOTE_SUFFIX)) {
				notes.add(file);
			}
		}
		Collections.sort(notes);
		return notes;
	}

	/** The notebook folder of a guid, which must be a plain existing sub-folder name. */
	private static File notebookFolder(String notebookGuid) throws Exception {
		File folder = new File(root(), notebookGuid);
		if (!plainName(notebookGuid) || !folder.isDirectory()) {
			throw notFound("NoteFilter.notebookGuid", notebookGuid);
		}
		return folder;
	}

	private static File noteFile(String guid) throws Exception {
		int slash = guid == null ? -1 : guid.indexOf('/');
		if (slash < 0) {
			throw notFound("Note.guid", guid);
		}
		String folder = guid.substring(0, slash);
		String name = guid.substring(slash + 1);
		File file = new File(new File(root(), folder), name);
		if (!plainName(folder) || !plainName(name) || !name.endsWith(NOTE_SUFFIX) || !file.isFile()) {
			throw notFound("Note.guid", guid);
		}
		return file;
	}

	private static boolean plainName(String name) {
		return name.length() > 0 && !name.startsWith(".") && name.indexOf('/') < 0
				&& name.indexOf('\\') < 0;
	}

	private static EDAMNotFoundException notFound(String identifier, String key) {
		EDAMNotFoundException e = new EDAMNotFoundException();
		e.setIdentifier(identifier);
		e.setKey(key);
		return e;
	}

	private static NoteMetadata metadata(String notebookGuid, File file) throws IOException {
		String name = file.getName();
		NoteMetadata note = new NoteMetadata(notebookGuid + "/" + name);
		note.setNotebookGuid(notebookGuid);
		note.setTitle(name.substring(0, name.length() - NOTE_SUFFIX.length()));
		note.setCreated(0);
		note.setUpdated(0);
		Matcher meta = META.matcher(read(file));
		if (meta.find()) {
			Matcher attribute = ATTRIBUTE.matcher(meta.group(1));
			while (attribute.find()) {
				String key = attribute.group(1);
				String value = attribute.group(2);
				if (key.equals("title")) {
					note.setTitle(value);
				} else if (key.equals("created")) {
					note.setCreated(time(value, file));
				} else if (key.equals("updated")) {
					note.setUpdated(time(value, file));
				}
			}
		}
		return note;
	}

	private static long time(String value, File file) throws IOException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		format.setLenient(false);
		try {
			return format.parse(value).getTime();
		} catch (ParseException e) {
			throw new IOException("Bad time \"" + value + "\" in " + file);
		}
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
