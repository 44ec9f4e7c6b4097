/*
 * Opens the tapped verse of a favourites or notes list in the reading screen, copying the row's
 * book, chapter, verse, chapter count and book name into the intent.
 */
package easy.to.read.bible.free;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a favourite or noted verse opens its chapter at that verse.
 */
public class VerseItemClickListener implements AdapterView.OnItemClickListener {

    private final Activity activity;

    public VerseItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is the list's cursor on the tapped row, so its column names must match the
        // query behind the list.
        Cursor verse = (Cursor) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, Verses.class);
        intent.putExtra("Book", verse.getInt(verse.getColumnIndex("libro_id")));
        intent.putExtra("Chap", verse.getInt(verse.getColumnIndex("capitulo")));
        intent.putExtra("Ver", verse.getInt(verse.getColumnIndex("numero")));
        // "capitulos" becomes "measUring", the book's chapter total; no "Daily" extra is sent.
        intent.putExtra("measUring", verse.getInt(verse.getColumnIndex("capitulos")));
        intent.putExtra("BookName", verse.getString(verse.getColumnIndex("libro")));
        activity.startActivity(intent);
    }
}
