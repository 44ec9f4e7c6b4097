/*
 * Settings screen built from R.xml.pref that turns preference changes into alarm scheduling and
 * fills the audio-language list from the device's text-to-speech engine. Changing
 * "pref_daily_verses" reschedules the alarm through utils.setAlarm, using the stored "verTime"
 * parsed as hour and minute. The time picker's callback, onTimeSet, schedules with the picked time
 * for the current frequency. The TextToSpeech instance created in onCreate calls onInit later,
 * which lists every locale the engine supports into audioLangPref. The change listener is
 * registered in onCreate and again in onResume, and onPause unregisters it.
 */
package easy.to.read.bible.free;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class Settings extends BaseActivity implements TimePickerDialog.OnTimeSetListener,
        SharedPreferences.OnSharedPreferenceChangeListener, TextToSpeech.OnInitListener {

    /**
     * Read from the "modType" key of BiblePreferences, defaulting to
     * AppCompatDelegate.MODE_NIGHT_NO.
     */
    int modType;
    ListPreference dailyVersesPref;
    ListPreference audioLangPref;
    SharedPreferences defaultPrefs;
    /**
     * The daily-verse time as "hour:minute", read from the default preferences.
     */
    String verTime;
    TextToSpeech tts;
    Tracker tracker;

    AppUtils utils;

    private Context appContext;
    SharedPreferences appPrefs;
    TextView toolbarTitle;

    BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = Bible.getInstance();
        activity = this;
        utils = new AppUtils();
        tracker = new Tracker();
        appPrefs = appContext.getSharedPreferences("BiblePreferences", MODE_PRIVATE);
        modType = appPrefs.getInt("modType", AppCompatDelegate.MODE_NIGHT_NO);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Registered on the default preferences here and on the preference screen's preferences in
        // onResume; onPause unregisters only the latter.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification posted with id 3010 when this screen opens.
        if (notificationManager != null)
            notificationManager.cancel(3010);

        // Asks for the Google text-to-speech engine package; onInit runs later, once the engine is
        // bound.
        tts = new TextToSpeech(this, this, "com.google.android.tts");


        try {
            addPreferencesFromResource(R.xml.pref);
        } catch (Exception e) {
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            LayoutInflater inflater = LayoutInflater.from(this);
            View customView = inflater.inflate(R.layout.toolbar, null);
            toolbarTitle = customView.findViewById(R.id.toolbar_title);
            actionBar.setCustomView(customView);
            actionBar.setDisplayShowCustomEnabled(true);
            toolbarTitle.setText(getResources().getString(R.string.settings));
        }

        if (tracker.analyticsTracker != null) {
            tracker.analyticsTracker.sendScreenView("Settings");
        }

        dailyVersesPref = (ListPreference) findPreference("pref_daily_verses");
        audioLangPref = (ListPreference) findPreference("pref_audio_lang");
        Preference dateFilter = findPreference("btnDateFilter");
        // Clicks on these two preferences are handled by separate listener classes that receive
        // this activity.
        dateFilter.setOnPreferenceClickListener(new DateFilterClickListener(this));

        Preference subscribe = findPreference("pref_subscribe");
        subscribe.setOnPreferenceClickListener(new SubscribeClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listen for preference changes while visible
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop listening for preference changes
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops speech and releases the engine before the activity is torn down.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        if (dailyVersesPref.getValue().equals("0")) {
            utils.setAlarm(hour + ":" + minute, "day");
        } else if (dailyVersesPref.getValue().equals("1")) {
            utils.setAlarm(hour + ":" + minute, "week");
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts only to the daily-verses key, and only after onCreate has found that preference.
        if (key.equals("pref_daily_verses") && dailyVersesPref != null) {
            int minute;
            int hour;

            verTime = sharedPreferences.getString("verTime", utils.getDefaultTime()[0] + ":" + utils.getDefaultTime()[1]);
            // A stored "0:00" is treated like no value and replaced with the default time.
            if (verTime.equals("0:00")) {
                verTime = utils.getDefaultTime()[0] + ":" + utils.getDefaultTime()[1];
            }

            // The string must be "hour:minute". For example, "07:30" splits into hour 7 and minute
            // 30 and is rebuilt as "7:30" before being passed to setAlarm.
            String[] timeParts = verTime.split(":");
            minute = Integer.parseInt(timeParts[1]);
            hour = Integer.parseInt(timeParts[0]);
            switch (dailyVersesPref.getValue()) {
                case "0": //Daily
                    utils.setAlarm(hour + ":" + minute, "day");
                    tracker.sendEvent("Alarm", "Set", "day");
                    break;
                case "1": //Weekly
                    utils.setAlarm(hour + ":" + minute, "week");
                    tracker.sendEvent("Alarm", "Set", "week");
                    break;
                case "2": //Never
                    tracker.sendEvent("Alarm", "Set", "never");
                    //Cancel alarm
                    utils.setAlarm(hour + ":" + minute, "never");
                    break;
            }
        }
    }

    /**
     * Opens the picker preset to the stored time, with the same "0:00" fallback and parsing as
     * onSharedPreferenceChanged. The chosen time arrives in onTimeSet because this activity is the
     * listener.
     */
    final void showTimePicker() {
        verTime = defaultPrefs.getString("verTime", utils.getDefaultTime()[0] + ":" + utils.getDefaultTime()[1]);
        if (verTime.equals("0:00")) {
            verTime = utils.getDefaultTime()[0] + ":" + utils.getDefaultTime()[1];
        }

        String[] timeParts = verTime.split(":");
        int minute = Integer.parseInt(timeParts[1]);
        int hour = Integer.parseInt(timeParts[0]);
        // Theme 0 and is24HourView false give a 12-hour picker.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, 0, this,
                hour, minute, false);
        timePickerDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onInit(int status) {
        List<LocaleEntry> localeEntries = new ArrayList<>();
        Locale[] locales = Locale.getAvailableLocales();

        for (Locale locale : locales) {
            if (tts != null) {
                int res = tts.isLanguageAvailable(locale);
                // Only the exact LANG_AVAILABLE result counts, so a locale answered with
                // COUNTRY_AVAILABLE or COUNTRY_VAR_AVAILABLE is left out.
                if (res == TextToSpeech.LANG_AVAILABLE) {
                    // Uppercases the first character of the display name, so "english" would
                    // become "English".
                    String displayName = String.valueOf(locale.getDisplayName()).substring(0, 1).toUpperCase() + String.valueOf(locale.getDisplayName()).substring(1);
                    // The stored value is Locale.toString, for example "fr" for a language-only
                    // locale.
                    localeEntries.add(new LocaleEntry(String.valueOf(locale), displayName));
                }
            }

        }

        Collections.sort(localeEntries, LocaleEntry.byDisplayName);

        CharSequence[] entries = new CharSequence[localeEntries.size()];
        CharSequence[] entryValues = new CharSequence[localeEntries.size()];

        for (int i = 0; i < entries.length; ++i) {
            entries[i] = localeEntries.get(i).getDisplayName();
            entryValues[i] = localeEntries.get(i).localeTag;
        }

        // When no locale qualifies, the preference keeps the entries it already had.
        if (entries.length > 0) {
            audioLangPref.setEntries(entries);
            audioLangPref.setEntryValues(entryValues);
            audioLangPref.setPersistent(true);
        }

        String selectedLang = defaultPrefs.getString("pref_audio_lang", null);

        // With no saved audio language, the preference is set to the R.string.tts_lang value.
        if (selectedLang == null) {
            audioLangPref.setValue(getString(R.string.tts_lang));
        }

    }

    /**
     * Pairs a locale string with its display name for sorting. The natural ordering treats every
     * pair as equal, so sorting goes through byDisplayName.
     */
    static class LocaleEntry implements Comparable<LocaleEntry> {
        private String localeTag;

        static public Comparator<LocaleEntry> byDisplayName = new LocaleComparator();

        private String displayName;

        LocaleEntry(String localeTag, String displayName) {
            this.localeTag = localeTag;
            this.displayName = displayName;
        }

        @Override
        public int compareTo(LocaleEntry o) {
            return 0;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

}
