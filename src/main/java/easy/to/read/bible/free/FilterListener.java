package easy.to.read.bible.free;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

/**
 * The search: the verses of this chapter whose text holds the typed text.
 */
public class FilterListener implements FilterQueryProvider {

    private final Verses activity;

    public FilterListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        return activity.bibleDb.searchVerses(activity.bookNumber, activity.chapter, constraint == null ? "" : constraint);
    }
}
