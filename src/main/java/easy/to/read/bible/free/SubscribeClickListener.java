/*
 * Opens the Subscription screen when its preference row is tapped, starting it from the activity
 * given at construction.
 */
package easy.to.read.bible.free;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/**
 * The subscribe item opens the remove-ads subscription.
 */
public class SubscribeClickListener implements Preference.OnPreferenceClickListener {

    private final Activity activity;

    public SubscribeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, Subscription.class));
        // Returning true reports the click as handled.
        return true;
    }
}
