/*
 * Opens the text-size dialog for the current reading position.
 */
package easy.to.read.bible.free;

import android.view.View;

/**
 * The text button opens the text-size dialog.
 */
public class TextClickListener implements View.OnClickListener {

    private final Verses activity;

    public TextClickListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The chapter, verse, chapter total and daily flag are passed so that the dialog can
        // reopen this same chapter once a size is chosen.
        activity.textSizeHelper.show(activity.verseNumber, activity.bookNumber, activity.chapter, activity.chapterTotal, activity.bookName, activity.daily);
    }
}
