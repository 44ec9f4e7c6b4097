/*
 * Serves read-only Bible data to the app's loaders through a ContentProvider. A UriMatcher maps
 * the five public URIs to codes 1–5, and query() sends each code to one BibleDatabase read. The
 * database object is created once in onCreate, and createDatabase is called on it before every
 * query. Chapter and verse queries take their numbers from the selection and sortOrder arguments,
 * not from the URI. The insert, delete, update and getType methods ignore their input and return
 * null or 0.
 */
package easy.to.read.bible.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class Bathed extends ContentProvider {
	/**
	 * Activities pass these URIs to CursorLoader, and each path segment must match one
	 * registration in the static block below.
	 */
	public static final Uri
		booksUri = Uri.parse("content://easy.to.read.bible.free/books"),
		chaptersUri = Uri.parse("content://easy.to.read.bible.free/chaps"),
		versesUri = Uri.parse("content://easy.to.read.bible.free/vers"),
		favoritesUri = Uri.parse("content://easy.to.read.bible.free/favs"),
		notesUri = Uri.parse("content://easy.to.read.bible.free/nots");
 
	/**
	 * With NO_MATCH, an unregistered URI matches no case, so query returns null.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
 
	static {
		// The codes 1–5 are the values that the switch in query branches on, so changing a code
		// here means changing its case too.
		uriMatcher.addURI("easy.to.read.bible.free", "books", 1);
		uriMatcher.addURI("easy.to.read.bible.free", "chaps", 2);
		uriMatcher.addURI("easy.to.read.bible.free", "vers", 3);
		uriMatcher.addURI("easy.to.read.bible.free", "favs", 4);
		uriMatcher.addURI("easy.to.read.bible.free", "nots", 5);
	}

	BibleDatabase database;

	@Override
	public boolean onCreate() {
		database = new BibleDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
	String[] selectionArgs, String sortOrder) {
		 
		Cursor cursor = null;
		 
		int uriType = uriMatcher.match(uri);

		// This runs on every query before the switch, whatever the URI, so each read goes through
		// it first.
		database.createDatabase();

		// The book number arrives in sortOrder, the chapter number in selection
		switch (uriType) {
			case 1:
				cursor = database.getBooks();
				break;
			case 2:
				// Integer.valueOf throws NumberFormatException when sortOrder is null or not
				// numeric; for example, Chapters passes "3" and this calls getChapters(3).
				cursor = database.getChapters(Integer.valueOf(sortOrder));
				break;
			case 3:
				// Verses need both values: sortOrder "1" with selection "2" calls getVerses(1, 2).
				cursor = database.getVerses(Integer.valueOf(sortOrder), Integer.valueOf(selection));
				break;
			case 4:
				cursor = database.getFavorites();
				break;
			case 5:
				cursor = database.getNotes();
				break;
		}

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// No type is reported and nothing can be written through this provider, since insert
		// returns null and delete and update report 0 rows.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
