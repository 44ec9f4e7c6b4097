package easy.to.read.bible.free;

import android.database.DataSetObserver;
import android.widget.AbsListView;

/**
 * Scrolls a list to a row once the row is there: the rows come from a loader, which may deliver
 * after the list has been laid out. The adapter's count is read once they come, as the list hears
 * of the change after this observer.
 */
abstract class ScrollTask implements Runnable {

    private final AbsListView list;

    ScrollTask(AbsListView list) {
        this.list = list;
    }

    abstract int position();

    @Override
    public void run() {
        if (list.getCount() > position()) {
            list.setSelection(position());
            return;
        }
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (list.getAdapter().getCount() > position()) {
                    list.getAdapter().unregisterDataSetObserver(this);
                    list.setSelection(position());
                }
            }
        });
    }
}
