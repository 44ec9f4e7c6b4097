/*
 * Lists the user's favourite verses and lets each row be unfavourited, copied, annotated, shared
 * or colour-marked. Loader 0 reads Bathed.favoritesUri while a white overlay with a spinner covers
 * the screen; onLoadFinished hides the overlay, fills the CursorListAdapter and shows a message
 * when nothing is saved. Long-pressing a row opens a context menu that reads the verse id and
 * texts from the row's views and writes changes through a separate BibleDatabase owned by this
 * activity. Marking an unmarked verse opens a bottom sheet, and showBottomSheet stores the verse
 * id and row position in preferences for difFerent to read back. Each change restarts loader 0 so
 * the list is queried again.
 */
package easy.to.read.bible.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Favorites extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {	
	
	public Context app;
	private Tracker analytics;
	AppUtils appUtils;
	BibleDatabase bibleDatabase;
	CursorListAdapter adapter;
	/**
	 * It is built with this activity at field initialisation, before onCreate runs.
	 */
	NoteEditor noteDialog = new NoteEditor(this);
	SharedPreferences prefs;
	private BottomSheetDialog bottomSheet;

	String sortOrder;
	/**
	 * whiteColor is the unmarked row colour; rows and animations are compared with it or fade to
	 * and from it.
	 */
	int fontSize, whiteColor, markColor;
	RelativeLayout loadingContainer;
	TextView dateView, headerView, contentView, statusView, toolbarTitle, emptyLabel, subtitleView, footerView;
	ListView versesList;
	float offsetX, offsetY;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This closes the activity's own database, which was opened in onCreate and is separate
		// from the provider's instance.
		bibleDatabase.close();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);
	
		app = Bible.getInstance();
		appUtils = new AppUtils();
		analytics = new Tracker();

		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setHomeButtonEnabled(true);
			actionbar.setDisplayShowTitleEnabled(false);
			LayoutInflater inflater = LayoutInflater.from(this);
			View customView = inflater.inflate(R.layout.toolbar, null);
			toolbarTitle = customView.findViewById(R.id.toolbar_title);
			actionbar.setCustomView(customView);
			actionbar.setDisplayShowCustomEnabled(true);
		}
	
		Tracker tracker = analytics.analyticsTracker;
		if (tracker != null) {
			tracker.sendScreenView("Favorites");
		}

		toolbarTitle.setText(getResources().getString(R.string.favorites));

		prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);
		sortOrder = prefs.getString("sevEnth", "DEFAULT");
		fontSize = prefs.getInt("fontSize", 0);

		// Results arrive after onCreate returns, by which time the list, the adapter and the
		// overlay created below exist.
		getSupportLoaderManager().initLoader(0, null, this);
		whiteColor = getResources().getColor(R.color.colorWhite);
		markColor = getResources().getColor(R.color.colorMark);

		bibleDatabase = new BibleDatabase(this);
		// This must run before isFavorite, toggleFavorite or setMark is used from the context
		// menu.
		bibleDatabase.createDatabase();

		versesList = findViewById(R.id.versiculosList);	

		// The overlay is full-screen and white, with a centred 100×100 spinner; onLoadFinished
		// hides it.
		loadingContainer = new RelativeLayout(this);
		loadingContainer.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		progressBar.setIndeterminate(true);
		versesList.setEmptyView(progressBar);
		// first is width, second is height.
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(100, 100);
		relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	// add progress to relative
		loadingContainer.addView(progressBar, relativeParams);
		// add relative to activity view
		ViewGroup vg = findViewById(android.R.id.content);
		// It is added last to the content view, so it draws over the list until it is hidden.
		vg.addView(loadingContainer);
		
		TextView header = new TextView(this);
		header.setText(getResources().getString(R.string.favorites));
		header.setTextSize(34);
		header.setTextColor(getResources().getColor(R.color.colorPrimary));		
		// The header gets 15 dp of padding on the start, top and bottom, converted to pixels by
		// dpToPx.
		header.setPadding(appUtils.dpToPx(15), appUtils.dpToPx(15), 0, appUtils.dpToPx(15));
		header.setGravity(Gravity.START);

		// A new TextView has no layout params, so the else branch runs and supplies the
		// AbsListView.LayoutParams that list headers need.
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
		if(lp != null){
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	    header.setLayoutParams(lp);
		// The header cannot be selected, but the list still counts it, so row positions are one
		// higher than cursor positions.
		versesList.addHeaderView(header, null, false);

		// The cursor is null until the loader finishes; _id is bound to the view goinGs, from
		// which the context menu later reads the verse id.
		adapter = new CursorListAdapter(this, this, R.layout.list_verses_fav, null, projection, toViews, 0);
		versesList.setAdapter(adapter);
		// Rows open the context menu on a long press.
		registerForContextMenu(versesList);
		versesList.setOnItemClickListener(new VerseItemClickListener(this));

	}
	
	/**
	 * Each column pairs with the view at the same index in toViews, so both arrays must keep the
	 * same length and order.
	 */
	String[] projection = {"_id", "texto", "numero", "capitulo", "libro", "mark", };
	int[] toViews = {R.id.goinGs, R.id.ver_texto, R.id.ver_num, R.id.ver_chap, R.id.ver_book, R.id.ver_mark, };
	 
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// No selection or sort is passed, because Bathed's favourites branch takes no arguments.
		return new CursorLoader(this, Bathed.favoritesUri, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// The overlay is hidden on every load, including restarts after a change.
		loadingContainer.setVisibility(View.INVISIBLE);
		adapter.swapCursor(c);
		// An empty cursor shows a long message, and the list shows its empty view.
		if (c.getCount() == 0) {
			appUtils.showMessage(findViewById(android.R.id.content), 
				String.valueOf(getResources().getText(R.string.favorites_empty)), "LONG");
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.verses_menu, menu);

		MenuItem fav = menu.findItem(R.id.fav);
		MenuItem mark = menu.findItem(R.id.mark);
		MenuItem whats = menu.findItem(R.id.whats);
		MenuItem listen = menu.findItem(R.id.listen);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		RelativeLayout row = (RelativeLayout) info.targetView;
		// The verse id comes from the row's bound view, not from the cursor.
		TextView idView = row.findViewById(R.id.goinGs);

		String _id = String.valueOf(idView.getText());
		listen.setVisible(false);

		// The WhatsApp item is shown only when that package is installed.
		if (appUtils.isAppInstalled("com.whatsapp")) {
			whats.setVisible(true);
		} else {
			whats.setVisible(false);
		}

		// For a favourite, the title switches to the removal text; otherwise the inflated title
		// stays.
		if (bibleDatabase.isFavorite(_id)) {
			fav.setTitle(getResources().getText(R.string.fav_del));
		}
		
		// The row background must be a ColorDrawable or the cast throws; white offers marking, and
		// any other colour offers removal.
		int color = ((ColorDrawable) row.getBackground()).getColor();
		if (color == whiteColor) {
			mark.setTitle(getResources().getText(R.string.mark));
		} else {
			mark.setTitle(getResources().getText(R.string.mark_del));
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The position includes the header row, and the same value is later passed on for
		// difFerent to find the row.
		int position = info.position;
		RelativeLayout row = (RelativeLayout) info.targetView;
		
		TextView idView = row.findViewById(R.id.goinGs);
		TextView numView = row.findViewById(R.id.ver_num);
		TextView textView = row.findViewById(R.id.ver_texto);
		TextView chapterView = row.findViewById(R.id.ver_chap);
		TextView bookView = row.findViewById(R.id.ver_book);
		TextView markView = row.findViewById(R.id.ver_mark);
		
		String _id = String.valueOf(idView.getText());
		String num = String.valueOf(numView.getText());
		String chapter = String.valueOf(chapterView.getText());
		String verse = String.valueOf(textView.getText());
		String book = String.valueOf(bookView.getText());
		String marker = String.valueOf(markView.getText());
		// Copy and share use the book, a space, then the chapter, number and verse texts joined
		// exactly as they appear in the row views.
		String label = book + " " + chapter + num + verse;

		Intent intent;

		switch (item.getItemId()) {
			case R.id.fav:
				// A true result shows the "added" message and false shows the "removed" message.
				if (bibleDatabase.toggleFavorite(_id)){
					appUtils.showMessage(findViewById(android.R.id.content), 
						String.valueOf(getResources().getText(R.string.fav_ok)), "SHORT");
				} else {
					appUtils.showMessage(findViewById(android.R.id.content), 
						String.valueOf(getResources().getText(R.string.fav_ok_del)), "SHORT");
				}
				// Update list
				getSupportLoaderManager().restartLoader(0, null, this);
				return true;
			case R.id.copy:
				// If the clipboard service is unavailable, nothing is copied and no message
				// appears.
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (clip != null) {
					clip.setText(label);
					appUtils.showMessage(findViewById(android.R.id.content), 
						String.valueOf(getResources().getText(R.string.copy_ok)), "SHORT");
				}
				return true;
			case R.id.note:
				// parseInt throws if the row's id text is not numeric.
				noteDialog.show(Integer.parseInt(_id));
				return true;
			case R.id.whats:
				intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// The package is fixed to WhatsApp, and the menu item only appears when that app
				// is installed.
				intent.setPackage("com.whatsapp");
				intent.putExtra(Intent.EXTRA_TEXT, label);
				intent.setType("text/plain");
				startActivity(intent);
				return true;
			case R.id.share:
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_text));
				shareIntent.putExtra(Intent.EXTRA_TEXT, label);
				shareIntent.setType("text/plain");
				// The chooser lets the user pick any app that handles plain-text ACTION_SEND.
				startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
				return true;
			case R.id.mark:
				int color = ((ColorDrawable) row.getBackground()).getColor();
				// A marker of "0" means unmarked, so the colour sheet opens; any other value sets
				// the mark to 0 and fades the row from its current colour to white.
				if (marker.equals("0")) {
					showBottomSheet(_id, position);
				} else {
					bibleDatabase.setMark(_id, 0);
					appUtils.animateBackground(row, color, whiteColor, 300, 0);
					appUtils.showMessage(findViewById(android.R.id.content), 
						String.valueOf(getResources().getText(R.string.mark_ok_del)), "SHORT");
				}
				// Update list
				getSupportLoaderManager().restartLoader(0, null, this);
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}
 	
	/**
	 * difFerent receives only the clicked view, so the verse id and row position are passed to it
	 * through preferences under these two keys.
	 */
	public void showBottomSheet(String verseId, int position) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("goinGs_color", verseId);
		editor.putInt("seRvant_color", position);
		// apply updates the in-memory preferences at once, so difFerent reads these values even
		// before the disk write finishes.
		editor.apply();
		View view = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
		// Each call creates a new dialog; the field keeps the latest one so that difFerent can
		// dismiss it.
		bottomSheet = new BottomSheetDialog(this);
		bottomSheet.setContentView(view);
		bottomSheet.show();
	}

	public void difFerent(View v) {
		// If no values have been stored, these fall back to "1" and 0.
		String verseId = prefs.getString("goinGs_color", "1");
		int position = prefs.getInt("seRvant_color", 0);
		// The row is looked up by list position, which counts the header.
		View row = appUtils.getViewByPosition(position, versesList);
		
		int
			gray = getResources().getColor(R.color.falliNg),
			blue = getResources().getColor(R.color.troublEd),
			green = getResources().getColor(R.color.decisIons),
			marineBlue = getResources().getColor(R.color.FVSC3d1QMbl),
			skyBlue = getResources().getColor(R.color.yourselvEs),
			pink = getResources().getColor(R.color.strenGth),
			yellow = getResources().getColor(R.color.letteRs);

		// When setMark returns true, each case fades the row from white to its colour and
		// confirms; when it returns false, the row fades from that colour back to white with no
		// message.
		switch(v.getId()) {
			case R.id.gray:
				if (bibleDatabase.setMark(verseId, gray)) {
					appUtils.animateBackground(row, whiteColor, gray, 300, 0);
					appUtils.showMessage(findViewById(android.R.id.content), 
						String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
				} else {
					appUtils.animateBackground(row, gray, whiteColor, 300, 0);
				}
				break;
			case R.id.blue:
				if (bibleDatabase.setMark(verseId, blue)) {
					appUtils.animateBackground(row, whiteColor, blue, 300, 0);
					appUtils.showMessage(findViewById(android.R.id.content), 
						String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
				} else {
					appUtils.animateBackground(row, blue, whiteColor, 300, 0);
				}
				break;
			case R.id.green:
				if (bibleDatabase.setMark(verseId, green)) {
					appUtils.animateBackground(row, whiteColor, green, 300, 0);
					appUtils.showMessage(findViewById(android.R.id.content), 
						String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
				} else {
					appUtils.animateBackground(row, green, whiteColor, 300, 0);
				}
				break;
			case R.id.marineblue:
				if (bibleDatabase.setMark(verseId, marineBlue)) {
					appUtils.animateBackground(row, whiteColor, marineBlue, 300, 0);
					appUtils.showMessage(findViewById(android.R.id.content),
						String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
				} else {
					appUtils.animateBackground(row, marineBlue, whiteColor, 300, 0);
				}
				break;
			case R.id.skyblue:
				if (bibleDatabase.setMark(verseId, skyBlue)) {
					appUtils.animateBackground(row, whiteColor, skyBlue, 300, 0);
					appUtils.showMessage(findViewById(android.R.id.content), 
						String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
				} else {
					appUtils.animateBackground(row, skyBlue, whiteColor, 300, 0);
				}
				break;
			case R.id.pink:
				if (bibleDatabase.setMark(verseId, pink)) {
					appUtils.animateBackground(row, whiteColor, pink, 300, 0);
					appUtils.showMessage(findViewById(android.R.id.content), 
						String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
				} else {
					appUtils.animateBackground(row, pink, whiteColor, 300, 0);
				}
				break;
			case R.id.yellow:
				if (bibleDatabase.setMark(verseId, yellow)) {
					appUtils.animateBackground(row, whiteColor, yellow, 300, 0);
					appUtils.showMessage(findViewById(android.R.id.content), 
						String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
				} else {
					appUtils.animateBackground(row, yellow, whiteColor, 300, 0);
				}
				break;
		}

		// This runs for any view, including ids that match no case, and so do the restart and
		// dismiss below.
		v.setSelected(true);
		// Update list
		getSupportLoaderManager().restartLoader(0, null, this);
		// This is null only if showBottomSheet has not run in this activity.
		if(bottomSheet != null) {
			bottomSheet.dismiss();
		}
	}
}
