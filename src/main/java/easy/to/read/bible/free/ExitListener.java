/*
 * Closes the exit dialog, then finishes this activity and every activity below it in the task that
 * shares its affinity.
 */
package easy.to.read.bible.free;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * "Leave" in the exit dialog closes the app.
 */
public class ExitListener implements View.OnClickListener {

    private final Activity activity;
    private final Dialog dialog;

    public ExitListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so that its window is not still attached when the activity
        // finishes.
        dialog.dismiss();
        activity.finishAffinity();
    }
}
