package easy.to.read.bible.free;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a verse opens its options, the same menu as a long press.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    private final Verses activity;

    public ItemClickListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.listView.showContextMenuForChild(view);
    }
}
