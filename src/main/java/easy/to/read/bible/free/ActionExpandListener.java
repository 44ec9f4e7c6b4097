package easy.to.read.bible.free;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

/**
 * Closing the search brings the whole chapter back and allows speech again: clearing the query
 * refilters the list, and the flag is cleared after it, since a query change sets it.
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
        ((SearchView) item.getActionView()).setQuery("", false);
        activity.searching = false;
        return true;
    }
}
