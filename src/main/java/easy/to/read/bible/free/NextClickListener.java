/*
 * Forwards a tap on the arrow to Verses.navigateChapter with the direction string "next"; the
 * Verses screen does the actual navigation.
 */
package easy.to.read.bible.free;

import android.view.View;

/**
 * The next-chapter arrow.
 */
public class NextClickListener implements View.OnClickListener {

    private final Verses activity;

    public NextClickListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigateChapter("next");
    }
}
