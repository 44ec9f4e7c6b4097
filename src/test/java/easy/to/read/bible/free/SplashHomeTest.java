/*
 * Robolectric tests for the splash screen Israel, the home screen MainActivity and the run counter
 * they keep in the BiblePreferences file. Israel fetches remote settings from a ConfigServer on
 * port 8089 that serves files from stubs/remoteconfig. It saves the answer and, 1500 ms after
 * resuming, starts MainActivity with the extra Ref set to "Israel". The home tests then cover the
 * options menu, night mode, the exit dialog, the first-run alarm and the rating prompt.
 */
package easy.to.read.bible.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AppCompatDelegate;
import android.view.Menu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import remoteconfig.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Only tests that need the remote answer start a server; it is stopped after each test so port
     * 8089 is free for the next one.
     */
    private ConfigServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void splashSavesRemoteSettingsThenOpensHome() throws Exception {
        // Setting the flag true first shows that the remote answer rewrites it, here to false.
        prefs().edit().putBoolean("shaKingsed", true).apply();
        server = new ConfigServer(new File("stubs/remoteconfig"), 8089);
        server.start();
        Israel splash = Robolectric.buildActivity(Israel.class).setup().get();
        // The fetch completes off the main thread, so the test polls the preferences until exits
        // has been written.
        until(() -> prefs().contains("exits"));
        assertFalse(prefs().getBoolean("shaKingsed", true));
        // These are the numbers held by the files the server serves.
        assertEquals(Arrays.asList(1, 3, 3), numbers());
        // Nothing has started yet: the handover waits until 1500 ms of main-looper time have
        // passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Israel", home.getStringExtra("Ref"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedOrBrokenAnswerKeepsSettingsAndLeavingHoldsSplash() throws Exception {
        prefs().edit().putInt("natives", 1).putInt("inters", 2).putInt("exits", 3).apply();
        ActivityController<Israel> splash = Robolectric.buildActivity(Israel.class).setup();
        Israel israel = splash.get();
        until(() -> !ShadowLog.getLogsForTag("Israel").isEmpty());
        // Neither a non-JSON body nor an empty object changes the stored flag or the three
        // numbers.
        israel.saveRemoteSettings("<html>");
        israel.saveRemoteSettings("{}");
        assertFalse(prefs().getBoolean("shaKingsed", false));
        assertEquals(Arrays.asList(1, 2, 3), numbers());
        // While paused, the splash must not hand over, even after 2000 ms.
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(israel).getNextStartedActivity());
        // A full answer with run "1" sets the flag to true.
        israel.saveRemoteSettings("{\"run\":\"1\",\"natives\":2,\"inters\":4,\"exits\":5}");
        assertTrue(prefs().getBoolean("shaKingsed", false));
        // Resuming starts a fresh 1500 ms wait, after which home opens.
        splash.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(israel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeMenuOpensScreensLinksAndNightMode() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        MainActivity home = screen.get();
        assertTrue(menu(home).findItem(R.id.notes).isVisible());
        assertEquals(Settings.class.getName(), opened(home, R.id.menu_settings));
        assertEquals(Favorites.class.getName(), opened(home, R.id.favorites));
        assertEquals(Notes.class.getName(), opened(home, R.id.notes));
        assertEquals(Subscription.class.getName(), opened(home, R.id.menu_ads));
        assertEquals("market://details?id=" + app.getPackageName(), click(home, R.id.menu_rateus).getDataString());
        assertEquals(app.getString(R.string.exit_url), click(home, R.id.menu_more).getDataString());
        Intent share = click(home, R.id.menu_share);
        assertEquals(app.getString(R.string.menu_share), share.getStringExtra(Intent.EXTRA_TITLE));
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_app_title), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        Intent mail = click(home, R.id.menu_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The night item reads menu_night in day mode. Clicking it saves modType 2
        // (MODE_NIGHT_YES), applies it and recreates the activity, so the controller returns a new
        // instance whose item reads menu_day.
        assertEquals(app.getString(R.string.menu_night), menu(home).findItem(R.id.menu_night).getTitle().toString());
        shadowOf(home).clickMenuItem(R.id.menu_night);
        TestSupport.settle();
        assertEquals(2, prefs().getInt("modType", 1));
        assertEquals(2, AppCompatDelegate.getDefaultNightMode());
        assertNotSame(home, screen.get());
        assertEquals(app.getString(R.string.menu_day), menu(screen.get()).findItem(R.id.menu_night).getTitle().toString());
        // The second click returns to 1, which is MODE_NIGHT_NO, so the static night mode ends
        // where it started.
        shadowOf(screen.get()).clickMenuItem(R.id.menu_night);
        TestSupport.settle();
        assertEquals(1, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() {
        MainActivity home = TestSupport.start(MainActivity.class, new Intent(app, MainActivity.class));
        Dialog dialog = exitDialog(home);
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        dialog = exitDialog(home);
        dialog.findViewById(R.id.more).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.exit_url), shadowOf(home).getNextStartedActivity().getDataString());
        exitDialog(home).findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstRunFromSplashSetsDailyAlarm() {
        // The first launch carrying the splash extra counts run 1, marks isAlarm and schedules a
        // daily alarm at 8:00.
        TestSupport.start(MainActivity.class, fromSplash());
        assertEquals(1, prefs().getInt("numRun", 0));
        assertEquals(1, prefs().getInt("isAlarm", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }

    @Test
    public void runCounterAsksForRatingOnSetRunsOnlineOnly() {
        // isAlarm is preset so these launches schedule no alarm, which the later empty-alarm check
        // confirms.
        prefs().edit().putInt("isAlarm", 1).apply();
        List<Integer> rated = new ArrayList<>();
        // Each pass is a fresh launch that increments numRun. The prompt is expected on runs 3, 5,
        // 7, 9, 12 and 15 and on no others.
        for (int run = 1; run <= 15; run++) {
            ShadowDialog.reset();
            Robolectric.buildActivity(MainActivity.class, fromSplash()).setup();
            if (ShadowDialog.getLatestDialog() != null) {
                rated.add(run);
            }
        }
        assertEquals(Arrays.asList(3, 5, 7, 9, 12, 15), rated);
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // numRun 2 makes the next launch run 3, which prompted above. With no active network it
        // must not.
        prefs().edit().putInt("numRun", 2).apply();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class, fromSplash()).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Allows up to 500 rounds of idling the main looper and sleeping 20 ms, about ten seconds,
     * then fails if the condition is still false.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private List<Integer> numbers() {
        return Arrays.asList(prefs().getInt("natives", 0), prefs().getInt("inters", 0), prefs().getInt("exits", 0));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("BiblePreferences", 0);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Intent fromSplash() {
        return new Intent(app, MainActivity.class).putExtra("Ref", "Israel");
    }

    /**
     * Builds a fresh RoboMenu and lets the activity fill it, so visibility and titles reflect the
     * activity's current state.
     */
    private static Menu menu(MainActivity home) {
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Clicks through the shadow and returns the intent the item launched.
     */
    private static Intent click(MainActivity home, int item) {
        shadowOf(home).clickMenuItem(item);
        return shadowOf(home).getNextStartedActivity();
    }

    private static String opened(MainActivity home, int item) {
        return click(home, item).getComponent().getClassName();
    }

    /**
     * Each call presses back again and returns the newest dialog, so every step gets its own
     * dialog.
     */
    private static Dialog exitDialog(MainActivity home) {
        home.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }
}
