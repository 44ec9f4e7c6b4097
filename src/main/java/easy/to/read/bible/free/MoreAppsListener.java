/*
 * Dismisses the exit dialog, then views the address held in the exit_url string resource. The
 * dialog is closed before the other app opens, so it is already gone when the user comes back to
 * this screen.
 */
package easy.to.read.bible.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "More apps" in the exit dialog opens the link of R.string.exit_url.
 */
public class MoreAppsListener implements View.OnClickListener {

    private final Activity activity;
    private final Dialog dialog;

    public MoreAppsListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.exit_url))));
    }
}
