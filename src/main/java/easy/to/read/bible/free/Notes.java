/*
 * Shows the verses that have notes as a list under a large title header, with a white spinner
 * overlay covering the screen until the first cursor arrives. Long-pressing a row opens a context
 * menu. Its handlers read the row's own TextViews (hidden id, book, chapter, number, text, mark),
 * then edit notes, favorites or marks through BibleDatabase, or copy and share the verse. Marking
 * goes through a bottom sheet: showColorSheet stores the verse id and list position in
 * preferences, and difFerent, run from a color button, reads them back, writes the mark and
 * animates the row. Each favorite or mark change restarts loader 0 so the list is queried again.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Notes screen listing every verse that has a note, loaded through a cursor loader with loader id
 * 0 and shown through a cursor adapter. The class also acts as the loader callback, so
 * onLoadFinished and onLoaderReset below are that callback.
 */
public class Notes extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public Context appContext;
    RelativeLayout loadingOverlay;
    float density;
    float scaledDensity;
    /**
     * The private "BiblePreferences" file, the same one Settings reads modType from. Here it also
     * carries the verse id and row position from showColorSheet to difFerent.
     */
    SharedPreferences prefs;
    String version;
    int fontSize;
    /**
     * Opened with createDatabase in onCreate and closed in onDestroy. Favorite and mark reads and
     * writes on this screen go through it.
     */
    BibleDatabase verseStore;
    ListView versesList;
    CursorListAdapter versesAdapter;
    /**
     * White. A row whose background equals this value counts as unmarked in the context menu, and
     * mark fades start or end at it.
     */
    int unmarkedColor;
    int markedColor;
    AppUtils utils;

    private Tracker tracker;

    TextView toolbarTitle;
    TextView chapterLabel;
    TextView bookLabel;
    TextView verseLabel;
    TextView markLabel;
    TextView noteLabel;
    TextView dateLabel;
    TextView titleLabel;
    TextView subtitleLabel;

    /**
     * Assigned only by showColorSheet, so it is null until the first color sheet is shown;
     * difFerent checks for that before dismissing.
     */
    private BottomSheetDialog bottomSheet;

    /**
     * Built by a field initializer, so it already exists when onCreate runs and is ready for the
     * note action.
     */
    NoteEditor noteEditor = new NoteEditor(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes);

        appContext = Bible.getInstance();
        utils = new AppUtils();

        tracker = new Tracker();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            LayoutInflater inflater = LayoutInflater.from(this);
            View customView = inflater.inflate(R.layout.toolbar, null);
            toolbarTitle = customView.findViewById(R.id.toolbar_title);

            actionBar.setCustomView(customView);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // The tracker's analyticsTracker may be null, so the screen view is sent only when it is
        // set.
        if (tracker.analyticsTracker != null) {
            tracker.analyticsTracker.sendScreenView("Notes");
        }

        // toolbarTitle is assigned only inside the action bar branch above, so this line needs the
        // activity to have a support action bar.
        toolbarTitle.setText(getResources().getString(R.string.notes));

        prefs = getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        version = prefs.getString("sevEnth", "DEFAULT");
        fontSize = prefs.getInt("fontSize", 0);

        // Starts or reconnects loader 0. Its cursor is delivered to onLoadFinished, which swaps it
        // into versesAdapter, built further down in this method.
        getSupportLoaderManager().initLoader(0, null, this);

        unmarkedColor = getResources().getColor(R.color.colorWhite);
        markedColor = getResources().getColor(R.color.colorMark);

        // Each Notes instance opens its own database helper; onDestroy closes it.
        verseStore = new BibleDatabase(this);
        verseStore.createDatabase();

        versesList = findViewById(R.id.versiculosList);

        // A white layer laid over the whole content view that hides the list until onLoadFinished
        // makes it INVISIBLE.
        loadingOverlay = new RelativeLayout(this);
        loadingOverlay.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        ProgressBar spinner = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        spinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        spinner.setIndeterminate(true);
        // The same spinner is the list's empty view and is also placed in the overlay, centered in
        // a 100 by 100 pixel box.
        versesList.setEmptyView(spinner);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 100);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingOverlay.addView(spinner, lp);

        ViewGroup rootLayout = findViewById(android.R.id.content);

        rootLayout.addView(loadingOverlay);

        TextView title = new TextView(this);
        title.setText(getResources().getString(R.string.notes));
        title.setTextSize(34);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        title.setPadding(utils.dpToPx(15), utils.dpToPx(15), 0, utils.dpToPx(15));
        title.setGravity(Gravity.START);

        // A freshly built TextView has no layout params yet, so the else branch normally runs and
        // gives it AbsListView params, the type a ListView header row uses.
        AbsListView.LayoutParams inflatedParams = (AbsListView.LayoutParams) title.getLayoutParams();
        if (inflatedParams != null) {
            inflatedParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            inflatedParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            inflatedParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        title.setLayoutParams(inflatedParams);

        // Added as a non-selectable header. ListView positions count it, so the first note row is
        // at position 1 in the context menu info and in the position difFerent receives.
        versesList.addHeaderView(title, null, false);

        // projection and viewIds are field initializers, so they are set before onCreate reaches
        // this call. The cursor starts as null and is filled in by onLoadFinished.
        versesAdapter = new CursorListAdapter(this, this, R.layout.list_verses_not, null, projection,
                viewIds, 0);

        versesList.setAdapter(versesAdapter);

        // Long-pressing a row now calls onCreateContextMenu and then onContextItemSelected.
        registerForContextMenu(versesList);

        versesList.setOnItemClickListener(new VerseItemClickListener(this));
    }

    /**
     * Cursor columns handed to the adapter. They are listed in the same order as viewIds, nine
     * entries each, so "texto" sits beside R.id.ver_texto and "_id" beside R.id.goinGs.
     */
    String[] projection = new String[]{
            "_id",
            "texto",
            "numero",
            "capitulo",
            "libro",
            "mark",
            "bis",
            "notas",
            "date"
    };

    /**
     * R.id.goinGs receives the "_id" column, and both menu handlers read the verse id back from
     * that view.
     */
    int[] viewIds = new int[]{
            R.id.goinGs,
            R.id.ver_texto,
            R.id.ver_num,
            R.id.ver_chap,
            R.id.ver_book,
            R.id.ver_mark,
            R.id.ver_bis,
            R.id.ver_nota,
            R.id.note_date
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates verses_menu and then adjusts the titles and visibility for the long-pressed row
        // only, using that row's views and background.
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.verses_menu, menu);

        MenuItem itemFav = menu.findItem(R.id.fav);
        MenuItem itemMark = menu.findItem(R.id.mark);
        MenuItem itemWhats = menu.findItem(R.id.whats);
        MenuItem itemListen = menu.findItem(R.id.listen);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        RelativeLayout row = (RelativeLayout) info.targetView;
        TextView idView = row.findViewById(R.id.goinGs);

        // The verse id comes from the row's hidden id label rather than from the adapter, so it is
        // whatever text the adapter bound there.
        String verseId = String.valueOf(idView.getText());

        // The listen action is always hidden on this screen.
        itemListen.setVisible(false);

        // The WhatsApp share item is shown only when that package is installed, which is why the
        // whats case can target it directly.
        if (utils.isAppInstalled("com.whatsapp")) {
            itemWhats.setVisible(true);
        } else {
            itemWhats.setVisible(false);
        }

        // Only the already-favorite case renames the item; otherwise the title from verses_menu
        // stays.
        if (verseStore.isFavorite(verseId)) {
            itemFav.setTitle(getResources().getText(R.string.fav_del));
        }

        // The row background must be a ColorDrawable or this cast throws. A white background means
        // unmarked and offers "mark"; any other color offers "mark_del".
        int verseColor = ((ColorDrawable) row.getBackground()).getColor();

        if (verseColor == unmarkedColor) {
            itemMark.setTitle(getResources().getText(R.string.mark));
        } else {
            itemMark.setTitle(getResources().getText(R.string.mark_del));
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Counts the header, so the first note row is 1; this is the value passed on to
        // showColorSheet.
        int listPosition = info.position;
        final RelativeLayout row = (RelativeLayout) info.targetView;

        TextView libroView = row.findViewById(R.id.ver_book);
        TextView capituloView = row.findViewById(R.id.ver_chap);
        TextView versiculoView = row.findViewById(R.id.ver_texto);
        TextView numView = row.findViewById(R.id.ver_num);
        TextView idView = row.findViewById(R.id.goinGs);
        TextView markView = row.findViewById(R.id.ver_mark);

        String verseId = String.valueOf(idView.getText());
        String numero = String.valueOf(numView.getText());
        String capitulo = String.valueOf(capituloView.getText());
        String versiculo = String.valueOf(versiculoView.getText());
        String libro = String.valueOf(libroView.getText());
        String mark = String.valueOf(markView.getText());

        // The label texts are joined as book, a space, then chapter, number and verse text with no
        // separators added here. This string is both the copied text and the shared text.
        String textToSend = libro + " " + capitulo + numero + versiculo;

        switch (item.getItemId()) {

            case R.id.note:
                // The note editor takes a numeric id, so the id label must hold an integer or
                // parseInt throws.
                noteEditor.show(Integer.parseInt(verseId));
                return true;

            case R.id.fav:
                // A true result shows the fav_ok message and a false one fav_ok_del.
                if (verseStore.toggleFavorite(verseId)) {
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.fav_ok)),
                            "SHORT");
                } else {
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.fav_ok_del)),
                            "SHORT");
                }

                // Re-queries the notes list so the rows reflect the change.
                getSupportLoaderManager().restartLoader(0, null, this);
                return true;

            case R.id.mark:
                int verseColor = ((ColorDrawable) row.getBackground()).getColor();

                // A mark label of "0" opens the color sheet. Any other value clears the mark to 0
                // and fades the row from its current color to white. The restart below runs in
                // both cases; after a color is picked, difFerent restarts the loader again.
                if (mark.equals("0")) {
                    showColorSheet(verseId, listPosition);
                } else {
                    verseStore.setMark(verseId, 0);
                    utils.animateBackground(row, verseColor, unmarkedColor, 300, 0);

                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.mark_ok_del)),
                            "SHORT");
                }

                getSupportLoaderManager().restartLoader(0, null, this);
                return true;

            case R.id.copy:
                // This is the legacy android.text.ClipboardManager, which takes plain text. If the
                // service is missing, nothing is copied and no message is shown.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setText(textToSend);
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.copy_ok)),
                            "SHORT");
                }
                return true;

            case R.id.share:
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_text));
                i.putExtra(Intent.EXTRA_TEXT, textToSend);
                i.setType("text/plain");
                // Lets the user pick any app that handles plain-text ACTION_SEND.
                startActivity(Intent.createChooser(i, getResources().getString(R.string.share)));
                return true;

            case R.id.whats:
                Intent whatsIntent = new Intent();
                whatsIntent.setAction(Intent.ACTION_SEND);
                // Sends straight to the WhatsApp package without a chooser. The menu item is
                // visible only when isAppInstalled reported it present.
                whatsIntent.setPackage("com.whatsapp");
                whatsIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
                whatsIntent.setType("text/plain");
                startActivity(whatsIntent);

                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(
                this,
                Bathed.notesUri,
                null,
                null,
                null,
                null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Hiding the overlay also hides the spinner, since the spinner is a child of the overlay.
        loadingOverlay.setVisibility(View.INVISIBLE);
        versesAdapter.swapCursor(data);

        // An empty result still swaps in the cursor, then shows the notes_empty message for the
        // long duration.
        if (data.getCount() == 0) {
            utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.notes_empty)),
                    "LONG");
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor because the loader is about to release the old one.
        versesAdapter.swapCursor(null);

    }

    /**
     * The sheet's buttons call difFerent, which receives only the clicked view. The verse id and
     * list position are therefore parked in prefs under "goinGs_color" and "seRvant_color" for it
     * to read back.
     */
    public void showColorSheet(String verseId, int position) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("goinGs_color", verseId);
        editor.putInt("seRvant_color", position);
        // apply updates the in-memory preferences at once, so difFerent sees these values even if
        // the disk write has not finished.
        editor.apply();

        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    /**
     * Runs for a color button on the bottom sheet. It takes the verse and row that showColorSheet
     * stored, tries to write the chosen color as the mark, then refreshes the list and closes the
     * sheet.
     */
    public void difFerent(View v) {
        // If showColorSheet never ran, the defaults give verse "1" and position 0.
        String verseId = prefs.getString("goinGs_color", "1");
        int position = prefs.getInt("seRvant_color", 0);
        // The row is looked up by the stored list position, which includes the header row.
        View row = utils.getViewByPosition(position, versesList);

        int gray = getResources().getColor(R.color.falliNg);
        int blue = getResources().getColor(R.color.troublEd);
        int green = getResources().getColor(R.color.decisIons);
        int skyBlue = getResources().getColor(R.color.yourselvEs);
        int marineBlue = getResources().getColor(R.color.FVSC3d1QMbl);
        int pink = getResources().getColor(R.color.strenGth);
        int yellow = getResources().getColor(R.color.letteRs);
        int id = v.getId();
        // Color 0 marks "nothing applied". It stays 0 when the clicked view is not one of the
        // seven color ids or when setMark returns false, and then the success fade and message are
        // skipped.
        int color = 0;
        switch (id) {
            case R.id.yellow:
                // For example, tapping yellow with setMark returning true sets color to yellow, so
                // the row fades from white to yellow and mark_ok is shown. If setMark returns
                // false, the row fades from yellow to white instead and color stays 0.
                if (verseStore.setMark(verseId, yellow)) {
                    color = yellow;
                } else {
                    utils.animateBackground(row, yellow, unmarkedColor, 300, 0);
                }
                break;
            case R.id.pink:
                if (verseStore.setMark(verseId, pink)) {
                    color = pink;
                } else {
                    utils.animateBackground(row, pink, unmarkedColor, 300, 0);
                }

                break;
            case R.id.skyblue:
                if (verseStore.setMark(verseId, skyBlue)) {
                    color = skyBlue;
                } else {
                    utils.animateBackground(row, skyBlue, unmarkedColor, 300, 0);
                }

                break;
            case R.id.gray:
                if (verseStore.setMark(verseId, gray)) {
                    color = gray;
                } else {
                    utils.animateBackground(row, gray, unmarkedColor, 300, 0);
                }

                break;
            case R.id.marineblue:
                if (verseStore.setMark(verseId, marineBlue)) {
                    color = marineBlue;
                } else {
                    utils.animateBackground(row, marineBlue, unmarkedColor, 300, 0);
                }

                break;
            case R.id.blue:
                if (verseStore.setMark(verseId, blue)) {
                    color = blue;
                } else {
                    utils.animateBackground(row, blue, unmarkedColor, 300, 0);
                }

                break;
            case R.id.green:
                if (verseStore.setMark(verseId, green)) {
                    color = green;
                } else {
                    utils.animateBackground(row, green, unmarkedColor, 300, 0);
                }

                break;
        }

        // A successful mark fades the row from white to the chosen color
        if (color != 0) {
            utils.animateBackground(row, unmarkedColor, color, 300, 0);
            utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.mark_ok)),
                    "SHORT");
        }

        // Marks the clicked color button as selected, then re-queries the list so the mark label
        // and background come from the database.
        v.setSelected(true);
        getSupportLoaderManager().restartLoader(0, null, this);

        // Guards the case where difFerent runs without a sheet having been created by
        // showColorSheet.
        if (bottomSheet != null)
            bottomSheet.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate once the activity is destroyed.
        verseStore.close();
    }
}
