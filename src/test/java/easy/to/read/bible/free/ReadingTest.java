/*
 * Robolectric tests of the content provider, the home book grid, the chapter list, chapter
 * navigation on the reading screen, and the database's mark and favourite toggles, run on a test
 * Bible whose books are Genesis, Obadiah and John. Helpers start screens with book extras, take
 * each started intent in turn, and check its class and extras.
 */
package easy.to.read.bible.free;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private static SharedPreferences prefs() {
        // The preferences file where the app keeps its reading positions, opened in private mode.
        return getApplication().getSharedPreferences("BiblePreferences", 0);
    }

    private static Intent intent(Class<?> type, int book, String name) {
        return new Intent(getApplication(), type).putExtra("Book", book).putExtra("BookName", name);
    }

    private static Verses verses(int book, int chap, int ver, int total, String name) {
        // A total of three books is committed first, so the reading screen knows that John, book
        // 3, is the last.
        prefs().edit().putInt("bookTotal", 3).commit();
        return TestSupport.start(Verses.class, intent(Verses.class, book, name).putExtra("Chap", chap).putExtra("Ver", ver).putExtra("measUring", total));
    }

    private static Intent next(Activity activity) {
        // Each call takes the next started intent, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Book defaults to 0 and BookName to null, so screens opened without them are checked with 0
     * and null.
     */
    private static Intent assertOpens(Activity from, Class<?> type, int book, String name) {
        Intent next = next(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(book, next.getIntExtra("Book", 0));
        assertEquals(name, next.getStringExtra("BookName"));
        return next;
    }

    private static void click(AdapterView<?> view, int position) {
        // Child index equals position here, which holds while the first row is visible.
        view.performItemClick(view.getChildAt(position), position, view.getItemIdAtPosition(position));
    }

    private static void pick(int position) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    private static void assertTint(int color, ImageView view) {
        // An arrow's tint shows whether it can move: gray at an end, the primary colour otherwise.
        assertEquals(new PorterDuffColorFilter(view.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP), view.getColorFilter());
    }

    @Test
    public void providerAnswersEachUriAndChangesNothing() {
        ContentResolver resolver = getApplication().getContentResolver();
        // The provider answers writes with null or zero, and unknown paths with null.
        assertNull(resolver.insert(Bathed.booksUri, new ContentValues()));
        assertEquals(0, resolver.update(Bathed.versesUri, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(Bathed.versesUri, null, null));
        assertNull(resolver.query(Uri.parse("content://easy.to.read.bible.free/other"), null, null, null, null));
        Uri[] uris = {Bathed.booksUri, Bathed.chaptersUri, Bathed.versesUri, Bathed.favoritesUri, Bathed.notesUri};
        String verse = "_id texto numero capitulo libro mark libro_id capitulos";
        String[] expected = {"_id nombre 3", "_id capitulo 2", "_id numero texto mark bis notas 3", verse + " 0", verse + " bis notas date 0"};
        for (int i = 0; i < 5; i++) {
            // The same selection "2" and sort "3" go to every URI; each expected string is the
            // column names followed by the row count, e.g. books give _id and nombre with three
            // rows.
            try (Cursor c = resolver.query(uris[i], null, "2", null, "3")) {
                assertEquals(expected[i], String.join(" ", c.getColumnNames()) + " " + c.getCount());
            }
        }
    }

    @Test
    public void homeListsBooksScrollsToLastAndOpensChapters() {
        // Last book 3 becomes row 2, because the scroll subtracts one.
        prefs().edit().putInt("lastBook", 3).commit();
        MainActivity home = TestSupport.start(MainActivity.class, new Intent(getApplication(), MainActivity.class));
        assertEquals(2, home.booksGrid.getSelectedItemPosition());
        String[] names = {"Genesis", "Obadiah", "John"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) home.booksGrid.getChildAt(i).findViewById(R.id.jeRoboam)).getText());
        }
        // Tapping Obadiah opens its chapters and saves it as the last book.
        click(home.booksGrid, 1);
        assertOpens(home, Chapters.class, 2, "Obadiah");
        assertEquals(2, prefs().getInt("lastBook", 0));
    }

    @Test
    public void chaptersMarkBookmarkAndOpenVersesBooksAndLists() {
        // The bookmark key is "last" plus the book name; chapter "2" is row 1, which is selected
        // and painted in the mark colour.
        prefs().edit().putString("lastJohn", "2").commit();
        Chapters chapters = TestSupport.start(Chapters.class, intent(Chapters.class, 3, "John"));
        assertEquals(2, chapters.chaptersList.getCount());
        assertEquals(1, chapters.chaptersList.getSelectedItemPosition());
        int mark = chapters.getResources().getColor(R.color.colorMark);
        assertEquals(mark, ((ColorDrawable) chapters.chaptersList.getChildAt(1).getBackground()).getColor());
        assertNotEquals(mark, ((ColorDrawable) chapters.chaptersList.getChildAt(0).getBackground()).getColor());
        // Opening chapter 1 moves the bookmark there and passes the chapter total as "measUring".
        click(chapters.chaptersList, 0);
        Intent verses = assertOpens(chapters, Verses.class, 3, "John");
        assertEquals(1, verses.getIntExtra("Chap", 0));
        assertEquals(2, verses.getIntExtra("measUring", 0));
        assertEquals("1", prefs().getString("lastJohn", null));
        // The books menu and the title each open a book picker; picks 0 and 1 open Genesis and
        // Obadiah.
        shadowOf(chapters).clickMenuItem(R.id.books);
        pick(0);
        assertOpens(chapters, Chapters.class, 1, "Genesis");
        chapters.toolbarTitle.performClick();
        pick(1);
        assertOpens(chapters, Chapters.class, 2, "Obadiah");
        shadowOf(chapters).clickMenuItem(R.id.favorites);
        // Favourites and notes open without book extras.
        assertOpens(chapters, Favorites.class, 0, null);
        shadowOf(chapters).clickMenuItem(R.id.notes);
        assertOpens(chapters, Notes.class, 0, null);
        // Back from the chapters goes home.
        chapters.onBackPressed();
        assertOpens(chapters, MainActivity.class, 0, null);
    }

    @Test
    public void versesShowChapterAndMoveByArrowsSwipeAndDialog() {
        Verses verses = verses(1, 2, 2, 2, "Genesis");
        // Four rows: the header plus three verses; verse 2 is row 2.
        assertEquals(4, verses.listView.getCount());
        assertEquals(2, verses.listView.getSelectedItemPosition());
        // The header text is the first child of row 0's layout.
        View header = ((LinearLayout) verses.listView.getChildAt(0)).getChildAt(0);
        assertEquals("Genesis 2", ((TextView) header).getText());
        // The title, the header and the chapters menu each open the chapter picker; resetting
        // first makes the check see only the new dialog.
        for (Runnable open : new Runnable[]{verses.titleView::performClick, header::performClick, () -> shadowOf(verses).clickMenuItem(R.id.chapters)}) {
            ShadowAlertDialog.reset();
            open.run();
            assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        }
        pick(0);
        assertEquals(1, assertOpens(verses, Verses.class, 1, "Genesis").getIntExtra("Chap", 0));
        // Going back from chapter 2 saves chapter 1 as Genesis's bookmark.
        verses.prevButton.performClick();
        assertEquals(1, assertOpens(verses, Verses.class, 1, "Genesis").getIntExtra("Chap", 0));
        assertEquals("1", prefs().getString("lastGenesis", null));
        int[] swipe = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // x moves 400, 250, 100 at y 200 over 40 ms: dx is -300 with no vertical move, so this
            // is a "next" fling.
            verses.listView.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, swipe[i], 400 - 150 * i, 200, 0));
        }
        // Chapter 2 is Genesis's last chapter, so "next" crosses to Obadiah 1 and bookmarks it.
        assertEquals(1, assertOpens(verses, Verses.class, 2, "Obadiah").getIntExtra("Chap", 0));
        assertEquals("1", prefs().getString("lastObadiah", null));

        // John 2 of 2 in the last book: the next arrow is gray and opens nothing.
        Verses last = verses(3, 2, 0, 2, "John");
        assertTint(R.color.colorGray, last.nextButton);
        assertTint(R.color.colorPrimary, last.prevButton);
        last.nextButton.performClick();
        assertNull(next(last));
        // Back from a chapter opens that book's chapter list.
        last.onBackPressed();
        assertOpens(last, Chapters.class, 3, "John");
    }

    @Test
    public void navigateChapterStopsAtFirstAndCrossesBackToLastChapter() {
        // At Genesis 1 the prev arrow is gray and does nothing.
        Verses first = verses(1, 1, 0, 2, "Genesis");
        assertTint(R.color.colorGray, first.prevButton);
        first.navigateChapter("prev");
        assertNull(next(first));
        Verses obadiah = verses(2, 1, 0, 1, "Obadiah");
        // From Obadiah 1, prev crosses to Genesis's last chapter, 2 of 2, and bookmarks it.
        obadiah.navigateChapter("prev");
        Intent back = assertOpens(obadiah, Verses.class, 1, "Genesis");
        assertEquals(2, back.getIntExtra("Chap", 0));
        assertEquals(2, back.getIntExtra("measUring", 0));
        assertEquals("2", prefs().getString("lastGenesis", null));
    }

    @Test
    public void setMarkClearsOnSameColourAndToggleFavoriteSaysWhich() {
        BibleDatabase db = new BibleDatabase(getApplication());
        db.createDatabase();
        // setMark returns true when it sets a colour and false when the same colour clears it to
        // 0; e.g. 5 then 7 leaves 7, and 7 again leaves 0.
        assertTrue(db.setMark("1", 5));
        assertTrue(db.setMark("1", 7));
        assertEquals(7, mark(db));
        assertFalse(db.setMark("1", 7));
        assertEquals(0, mark(db));
        // toggleFavorite returns true on adding and false on removing.
        assertTrue(db.toggleFavorite("1"));
        assertFalse(db.toggleFavorite("1"));
    }

    private static int mark(BibleDatabase db) {
        // Reads the mark of Genesis 1:1; try-with-resources closes the cursor.
        try (Cursor c = db.getVerses(1, 1)) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndex("mark"));
        }
    }
}
