/*
 * Shows the chapter grid for one book, given the "Book", "BookName" and "Daily" intent extras.
 * Loader 0 queries Bathed.chaptersUri, passing the book number in the sortOrder slot.
 * onLoadFinished swaps the cursor into a ChapterAdapter and keeps the row count. If preferences
 * hold a "last" entry for the book's name, a ScrollToBookmarkTask is posted to the grid. The
 * options menu opens a BookPicker, Favorites or Notes, and both back and home start MainActivity.
 */
package easy.to.read.bible.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

public class Chapters extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	
	Context app;
	private Tracker analytics;
	SharedPreferences prefs;
	CursorListAdapter adapter;

	GridView chaptersList;
	TextView toolbarTitle, subtitleView, chapterLabel;
	String bookName, lastRead;
	Integer bookNumber, dailyFlag, chapterCount;

	private AppUtils appUtils;
	/**
	 * It is built with this activity at field initialisation, before onCreate runs.
	 */
	BookPicker bookPicker = new BookPicker(this);

	@Override
	public void onBackPressed() {
		// Back starts MainActivity with a left slide instead of calling super.onBackPressed.
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapters);
		
		app = Bible.getInstance();
		appUtils = new AppUtils();
		analytics = new Tracker();
		appUtils.setupActivity(this);
	
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setHomeButtonEnabled(true);
			actionbar.setDisplayShowTitleEnabled(false);
			LayoutInflater inflater = LayoutInflater.from(this);
			// The custom toolbar view replaces the title, so toolbarTitle is assigned only when an
			// action bar exists.
			View customView = inflater.inflate(R.layout.toolbar, null);
			toolbarTitle = customView.findViewById(R.id.toolbar_title);
			actionbar.setCustomView(customView);
			actionbar.setDisplayShowCustomEnabled(true);
		}

		Tracker tracker = analytics.analyticsTracker;
		if (tracker != null) {
			tracker.sendScreenView("Chapters");
		}

		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// getInt returns 0 when the extra is missing.
			bookNumber = extras.getInt("Book");
			bookName = extras.getString("BookName");
			dailyFlag = extras.getInt("Daily");
			// Loader results arrive after onCreate returns, by which time the adapter created
			// below exists.
			getSupportLoaderManager().initLoader(0, null, this);

			toolbarTitle.setText(bookName);

			prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);
			// The key is "last" followed by the book name, so each book keeps its own entry; the
			// value is null when none is stored.
			lastRead = prefs.getString("last" + bookName, null);

			chapterLabel = findViewById(R.id.wherevEr);
			chaptersList = findViewById(R.id.capitulosList);
			// The cursor starts as null and is supplied by onLoadFinished, which maps the
			// "capitulo" column into the view wherevEr.
			adapter = new ChapterAdapter(this, this, R.layout.list_chapters, null, fromColumns, toViews, 0);
			chaptersList.setAdapter(adapter);
			chaptersList.setOnItemClickListener(new ChapterItemClickListener(this));
		}

		toolbarTitle.setOnClickListener(new ChapterTitleClickListener(this));

		if (lastRead != null) {
			// Posting defers the scroll until the grid has handled its pending work, such as
			// layout.
			chaptersList.post(new ScrollToBookmarkTask(this));
		}

  }

	/**
	 * Each column pairs with the view at the same index, so both arrays must keep the same length
	 * and order.
	 */
	String[] fromColumns = {"capitulo", };
	int[] toViews = {R.id.wherevEr, };

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Bathed reads the book from sortOrder, so book 3 becomes the sortOrder "3".
		return new CursorLoader(this, Bathed.chaptersUri, null, null, null, String.valueOf(bookNumber));
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
		// The number of chapter rows in the loaded cursor is kept for later use.
		chapterCount = data.getCount();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chap_menu, menu);
		MenuItem notes = menu.findItem(R.id.notes);
		// The Notes item is hidden when the string resource notary is "0".
		if (getResources().getString(R.string.notary).equals("0")) {
			notes.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.books:
				// The picker opens with the current book number.
				bookPicker.show(bookNumber);
				return true;

			case R.id.favorites:
				startActivity(new Intent(this, Favorites.class));
				return true;

			case R.id.notes:
				startActivity(new Intent(this, Notes.class));
				return true;

			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
