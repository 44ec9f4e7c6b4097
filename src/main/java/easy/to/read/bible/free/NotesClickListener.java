package easy.to.read.bible.free;

import android.view.View;

/**
 * The notes button shows or hides the reader's notes.
 */
public class NotesClickListener implements View.OnClickListener {

    private final Verses activity;

    public NotesClickListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleNotes();
    }
}
