package easy.to.read.bible.free;

import android.view.View;

/**
 * The sound button reads the chapter aloud, or stops the reading.
 */
public class SoundClickListener implements View.OnClickListener {

    private final Verses activity;

    public SoundClickListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readAloud(activity.adapter.getCursor());
    }
}
