/*
 * Handles a tap in the book list: the row id is saved as the "lastBook" preference and passed to
 * the Chapters screen, along with the book name read from the row's cursor.
 */
package easy.to.read.bible.free;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a book remembers it as the last book and opens its chapters.
 */
public class BookClickListener implements AdapterView.OnItemClickListener {

    private final MainActivity activity;

    public BookClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor book = (Cursor) parent.getItemAtPosition(position);
        // The list's row id is the book's _id, narrowed from long to int for both the preference
        // and the extra.
        activity.prefs.edit().putInt("lastBook", (int) id).apply();

        Intent intent = new Intent(activity, Chapters.class);
        intent.putExtra("Book", (int) id);
        intent.putExtra("BookName", book.getString(book.getColumnIndex("nombre")));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
