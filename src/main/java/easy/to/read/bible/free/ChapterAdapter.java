/*
 * Extends the shared cursor adapter for the chapter grid. After the usual binding, a cell whose
 * "capitulo" text equals the Chapters screen's lastRead gets the mark colour, and every other cell
 * gets a transparent background.
 */
package easy.to.read.bible.free;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;

/**
 * The chapter grid of a book, with the bookmarked chapter marked.
 */
public class ChapterAdapter extends CursorListAdapter {

    private final Chapters chapters;

    public ChapterAdapter(Chapters chapters, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(chapters, context, layout, c, from, to, flags);
        this.chapters = chapters;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // This is a string comparison because the chapter listeners save chapters as text;
        // lastRead "5" matches chapter 5.
        boolean bookmarked = cursor.getString(cursor.getColumnIndex("capitulo")).equals(chapters.lastRead);
        // Setting transparent explicitly stops a recycled cell from keeping an earlier cell's mark
        // colour.
        view.setBackgroundColor(bookmarked ? context.getResources().getColor(R.color.colorMark) : Color.TRANSPARENT);
    }
}
