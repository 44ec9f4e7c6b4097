package easy.to.read.bible.free;

import android.view.View;

/**
 * The comments button shows or hides the verses' comments.
 */
public class CommentsClickListener implements View.OnClickListener {

    private final Verses activity;

    public CommentsClickListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleComments();
    }
}
