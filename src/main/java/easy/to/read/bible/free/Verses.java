/*
 * Displays one chapter of a book as a list of verses and lets the reader move between chapters,
 * mark verses with colors, toggle favorites, share or copy a verse, and hear verses through
 * text-to-speech. onCreate reads the book, chapter and optional target verse from the launching
 * intent and from preferences. It then builds the toolbar, the loading overlay and the list
 * header, and starts loader 0, whose cursor onLoadFinished swaps into the adapter. Mark, favorite
 * and color changes write to the database and restart that loader so the list redraws. Chapter
 * moves record the new chapter under "last" plus the book name and start a fresh instance of this
 * activity. The speech engine is rebuilt in onResume and released in onDestroy.
 */
package easy.to.read.bible.free;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SearchView;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeBannerAd;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.HashMap;
import java.util.List;

/*
* Shows the verses of a chapter on screen
* Shows text, comments and notes
* Text to speech
* Can set color marks to verses and saves them as favorites
* Change font size
* */

public class Verses extends AppCompatActivity implements SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Application-wide context from Bible.getInstance(). It opens the "BiblePreferences" file and
     * builds the native ad loader, while views and dialogs are built on the activity itself.
     */
    public Context context;

    ListView listView;
    CursorListAdapter adapter;
    private BottomSheetDialog bottomSheet;
    TextSizeDialog textSizeHelper = new TextSizeDialog(this);
    ChapterDialog chapterDialog = new ChapterDialog(this);
    TextView verseIdView, verseNumberView, verseTextView, titleView;
    LinearLayout topMenu, footer, contentLayout;
    RelativeLayout loadingLayout;
    ImageView prevButton, nextButton, soundButton,commentsButton, notesIcon, textButton;
    /**
     * Filled from intent extras in onCreate. getInt yields 0 for a missing key, so verseNumber 0
     * means there is no verse to scroll to and daily 0 means the screen was not opened as the
     * daily verse. chapterTotal comes from the "measUring" extra and is what navigation compares
     * chapter against to detect the last chapter of a book.
     */
    Integer bookNumber, chapter, verseNumber, chapterTotal, chapterCount, daily;
    /**
     * fontSize 0 means no custom size was saved. nativeOrder chooses which ad path runs first in
     * onCreate.
     */
    int primaryColor, fontSize, bookTotal, modType, nativeOrder, yellowColor, whiteColor, blackColor, markColor, softColor, softGrayColor;

    String audioLang, bookName, lastRead, version;

    Tracker tracker;

    /**
     * While searching is true, speakText and readAloud queue nothing; any query change sets it.
     * showComments and showNotes mirror their preferences, and toggling either one rewrites the
     * preference and recreates the screen.
     */
    boolean noBanner, searching, showComments, showNotes, ttsEnabled;
    private boolean adFree;

    /**
     * Derived in onResume from integer preferences, either divided by ten or replaced by a default
     * when the stored value is 0.
     */
    double audioSpeed, audioVoice;

    NoteEditor noteHelper = new NoteEditor(this);
    BibleDatabase bibleDb;
    SharedPreferences prefs, defaultPrefs;
    TextToSpeech tts;

    /**
     * Cursor columns bound to the row views by index, paired with viewIds: "_id" goes to
     * R.id.goinGs, "numero" to ver_numero, and so on. The two arrays must keep the same length and
     * order.
     */
    String[] columns = new String[] {
            "_id",
            "numero",
            "texto",
            "mark",
            "bis"
    };

    int[] viewIds = new int[] {
            R.id.goinGs,
            R.id.ver_numero,
            R.id.ver_texto,
            R.id.ver_mark,
            R.id.ver_bis
    };

    AppUtils uiHelper;
    private MenuItem searchItem;
    private SearchView searchView;
    NativeBannerAd bannerAd;
    LinearLayout extraLayout, adLayout;

    /**
     * Registers each asset view on the ad view, then fills in the headline, body and
     * call-to-action text and the optional icon. It hands the ad over with setNativeAd last, after
     * every asset view has been registered, so the ad view knows which child holds which asset.
     * The video controller gets a VideoCallback whether or not the ad carries video.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                      NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoCallback(this));

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // The icon is optional. When it is absent, the icon view keeps whatever the inflated
        // layout gave it.
        if (nativeAppInstallAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Same order as for app-install ads: the asset views are registered and filled first, and
     * setNativeAd comes last.
     */
    private void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // An empty list or a null first entry leaves the image view untouched. Only the first
        // image is ever shown.
        if (images.size() > 0 && images.get(0) !=null) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Native path of Google Mobile Ads, chosen when the banner_native string resource is exactly
     * "1"; any other value loads a plain banner instead. App-install and content ads each get
     * their own listener, which inflates a matching layout into adLayout. Load events go to
     * NativeAdLoadListener.
     */
    final void loadNativeAd(){
        if(getString(R.string.banner_native).equals("1")){
            AdLoader adLoader = new AdLoader.Builder(context, getString(R.string.admob_native))
                    .forAppInstallAd(new AppInstallListener(this))
                    .forContentAd(new ContentAdListener(this))
                    .withAdListener(new NativeAdLoadListener(this))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                            .build()).build();

            // Only starts the request. Any ad that loads reaches the screen later through the
            // listeners registered above.
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            loadBannerAd();
        }
    }

    /**
     * Builds a smart-size banner for the admob_banner ad unit and adds it, centered, to adLayout
     * before requesting an ad for it.
     */
    final void loadBannerAd(){
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adLayout.setGravity(Gravity.CENTER);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adLayout.addView(adView);
        adView.loadAd(adBuilder.build());
        adView.setAdListener(new BannerAdListener(this));
    }

    /**
     * First link of the ad chain when nativeOrder is 1. uiHelper.useFacebookAds decides whether a
     * native banner is requested through the Facebook ads SDK. Otherwise control falls through to
     * loadNativeAd, which may in turn fall back to loadBannerAd.
     */
    final void loadFacebookAd(){
        if(uiHelper.useFacebookAds()){
            bannerAd = new NativeBannerAd(this, getString(R.string.fb_native));
            bannerAd.setAdListener(new FbAdListener(this));
            bannerAd.loadAd();
        } else {
            loadNativeAd();
        }
    }

    /**
     * Builds the whole screen. The screen expects to be started with extras: the list, adapter,
     * titleView listener target and buttons are all created inside the extras branch, and the
     * lines after that branch use them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verses);
        // The preference file and the native ad loader go through this application context, not
        // through the activity.
        context = Bible.getInstance();
        ActionBar actionBar = getSupportActionBar();
        uiHelper = new AppUtils();
        tracker = new Tracker();
        topMenu = findViewById(R.id.menuTop);
        adLayout = findViewById(R.id.adLayout);

        uiHelper.setupActivity(this);

        // The custom toolbar layout replaces the default title. titleView is assigned only when
        // there is an action bar, and it later carries the chapter title and its click listener.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams")
            View customView = inflater.inflate(R.layout.toolbar, null);
            titleView = customView.findViewById(R.id.toolbar_title);

            actionBar.setCustomView(customView);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // Reader state lives in the "BiblePreferences" file. The audio settings that onResume
        // reads come from the default preference file instead.
        prefs = context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        version = prefs.getString("sevEnth", "DEFAULT");

        fontSize = prefs.getInt("fontSize", 0);
        bookTotal = prefs.getInt("bookTotal", 0);
        showComments = prefs.getBoolean("showComments", true);
        showNotes = prefs.getBoolean("showNotes", true);
        noBanner = prefs.getBoolean("noBanner", false);
        modType = prefs.getInt("modType", AppCompatDelegate.MODE_NIGHT_NO);
        adFree = prefs.getBoolean("shaKingsed", false);
        // The fallback comes from the native_order string resource. That text must parse as an
        // integer, or Integer.parseInt throws NumberFormatException and stops onCreate.
        nativeOrder = prefs.getInt("natives", Integer.parseInt(getString(R.string.native_order)));

        // Ads are requested only when a network is available and neither noBanner nor adFree is
        // set. Order 1 starts with loadFacebookAd, order 2 with loadNativeAd, and any other value
        // requests no ad.
        if(uiHelper.isNetworkAvailable() && !noBanner && !adFree){
            switch (nativeOrder){
                case 1:
                    loadFacebookAd();
                    break;
                case 2:
                    loadNativeAd();
                    break;
                default:break;
            }
        }

        // With ads off, the footer is hidden and every padding of the content layout is set to
        // zero.
        if(noBanner || adFree){
            footer = findViewById(R.id.footer);
            footer.setVisibility(View.GONE);
            contentLayout = findViewById(R.id.contenido);
            contentLayout.setPadding(0 , 0, 0, 0);
        }

        // The analytics tracker can be null. The screen view is sent only when it exists.
        Tracker t = tracker.analyticsTracker;
        if (t != null) {
            t.sendScreenView("Verses");
        }

        verseIdView = findViewById(R.id.goinGs);
        verseNumberView = findViewById(R.id.ver_numero);
        verseTextView = findViewById(R.id.ver_texto);

        // These colors are resolved once. whiteColor is also the value onCreateContextMenu
        // compares a row's background against to tell an unmarked verse.
        whiteColor = getResources().getColor(R.color.colorWhite);
        blackColor = getResources().getColor(R.color.colorBlack);
        markColor = getResources().getColor(R.color.colorMark);
        softColor = getResources().getColor(R.color.colorSoft);
        softGrayColor = getResources().getColor(R.color.colorSoftGray);
        primaryColor = getResources().getColor(R.color.colorPrimary);
        yellowColor = getResources().getColor(R.color.colorYellow);

        AppCompatDelegate.setDefaultNightMode(modType);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            bookNumber = extras.getInt("Book");
            chapter = extras.getInt("Chap");
            verseNumber = extras.getInt("Ver");
            chapterTotal = extras.getInt("measUring");
            bookName = extras.getString("BookName");
            daily = extras.getInt("Daily");

            //Set sample verse as seen and erase notification
            if(daily == 1){
                if (uiHelper.isNetworkAvailable()) {
                    tracker.sendDailyEvent();
                }

                // Opening the daily verse counts as reading it: this chapter is stored under
                // "last" plus the book name, and the book under "lastBook". Because this happens
                // before lastRead is read below, lastRead then holds this chapter.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last"+bookName, String.valueOf(chapter));
                editor.putInt("lastBook", bookNumber);
                editor.apply();

                NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (nManager != null) {
                    // Clears notification 3010, provided the notification service was returned.
                    nManager.cancel(3010);
                }
            }

            // Null when no chapter of this book has been recorded yet.
            lastRead = prefs.getString("last" + bookName, null);

            listView = findViewById(android.R.id.list);
            listView.setTextFilterEnabled(true);

            // Create loading layout
            loadingLayout = new RelativeLayout(this);
            // A white overlay over the whole content area with a spinner centered in a 100 by 100
            // pixel box. It is added on top of android.R.id.content and stays until onLoadFinished
            // hides it.
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));

            ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            progressBar.setIndeterminate(true);

            // Set loading to empty view
            listView.setEmptyView(progressBar);

            RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(100, 100);
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingLayout.addView(progressBar, centerParams);

            ((ViewGroup) findViewById(android.R.id.content)).addView(loadingLayout);

            // Starts loader 0 for this chapter. Its cursor reaches the list only through
            // onLoadFinished, and every later restartLoader(0, ...) reloads the chapter the same
            // way.
            getSupportLoaderManager().initLoader(0, null, this);

            bibleDb = new BibleDatabase(this);
            // The database is created before its first use, which is the chapter count two lines
            // below.
            bibleDb.createDatabase();

            titleView.setText(bookName + " " + chapter);
            chapterCount = bibleDb.getChapterCount(bookNumber);

            // Custom header view
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            TextView headerView = new TextView(this);
            headerView.setText(bookName + " " + chapter);
            // Header size worked out: a saved fontSize of 0 gives 34, and any positive size gets
            // 13 added, so 5 gives 18.
            headerView.setTextSize(fontSize > 0 ? fontSize+13 : 34);
            headerView.setTextColor(getResources().getColor(R.color.colorPrimary));
            headerView.setPadding(uiHelper.dpToPx(15), uiHelper.dpToPx(15), 0, uiHelper.dpToPx(15));
            headerView.setGravity(Gravity.START);

            // A freshly built layout has no params yet, so this normally takes the else branch.
            // ListView headers need AbsListView.LayoutParams.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) linearLayout.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            linearLayout.setPadding(0, uiHelper.dpToPx(10), 0, 0);
            linearLayout.setLayoutParams(params);
            linearLayout.addView(headerView);

            // The header is added as not selectable and occupies list position 0. Positions
            // reported by the list count it, including the context-menu position passed to
            // showColorSheet.
            listView.addHeaderView(linearLayout, null, false);
            headerView.setOnClickListener(new HeaderClickListener(this));

            // The adapter starts with no cursor and gets one when the loader delivers.
            adapter = new VerseCursorAdapter(this, this, R.layout.list_verses, null, columns, viewIds, 0);
            listView.setAdapter(adapter);

            // A scroll is posted only when the intent named a verse. It runs on a later turn of
            // the UI thread, not during onCreate.
            if (verseNumber != 0) {
                listView.post(new ScrollToVerseTask(this));
            }

            prevButton = findViewById(R.id.prev);
            nextButton = findViewById(R.id.next);

            // Previous is grayed only on chapter 1 of book 1, and next only on the last chapter of
            // book bookTotal. These are exactly the points where navigateChapter returns without
            // moving.
            prevButton.setColorFilter((bookNumber == 1 && chapter.equals(1) ?  getResources().getColor(R.color.colorGray): getResources().getColor(R.color.colorPrimary)));
            nextButton.setColorFilter((bookNumber == bookTotal && chapter.equals(chapterTotal) ?  getResources().getColor(R.color.colorGray): getResources().getColor(R.color.colorPrimary)));

            prevButton.setOnClickListener(new PrevClickListener(this));
            nextButton.setOnClickListener(new NextClickListener(this));

            soundButton = findViewById(R.id.sound);
            soundButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            soundButton.setOnClickListener(new SoundClickListener(this));

            commentsButton = findViewById(R.id.comments);

            // When the commentaries resource is "0", the button is hidden and gets no listener.
            // Otherwise its tint shows the state: primary while comments are shown, black while
            // they are hidden.
            if (getResources().getString(R.string.commentaries).equals("0")) {
                commentsButton.setVisibility(View.GONE);
            } else {
                commentsButton.setColorFilter((showComments ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.colorBlack)));
                commentsButton.setOnClickListener(new CommentsClickListener(this));
            }

            notesIcon = findViewById(R.id.notes);

            // The notary resource governs the notes button the same way that the commentaries
            // resource governs the comments button.
            if (getResources().getString(R.string.notary).equals("0")) {
                notesIcon.setVisibility(View.GONE);
            } else {
                notesIcon.setColorFilter((showNotes ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.colorBlack)));
                notesIcon.setOnClickListener(new NotesClickListener(this));
            }

            textButton = findViewById(R.id.text);
            textButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            textButton.setOnClickListener(new TextClickListener(this));

            // A long press on a row opens the menu built in onCreateContextMenu.
            registerForContextMenu(listView);

            listView.setOnItemClickListener(new ItemClickListener(this));
        }

        // Typed queries reach FilterListener through the adapter's filter, and FilterListener
        // supplies the cursor for each query.
        adapter.setFilterQueryProvider(new FilterListener(this));

        titleView.setOnClickListener(new TitleClickListener(this));

        // Touches on the verse list go to SwipeListener.
        listView.setOnTouchListener(new SwipeListener(this, this));
    }

    /**
     * The toolbar up arrow follows the same path as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // A screen opened at a given verse, and not as the daily verse, simply closes. In every
        // other case, including a daily verse opened at a verse, the screen is replaced by the
        // Chapters list of this book with a left slide.
        if(verseNumber != 0 && !(daily != 0)){
            this.finish();
        } else {
            Intent intent = new Intent(this, Chapters.class);
            intent.putExtra("Book", bookNumber);
            intent.putExtra("BookName", bookName);
            this.finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Saves the verse id, its list position and its current background color in preferences, then
     * shows the color bottom sheet. difFerent reads the three values back when a color is picked,
     * falling back to "1", 0 and whiteColor if any is missing.
     */
    public void showColorSheet(String verseId, int position, int priorColor) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("goinGs_color", verseId);
        editor.putInt("seRvant_color", position);
        editor.putInt("ver_prior_color", priorColor);
        editor.apply();

        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    /**
     * Flips the stored comments flag and recreates the activity, so onCreate rereads showComments
     * and redraws the list and the button.
     */
    public void toggleComments() {
        boolean comments = !showComments;

        if (!comments) {
            commentsButton.setColorFilter(getResources().getColor(R.color.colorBlack));
        }

        prefs.edit().putBoolean("showComments", comments).apply();

        recreate();
    }

    /**
     * Same flow as toggleComments, applied to the notes flag.
     */
    public void toggleNotes() {
        boolean notes = !showNotes;

        if (!notes) {
            notesIcon.setColorFilter(getResources().getColor(R.color.colorBlack));
        }

        prefs.edit().putBoolean("showNotes", notes).apply();

        recreate();
    }

    /**
     * "next" or "prev" picks the direction, and any other string returns without moving or
     * animating. Both directions stop speech, store the target chapter under "last" plus the
     * target book name, and start a new Verses screen with only the Book, Chap, measUring and
     * BookName extras. The new screen therefore has verseNumber 0 and daily 0.
     */
    public void navigateChapter(String type) {
        int chap, book, outAnim, inAnim;

        switch (type) {
            case "next":

                if (tts.isSpeaking()) {
                    tts.stop();
                }

                inAnim = R.anim.slide_out_left;
                outAnim = R.anim.slide_in_right;

                // Go to next book if last chapter
                if (chapter.equals(chapterTotal)) {
                    // Example: on chapter 12 of 12 in book 4, this opens book 5 at chapter 1, with
                    // measUring set to book 5's chapter count from the database.
                    book = bookNumber + 1;

                    // Return if last chapter of last book
                    if  (book > bookTotal) return;

                    // The database title is turned into a display name for the stored version.
                    // That name is also the key suffix of the "last" preference for the new book.
                    String bookNm = uiHelper.getBookName(bibleDb.getBookTitle(book), version);
                    chap = bibleDb.getChapterCount(book);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last"+bookNm, String.valueOf(1));
                    editor.apply();

                    Intent nextChapter = new Intent(this, Verses.class);

                    nextChapter.putExtra("Book", book);
                    nextChapter.putExtra("Chap", 1);
                    nextChapter.putExtra("measUring", chap);
                    nextChapter.putExtra("BookName", bookNm);

                    // A daily-verse screen closes itself so it does not stay beneath the new
                    // chapter. An ordinary chapter screen stays on the back stack.
                    if (daily != 0) {
                        this.finish();
                    }

                    startActivity(nextChapter);

                } else {
                    // Same book. Example: chapter 3 of 10 stores "4", opens chapter 4 and passes
                    // chapterTotal on unchanged.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last"+bookName, String.valueOf(chapter+1));
                    editor.apply();

                    Intent nextChapter = new Intent(this, Verses.class);

                    nextChapter.putExtra("Book", bookNumber);
                    nextChapter.putExtra("Chap", chapter+1);
                    nextChapter.putExtra("measUring", chapterTotal);
                    nextChapter.putExtra("BookName", bookName);

                    if (daily != 0) {
                        this.finish();
                    }

                    startActivity(nextChapter);
                }

                break;

            case "prev":

                if (tts.isSpeaking()) {
                    tts.stop();
                }

                inAnim = R.anim.slide_out_right;
                outAnim = R.anim.slide_in_left;

                // Go to previous book if first chapter
                if (chapter == 1) {
                    // Example: chapter 1 of book 3 opens book 2 at its last chapter, and that
                    // chapter count is passed as both Chap and measUring.
                    book = bookNumber - 1;

                    // Return if first chapter of first book
                    if (book == 0) return;

                    String bookNm = uiHelper.getBookName(bibleDb.getBookTitle(book), version);
                    chap = bibleDb.getChapterCount(book);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last"+bookNm, String.valueOf(chap));
                    editor.apply();

                    Intent prevChapter = new Intent(this, Verses.class);
                    prevChapter.putExtra("Book", book);
                    prevChapter.putExtra("Chap", chap);
                    prevChapter.putExtra("measUring", chap);
                    prevChapter.putExtra("BookName", bookNm);

                    if (daily != 0) {
                        this.finish();
                    }

                    startActivity(prevChapter);

                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last"+bookName, String.valueOf(chapter-1));
                    editor.apply();

                    Intent prevChapter = new Intent(this, Verses.class);
                    prevChapter.putExtra("Book", bookNumber);
                    prevChapter.putExtra("Chap", chapter-1);
                    prevChapter.putExtra("measUring", chapterTotal);
                    prevChapter.putExtra("BookName", bookName);

                    if (daily != 0) {
                        this.finish();
                    }

                    startActivity(prevChapter);
                }

                break;

            // Like the returns at the first and last book, this skips the slide animation, which
            // runs only after a break.
            default:
                return;
        }

        // Slide animation for the new chapter
        overridePendingTransition(outAnim, inAnim);
    }

    /**
     * Speaks one verse, preceded by the book, chapter and verse number and one second of silence.
     * Calling it while anything is speaking stops speech instead, so the same action toggles. The
     * low-volume warning appears even when speech is then refused because the engine is not ready
     * or a search is active.
     */
    public void speakText(String number, String text) {
        if (uiHelper.isVolumeLow()) {
            uiHelper.showMessage(findViewById(android.R.id.content),
                    String.valueOf(getResources().getText(R.string.volume_up)), "SHORT");
        }

        if (ttsEnabled && !searching) {
            HashMap<String, String> params = new HashMap<>();
            // Only the verse text carries utterance id "id". With this older speak API, progress
            // callbacks, and so the button reset in SpeechListener.onDone, come only for
            // utterances that have an id.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "id");

            if (tts.isSpeaking()) {
                tts.stop();
                soundButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            } else {
                tts.speak(bookName + " " + chapter + " " + number, TextToSpeech.QUEUE_ADD, null);
                tts.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
                tts.speak(text, TextToSpeech.QUEUE_ADD, params);
                // A black tint marks speech in progress. UiRunnable sets it back to primary when
                // an utterance with an id finishes.
                soundButton.setColorFilter(getResources().getColor(R.color.colorBlack));
                tts.speak(null, TextToSpeech.QUEUE_FLUSH, params);
            }
        }
    }

    /**
     * Reads the whole chapter from the given cursor: the title, one second of silence, then each
     * row's "texto" column followed by 800 ms of silence. As in speakText, calling it while speech
     * is playing stops it instead.
     */
    public void readAloud(Cursor data) {
        // The event is sent even when speech is then refused.
        tracker.sendEvent("Chapter", "TTS", bookName + " " + chapter);

        if (uiHelper.isVolumeLow()) {
            uiHelper.showMessage(findViewById(android.R.id.content),
                    String.valueOf(getResources().getText(R.string.volume_up)), "SHORT");
        }

        if (ttsEnabled && !searching) {
            HashMap<String, String> params = new HashMap<>();

            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "id");

            if (tts.isSpeaking()) {
                tts.stop();
                soundButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            } else {
                String verse;

                soundButton.setColorFilter(getResources().getColor(R.color.colorBlack));
                tts.speak(bookName + " " + chapter, TextToSpeech.QUEUE_ADD, null);
                tts.playSilence(1000, TextToSpeech.QUEUE_ADD, null);

                // A null or closed cursor leaves only the title queued.
                if(data != null && !data.isClosed()) {
                    if (data.moveToFirst()) {
                        do {
                            verse = data.getString(data.getColumnIndex("texto"));

                            tts.speak(verse, TextToSpeech.QUEUE_ADD, params);
                            tts.playSilence(800, TextToSpeech.QUEUE_ADD, null);

                        } while (data.moveToNext());
                    }

                    tts.speak(null, TextToSpeech.QUEUE_FLUSH, params);
                }
            }
        }
    }

    /**
     * Handles a pick from the color sheet. The clicked view's id selects one of seven colors. When
     * setMark returns true, the saved row fades from its prior color to the new one over 300 ms
     * and a confirmation shows; when it returns false, the row fades from the new color back to
     * the prior one. An id outside the seven marks nothing, but the list still reloads and the
     * sheet is still dismissed.
     */
    public void difFerent(View view) {
        String verseId = prefs.getString("goinGs_color", "1");
        int position = prefs.getInt("seRvant_color", 0);
        int priorColor = prefs.getInt("ver_prior_color", whiteColor);
        // The position stored by showColorSheet counts the list header, and the row view is looked
        // up by that position.
        View row = uiHelper.getViewByPosition(position, listView);
        int gray = getResources().getColor(R.color.falliNg);
        int blue = getResources().getColor(R.color.troublEd);
        int green = getResources().getColor(R.color.decisIons);
        int skyBlue = getResources().getColor(R.color.yourselvEs);
        int marineBlue = getResources().getColor(R.color.FVSC3d1QMbl);
        int pink = getResources().getColor(R.color.strenGth);
        int yellow = getResources().getColor(R.color.letteRs);

        switch (view.getId()) {
            case R.id.yellow:

                if (bibleDb.setMark(verseId, yellow)) {
                    uiHelper.animateBackground(row, priorColor, yellow, 300, daily);
                    uiHelper.showMessage(findViewById(android.R.id.content),
                            String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    uiHelper.animateBackground(row, yellow, priorColor, 300, daily);
                }

                break;

            case R.id.green:

                if (bibleDb.setMark(verseId, green)) {
                    uiHelper.animateBackground(row, priorColor, green, 300, daily);
                    uiHelper.showMessage(findViewById(android.R.id.content),
                            String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    uiHelper.animateBackground(row, green, priorColor, 300, daily);
                }

                break;

            case R.id.gray:

                if (bibleDb.setMark(verseId, gray)) {
                    uiHelper.animateBackground(row, priorColor, gray, 300, daily);
                    uiHelper.showMessage(findViewById(android.R.id.content),
                            String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    uiHelper.animateBackground(row, gray, priorColor, 300, daily);
                }

                break;

            case R.id.blue:

                if (bibleDb.setMark(verseId, blue)) {
                    uiHelper.animateBackground(row, priorColor, blue, 300, daily);
                    uiHelper.showMessage(findViewById(android.R.id.content),
                            String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    uiHelper.animateBackground(row, blue, priorColor, 300, daily);
                }

                break;

            case R.id.skyblue:

                if (bibleDb.setMark(verseId, skyBlue)) {
                    uiHelper.animateBackground(row, priorColor, skyBlue, 300, daily);
                    uiHelper.showMessage(findViewById(android.R.id.content),
                            String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    uiHelper.animateBackground(row, skyBlue, priorColor, 300, daily);
                }

                break;

            case R.id.marineblue:

                if (bibleDb.setMark(verseId, marineBlue)) {
                    uiHelper.animateBackground(row, priorColor, marineBlue, 300, daily);
                    uiHelper.showMessage(findViewById(android.R.id.content),
                            String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    uiHelper.animateBackground(row, marineBlue, priorColor, 300, daily);
                }

                break;

            case R.id.pink:

                if (bibleDb.setMark(verseId, pink)) {
                    uiHelper.animateBackground(row, priorColor, pink, 300, daily);
                    uiHelper.showMessage(findViewById(android.R.id.content),
                            String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    uiHelper.animateBackground(row, pink, priorColor, 300, daily);
                }

                break;
        }

        view.setSelected(true);
        // Reloads the chapter so the adapter binds the mark now stored in the database.
        getSupportLoaderManager().restartLoader(0, null, this);

        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    /**
     * The query carries no projection, puts the chapter number in the selection argument and the
     * book number in the sort-order argument. Example: book 2, chapter 5 gives selection "5" and
     * sort order "2". The provider behind Bathed.versesUri reads them from those slots.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, Bathed.versesUri, null,
                String.valueOf(chapter), null, String.valueOf(bookNumber));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Runs on the first load and on every restart, and hides the loading overlay each time.
        loadingLayout.setVisibility(View.INVISIBLE);
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter holds no cursor while the loader is reset.
        adapter.swapCursor(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        audioLang = defaultPrefs.getString("pref_audio_lang", getString(R.string.tts_lang));
        audioSpeed = defaultPrefs.getInt("pref_audio_speed", 0);
        audioVoice = defaultPrefs.getInt("pref_audio_voice", 0);
        // A stored 0 means unset, so speed defaults to 1.1 and voice to 0.8. Otherwise the integer
        // is divided by ten: 15 gives 1.5 and 7 gives 0.7.
        audioSpeed = (audioSpeed == 0 ? 1.1 : (float) audioSpeed/10);
        audioVoice = (audioVoice == 0 ? 0.8 : (float) audioVoice/10);

        // A new engine is built on every resume, after the one before it is shut down; the last one
        // is shut down in onDestroy. The TtsInitListener callback is what sets ttsEnabled, so speech
        // is refused until the engine reports back.
        if (tts != null) {
            tts.shutdown();
        }
        // The engine package is named explicitly, and the progress listener is attached to each
        // newly built engine.
        tts = new TextToSpeech(this, new TtsInitListener(this), "com.google.android.tts");
        tts.setOnUtteranceProgressListener(new SpeechListener());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Receives the speech engine's progress callbacks. Only onDone acts: it passes the button
     * reset to the UI thread, because the engine calls back on another thread.
     */
    public class SpeechListener extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {}

        @Override
        public void onDone(String utteranceId) {
            runOnUiThread(new UiRunnable(this));
        }

        @Override
        public void onError(String utteranceId) {}
    }

    /**
     * Speech has ended: the sound button goes back to the primary colour.
     */
    class UiRunnable implements Runnable {
        UiRunnable(SpeechListener listener) {}

        @Override
        public void run() {
            soundButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * An app-install ad came: it is shown in the ad area.
     */
    static class AppInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
        private final Verses activity;

        AppInstallListener(Verses activity) {
            this.activity = activity;
        }

        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
            // Inflated without a parent. removeAllViews leaves only this ad in adLayout, replacing
            // any banner or earlier native ad.
            NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.ad_app_install, null);
            activity.populateAppInstallAd(ad, adView);
            activity.adLayout.removeAllViews();
            activity.adLayout.addView(adView);
        }
    }

    /**
     * A content ad came: it is shown in the ad area.
     */
    static class ContentAdListener implements NativeContentAd.OnContentAdLoadedListener {
        private final Verses activity;

        ContentAdListener(Verses activity) {
            this.activity = activity;
        }

        @Override
        public void onContentAdLoaded(NativeContentAd ad) {
            // Same replacement as for app-install ads, with the content-ad layout.
            NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater().inflate(R.layout.ad_content, null);
            activity.populateContentAd(ad, adView);
            activity.adLayout.removeAllViews();
            activity.adLayout.addView(adView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops queued speech before shutting the engine down, then closes the database opened in
     * onCreate. Both are null-checked, since either may never have been created.
     */
    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (bibleDb != null) {
            bibleDb.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_menu, menu);
        menuInflater.inflate(R.menu.verse_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        // The hint is the search_verse text followed by the book name, the chapter and three dots.
        searchView.setQueryHint(getResources().getString(R.string.search_verse) + " " + bookName + " " + chapter + "...");

        // Without the search service, the view is left unwired: no searchable info, no submit
        // button and no query listener.
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setSubmitButtonEnabled(true);
            searchView.setOnQueryTextListener(this);
        }

        MenuItem notesScreen = menu.findItem(R.id.notes);
        MenuItem comments = menu.findItem(R.id.comen);
        MenuItem notes = menu.findItem(R.id.note);

        if (showComments) {
            comments.setTitle(getResources().getString(R.string.menu_hide_com));
        }

        if (showNotes) {
            notes.setTitle(getResources().getString(R.string.menu_hide_note));
        }

        if (getResources().getString(R.string.notary).equals("0")) {
            notesScreen.setVisible(false);
        }

        // In this menu the note toggle item is always hidden.
        notes.setVisible(false);

        MenuItemCompat.setOnActionExpandListener(searchItem, new ActionExpandListener(this));

        return true;
    }

    /**
     * Any change, including clearing the text, sets searching, which keeps speech off, and filters
     * the list through the adapter.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        searching = true;
        adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submission to SearchView's default handling.
        return false;
    }

    /**
     * Items either act in place and return true, or pick an activity intent that is started once
     * after the switch. Unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent menuIntent = null;

        switch (item.getItemId()) {
            case R.id.menu_ads:
                tracker.sendEvent("Chapter", "Top Menu", "Remove ads");
                menuIntent = new Intent(this, Subscription.class);
                break;

            case R.id.init:
                tracker.sendEvent("Chapter", "Top Menu", "Home");
                menuIntent = new Intent(this, MainActivity.class);
                break;

            case R.id.listen:
                tracker.sendEvent("Chapter", "Top Menu", "Listen");
                // Reads the adapter's current cursor, which during a search is the filtered one.
                readAloud(adapter.getCursor());
                return true;

            case R.id.comen:
                tracker.sendEvent("Chapter", "Top Menu", "Show comments");
                toggleComments();
                return true;

            case R.id.note:
                tracker.sendEvent("Chapter", "Top Menu", "Show notes");
                toggleNotes();
                return true;

            case R.id.favorites:
                tracker.sendEvent("Chapter", "Top Menu", "Favorites");
                menuIntent = new Intent(this, Favorites.class);
                break;

            case R.id.text_size:
                tracker.sendEvent("Chapter", "Top Menu", "Text size");
                textSizeHelper.show(verseNumber, bookNumber, chapter, chapterTotal, bookName, daily);
                return true;

            case R.id.notes:
                tracker.sendEvent("Chapter", "Top Menu", "Notes");
                menuIntent = new Intent(this, Notes.class);
                break;

            case R.id.menu_settings:
                tracker.sendEvent("Chapter", "Top Menu", "Settings");
                menuIntent = new Intent(this, Settings.class);
                break;

            case R.id.chapters:
                tracker.sendEvent("Chapter", "Top Menu", "Chap modal");
                chapterDialog.show(bookNumber, chapterTotal, bookName);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

        startActivity(menuIntent);
        return true;
    }

    /**
     * Casts assume each row is a RelativeLayout with a ColorDrawable background, and that the
     * goinGs view holds the verse id.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.verses_menu, menu);
        MenuItem favs = menu.findItem(R.id.fav);
        MenuItem mark = menu.findItem(R.id.mark);
        MenuItem whats = menu.findItem(R.id.whats);
        MenuItem note = menu.findItem(R.id.note);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        RelativeLayout row = (RelativeLayout) info.targetView;
        TextView idView = row.findViewById(R.id.goinGs);
        String verseId = String.valueOf(idView.getText());

        if (getResources().getString(R.string.notary).equals("0")) {
            note.setVisible(false);
        }

        // The WhatsApp item is offered only when that app is installed.
        if (uiHelper.isAppInstalled("com.whatsapp")) {
            whats.setVisible(true);
        } else {
            whats.setVisible(false);
        }

        if (bibleDb.isFavorite(verseId)) {
            favs.setTitle(getResources().getText(R.string.fav_del ));
        }

        // A white background counts as unmarked, so the item offers to mark. Any other color
        // offers to remove the mark.
        if (((ColorDrawable) row.getBackground()).getColor() == whiteColor) {
            mark.setTitle(getResources().getText(R.string.mark));
        } else {
            mark.setTitle(getResources().getText(R.string.mark_del));
        }
    }

    /**
     * Reads the verse's id, number, text and mark back from the long-pressed row's views rather
     * than from the cursor.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        RelativeLayout row = (RelativeLayout) info.targetView;
        TextView idView = row.findViewById(R.id.goinGs);
        TextView myNumber = row.findViewById(R.id.ver_numero);
        TextView myText = row.findViewById(R.id.ver_texto);
        TextView myMark = row.findViewById(R.id.ver_mark);
        TextView myBis = row.findViewById(R.id.ver_bis);
        String mark = String.valueOf(myMark.getText());
        String verseId = String.valueOf(idView.getText());
        String number = String.valueOf(myNumber.getText());
        String text = String.valueOf(myText.getText());
        // verse is the quote for the Facebook share dialog. verseMessage, used for WhatsApp, copy
        // and the share chooser, adds the app name and a store link built from the package name.
        // Example: book Genesis, chapter 1, verse 3 gives "Genesis 1:3" followed by the quoted
        // text.
        String verse = "✝️ " + bookName + " " + chapter + ":" + number + " “" + text + "” \uD83D\uDE4F";
        String verseMessage = bookName + " " + chapter + ":" + number + "\n\"" + text +"\"" + "\n" + getResources().getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();

        switch (item.getItemId()) {
            case R.id.face:

                tracker.sendEvent("Chapter", "Menu", "Facebook");
                ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                builder.setQuote(verse);
                // The link carries URL-encoded referrer parameters, with the package name as the
                // term.
                builder.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName()));
                ShareLinkContent content = builder.build();
                ShareDialog fb = new ShareDialog(this);
                fb.show(content);

                return true;

            case R.id.whats:

                // Installation is checked again here. If no activity accepts the intent, the
                // exception is swallowed and nothing is shown.
                if (uiHelper.isAppInstalled("com.whatsapp")) {
                    try {
                        tracker.sendEvent("Chapter", "Menu", "Whatspapp");
                        Intent whatsIntent = new Intent();
                        whatsIntent.setAction(Intent.ACTION_SEND);
                        whatsIntent.setPackage("com.whatsapp");
                        whatsIntent.putExtra(Intent.EXTRA_TEXT, verseMessage);
                        whatsIntent.setType("text/plain");
                        startActivity(whatsIntent);

                    } catch(ActivityNotFoundException ignored) {}
                }

                return true;

            case R.id.listen:
                tracker.sendEvent("Chapter", "Menu", "Listen");
                speakText(number, text);

                return true;

            case R.id.copy:
                tracker.sendEvent("Chapter", "Menu", "Copy");

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                if (clipboard != null) {
                    // Plain text goes through the android.text clipboard API, and confirmation
                    // shows only when the service was returned.
                    clipboard.setText(verseMessage);
                    uiHelper.showMessage (findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.copy_ok)), "SHORT" );
                }

                return true;

            case R.id.note:
                tracker.sendEvent("Chapter", "Menu", "Notes");
                // The verse id text must parse as an int, or Integer.parseInt throws
                // NumberFormatException.
                noteHelper.show(Integer.parseInt(verseId));

                return true;

            case R.id.fav:
                tracker.sendEvent("Chapter", "Menu", "Favorites");

                // true shows the fav_ok message and false shows fav_ok_del. The reload afterwards
                // refreshes the rows from the database.
                if (bibleDb.toggleFavorite(verseId)) {
                    uiHelper.showMessage(findViewById(android.R.id.content),
                            String.valueOf(getResources().getText(R.string.fav_ok)), "SHORT");
                } else {
                    uiHelper.showMessage(findViewById(android.R.id.content),
                            String.valueOf(getResources().getText(R.string.fav_ok_del)), "SHORT");
                }

                getSupportLoaderManager().restartLoader(0, null, this);
                return true;

            case R.id.mark:
                tracker.sendEvent("Chapter", "Menu", "Mark");

                int bgColor = ((ColorDrawable) row.getBackground()).getColor();

                // Mark text "0" means no mark, so the color sheet opens with the row's current
                // color as the prior color. Any other value clears the mark by storing 0 and fades
                // the row to white. Either way the list reloads at once, and after a color pick
                // difFerent reloads it again.
                if (mark.equals("0")) {
                    showColorSheet(verseId, position, bgColor);
                } else {
                    bibleDb.setMark(verseId, 0);
                    uiHelper.animateBackground(row, bgColor, whiteColor, 300, 0);
                    uiHelper.showMessage (findViewById(android.R.id.content),
                            String.valueOf(getResources().getText(R.string.mark_ok_del)), "SHORT");
                }

                getSupportLoaderManager().restartLoader(0, null, this);
                return true;

            case R.id.share:
                tracker.sendEvent("Chapter", "Menu", "Share");

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent .putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_text));
                sharingIntent .putExtra(Intent.EXTRA_TEXT, verseMessage);
                sharingIntent.setType("text/plain");
                // The chooser lets the user pick any app that accepts plain text, with share_text
                // as the subject.
                startActivity(Intent.createChooser(sharingIntent ,getResources().getString(R.string.share)));

                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }
}
