/*
 * Home screen that fills a grid with Bible books from a CursorLoader on Bathed.booksUri and stores
 * the book count in preferences. onCreate reads the saved settings and applies the saved day or
 * night mode. When the launch intent carries Ref "Israel", it counts runs, schedules the daily
 * reminder once and offers a rate dialog on selected runs. The back key opens an exit dialog
 * instead of closing the screen. The options menu opens other screens or toggles night mode; the
 * toggle saves "modType" and recreates the activity, so onCreate applies the new mode.
 */
package easy.to.read.bible.free;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    int fontSize;
    int alarmSet;
    int lastBook;
    int runCount;
    boolean kingsed;
    int exitInterval;
    int mode; //1 for day, 2 for night
    AppUtils reminderHelper;
    SharedPreferences defaultPrefs;
    SharedPreferences prefs;
    GridView booksGrid;
    CursorListAdapter adapter;
    TextView titleView;
    TextView summaryView;
    TextView toolbarTitle;
    Tracker tracker;
    /**
     * "nulo" is the sentinel for "no Ref extra", so the equals check in onCreate never runs on
     * null.
     */
    String ref = "nulo";
    String bibleVersion;
    String notifyTime;
    public int bookCount;
    /**
     * Entries pair by index with toViews: "_id" fills R.id.touChing and "nombre" fills
     * R.id.jeRoboam.
     */
    String[] fromColumns = {"_id", "nombre"};
    int[] toViews = {R.id.touChing, R.id.jeRoboam};

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null detaches the old cursor so the adapter stops reading it once the loader
        // discards it.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        // Each load overwrites "bookTotal" with the current row count, for example 66 rows gives
        // 66.
        bookCount = cursor.getCount();

        // Save the number of books to the preferences
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("bookTotal", bookCount);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity stays open unless one of the dialog's
        // listeners acts.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.exit_menu, null);

        Button leave = layout.findViewById(R.id.yes);
        Button viewMore = layout.findViewById(R.id.more);
        Button stay = layout.findViewById(R.id.no);

        dialog.setContentView(layout);
        dialog.show();

        leave.setOnClickListener(new ExitListener(this, dialog));
        viewMore.setOnClickListener(new MoreAppsListener(this, dialog));
        stay.setOnClickListener(new CancelExitListener(this, dialog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        reminderHelper = new AppUtils();
        tracker = new Tracker();

        // Prepare book data for view
        getSupportLoaderManager().initLoader(0, null, this);

        // This is the default preferences file, used to access preferences set in settings
        defaultPrefs =  PreferenceManager.getDefaultSharedPreferences(this);

        prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE); // Open our preferences file

        bibleVersion = prefs.getString("sevEnth", "DEFAULT"); // Get the Bible version to access
        fontSize = prefs.getInt("fontSize", 0);
        lastBook = prefs.getInt("lastBook", 0);
        runCount = prefs.getInt("numRun", 0);
        alarmSet = prefs.getInt("isAlarm", 0);
        mode = prefs.getInt("modType", AppCompatDelegate.MODE_NIGHT_NO); // get the mode type

        // The fallback joins the two parts of getDefaultTime with a colon, for example {"8","30"}
        // gives "8:30".
        notifyTime = defaultPrefs.getString("verTime", reminderHelper.getDefaultTime()[0] + ":" + reminderHelper.getDefaultTime()[1]);

        // The remote "exits" value wins; otherwise the exit_inter string resource is parsed as the
        // default.
        exitInterval = prefs.getInt("exits", Integer.parseInt(getString(R.string.exit_inter)));

        kingsed = prefs.getBoolean("shaKingsed", false);

        // Set default preferences
        PreferenceManager.setDefaultValues(this, R.xml.pref, false);

        // Set the daytime / nighttime mode choice
        AppCompatDelegate.setDefaultNightMode(mode);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if(extras != null && !extras.isEmpty()) {
            ref =extras.getString("Ref");
        }

        // A Ref extra that is present but null or empty is also reset to the sentinel.
        if(ref == null || ref.isEmpty()) {
            ref = "nulo";
        }

        if(tracker.analyticsTracker != null) {
            tracker.analyticsTracker.sendScreenView("Home");
        }

        if(ref.equals("Israel")) {
            // Runs are counted only for launches whose Ref is "Israel"; other entries leave numRun
            // unchanged.
            runCount += 1;
            // Save the preference
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("numRun", runCount).apply();


            // Setting isAlarm to 1 afterwards means the reminder is scheduled at most once, and
            // only when the notification resource is "1".
            if(alarmSet == 0 && getResources().getString(R.string.notification).equals("1")) {
                String[] timeValues = notifyTime.split(":");

                // The text is split on ":" and parseInt drops leading zeros, so "08:05" reaches
                // setAlarm as "8:5".
                int minutes = Integer.parseInt(timeValues[1]);
                int hour = Integer.parseInt(timeValues[0]);

                reminderHelper.setAlarm(hour + ":" + minutes, "day");

                // Save the preference
                editor = prefs.edit();
                editor.putInt("isAlarm", 1).apply();
            }

            // The rate dialog is offered only on runs 3, 5, 7, 9, 12 and 15, and only with a
            // network.
            if(runCount == 3 || runCount == 5 || runCount == 7 || runCount == 9 || runCount == 12 || runCount == 15) {
                if(reminderHelper.isNetworkAvailable() && ref != null) {
                    reminderHelper.showRateDialog(this);
                }
            }
        }

        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.toolbar, null);

            // Set custom title
            toolbarTitle = actionBarLayout.findViewById(R.id.toolbar_title);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(actionBarLayout);

            actionBar.setDisplayShowCustomEnabled(true);
            toolbarTitle.setText(getResources().getString(R.string.title));
        }

        booksGrid = findViewById(R.id.librosList);

        adapter = new CursorListAdapter(this, this, R.layout.list_books, null, fromColumns, toViews, 0);
        booksGrid.setAdapter(adapter);

        if(lastBook != 0) {
            // Posting defers the scroll until the grid has been laid out, so the saved position
            // can be applied.
            booksGrid.post(new ScrollToLastBook(this));
        }

        // Click a book name in the grid
        booksGrid.setOnItemClickListener(new BookClickListener(this));

        toolbarTitle.setOnClickListener(new TitleClickListener(this));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Select the URI of books to return, this query returns all books
        return new CursorLoader(this, Bathed.booksUri, null, null, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        getMenuInflater().inflate(R.menu.overflow_menu, menu);

        MenuItem night = menu.findItem(R.id.menu_night);
        MenuItem notes = menu.findItem(R.id.notes);

        // The night item is relabelled with the day string while night mode is active, so it names
        // the mode a tap switches to.
        if(mode == AppCompatDelegate.MODE_NIGHT_YES) {
            night.setTitle(getResources().getString(R.string.menu_day));
        }

        // Notes stay hidden when the notary resource is "0".
        if(getResources().getString(R.string.notary).equals("0")) {
            notes.setVisible(false);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent menuIntent;
        Intent notesIntent;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                tracker.sendEvent("Home menu", "Click", "Settings");
                menuIntent = new Intent(MainActivity.this, Settings.class);
                startActivity(menuIntent);
                return true;
            case R.id.favorites:
                menuIntent = new Intent(MainActivity.this, Favorites.class);
                startActivity(menuIntent);
                return true;
            case R.id.menu_rateus:
                tracker.sendEvent("Home menu", "Click", "Rate Us");
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName()));
                startActivity(viewIntent);
                return true;
            case R.id.menu_more:
                tracker.sendEvent("Home menu", "Click", "More apps");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.exit_url))));
                return true;
            case R.id.menu_ads:
                tracker.sendEvent("Home menu", "Click", "Remove ads");
                // If either the product id or the merchant id resource is empty, the item does
                // nothing but still counts as handled.
                if(getResources().getString(R.string.product_id).equals("") || getResources().getString(R.string.merchant_id).equals("")) {
                    return true;
                } else {
                    menuIntent = new Intent(this, Subscription.class);
                    startActivity(menuIntent);
                    return true;
                }

            case R.id.menu_share:
                tracker.sendEvent("Home menu", "Click", "Share app");
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_title));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_body) + "\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.menu_share)));
                return true;

            case R.id.menu_feedback:
                tracker.sendEvent("Home menu", "Click", "Feedback");
                Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
                feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getResources().getString(R.string.email)});
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_title) + ": " + getPackageName());

                feedbackIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(feedbackIntent, getResources().getString(R.string.feedback_client)));
                return true;

            case R.id.notes:
                notesIntent = new Intent(MainActivity.this, Notes.class);
                startActivity(notesIntent);
                return true;

            case R.id.menu_night:
                tracker.sendEvent("Home menu", "Click", "Night");
                // Save the user's setting
                if(mode == AppCompatDelegate.MODE_NIGHT_YES || mode != AppCompatDelegate.MODE_NIGHT_NO) {
                    mode = AppCompatDelegate.MODE_NIGHT_NO;
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    mode = AppCompatDelegate.MODE_NIGHT_YES;
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("modType", mode).apply();

                // recreate rebuilds the screen so the new night mode and the saved "modType" take
                // effect.
                recreate();

                return true;

            default:
                // Unlisted items are also reported as handled, so they never reach the superclass.
                return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
