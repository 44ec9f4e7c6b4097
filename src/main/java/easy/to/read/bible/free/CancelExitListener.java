/*
 * Dismisses the exit dialog and nothing else. The activity argument is not kept, so the app keeps
 * running.
 */
package easy.to.read.bible.free;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * "Stay" in the exit dialog closes the dialog.
 */
public class CancelExitListener implements View.OnClickListener {

    private final Dialog dialog;

    public CancelExitListener(Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
