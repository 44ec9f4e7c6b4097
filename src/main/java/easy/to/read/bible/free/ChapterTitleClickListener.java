package easy.to.read.bible.free;

import android.view.View;

/**
 * A tap on the book's title opens the book picker.
 */
public class ChapterTitleClickListener implements View.OnClickListener {

    private final Chapters activity;

    public ChapterTitleClickListener(Chapters activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bookPicker.show(activity.bookNumber);
    }
}
