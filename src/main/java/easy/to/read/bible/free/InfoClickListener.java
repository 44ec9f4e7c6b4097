/*
 * Opens the store's subscription-management web address with an ACTION_VIEW intent. The system
 * picks the app that handles it, such as a browser.
 */
package easy.to.read.bible.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The info link opens the store's subscriptions page.
 */
public class InfoClickListener implements View.OnClickListener {

    private final Activity activity;

    public InfoClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
    }
}
