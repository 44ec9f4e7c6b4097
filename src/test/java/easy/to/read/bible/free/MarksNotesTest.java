/*
 * Robolectric tests of the long-press verse menu and of the favourites and notes screens. Each
 * test starts a screen through TestSupport, picks menu items with press, and checks snackbar text,
 * row colours, the clipboard, dialogs and started intents. The helpers settle pending work before
 * reading, so the checks see what the action left behind.
 */
package easy.to.read.bible.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MarksNotesTest {

    /**
     * Store link that ends every shared message; the share dialog's content URL must start with
     * it, followed by a referrer parameter.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=easy.to.read.bible.free";
    /**
     * Text of Genesis 1:1, the verse every menu action acts on.
     */
    private static final String FIRST = "In the beginning God created the heaven and the earth.";

    @Test
    public void longPressFavouritesVerse() {
        Verses verses = genesis();
        // The same item flips its title between adding and removing, which shows that the first
        // press was stored.
        assertEquals("Add to favorites", press(verses.listView, R.id.fav));
        assertEquals("Added to favorites", snack(verses));
        assertEquals("Remove from favorites", press(verses.listView, R.id.fav));
        assertEquals("Removed from favorites", snack(verses));
    }

    @Test
    public void colourSheetMarksAndClearsVerse() {
        Verses verses = genesis();
        ListView list = verses.listView;
        // Marking opens a colour sheet; the yellow choice shows as the letteRs colour on row 1,
        // the verse after the header row.
        assertEquals("Mark", press(list, R.id.mark));
        View colour = ShadowDialog.getLatestDialog().findViewById(R.id.yellow);
        colour.performClick();
        assertEquals("Verse marked", snack(verses));
        assertEquals(verses.getResources().getColor(R.color.letteRs), background(list, 1));
        // Choosing the colour the verse already has clears it back to white.
        colour.performClick();
        assertEquals(verses.whiteColor, background(list, 1));

        colour.performClick();
        snack(verses);
        // With the verse marked, the mark item is titled "Remove mark".
        assertEquals("Remove mark", press(list, R.id.mark));
        assertEquals("Mark removed", snack(verses));
        assertEquals(verses.whiteColor, background(list, 1));
    }

    @Test
    public void longPressCopiesAndSharesVerse() {
        Verses verses = genesis();
        ListView list = verses.listView;
        // Copy and share send the reference, the quoted verse, "Bible" and the link, each on its
        // own line.
        String message = "Genesis 1:1\n\"" + FIRST + "\"\nBible\n" + LINK;
        press(list, R.id.copy);
        assertEquals(message, ((ClipboardManager) verses.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("Verse copied", snack(verses));

        press(list, R.id.share);
        Intent chooser = shadowOf(verses).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser whose wrapped intent carries the message.
        assertEquals(message, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        press(list, R.id.face);
        // The share-dialog quote uses its own layout, not the plain message.
        assertEquals("✝️ Genesis 1:1 “" + FIRST + "” \uD83D\uDE4F", ShareDialog.lastShared.getQuote());
        assertTrue(ShareDialog.lastShared.getContentUrl().toString().startsWith(LINK + "&referrer="));

        // The item stays hidden until the messaging app's package is installed; after that, its
        // intent is aimed at that package.
        assertNull(press(list, R.id.whats));
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(verses.getPackageManager()).installPackage(whatsApp);
        press(list, R.id.whats);
        Intent sent = shadowOf(verses).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(message, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noteEditorSavesCancelsAndRemovesNote() {
        Verses verses = genesis();
        press(verses.listView, R.id.note);
        // The editor starts empty for a verse with no note; the positive button saves the typed
        // text.
        note("", "Light comes first").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Notes notes = open(Notes.class);
        View row = notes.versesList.getChildAt(1);
        assertEquals("Light comes first", text(row, R.id.ver_nota));
        // The note row also shows the date it was saved, as an ISO date.
        assertEquals(LocalDate.now().toString(), text(row, R.id.note_date));

        press(notes.versesList, R.id.note);
        // Cancelling drops the edit, so the next open still shows the saved text.
        note("Light comes first", "changed").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        press(notes.versesList, R.id.note);
        note("Light comes first", " ").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        // Saving a blank note removes it: one note gives two rows, so a single row means no note
        // is left.
        assertEquals(1, notes.versesList.getCount());
    }

    @Test
    public void favouritesListActsAndOpensVerse() {
        Favorites empty = open(Favorites.class);
        assertEquals("You have no favorite verses yet", snack(empty));
        // Favourites take the verse id as a string; verse 13 also gets a mark colour.
        empty.bibleDatabase.toggleFavorite("1");
        empty.bibleDatabase.toggleFavorite("13");
        empty.bibleDatabase.setMark("13", 0xFFB3E5FC);
        Favorites favorites = open(Favorites.class);
        ListView list = favorites.versesList;
        assertEquals(3, list.getCount());
        View john = list.getChildAt(2);
        // Row 2 is verse 13, which is John 2:1 in the test data.
        assertEquals("John 2 1", text(john, R.id.ver_book) + " " + text(john, R.id.ver_chap) + " " + text(john, R.id.ver_num));
        assertEquals(0xFFB3E5FC, background(list, 2));
        assertEquals(favorites.whiteColor, background(list, 1));

        list.performItemClick(john, 2, list.getItemIdAtPosition(2));
        assertVerseOpened(favorites);
        // The long press acts on row 1, verse 1, so removing it leaves two rows.
        assertEquals("Remove from favorites", press(list, R.id.fav));
        assertEquals("Removed from favorites", snack(favorites));
        assertEquals(2, list.getCount());
    }

    @Test
    public void notesListShowsNoteAndOpensVerse() {
        Notes empty = open(Notes.class);
        assertEquals("You have no notes yet", snack(empty));
        // Notes take the verse id as an int.
        empty.verseStore.saveNote(13, "The Word");
        Notes notes = open(Notes.class);
        ListView list = notes.versesList;
        assertEquals(2, list.getCount());
        // A noted verse is not yet a favourite, so the menu offers to add it.
        assertEquals("Add to favorites", press(list, R.id.fav));
        assertEquals("Added to favorites", snack(notes));

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertVerseOpened(notes);
    }

    private static <T extends Activity> T open(Class<T> type) {
        return TestSupport.start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Genesis 1 of a two-chapter Genesis, with no verse extra.
     */
    private static Verses genesis() {
        return TestSupport.start(Verses.class, new Intent(RuntimeEnvironment.getApplication(), Verses.class)
                .putExtra("Book", 1).putExtra("Chap", 1).putExtra("measUring", 2).putExtra("BookName", "Genesis"));
    }

    /** Long-presses the first verse and picks the item from its menu: its title, null if hidden. */
    private static String press(ListView list, int id) {
        // getChildAt counts only visible children, so adapter position 1 is shifted by the first
        // visible position.
        list.showContextMenuForChild(list.getChildAt(1 - list.getFirstVisiblePosition()));
        // The context menu is read back as the newest alert dialog, whose list items are the
        // MenuItems.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            MenuItem item = (MenuItem) items.getItemAtPosition(i);
            if (item.getItemId() == id) {
                items.performItemClick(null, i, i);
                // Settling before returning lets the chosen action finish before the caller checks
                // it.
                TestSupport.settle();
                return item.getTitle().toString();
            }
        }
        menu.dismiss();
        return null;
    }

    private static AlertDialog note(String current, String typed) {
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        // The editor's custom view is the text field itself.
        TextView field = (TextView) shadowOf(editor).getView();
        assertEquals(current, field.getText().toString());
        field.setText(typed);
        return editor;
    }

    private static void assertVerseOpened(Activity from) {
        Intent open = shadowOf(from).getNextStartedActivity();
        // Expected values: John, book 3, chapter 2, verse 1, in a book of 2 chapters.
        assertEquals(Verses.class.getName() + " John 3 2:1/2", open.getComponent().getClassName() + " " + open.getStringExtra("BookName")
                + " " + open.getIntExtra("Book", 0) + " " + open.getIntExtra("Chap", 0) + ":" + open.getIntExtra("Ver", 0) + "/" + open.getIntExtra("measUring", 0));
    }

    /** The snackbar's text; the clock then moves on until it has gone. */
    private static String snack(Activity activity) {
        TestSupport.settle();
        String message = text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        // Idling five seconds lets this snackbar go, so the next read finds only a newer one.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return message;
    }

    private static int background(ListView list, int position) {
        // Delayed work runs for a second and is settled before the row's ColorDrawable colour is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.settle();
        return ((ColorDrawable) list.getChildAt(position - list.getFirstVisiblePosition()).getBackground()).getColor();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
