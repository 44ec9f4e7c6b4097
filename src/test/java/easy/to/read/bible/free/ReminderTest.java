/*
 * Robolectric tests for the daily-verse reminder and the Settings screen: saving a time and
 * frequency schedules one repeating alarm that targets Wandering, and boot re-creates it.
 * Wandering posts notification 3010, whose taps open Verses or Hathach, and the Priests messaging
 * service turns push data into a notification. Every test reads the same default
 * SharedPreferences, NotificationManager and shadow AlarmManager through the fields below.
 * assertAlarm expects exactly one alarm, so each preference change has to replace the alarm before
 * it.
 */
package easy.to.read.bible.free;

import static android.app.AlarmManager.INTERVAL_DAY;
import static android.app.Notification.EXTRA_TEXT;
import static android.app.Notification.EXTRA_TITLE;
import static android.support.v7.app.AppCompatDelegate.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import easy.to.read.bible.free.gcm.Priests;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Map;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * The fields are built once per test instance from the Robolectric application, so they see
     * whatever the screens and receivers under test write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void settingsShowTitleClearTheDailyVerseAndOpenSubscription() {
        // Posts a notification under the daily-verse id first, so the test can show that opening
        // Settings removes it.
        notifications.notify(3010, new Notification());
        Settings settings = settings();
        assertEquals("Settings", ((TextView) settings.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title)).getText().toString());
        assertNull(shadowOf(notifications).getNotification(3010));
        click(settings, "pref_subscribe");
        assertEquals(Subscription.class.getName(), next(settings));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dailyVersesSetsAWeeklyOrDailyAlarmAtTheSavedTimeOrCancelsIt() {
        // The saved time is a plain "hour:minute" string; the picker test below shows that minutes
        // are written unpadded, as in "21:5".
        defaults.edit().putString("verTime", "7:30").apply();
        Settings settings = settings();
        // In this test "1" gives a weekly repeat, "0" a daily one and "2" no alarm at all.
        settings.dailyVersesPref.setValue("1");
        assertAlarm(7, 30, 7 * INTERVAL_DAY);
        settings.dailyVersesPref.setValue("0");
        assertAlarm(7, 30, INTERVAL_DAY);
        settings.dailyVersesPref.setValue("2");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The test expects a saved "0:00" to give an 8:00 alarm, the same time boot schedules when
        // nothing is saved.
        defaults.edit().putString("verTime", "0:00").apply();
        settings.dailyVersesPref.setValue("0");
        assertAlarm(8, 0, INTERVAL_DAY);
    }

    @Test
    public void timeItemPicksTheReminderTime() {
        defaults.edit().putString("verTime", "7:30").apply();
        Settings settings = settings();
        click(settings, "btnDateFilter");
        // The picker must open on the saved 7:30. Confirming 21:05 then both reschedules the alarm
        // and saves "21:5".
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, shadowOf(picker).getHourOfDay());
        assertEquals(30, shadowOf(picker).getMinute());
        picker.updateTime(21, 5);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertAlarm(21, 5, INTERVAL_DAY);
        assertEquals("21:5", defaults.getString("verTime", null));
        // Switching to weekly afterwards reuses the time picked in the dialog.
        settings.dailyVersesPref.setValue("1");
        assertAlarm(21, 5, 7 * INTERVAL_DAY);
    }

    @Test
    public void speechLanguagesComeFromTheEngineSortedByName() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        Settings settings = settings();
        // The test fires the engine's init callback itself; that is the point where Settings reads
        // the available languages into audioLangPref.
        shadowOf(settings.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        CharSequence[] names = settings.audioLangPref.getEntries();
        // Entries are sorted by their display names, so French comes before German even though
        // Germany was added first.
        assertTrue(names[0].toString().startsWith("French") && names[names.length - 1].toString().startsWith("German"));
        // With no saved language the init stores en_US. A saved fr_BE survives a second init even
        // though the engine offered no Belgian locale.
        assertEquals("en_US", defaults.getString("pref_audio_lang", null));
        defaults.edit().putString("pref_audio_lang", "fr_BE").apply();
        shadowOf(settings.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("fr_BE", defaults.getString("pref_audio_lang", null));
    }

    @Test
    public void dailyVerseNotificationOpensTheVerseOrSettings() {
        // Sending the receiver its own explicit intent stands in for the alarm firing.
        new Wandering().onReceive(app, new Intent(app, Wandering.class));
        Notification shown = shadowOf(notifications).getNotification(3010);
        Intent read = shadowOf(shown.contentIntent).getSavedIntent();
        // Both the body tap and actions[1] open Verses; actions[0] is checked further down and
        // opens Hathach.
        assertEquals(Verses.class.getName(), started(shown.contentIntent));
        assertEquals(Verses.class.getName(), started(shown.actions[1].actionIntent));
        String book = read.getStringExtra("BookName");
        int chapter = read.getIntExtra("Chap", 0), verse = read.getIntExtra("Ver", 0);

        Verses verses = TestSupport.start(Verses.class, read);
        // List position 0 holds the chapter heading, so the verse number doubles as the row
        // position, e.g. verse 5 is row 5.
        Cursor row = (Cursor) verses.listView.getItemAtPosition(verse);
        assertEquals(book + " " + chapter + ":" + verse + " \"" + row.getString(row.getColumnIndex("texto")) + "\"",
                text(shown, EXTRA_TEXT));
        // Opening Verses records the chapter under "last" plus the book name, stores the book
        // number under lastBook, and cancels notification 3010.
        SharedPreferences prefs = app.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        assertEquals(String.valueOf(chapter), prefs.getString("last" + book, null));
        assertEquals(read.getIntExtra("Book", 0), prefs.getInt("lastBook", 0));
        assertNull(shadowOf(notifications).getNotification(3010));

        // Hathach reads modType, applies it as the default night mode, starts Settings and
        // finishes.
        prefs.edit().putInt("modType", MODE_NIGHT_YES).apply();
        Hathach hathach = TestSupport.start(Hathach.class, shadowOf(shown.actions[0].actionIntent).getSavedIntent());
        assertEquals(MODE_NIGHT_YES, getDefaultNightMode());
        assertEquals(Settings.class.getName(), next(hathach));
        assertTrue(hathach.isFinishing());
        // The default night mode is static in AppCompatDelegate, so it is reset here to keep it
        // from carrying into later tests.
        setDefaultNightMode(MODE_NIGHT_NO);
    }

    @Test
    public void bootSetsTheAlarmAgainWithTheSavedTimeAndFrequency() {
        // A package-replaced broadcast must schedule nothing; only boot completion does.
        new Servant().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        new Servant().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertAlarm(8, 0, INTERVAL_DAY);
        // A frequency of "week" makes boot schedule a 7-day repeat instead of a daily one.
        defaults.edit().putString("verTime", "21:15").putString("verFreq", "week").apply();
        new Servant().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertAlarm(21, 15, 7 * INTERVAL_DAY);
    }

    @Test
    public void pushMessageOpensItsLinkOrTheApp() {
        Priests service = Robolectric.setupService(Priests.class);
        // The data keys Title, Description and Link become the notification's title, its text and
        // a VIEW intent for the link.
        service.onMessageReceived(new RemoteMessage(Map.of("Title", "News", "Description", "Today", "Link", "https://a.org/")));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("News", text(shown, EXTRA_TITLE));
        assertEquals("Today", text(shown, EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://a.org/", tap.getDataString());

        // A message with no data still posts a notification, with an empty title and a tap that
        // opens Israel.
        service.onMessageReceived(new RemoteMessage(Map.of()));
        shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("", text(shown, EXTRA_TITLE));
        assertEquals(Israel.class.getName(), started(shown.contentIntent));
    }

    /**
     * Finds the row whose item is the very Preference object with this key, then clicks it so the
     * screen's own item-click handling runs.
     */
    private void click(Settings settings, String key) {
        ListView list = settings.getListView();
        int i = 0;
        while (list.getItemAtPosition(i) != settings.findPreference(key)) {
            i++;
        }
        list.performItemClick(list.getChildAt(i), i, i);
    }

    private Settings settings() {
        return TestSupport.start(Settings.class, new Intent(app, Settings.class));
    }

    /**
     * getNextStartedActivity removes the launch it returns from the shadow's queue, so repeated
     * calls see successive starts.
     */
    private static String next(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Notification shown, String key) {
        return shown.extras.getCharSequence(key).toString();
    }

    private static String started(PendingIntent tap) {
        return shadowOf(tap).getSavedIntent().getComponent().getClassName();
    }

    /**
     * Reads the trigger time in the default time zone, because the screens schedule by local hour
     * and minute, and checks that the alarm fires Wandering.
     */
    private void assertAlarm(int hour, int minute, long interval) {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(interval, alarm.getIntervalMs());
        assertEquals(Wandering.class.getName(), started(alarm.operation));
    }
}
