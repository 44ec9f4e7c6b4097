package easy.to.read.bible.free;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatDelegate;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * Helpers the screens share: the daily-verse alarm, messages, network and sound checks.
 */
public class AppUtils {

    private final Context context = Bible.getInstance();

    /**
     * The reminder time used until the user picks one: hour and minute.
     */
    public String[] getDefaultTime() {
        return new String[]{"8", "00"};
    }

    /**
     * Saves the reminder time ("H:M") and frequency ("day", "week" or "never") and sets the
     * repeating alarm that fires Wandering at the next H:M, or cancels it for "never".
     */
    public void setAlarm(String time, String freq) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("verTime", time).putString("verFreq", freq).apply();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, Wandering.class), 0);
        alarmManager.cancel(alarmIntent);
        if (freq.equals("never")) {
            return;
        }

        String[] parts = time.split(":");
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(System.currentTimeMillis());
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        next.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        long interval = freq.equals("week") ? AlarmManager.INTERVAL_DAY * 7 : AlarmManager.INTERVAL_DAY;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), interval, alarmIntent);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Asks for a rating: rate opens the app's store page, later closes the dialog.
     */
    public void showRateDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_text)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()))))
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }

    /**
     * Applies the saved day or night mode.
     */
    public void setupActivity(Activity activity) {
        AppCompatDelegate.setDefaultNightMode(activity.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE).getInt("modType", AppCompatDelegate.MODE_NIGHT_NO));
    }

    public int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the text at the bottom of the screen, for a "SHORT" or "LONG" time.
     */
    public void showMessage(View view, String text, String length) {
        Snackbar.make(view, text, length.equals("LONG") ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    public boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fades the view's background from one colour to the other.
     */
    public void animateBackground(final View view, int from, int to, int duration, int delay) {
        ValueAnimator fade = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        fade.setDuration(duration);
        fade.setStartDelay(delay);
        fade.addUpdateListener(animator -> view.setBackgroundColor((int) animator.getAnimatedValue()));
        fade.start();
    }

    /**
     * The row view at a list position, built by the adapter when it is not on screen.
     */
    public View getViewByPosition(int position, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        if (position < first || position >= first + listView.getChildCount()) {
            return listView.getAdapter().getView(position, null, listView);
        }
        return listView.getChildAt(position - first);
    }

    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public boolean useFacebookAds() {
        return !context.getString(R.string.fb_native).isEmpty();
    }

    public boolean isVolumeLow() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    /**
     * The book's name in the chosen Bible version; this app ships one version, so the title is
     * the name.
     */
    public String getBookName(String title, String version) {
        return title;
    }
}
