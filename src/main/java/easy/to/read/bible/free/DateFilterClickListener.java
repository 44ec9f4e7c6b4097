/*
 * Opens the Settings screen's time picker when the reminder-time preference is tapped.
 */
package easy.to.read.bible.free;

import android.preference.Preference;

/**
 * The reminder-time item opens the time picker.
 */
public class DateFilterClickListener implements Preference.OnPreferenceClickListener {

    private final Settings activity;

    public DateFilterClickListener(Settings activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showTimePicker();
        // Returning true marks the click as handled, so the preference's default click action does
        // not also run.
        return true;
    }
}
