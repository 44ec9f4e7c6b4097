/*
 * Handles a tap in the chapter grid. It reads the row's "capitulo" and saves it as text under
 * "last" plus the book name, the same key ChapterDialog writes. It then opens Verses with the
 * screen's book number, chapter count and name, sliding in from the right.
 */
package easy.to.read.bible.free;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a chapter bookmarks it and opens its verses.
 */
public class ChapterItemClickListener implements AdapterView.OnItemClickListener {

    private final Chapters activity;

    public ChapterItemClickListener(Chapters activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        int chapter = cursor.getInt(cursor.getColumnIndex("capitulo"));
        // The chapter is saved as a string so that ChapterAdapter's text comparison can match it
        // against the grid's "capitulo" values.
        activity.prefs.edit().putString("last" + activity.bookName, String.valueOf(chapter)).apply();

        Intent intent = new Intent(activity, Verses.class);
        intent.putExtra("Book", activity.bookNumber);
        intent.putExtra("Chap", chapter);
        intent.putExtra("measUring", activity.chapterCount);
        intent.putExtra("BookName", activity.bookName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
