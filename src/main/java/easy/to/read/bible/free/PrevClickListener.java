/*
 * Hands a tap on the arrow to the reading screen's chapter navigation, asking for the "prev"
 * direction.
 */
package easy.to.read.bible.free;

import android.view.View;

/**
 * The previous-chapter arrow.
 */
public class PrevClickListener implements View.OnClickListener {

    private final Verses activity;

    public PrevClickListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigateChapter("prev");
    }
}
