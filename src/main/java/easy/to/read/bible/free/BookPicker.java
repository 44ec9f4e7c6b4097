/*
 * Shows the books from a newly opened BibleDatabase in a single-choice dialog, where picking one
 * starts Chapters with that book's _id and name. The database stays open while the dialog is up,
 * because the dialog reads its rows from the live cursor, and is closed by the dismiss listener.
 */
package easy.to.read.bible.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;

/**
 * The list of books; picking one opens its chapters.
 */
public class BookPicker {

    private final Activity activity;

    public BookPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the books with the current one checked.
     */
    public void show(int currentBook) {
        BibleDatabase database = new BibleDatabase(activity);
        database.createDatabase();
        final Cursor books = database.getBooks();
        // The checked row is currentBook - 1, so with ids 1, 2, 3 in row order, book 3 checks the
        // third row.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.books)
                .setSingleChoiceItems(books, currentBook - 1, "nombre", (dialog, which) -> {
                    // The cursor is shared with the dialog, so it is moved to the tapped row
                    // before its _id and name are read.
                    books.moveToPosition(which);
                    Intent intent = new Intent(activity, Chapters.class);
                    intent.putExtra("Book", books.getInt(books.getColumnIndex("_id")));
                    intent.putExtra("BookName", books.getString(books.getColumnIndex("nombre")));
                    // Both values are already in the intent, because dismissing runs the listener
                    // that closes the database.
                    dialog.dismiss();
                    activity.startActivity(intent);
                })
                .setOnDismissListener(dialog -> database.close())
                .show();
    }
}
