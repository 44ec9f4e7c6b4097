package easy.to.read.bible.free;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

/**
 * Closing the search brings the whole chapter back and allows speech again.
 */
public class ActionExpandListener implements MenuItemCompat.OnActionExpandListener {

    private final Verses activity;

    public ActionExpandListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.searching = false;
        activity.adapter.getFilter().filter("");
        return true;
    }
}
