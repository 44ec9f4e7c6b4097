/*
 * Robolectric tests for the Verses screen, opened on Genesis 1 with the extras Chapters sends:
 * text size, comments and notes toggles, search, reading aloud, and the ad footer. The BoundEngine
 * shadow makes the engine report speaking until stopped and refuse null text, so the sound
 * button's state can be checked. Row 0 of the list is the chapter heading and later rows are
 * verses. Several actions store a setting in BiblePreferences and recreate the screen, which the
 * tests follow through TestSupport or the activity controller.
 */
package easy.to.read.bible.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.graphics.*;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.*;
import android.widget.TextView;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VersesTest.BoundEngine.class)
public class VersesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);

    /** Answers as a bound engine: busy until stopped, null text refused. */
    @Implements(TextToSpeech.class)
    public static class BoundEngine extends ShadowTextToSpeech {
        @Implementation
        protected boolean isSpeaking() {
            return !isStopped();
        }

        @Implementation
        protected int speak(CharSequence text, int mode, Bundle params, String id) {
            return text == null ? TextToSpeech.ERROR : super.speak(text, mode, params, id);
        }
    }

    /** Genesis 1, as Chapters opens it. */
    private Intent genesis() {
        // measUring arrives as chapterTotal, as the first test's check of the reopened screen
        // shows.
        return new Intent(app, Verses.class).putExtra("Book", 1).putExtra("Chap", 1).putExtra("measUring", 2).putExtra("BookName", "Genesis");
    }

    private static View row(Verses verses, int position, int id) {
        // Builds the row through the adapter with no recycled view, so rows that are not laid out
        // can still be inspected.
        return verses.listView.getAdapter().getView(position, null, verses.listView).findViewById(id);
    }

    private static String text(Verses verses, int position) {
        return ((TextView) row(verses, position, R.id.ver_texto)).getText().toString();
    }

    /**
     * Expected filter for the sound button; PorterDuffColorFilter compares by color and mode.
     */
    private static PorterDuffColorFilter tint(Verses verses, int color) {
        return new PorterDuffColorFilter(verses.getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The engine never reports init on its own here; speech settings and speaking depend on this
     * callback.
     */
    private static ShadowTextToSpeech ready(Verses verses) {
        ShadowTextToSpeech speech = shadowOf(verses.tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech;
    }

    /**
     * TextView.getTextSize returns pixels, so expected sizes are converted from sp with the app's
     * display metrics.
     */
    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }

    @Test
    public void textSizeReopensChapterInPickedSize() {
        Verses verses = TestSupport.start(Verses.class, genesis());
        // The toolbar button and the menu item each open their own size dialog.
        verses.textButton.performClick();
        AlertDialog fromButton = ShadowAlertDialog.getLatestAlertDialog();
        fromButton.dismiss();
        shadowOf(verses).clickMenuItem(R.id.text_size);
        AlertDialog fromMenu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(fromButton, fromMenu);
        // Choosing item 4 stores 24, and the screen reopens with the same book, chapter, total and
        // name. The heading is then 37sp and verse text 24sp.
        shadowOf(fromMenu).clickOnItem(4);
        assertEquals(24, prefs.getInt("fontSize", 0));
        Verses again = (Verses) TestSupport.follow(verses);
        assertEquals(Arrays.asList(1, 1, 2, "Genesis"), Arrays.asList(again.bookNumber, again.chapter, again.chapterTotal, again.bookName));
        assertEquals(4, again.listView.getCount());
        TextView header = (TextView) ((ViewGroup) again.listView.getChildAt(0)).getChildAt(0);
        assertEquals(sp(37), header.getTextSize(), 0.01);
        assertEquals(sp(24), ((TextView) row(again, 1, R.id.ver_texto)).getTextSize(), 0.01);
    }

    @Test
    public void commentsAndNotesSwitchAndAreRemembered() {
        // Saves a note so row 1 has a note indicator to hide.
        BibleDatabase db = new BibleDatabase(app);
        db.createDatabase();
        db.saveNote(1, "Mine");
        ActivityController<Verses> screen = Robolectric.buildActivity(Verses.class, genesis()).setup();
        TestSupport.settle();
        Verses shown = screen.get();
        assertEquals(View.VISIBLE, row(shown, 1, R.id.ver_bis).getVisibility());
        assertEquals(View.VISIBLE, row(shown, 1, R.id.ver_nota).getVisibility());
        // Toggling comments stores showComments false and recreates the screen, so later checks
        // use the controller's current activity.
        shown.commentsButton.performClick();
        TestSupport.settle();
        assertNotSame(shown, screen.get());
        assertFalse(prefs.getBoolean("showComments", true));
        assertEquals(View.GONE, row(screen.get(), 1, R.id.ver_bis).getVisibility());
        screen.get().notesIcon.performClick();
        TestSupport.settle();
        assertFalse(prefs.getBoolean("showNotes", true));
        assertEquals(View.GONE, row(screen.get(), 1, R.id.ver_nota).getVisibility());
        // The comen menu item switches comments back on.
        shadowOf(screen.get()).clickMenuItem(R.id.comen);
        TestSupport.settle();
        assertTrue(prefs.getBoolean("showComments", false));
        assertEquals(View.VISIBLE, row(screen.get(), 1, R.id.ver_bis).getVisibility());
    }

    @Test
    public void searchNarrowsChapterUntilClosed() {
        Verses verses = TestSupport.start(Verses.class, genesis());
        ShadowTextToSpeech speech = ready(verses);
        MenuItem item = ReflectionHelpers.getField(verses, "searchItem");
        // Searching "light" leaves two rows, and while searching the sound button speaks nothing.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("light", false);
        TestSupport.settle();
        assertEquals(2, verses.listView.getCount());
        assertTrue(text(verses, 1).contains("light"));
        verses.soundButton.performClick();
        assertTrue(speech.getSpokenTextList().isEmpty());
        // Closing the search ends searching and restores all four rows, which are then read aloud.
        item.collapseActionView();
        TestSupport.settle();
        assertFalse(verses.searching);
        assertEquals(4, verses.listView.getCount());
        verses.soundButton.performClick();
        assertEquals(4, speech.getSpokenTextList().size());
    }

    @Test
    public void listenReadsChapterInOrderAndStops() {
        // Speed 15 and voice 12 should reach the engine as rate 150 and pitch 120.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_audio_lang", "es_ES")
                .putInt("pref_audio_speed", 15).putInt("pref_audio_voice", 12).commit();
        Verses verses = TestSupport.start(Verses.class, genesis());
        // A click before init speaks nothing.
        verses.soundButton.performClick();
        assertNull(shadowOf(verses.tts).getLastSpokenText());
        ShadowTextToSpeech speech = ready(verses);
        assertEquals(new Locale("es", "ES"), speech.getCurrentLanguage());
        Bundle engine = ReflectionHelpers.getField(verses.tts, "mParams");
        assertEquals(150, engine.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(120, engine.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        // Reads the heading, then each verse in order, and tints the button black while speaking;
        // after the looper settles it returns to the primary color.
        verses.soundButton.performClick();
        List<String> chapter = Arrays.asList("Genesis 1", text(verses, 1), text(verses, 2), text(verses, 3));
        assertEquals(chapter, speech.getSpokenTextList());
        assertEquals(tint(verses, R.color.colorBlack), verses.soundButton.getColorFilter());
        TestSupport.settle();
        assertEquals(tint(verses, R.color.colorPrimary), verses.soundButton.getColorFilter());
        // A second click stops the engine; the listen menu item then reads the whole chapter again
        // as entries 4 to 7.
        verses.soundButton.performClick();
        assertTrue(speech.isStopped());
        shadowOf(verses).clickMenuItem(R.id.listen);
        assertEquals(chapter, speech.getSpokenTextList().subList(4, 8));
    }

    @Test
    public void verseListenReadsOneVerseAndWarnsOfLowVolume() {
        Verses verses = TestSupport.start(Verses.class, genesis());
        // At zero volume, reading a single verse also shows the volume_up snackbar.
        shadowOf(app.getSystemService(AudioManager.class)).setStreamVolume(0);
        ShadowTextToSpeech speech = ready(verses);
        verses.listView.showContextMenuForChild(verses.listView.getChildAt(2));
        // Context item 2 speaks "Genesis 1 2" followed by that verse's text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(Arrays.asList("Genesis 1 2", text(verses, 2)), speech.getSpokenTextList());
        TestSupport.settle();
        TextView message = verses.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(verses.getText(R.string.volume_up), message.getText());
    }

    @Test
    public void adsFallBackToBannerThatLeavesWhenUnfilled() {
        // natives 1 builds a banner and 2 does not. In both cases the ad layout stays centered and
        // empty while the footer stays visible.
        for (int natives = 1; natives <= 2; natives++) {
            prefs.edit().putInt("natives", natives).commit();
            Verses verses = TestSupport.start(Verses.class, genesis());
            assertEquals(natives == 1, verses.bannerAd != null);
            assertEquals(Gravity.CENTER, verses.adLayout.getGravity());
            assertEquals(0, verses.adLayout.getChildCount());
            assertEquals(View.VISIBLE, verses.findViewById(R.id.footer).getVisibility());
        }
    }

    @Test
    public void paidOrSwitchedOffLeavesNoFooter() {
        for (String key : new String[] {"shaKingsed", "noBanner"}) {
            // Clearing first means only one key is set per pass, so each key alone must hide the
            // footer and skip the banner.
            prefs.edit().clear().putBoolean(key, true).commit();
            Verses verses = TestSupport.start(Verses.class, genesis());
            assertEquals(View.GONE, verses.findViewById(R.id.footer).getVisibility());
            assertNull(verses.bannerAd);
        }
    }
}
