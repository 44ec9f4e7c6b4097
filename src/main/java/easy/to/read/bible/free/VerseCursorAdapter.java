package easy.to.read.bible.free;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

/**
 * The verses of a chapter in the saved font size, with the comment (bis) only while comments are
 * shown and the reader's note only while notes are shown.
 */
public class VerseCursorAdapter extends CursorListAdapter {

    private final Verses verses;

    public VerseCursorAdapter(Verses verses, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(verses, context, layout, c, from, to, flags);
        this.verses = verses;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        if (verses.fontSize > 0) {
            ((TextView) view.findViewById(R.id.ver_numero)).setTextSize(verses.fontSize);
            ((TextView) view.findViewById(R.id.ver_texto)).setTextSize(verses.fontSize);
        }
        show(view.findViewById(R.id.ver_bis), verses.showComments, cursor.getString(cursor.getColumnIndex("bis")));
        show(view.findViewById(R.id.ver_nota), verses.showNotes, cursor.getString(cursor.getColumnIndex("notas")));
    }

    private static void show(TextView view, boolean shown, String text) {
        view.setText(text);
        view.setVisibility(shown && text != null && !text.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
