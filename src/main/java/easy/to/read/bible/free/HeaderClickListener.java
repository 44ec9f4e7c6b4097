package easy.to.read.bible.free;

import android.view.View;

/**
 * A tap on the chapter's header opens the chapter dialog.
 */
public class HeaderClickListener implements View.OnClickListener {

    private final Verses activity;

    public HeaderClickListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chapterDialog.show(activity.bookNumber, activity.chapterTotal, activity.bookName);
    }
}
