package easy.to.read.bible.free;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;

/**
 * Binds cursor columns to a row's views. A verse row gets its mark colour as a ColorDrawable
 * background, white when it has none, which the context menus read back.
 */
public class CursorListAdapter extends SimpleCursorAdapter {

    final Activity activity;
    private final int whiteColor;

    public CursorListAdapter(Activity activity, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.activity = activity;
        whiteColor = context.getResources().getColor(R.color.colorWhite);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        int mark = cursor.getColumnIndex("mark");
        if (mark != -1) {
            view.setBackgroundColor(cursor.getInt(mark) == 0 ? whiteColor : cursor.getInt(mark));
        }
    }
}
